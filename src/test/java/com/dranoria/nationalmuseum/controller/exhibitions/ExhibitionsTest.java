/*
 * Tests the exhibitions screen: the pager behind its tabs, the page a current exhibition opens
 * from its list row, and the photo dialog for that exhibition's collections. The helpers open the
 * screen from the launcher drawer, read the class of the next started activity, and tap the first
 * row of the current list. Clicks post work to the main looper, so the tests idle it, or idle it
 * for a set span when an animation runs, before they read views. The tests check like and unlike,
 * the description's expand and collapse, the buy, site and share buttons, the thumbnail index
 * handed to the dialog, rebuilding after recreation, and tab clicks that close the open page.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.dranoria.nationalmuseum.controller.ticket.TicketBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsTest {

    private static ExhibitionsActivity open() throws Exception {
        TestSupport.startApi();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_drawer_menu_exhibitions).performClick();
        // The drawer click's intent is reused, so the exhibitions screen gets the extras the
        // launcher gives it.
        return Robolectric.buildActivity(ExhibitionsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String started(Activity a) {
        // Each call takes one start off the queue, so it has to be called once per start the test
        // expects, in the order the starts happened.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tapCurrentRow(ExhibitionsActivity ex) {
        // The current list is the ListFragment list found by android.R.id.list inside the pager
        // container.
        ListView list = ex.findViewById(R.id.container).findViewById(android.R.id.list);
        // This guard fails fast if the current list has not loaded the expected exhibition before
        // row 0 is tapped.
        assertTrue(TestSupport.texts(list).contains("LOMBA DESAIN SERAGAM POLISI KHUSUS MUSEUM NASIONAL"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Idling runs the work the tap posted, so the exhibition page is displayed when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void currentRowOpensIntroducePage() throws Exception {
        ExhibitionsActivity ex = open();
        ViewPager pager = ex.findViewById(R.id.container);
        ViewGroup page = ex.findViewById(R.id.container_for_current);
        tapCurrentRow(ex);
        assertTrue(page.isShown());
        // The exhibition page takes the pager's place rather than sitting on top of it.
        assertFalse(pager.isShown());

        TextView likes = page.findViewById(R.id.tv_like_count);
        page.findViewById(R.id.btn_like).performClick();
        // Like adds one to the count and hides its own button; unlike reverses both changes.
        assertEquals("1", likes.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.btn_like).getVisibility());
        page.findViewById(R.id.btn_unlike).performClick();
        assertEquals("0", likes.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_like).getVisibility());

        TextView desc = page.findViewById(R.id.tv_desc_exhibition);
        page.findViewById(R.id.btn_expand_text).performClick();
        // The expansion is animated; two seconds of looper time lets it end before the line and
        // rotation checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Fully expanded means maxLines has grown to the text's line count, and the arrow is
        // turned 180 degrees.
        assertEquals(desc.getLineCount(), desc.getMaxLines());
        assertEquals(180f, page.findViewById(R.id.btn_expand_text).getRotation(), 0f);
        page.findViewById(R.id.btn_expand_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Collapsing brings the text back to four lines and the arrow back to 0 degrees.
        assertEquals(4, desc.getMaxLines());
        assertEquals(0f, page.findViewById(R.id.btn_expand_text).getRotation(), 0f);

        page.findViewById(R.id.btn_buy_ticket).performClick();
        assertEquals(TicketBuyActivity.class.getName(), started(ex));
        page.findViewById(R.id.btn_site).performClick();
        assertEquals(MuseumMapActivity.class.getName(), started(ex));
        page.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(ex).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ViewGroup thumbs = page.findViewById(R.id.collections_space);
        // The thumbnails load asynchronously; four must be present before the third one is tapped.
        TestSupport.waitFor(() -> thumbs.getChildCount() == 4);
        thumbs.getChildAt(2).performClick();
        Intent intent = shadowOf(ex).getNextStartedActivity();
        // The thumbnail's position, here 2, travels as "selectedIndex" and becomes the dialog
        // pager's current item.
        assertEquals(2, intent.getIntExtra("selectedIndex", -1));
        ExhibitionCollectionsDialogActivity dialog =
                Robolectric.buildActivity(ExhibitionCollectionsDialogActivity.class, intent).setup().get();
        ViewPager photos = dialog.findViewById(R.id.container_collections);
        assertEquals(2, photos.getCurrentItem());
        // instantiateItem is used to reach the page for position 2; the cast relies on the
        // adapter's items being fragments.
        View shown = ((Fragment) photos.getAdapter().instantiateItem(photos, 2)).getView();
        assertEquals("Stone adze from the Neolithic age.",
                ((TextView) shown.findViewById(R.id.tv_collection)).getText().toString());
        ImageView picture = shown.findViewById(R.id.iv_collection);
        // The photo loads asynchronously, so the wait ends only once the image view has a
        // drawable.
        TestSupport.waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        assertTrue(dialog.isFinishing());

        // Back on the page hides it and shows the pager again, without finishing the activity.
        page.findViewById(R.id.btn_back).performClick();
        assertFalse(page.isShown());
        assertTrue(pager.isShown());
        assertFalse(ex.isFinishing());
    }

    @Test
    public void recreatedScreenAndDialogKeepTheirPagesAndShortTextExpands() throws Exception {
        // recreate() destroys the activity and builds it again from its saved state.
        ExhibitionsActivity ex = Robolectric.buildActivity(ExhibitionsActivity.class).setup().recreate().get();
        // Exactly one main fragment shows that the rebuilt activity does not add a second one on
        // top of the fragment it restored.
        assertEquals(1, ex.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ExhibitionsMainFragment).count());
        tapCurrentRow(ex);
        ViewGroup page = ex.findViewById(R.id.container_for_current);
        assertTrue(page.isShown());
        TextView desc = page.findViewById(R.id.tv_desc_exhibition);
        // The description is swapped for a one-line text, and the looper is idled so the text is
        // laid out before the button is tapped.
        desc.setText("A short text.");
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_expand_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even with text this short, the expand tap turns the arrow to 180 degrees.
        assertEquals(180f, page.findViewById(R.id.btn_expand_text).getRotation(), 0f);

        // The dialog is built with only "selectedIndex" and then recreated; page 2 must still show
        // its caption afterwards.
        ViewPager photos = Robolectric.buildActivity(ExhibitionCollectionsDialogActivity.class, new Intent().putExtra("selectedIndex", 2))
                .setup().recreate().get().findViewById(R.id.container_collections);
        View shown = ((Fragment) photos.getAdapter().instantiateItem(photos, 2)).getView();
        assertEquals("Stone adze from the Neolithic age.", ((TextView) shown.findViewById(R.id.tv_collection)).getText().toString());
    }

    @Test
    public void tabsMoveThePagerAndCloseTheOpenPage() throws Exception {
        ExhibitionsActivity ex = open();
        ViewPager pager = ex.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        tapCurrentRow(ex);
        // A tab click while the exhibition page is open moves the pager and also hides that page.
        ex.findViewById(R.id.tab_upcoming).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.isShown());
        assertFalse(ex.findViewById(R.id.container_for_current).isShown());
        assertEquals(View.VISIBLE, ex.findViewById(R.id.indicator_tab_upcoming).getVisibility());
        ex.findViewById(R.id.tab_events).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Only the selected tab's indicator is VISIBLE; the others are INVISIBLE, which still
        // keeps their space in the layout.
        assertEquals(View.INVISIBLE, ex.findViewById(R.id.indicator_tab_upcoming).getVisibility());
        assertEquals("MUSEUM KELILING", ((TextView) ex.findViewById(R.id.tv_event_title)).getText().toString());
        ex.findViewById(R.id.tab_current).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, ex.findViewById(R.id.indicator_tab_current).getVisibility());
    }
}
