/*
 * Stores two tickets through the application's DBManagerR, opens My Page from the start screen's
 * drawer, and checks the ticket list, the detail fragment for a tapped ticket and the removal of a
 * discarded ticket. Discarding must update the database and the list, and pop the detail fragment
 * off the back stack.
 */
package com.dranoria.nationalmuseum.controller.mypage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dranoria.nationalmuseum.DBManagerR;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MypageActivityTest {

    @Test
    public void listsShowsAndDiscardsStoredTickets() throws Exception {
        TestSupport.startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DBManagerR db = ((BaseApplication) main.getApplication()).getDbManagerR();
        // Arguments are ticket name, visit date, opening hours and ticket count.
        db.inserData("Adults(I)", "Friday, June 10, 2016", "08:00 - 16:00", 2);
        db.inserData("Tourist(D)", "Monday, May 2, 2016", "Closed", 5);

        main.findViewById(R.id.tv_drawer_mypage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MypageActivity page = Robolectric.buildActivity(MypageActivity.class, intent).setup().get();
        ListView list = page.findViewById(android.R.id.list);
        // Each row shows name, date and count, in insertion order.
        assertEquals(Arrays.asList("Adults(I)", "Friday, June 10, 2016", "2", "Tourist(D)", "Monday, May 2, 2016", "5"),
                TestSupport.texts(list));

        // Tapping position 1 opens the second ticket's detail fragment; the looper idle lets the
        // fragment transaction commit.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        View detail = page.getSupportFragmentManager().findFragmentById(R.id.layout_change_detail).getView();
        // The detail shows the stored hours text as is ("Closed") and formats the count as "5
        // tickets".
        assertEquals(Arrays.asList("Monday, May 2, 2016", "Closed", "5 tickets", "DISCARD"), TestSupport.texts(detail));

        ArrayList<View> discard = new ArrayList<>();
        detail.findViewsWithText(discard, "DISCARD", View.FIND_VIEWS_WITH_TEXT);
        // The button is found by its text because the test has no id for it inside the fragment.
        discard.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(Arrays.asList("Adults(I)", "Friday, June 10, 2016", "2"), TestSupport.texts(list));
        assertEquals(1, db.selectAllMyTicket().size());
        // Only the ticket that was not discarded remains in the database.
        assertEquals("Adults(I)", db.selectAllMyTicket().get(0).getticket_name());
    }
}
