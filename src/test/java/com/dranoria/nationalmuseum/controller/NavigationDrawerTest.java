/*
 * Walks the home screen's navigation drawer in one test. The menu button opens and closes the
 * right-hand drawer, each drawer entry starts its own screen, and the login area follows the
 * account state through a login made in the login dialog and a logout from the drawer. The account
 * singleton is forced to logged out first because its state outlives any single activity.
 */
package com.dranoria.nationalmuseum.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranoria.nationalmuseum.AccountManager;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.calendar.CalendarActivity;
import com.dranoria.nationalmuseum.controller.collections.CollectionActivity;
import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.nationalmuseum.controller.favorites.MyFavoritesActivity;
import com.dranoria.nationalmuseum.controller.info.MuseumInfoActivity;
import com.dranoria.nationalmuseum.controller.info.TicketInfoActivity;
import com.dranoria.nationalmuseum.controller.info.ToursInfoActivity;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.dranoria.nationalmuseum.controller.mypage.MypageActivity;
import com.dranoria.nationalmuseum.controller.search.SearchActivity;
import com.dranoria.nationalmuseum.controller.settings.SettingsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /** Runs the drawer's slide to its end: the host draws no frames, so the frame's computeScroll is called here. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock by a second lets the slide's scheduled work run; computeScroll then
        // finishes the slide, and the final idle runs whatever settling posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a drawer entry and returns the class name of the activity it started. Each call
     * consumes one recorded start, so entries are checked one at a time.
     */
    private static String opened(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuTogglesDrawerEntriesOpenScreensAndLoginStateShows() throws Exception {
        AccountManager.getInstance().setLogin(false);
        TestSupport.startApi();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Each click is followed by settle; with no frames drawn, the drawer would otherwise stay
        // mid-slide and isDrawerOpen would not change.
        main.findViewById(R.id.is_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        main.findViewById(R.id.is_menu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        // Pairs of view id and expected activity. Intro, hours and location all lead to
        // MuseumInfoActivity, and the home entry is expected to start MainActivity again.
        Object[][] entries = {{R.id.iv_drawer_home, MainActivity.class}, {R.id.iv_drawer_search, SearchActivity.class},
                {R.id.iv_drawer_setting, SettingsActivity.class}, {R.id.tv_drawer_my_favorite, MyFavoritesActivity.class},
                {R.id.ll_drawer_menu_intro, MuseumInfoActivity.class}, {R.id.ll_drawer_menu_hours, MuseumInfoActivity.class},
                {R.id.ll_drawer_menu_location, MuseumInfoActivity.class}, {R.id.ll_drawer_menu_tours, ToursInfoActivity.class},
                {R.id.ll_drawer_menu_ticket, TicketInfoActivity.class}, {R.id.ll_drawer_menu_calendar, CalendarActivity.class},
                {R.id.ll_drawer_menu_exhibitions, ExhibitionsActivity.class}, {R.id.ll_drawer_menu_map, MuseumMapActivity.class},
                {R.id.ll_drawer_menu_collections, CollectionActivity.class}};
        for (Object[] entry : entries) {
            // Each entry's id, autoboxed to Integer in the array, is clicked in turn; the started
            // class name must match the paired class.
            assertEquals(((Class<?>) entry[1]).getName(), opened(main, (Integer) entry[0]));
        }

        // The same message view is kept across the login, so the later checks read the view the
        // drawer updates.
        TextView message = main.findViewById(R.id.tv_drawer_login_massage);
        assertEquals("Log in to the museum", message.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_drawer_mypage).getVisibility());
        main.findViewById(R.id.tv_drawer_login).performClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginDialog.class.getName(), loginIntent.getComponent().getClassName());
        // The dialog is built from the recorded intent. Filling email and password and tapping
        // login must finish it, and the welcome text afterwards shows a fixed user name, not the
        // typed email.
        LoginDialog login = Robolectric.buildActivity(LoginDialog.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_input_email)).setText("ana@museum.id");
        ((EditText) login.findViewById(R.id.et_login_input_pw)).setText("batik42");
        login.findViewById(R.id.tv_login_login).performClick();
        assertTrue(login.isFinishing());

        // The login happened in another activity, so the main activity is paused and resumed, as
        // returning to it would do, before the welcome text, the hidden login row and the my-page
        // entry are checked.
        controller.pause().resume();
        assertEquals("Welcome, demo_user", message.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_drawer_login).getVisibility());
        assertEquals(MypageActivity.class.getName(), opened(main, R.id.tv_drawer_mypage));

        // Logout is expected to take effect in place, with no resume: the account flag, the
        // message, and which of the login and my-page rows is visible all change at once.
        main.findViewById(R.id.tv_drawer_logout).performClick();
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals("Log in to the museum", message.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_drawer_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_drawer_mypage).getVisibility());
    }
}
