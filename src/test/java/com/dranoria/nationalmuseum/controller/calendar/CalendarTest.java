/*
 * Tests the calendar screen, opened from the home drawer and moved to May 2016, the month of the
 * API's dated items. Cells are found through the Caldroid adapter's date list on the page
 * currently shown, taps go through the grid's item click, and after each action the main looper
 * clock is advanced so posted work runs. A cell's child count shows its state: the date alone is
 * one child, a dot on a dated day adds one, and the selection overlay adds one more.
 */
package com.dranoria.nationalmuseum.controller.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionsActivity;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Advances the main looper's clock by 200 ms, so delayed posted work runs as well as what is
     * due now, before the next check.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Reaches the calendar as a user would, through the home drawer's calendar entry, building the
     * activity from the recorded intent.
     */
    private static CalendarActivity open() throws Exception {
        TestSupport.startApi();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_drawer_menu_calendar).performClick();
        CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The dated items are in May 2016: move the grid there, as swiping back would.
        calendar(cal).moveToDateTime(new DateTime(2016, 5, 1, 0, 0, 0, 0));
        frame();
        return cal;
    }

    private static CaldroidFragment calendar(CalendarActivity cal) {
        return (CaldroidFragment) cal.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    private static GridView shownGrid(CalendarActivity cal) {
        CaldroidFragment f = calendar(cal);
        // The fragment list holds NUMBER_OF_PAGES pages, and the pager's current item taken modulo
        // that count picks the page on screen.
        return f.getFragments().get(f.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES).getGridView();
    }

    /** The shown grid's cell for that day of May 2016. */
    private static ViewGroup cell(CalendarActivity cal, int day) {
        GridView grid = shownGrid(cal);
        // The day's index in the adapter's date list is used as its child position in the grid;
        // the label assertion below catches any mismatch between the two.
        int position = ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(new DateTime(2016, 5, day, 0, 0, 0, 0));
        ViewGroup cell = (ViewGroup) grid.getChildAt(position);
        assertEquals(String.valueOf(day), ((TextView) cell.findViewById(R.id.tv_calendar_date)).getText().toString());
        return cell;
    }

    private static void tap(CalendarActivity cal, int day) {
        ViewGroup cell = cell(cal, day);
        GridView grid = (GridView) cell.getParent();
        // performItemClick goes through the grid's item-click listener with the child's own
        // position, as a real tap would.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        frame();
    }

    @Test
    public void datedDayListsItsExhibitionAndOpensUpcoming() throws Exception {
        CalendarActivity cal = open();
        // getMonth is 1-based here: 5 is May, matching the M pattern used for today's month
        // further down.
        assertEquals(5, calendar(cal).getMonth());
        tap(cal, 4);
        // The selected-date label has the form day, short month name and year, the same d MMM yyyy
        // form the today check builds.
        assertEquals("4 May 2016", ((TextView) cal.findViewById(R.id.tv_calendar_selected_date)).getText().toString());
        assertFalse(cal.findViewById(R.id.tv_no_exhibition).isShown());
        ListView list = cal.findViewById(R.id.ll_calendar_event_list);
        // 4 May lists exactly one exhibition, and the no-exhibition text is hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(TestSupport.texts(list).contains("Treasures of the Archipelago"));

        // Tapping the row starts the exhibitions screen, which is expected to open its pager on
        // page 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(cal).getNextStartedActivity();
        ExhibitionsActivity ex = Robolectric.buildActivity(ExhibitionsActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) ex.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void dotsOnlyOnDatedDaysUndatedDayAndTodayButton() throws Exception {
        CalendarActivity cal = open();
        assertEquals(0, shownGrid(cal).indexOfChild(cell(cal, 2)) % 7); // weeks start on Monday, 2 May 2016
        // 4 and 30 May are dated, so each holds its date plus a dot; 10 and 3 May are not dated
        // and hold only their date.
        assertEquals(2, cell(cal, 4).getChildCount());
        assertEquals(2, cell(cal, 30).getChildCount());
        assertEquals(1, cell(cal, 10).getChildCount());
        assertEquals(1, cell(cal, 3).getChildCount());

        tap(cal, 4);
        assertEquals(3, cell(cal, 4).getChildCount()); // the selection overlay
        tap(cal, 10);
        // Selecting 10 May moves the overlay: 4 May drops back to date plus dot, and 10 May, which
        // is undated, becomes date plus overlay.
        assertEquals(2, cell(cal, 4).getChildCount());
        assertEquals(2, cell(cal, 10).getChildCount());
        assertEquals("10 May 2016", ((TextView) cal.findViewById(R.id.tv_calendar_selected_date)).getText().toString());
        assertTrue(cal.findViewById(R.id.tv_no_exhibition).isShown());
        // An undated day leaves the list with no adapter at all rather than an empty one, and the
        // no-exhibition text appears.
        assertNull(((ListView) cal.findViewById(R.id.ll_calendar_event_list)).getAdapter());

        // The today button must select the current date and move the grid to the current month.
        cal.findViewById(R.id.tv_calendar_today).performClick();
        frame();
        Date today = new Date();
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(today),
                ((TextView) cal.findViewById(R.id.tv_calendar_selected_date)).getText().toString());
        // Both sides of this check read the real clock, so it holds on whatever day the test runs.
        assertEquals(Integer.parseInt(new SimpleDateFormat("M", Locale.ENGLISH).format(today)), calendar(cal).getMonth());
        assertTrue(cal.findViewById(R.id.tv_no_exhibition).isShown());
        // The grid now shows this month, where no day is dated: no cell keeps a dot from May 2016,
        // and the selection overlay is on today's cell, also after tapping another day of this month.
        GridView grid = shownGrid(cal);
        // Today's position in the shown grid, found the same way as cell finds a May day.
        int todayAt = ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(today));
        // other is todayAt with its lowest bit flipped, an adjacent position: for todayAt 10 it is
        // 11, and for 11 it is 10. The two rounds check that the today button restores the layout
        // after a tap elsewhere.
        for (int other = todayAt ^ 1, round = 0; round < 2; round++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Only today's cell has a second child, the selection overlay; every other cell
                // holds just its date.
                assertEquals(i == todayAt ? 2 : 1, ((ViewGroup) grid.getChildAt(i)).getChildCount());
            }
            // Tapping the adjacent cell moves the overlay onto it; the today button then moves the
            // overlay back for the next round's check.
            grid.performItemClick(grid.getChildAt(other), other, 0);
            frame();
            assertEquals(2, ((ViewGroup) grid.getChildAt(other)).getChildCount());
            cal.findViewById(R.id.tv_calendar_today).performClick();
            frame();
        }
    }
}
