/*
 * Drives the home screen's event list into the info screen. After the local API fills the list,
 * tapping the second row must start MuseumInfoActivity, whose news list must open with the
 * matching group expanded and the event's description visible.
 */
package com.dranoria.nationalmuseum.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.info.MuseumInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsEventsAndOpensTheTappedOneInNews() throws Exception {
        TestSupport.startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout list = main.findViewById(R.id.ll_museum_list);
        // Rows are added from an API answer delivered on the main looper, so the test waits for
        // exactly four of them; index 1 is the event that gets tapped.
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        assertEquals("Dance Class for Families",
                ((TextView) list.getChildAt(1).findViewById(R.id.museum_info_1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MuseumInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is replayed into a freshly
        // built activity.
        MuseumInfoActivity info = Robolectric.buildActivity(MuseumInfoActivity.class, intent).setup().get();
        ExpandableListView news = info.findViewById(R.id.listview_expand_news);
        TestSupport.waitFor(() -> news.getExpandableListAdapter() != null);
        // The tapped row's intent is expected to expand news group 1 once the adapter is set,
        // which the wait above guarantees has happened.
        assertTrue(news.isGroupExpanded(1));
        assertTrue(TestSupport.texts(news).contains(
                "A teacher shows children and parents a traditional welcome dance."));
    }
}
