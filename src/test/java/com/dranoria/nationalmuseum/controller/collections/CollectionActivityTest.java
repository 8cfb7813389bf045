/*
 * Runs the collections screen under Robolectric against the API that TestSupport.startApi
 * provides, moving through the category list, the object grid and the detail fragment. The helpers
 * open the screen from the launcher drawer, tap a category row or a grid cell, and swap the app's
 * Retrofit instance by reflection so that answers can be altered on their way back. The tests
 * cover a failed object list, the per-category filter and the all-objects view, the detail with
 * its related-object strip, result dialog, audio and map links, back navigation, and how audio
 * taps are recorded in the "object_history" preference. useApi writes a static field, so the test
 * that calls it puts it back in a finally block.
 */
package com.dranoria.nationalmuseum.controller.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.controller.keypadtours.AudioGuideActivity;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.dranoria.nationalmuseum.services.RetrofitClient;
import com.dranoria.nationalmuseum.util.Constant;

import java.lang.reflect.Field;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /** Drawer entry of the launcher → CollectionActivity, once the categories are listed. */
    public static CollectionActivity open() throws Exception {
        TestSupport.startApi();
        // setup() takes MainActivity through create, start and resume, so its drawer views exist
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_drawer_menu_collections).performClick();
        // The intent that MainActivity tried to start is the one used to build CollectionActivity,
        // so the screen gets the same extras the launcher would pass.
        CollectionActivity act = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Ready means the category fragment exists and its list has laid out three rows; the tests
        // index rows 0 to 2 as Ceramics, Prehistory and Numismatics.
        TestSupport.waitFor(() -> act.getmCategoryFragment() != null
                && ((ListFragment) act.getmCategoryFragment()).getListView().getChildCount() == 3);
        return act;
    }

    static void tapCategory(CollectionActivity act, int row) throws Exception {
        ListView cats = ((ListFragment) act.getmCategoryFragment()).getListView();
        // The row index is passed as both position and id. Nothing waits here, so each caller
        // waits for the fragment the tap should show.
        cats.performItemClick(cats.getChildAt(row), row, row);
    }

    /** Taps a grid cell and waits until the detail shows that object's name. */
    public static View tapCell(CollectionActivity act, int cell, String name) throws Exception {
        // Precondition: the department fragment already has a view, so the caller must first tap a
        // category or the all icon.
        GridView grid = act.getmDepartFragment().getView().findViewById(R.id.gv_collection_gridview);
        // The grid must have at least cell + 1 children before the tap; for example, cell 3 needs
        // four laid-out cells.
        TestSupport.waitFor(() -> grid.getChildCount() > cell);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        View detail = act.getmDetailFragment().getView();
        // The detail view is reused from one object to the next, so visibility alone could match
        // an earlier object; the title check makes the wait end only when this object is shown.
        TestSupport.waitFor(() -> act.getmDetailFragment().isVisible() && name.equals(
                ((TextView) detail.findViewById(R.id.tv_collection_title)).getText().toString()));
        return detail;
    }

    /** The app's API calls go through this interceptor to the stand-in (null: straight to it again). */
    static void useApi(Interceptor interceptor) throws Exception {
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        // setAccessible lets the write go through whatever access the field declares, and passing
        // null as the target to set only works because the field is static.
        retrofit.setAccessible(true);
        // The replacement client has only the given interceptor added, and its base URL is
        // Constant.SERVER_API, so every app call made through this Retrofit passes through the
        // lambda.
        retrofit.set(null, interceptor == null ? null : new Retrofit.Builder().baseUrl(Constant.SERVER_API)
                .client(new OkHttpClient.Builder().addInterceptor(interceptor).build()).build());
    }

    @Test
    public void failedListClosesTheScreenAndObjectWithoutPhotosIsShown() throws Exception {
        TestSupport.startApi();
        try {
            // the object list fails: back before its answer leaves, and the answer closes the screen
            useApi(chain -> chain.proceed(chain.request()).newBuilder().code(500).build());
            // The first instance is sent back right after setup, so its failed answer reaches a
            // screen that is already leaving. The assertions that follow are about the second
            // instance alone.
            Robolectric.buildActivity(CollectionActivity.class).setup().get().onBackPressed();
            CollectionActivity failed = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            // The 500 code set by the interceptor is what ends this instance; the toast is checked
            // only once it is finishing.
            TestSupport.waitFor(failed::isFinishing);
            assertEquals("The collections could not be loaded", ShadowToast.getTextOfLatestToast());

            // an object whose answer has no photo records is still shown
            useApi(chain -> {
                okhttp3.Response answer = chain.proceed(chain.request());
                // A response body can be read only once, so it is read into a string here and a
                // new body is built from that string below.
                String body = answer.body().string();
                // Only requests whose path contains "viewObject" are changed; the category and
                // list calls pass through untouched.
                if (chain.request().url().encodedPath().contains("viewObject")) {
                    // The text is kept up to and including the first "}]" that comes before ",[",
                    // and ",[]]" is added. For example, [[{a}],[{p}]] becomes [[{a}],[]]: the
                    // second inner array is emptied and anything after it is dropped.
                    body = body.substring(0, body.indexOf("}],[") + 2) + ",[]]";
                }
                // The rebuilt body keeps the original content type, and the status and headers are
                // left as they were.
                return answer.newBuilder().body(ResponseBody.create(answer.body().contentType(), body)).build();
            });
            CollectionActivity act = open();
            // The all icon lists every object, and in that order cell 3 is Stone Hand Axe.
            act.findViewById(R.id.iv_collection_all).performClick();
            tapCell(act, 3, "Stone Hand Axe");
        } finally {
            // Clearing the field in finally keeps the altered client from reaching later tests,
            // even when an assertion fails.
            useApi(null);
        }
    }

    @Test
    public void categoryGridDetailStripAudioMapAndBack() throws Exception {
        CollectionActivity act = open();
        assertEquals(Arrays.asList("Ceramics", "Prehistory", "Numismatics"),
                TestSupport.texts(((ListFragment) act.getmCategoryFragment()).getListView()));
        // Row 2 is Numismatics, whose grid holds Gold Coin of Java and Silver Ducat.
        tapCategory(act, 2);
        View detail = tapCell(act, 1, "Silver Ducat");
        // Detail texts in layout order: title, category, "A-3.02", "1659", description and the
        // breadcrumb ending in the category name.
        assertEquals(Arrays.asList("Silver Ducat", "Numismatics", "A-3.02", "1659",
                "A trade coin with a knight holding a shield.", "COLLECTIONS > NUMISMATICS"), TestSupport.texts(detail));

        LinearLayout strip = detail.findViewById(R.id.ll_include_collections);
        assertEquals(2, strip.getChildCount());
        // The first strip entry is started for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        strip.getChildAt(0).performClick();
        Intent toDialog = shadowOf(act).getNextStartedActivityForResult().intent;
        CollectionsDialogActivity dialog = Robolectric.buildActivity(CollectionsDialogActivity.class, toDialog).setup().get();
        ViewPager pager = dialog.findViewById(R.id.container_collections);
        assertEquals("Gold Coin of Java", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_collection)).getText().toString());
        // Tapping the page image is expected to finish the dialog with a result.
        pager.getChildAt(0).findViewById(R.id.iv_collection).performClick();
        assertTrue(dialog.isFinishing());
        // Robolectric does not pass a result back by itself; receiveResult hands the dialog's code
        // and intent to the collection screen so it can show the chosen object.
        shadowOf(act).receiveResult(toDialog, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        TextView location = detail.findViewById(R.id.tv_collection_location);
        // The location switching to "Floor 3 | Building A" shows that the detail now holds Gold
        // Coin of Java instead of Silver Ducat.
        TestSupport.waitFor(() -> location.getText().toString().equals("Floor 3 | Building A"));
        assertTrue(TestSupport.texts(detail).contains("Gold Coin of Java"));

        detail.findViewById(R.id.iv_collection_audio).performClick();
        Intent audio = shadowOf(act).getNextStartedActivity();
        assertEquals(AudioGuideActivity.class.getName(), audio.getComponent().getClassName());
        // The extra named "id" carries the object's audio file address, not a numeric id.
        assertEquals("http://www.museum-media.example/audiofiles/gold-coin.mp3", audio.getStringExtra("id"));
        // The same audio tap also stores the object, by name, in the default preferences under
        // "object_history".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(act).getString("object_history", "")
                .contains("\"exhibition_name\":\"Gold Coin of Java\""));
        detail.findViewById(R.id.ll_collection_location).performClick();
        assertEquals(MuseumMapActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // Each back press goes up one level: detail to grid, grid to categories, and from
        // categories the activity finishes.
        act.onBackPressed();
        TestSupport.waitFor(() -> act.getmDepartFragment().isVisible());
        act.onBackPressed();
        TestSupport.waitFor(() -> act.getmCategoryFragment().isVisible());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void categoryFilterAndAll() throws Exception {
        CollectionActivity act = open();
        View grid = act.getmDepartFragment().getView();
        String[][] expected = {
                {"Ceramics", "Collections: Ceramics (3)", "Celadon Bowl", "Blue and White Jar", "Earthenware Water Jar"},
                {"Prehistory", "Collections: Prehistory (2)", "Stone Hand Axe", "Bronze Kettle Drum"},
                {"Numismatics", "Collections: Numismatics (2)", "Gold Coin of Java", "Silver Ducat"}};
        for (int row = 0; row < 3; row++) {
            tapCategory(act, row);
            // The number of object cells is the row length minus the label and the header; for
            // Ceramics that is 5 - 2 = 3.
            int cells = expected[row].length - 2;
            TestSupport.waitFor(() -> act.getmDepartFragment().isVisible()
                    && ((GridView) grid.findViewById(R.id.gv_collection_gridview)).getChildCount() == cells);
            // The header and names are compared with the grid view's texts from index 2, which
            // take cells + 1 entries. For Ceramics, subList(2, 6) is the header and three names,
            // and the first two texts of the view are not checked.
            assertEquals(Arrays.asList(expected[row]).subList(1, expected[row].length),
                    TestSupport.texts(grid).subList(2, 3 + cells));
            // The category icon takes the screen back to the list, so the next row can be tapped.
            act.findViewById(R.id.iv_collection_category).performClick();
            TestSupport.waitFor(() -> act.getmCategoryFragment().isVisible());
        }
        act.findViewById(R.id.iv_collection_all).performClick();
        TestSupport.waitFor(() -> act.getmDepartFragment().isVisible());
        // Seven is the sum of the three categories: 3 + 2 + 2.
        assertEquals("Collections: All (7)", ((TextView) grid.findViewById(R.id.tv_list_of_col)).getText().toString());
        // The adapter count checks the data itself, however many cells the grid has laid out.
        assertEquals(7, ((GridView) grid.findViewById(R.id.gv_collection_gridview)).getAdapter().getCount());
    }

    @Test
    public void audioIconOnlyWithAudioFileAndHistoryOncePerObject() throws Exception {
        CollectionActivity act = open();
        act.findViewById(R.id.iv_collection_all).performClick();
        // In the all view, cell 1 is Blue and White Jar; the icon is GONE because this object has
        // no audio file.
        View detail = tapCell(act, 1, "Blue and White Jar");
        View icon = detail.findViewById(R.id.iv_collection_audio);
        assertEquals(View.GONE, icon.getVisibility());

        act.onBackPressed();
        tapCell(act, 0, "Celadon Bowl");
        // The icon is the same view found for the first object, since the detail view is reused;
        // it is now visible because Celadon Bowl has audio.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        icon.performClick();
        // getNextStartedActivity returns the earliest start still queued, which is the one from
        // the first of the two taps.
        assertEquals("http://www.museum-media.example/audiofiles/celadon-bowl.mp3",
                shadowOf(act).getNextStartedActivity().getStringExtra("id"));
        String history = PreferenceManager.getDefaultSharedPreferences(act).getString("object_history", "");
        // Splitting on the id gives one more piece than the number of times it appears, so 1 means
        // that two taps stored Celadon Bowl once.
        assertEquals(1, history.split("\"f_idx\":201").length - 1);

        // ids match whole: one saved as a string counts, one that only begins with this id doesn't
        PreferenceManager.getDefaultSharedPreferences(act).edit()
                .putString("object_history", "[{\"f_idx\":\"201\"},{\"f_idx\":2030}]").commit();
        // With history holding "201" as a string and 2030, this tap adds nothing, because the
        // string form counts as the same id.
        icon.performClick();
        act.onBackPressed();
        tapCell(act, 2, "Earthenware Water Jar");
        icon.performClick();
        history = PreferenceManager.getDefaultSharedPreferences(act).getString("object_history", "");
        // Three entries are the two seeded records plus Earthenware Water Jar. Both the tap on the
        // string-saved 201 and the 2030 entry that starts with the same digits were kept apart
        // correctly.
        assertEquals(3, new JSONArray(history).length());
        assertTrue(history.contains("Earthenware Water Jar"));
    }
}
