/*
 * Tests the museum info screen and the ticket and tour info screens, each reached through drawer
 * entries of other screens or through intent extras. The extras "wantMainPage",
 * "wantExpandPosition", "news_position" and a "Museum" list pick the tab, the visit sub-panel, the
 * open news group and the events shown. The tests check the weekly hours with today marked, the
 * hours and fees panel, the location map and its share, the direction panels, the one-open-group
 * rule of the news list, handling of a new intent, recreation, and news built from events with or
 * without detail. Views are read after idling the main looper, because tab and button clicks post
 * their work.
 */
package com.dranoria.nationalmuseum.controller.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.controller.Museum;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MuseumInfoTest {

    /** Taps a drawer entry of a built screen and builds the screen it starts. */
    static <T extends Activity> ActivityController<T> fromDrawer(Activity from, int entry, Class<T> cls) {
        from.findViewById(entry).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before building, so a drawer entry that opens the wrong screen
        // fails here rather than during setup.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The controller is returned rather than the activity, so callers can drive the lifecycle
        // further, as with pause, newIntent and resume.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // A view that is not in the current layout gives null, and that counts as not shown.
        return v != null && v.isShown();
    }

    @Test
    public void introVisitUsAndDemoNews() {
        // A screen without events: the drawer's intro entry passes an empty list, so News shows demo items.
        Activity tickets = Robolectric.buildActivity(TicketInfoActivity.class).setup().get();
        MuseumInfoActivity info = fromDrawer(tickets, R.id.ll_drawer_menu_intro, MuseumInfoActivity.class).get();
        ViewPager pager = info.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("MUSEUM INFO", ((TextView) info.findViewById(R.id.tv_appbar_title)).getText().toString());

        info.findViewById(R.id.tab_visit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        ViewGroup week = info.findViewById(R.id.ll_info_visit_hours_weekday);
        assertEquals(7, week.getChildCount());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives the row index
        // with Sunday at 0; Tuesday, 3, maps to row 2.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            ImageView mark = week.getChildAt(i).findViewById(R.id.iv_info_visit_hours_weekday);
            // Only today's row carries a mark drawable; the other six must have none.
            assertEquals(i == today, mark.getDrawable() != null);
        }
        assertEquals(Arrays.asList("Sunday", "08:00 - 17:00"), TestSupport.texts(week.getChildAt(0)));
        assertEquals(Arrays.asList("Monday", "Closed"), TestSupport.texts(week.getChildAt(1)));
        assertEquals(Arrays.asList("Tuesday", "08:00 - 16:00"), TestSupport.texts(week.getChildAt(2)));
        assertEquals(Arrays.asList("Saturday", "08:00 - 17:00"), TestSupport.texts(week.getChildAt(6)));
        assertEquals("Closes today at 16:00",
                ((TextView) info.findViewById(R.id.tv_info_visit_close_hour)).getText().toString());

        info.findViewById(R.id.btn_at).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsHoursAndFees(pager);
        // Opening the hours and fees panel replaces the weekday list.
        assertFalse(shown(info, R.id.ll_info_visit_hours_weekday));

        info.findViewById(R.id.btn_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(info, R.id.spinner_directions));
        // A one-element array lets the lambda store the map. The next line reads it straight away,
        // so the test depends on the callback running before getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) info.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertEquals("Museum Nasional", map[0].getMarkers().get(0).getTitle());
        assertEquals(14.8f, map[0].getCamera().zoom, 0.001f);
        assertEquals(-6.176426, map[0].getCamera().target.latitude, 0.001);
        info.findViewById(R.id.iv_info_visit_loc_share).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The location share is an ACTION_SEND intent inside a chooser, and its text contains the
        // museum's map place address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("google.co.kr/maps/place/National+Museum"));

        info.findViewById(R.id.tab_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView news = info.findViewById(R.id.listview_expand_news);
        // With no events passed, News falls back to four demo groups, and the first one opens by
        // default.
        assertEquals(4, news.getExpandableListAdapter().getGroupCount());
        assertTrue(news.isGroupExpanded(0));
        assertTrue(TestSupport.texts(news).contains("ARI REDA AKAN TAMPIL DI MUSEUM"));
    }

    @Test
    public void directionsSpinnerShowsOnePanelAtATime() {
        Activity map = Robolectric.buildActivity(MuseumMapActivity.class).setup().get();
        MuseumInfoActivity info = fromDrawer(map, R.id.ll_drawer_menu_location, MuseumInfoActivity.class).get();
        ViewGroup intro = info.findViewById(R.id.ll_museum_intro);
        // The location entry opens the directions panel. The intro keeps eight children for every
        // selection, because the spinner swaps the last panel instead of adding one.
        assertEquals(8, intro.getChildCount());
        assertEquals("With TransJakarta", TestSupport.texts(intro.getChildAt(7)).get(0));
        Spinner directions = info.findViewById(R.id.spinner_directions);
        // Selection 2 shows the car directions and selection 3 the motorcycle ones, each in child
        // 7.
        directions.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, intro.getChildCount());
        assertEquals("By car", TestSupport.texts(intro.getChildAt(7)).get(0));
        directions.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, intro.getChildCount());
        assertEquals("With the motorcycle", TestSupport.texts(intro.getChildAt(7)).get(0));
    }

    @Test
    public void extrasPickTabSubTabAndNewsGroup() {
        Activity tours = Robolectric.buildActivity(ToursInfoActivity.class).setup().get();
        ActivityController<MuseumInfoActivity> c = fromDrawer(tours, R.id.ll_drawer_menu_hours, MuseumInfoActivity.class);
        MuseumInfoActivity info = c.get();
        // The hours entry opens page 1 with the weekday hours already shown.
        assertEquals(1, ((ViewPager) info.findViewById(R.id.container)).getCurrentItem());
        assertTrue(shown(info, R.id.ll_info_visit_hours_weekday));

        // The screen's own drawer: the same activity gets the new intent and moves on resume.
        info.findViewById(R.id.ll_drawer_menu_location).performClick();
        Intent again = shadowOf(info).getNextStartedActivity();
        // The activity is paused, given the new intent and resumed, which is the order in which an
        // activity receives an intent for itself.
        c.pause().newIntent(again).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(info, R.id.spinner_directions));
        assertFalse(shown(info, R.id.ll_info_visit_hours_weekday));

        // "wantExpandPosition" counts from 1, so 3 opens group index 2, as the checks below show.
        Intent news = new Intent(tours, MuseumInfoActivity.class).putExtra("wantMainPage", 2).putExtra("wantExpandPosition", 3);
        MuseumInfoActivity info2 = Robolectric.buildActivity(MuseumInfoActivity.class, news).setup().get();
        ExpandableListView list = info2.findViewById(R.id.listview_expand_news);
        assertEquals(2, ((ViewPager) info2.findViewById(R.id.container)).getCurrentItem());
        assertTrue(list.isGroupExpanded(2));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void oneNewsGroupOpenAtATime() {
        Activity tickets = Robolectric.buildActivity(TicketInfoActivity.class).setup().get();
        tickets.findViewById(R.id.ll_drawer_menu_intro).performClick();
        // The intro entry's intent is reused with "wantMainPage" 2, so the screen opens on News
        // without events.
        Intent intent = shadowOf(tickets).getNextStartedActivity().putExtra("wantMainPage", 2);
        MuseumInfoActivity info = Robolectric.buildActivity(MuseumInfoActivity.class, intent).setup().get();
        ExpandableListView news = info.findViewById(R.id.listview_expand_news);
        assertTrue(news.isGroupExpanded(0));
        tapGroup(news, 3);
        // Opening group 3 closes group 0, and tapping the open group 1 again closes it.
        assertTrue(news.isGroupExpanded(3));
        assertFalse(news.isGroupExpanded(0));
        tapGroup(news, 1);
        assertTrue(news.isGroupExpanded(1));
        assertFalse(news.isGroupExpanded(3));
        tapGroup(news, 1);
        assertFalse(news.isGroupExpanded(1));
    }

    private static void tapGroup(ExpandableListView list, int group) {
        // Group indexes differ from flat list positions once children are expanded; with group 0
        // open and showing k children, group 3 sits at flat position 3 + k.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // A null view is enough here, because the list's own click handling works from the flat
        // position.
        list.performItemClick(null, flat, group);
    }

    @Test
    public void recreatedInfoScreenShowsItsPagesOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuseumInfoActivity.class).putExtra("wantMainPage", 1);
        MuseumInfoActivity info = Robolectric.buildActivity(MuseumInfoActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation there is one main fragment, and the visit space holds three children,
        // so nothing was added a second time.
        assertEquals(1, info.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MuseumInfoMainFragment).count());
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.layout_visit_fragment_space)).getChildCount());
        assertTrue(shown(info, R.id.ll_info_visit_hours_weekday));
        info.findViewById(R.id.btn_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(info, R.id.spinner_directions));
        assertFalse(shown(info, R.id.ll_info_visit_hours_weekday));
        info.findViewById(R.id.tab_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(info, R.id.listview_expand_news));
    }

    private static MuseumInfoActivity newsOf(String events, int open) throws Exception {
        TestSupport.startApi();
        // Gson's fromJson on a String parses leniently, so the test JSON can use unquoted keys and
        // single-quoted strings. "news_position" is the group to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuseumInfoActivity.class).putExtra("wantMainPage", 2).putExtra("news_position", open)
                .putParcelableArrayListExtra("Museum", new ArrayList<>(Arrays.asList(new Gson().fromJson(events, Museum[].class))));
        MuseumInfoActivity info = Robolectric.buildActivity(MuseumInfoActivity.class, intent).setup().get();
        // The news adapter is set asynchronously, so the helper returns only after it exists.
        TestSupport.waitFor(() -> ((ExpandableListView) info.findViewById(R.id.listview_expand_news)).getExpandableListAdapter() != null);
        return info;
    }

    @Test
    public void newsOfEventsShowsAMissingDetailEmptyAndLoadsAgain() throws Exception {
        // Event 102 has detail from the API but 999 has none. Group 1 is opened through
        // "news_position" 1.
        ExpandableListView news = newsOf("[{e_idx:102,e_title:'Dance'},{e_idx:999,e_title:'Gone'}]", 1).findViewById(R.id.listview_expand_news);
        assertTrue(news.isGroupExpanded(1));
        // Only the two titles appear: the expanded group 999 adds no text of its own, and no other
        // event's detail is shown in its place.
        assertEquals(Arrays.asList("Dance", "Gone"), TestSupport.texts(news)); // no other event's detail
        tapGroup(news, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping group 0 loads and shows the detail for event 102.
        assertTrue(TestSupport.texts(news).contains("A teacher shows children and parents a traditional welcome dance."));

        // Back on News after another tab, the list of one event loads again.
        MuseumInfoActivity info = newsOf("[{e_idx:102}]", 0);
        info.findViewById(R.id.tab_intro).performClick();
        info.findViewById(R.id.tab_news).performClick();
        // The wait passes only once the news list has an adapter again after the switch from
        // another tab.
        TestSupport.waitFor(() -> ((ExpandableListView) info.findViewById(R.id.listview_expand_news)).getExpandableListAdapter() != null);
    }

    @Test
    public void ticketsAndToursInfoFromDrawer() throws Exception {
        TestSupport.startApi();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity tickets = fromDrawer(main, R.id.ll_drawer_menu_ticket, TicketInfoActivity.class).get();
        assertEquals("TICKETS", ((TextView) tickets.findViewById(R.id.tv_appbar_title)).getText().toString());
        // The ticket screen's replacing space carries the same hours and fees content as the Visit
        // us panel.
        assertShowsHoursAndFees(tickets.findViewById(R.id.replacing_space_museum_info));
        Activity tours = fromDrawer(tickets, R.id.ll_drawer_menu_tours, ToursInfoActivity.class).get();
        assertEquals("TOURS", ((TextView) tours.findViewById(R.id.tv_appbar_title)).getText().toString());
        // All texts are joined so that the check finds the word wherever it appears in the tours
        // content.
        assertTrue(String.join("\n", TestSupport.texts(tours.findViewById(R.id.replacing_space_museum_info))).contains("keypad"));
    }

    /** The page gives the Visit us hours and every ticket type of the buy flow with its fee. */
    private static void assertShowsHoursAndFees(View page) {
        // Joining every text with newlines lets each contains check match any view on the page,
        // and passing the text as the assertion message prints the page when a check fails.
        String text = String.join("\n", TestSupport.texts(page));
        Resources res = page.getResources();
        for (int hours : new int[]{R.string.visit_us_hour_weekday_desc_normal, R.string.visit_us_hour_weekday_desc_saturday_sunday}) {
            assertTrue(text, text.contains(res.getString(hours)));
        }
        assertTrue(text, text.contains("Monday: Closed"));
        // Each pair is a list of ticket types and a list of fees, matched by index.
        int[][] lists = {{R.array.buy_ticket_individual_object_list, R.array.buy_ticket_individual_fee_list},
                {R.array.buy_ticket_delegate_object_list, R.array.buy_ticket_delegate_fee_list}};
        for (int[] list : lists) {
            String[] types = res.getStringArray(list[0]), fees = res.getStringArray(list[1]);
            for (int i = 0; i < types.length; i++) {
                // Fees are formatted with grouping in the default locale, so in an English locale
                // a fee of 5000 is expected as "Type: IDR 5,000".
                assertTrue(text, text.contains(types[i] + ": IDR " + String.format("%,d", Integer.parseInt(fees[i]))));
            }
        }
    }
}
