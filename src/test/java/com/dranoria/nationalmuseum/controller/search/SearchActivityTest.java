/*
 * Exercises the collection search: suggestions while typing, the result list with its pictures,
 * the expanded list and the detail screen, the no-result state, clearing on back, case-insensitive
 * partial matching, reseeding of the collections table after an app update, and search in
 * Indonesian. Results are stored in BaseApplication, and their bitmaps are filled in off the main
 * thread, so awaitResults polls that list before any view is checked. A custom InputMethodManager
 * shadow is registered for the whole class.
 */
package com.dranoria.nationalmuseum.controller.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.model.vo.Content;
import com.dranoria.nationalmuseum.model.vo.Content_EN;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchActivityTest.KeyboardServesFocusedBox.class)
public class SearchActivityTest {

    /** Robolectric's isActive() is always false; on a device the focused search box is served by the keyboard. */
    @Implements(InputMethodManager.class)
    public static class KeyboardServesFocusedBox extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }

    /** Drawer entry of the launcher → SearchActivity, once the collection list is loaded. */
    public static SearchActivity open() throws Exception {
        // Waits for the collection list to load in BaseApplication, because the search has nothing
        // to match against until it does.
        TestSupport.startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ((BaseApplication) main.getApplication()).getAllCollectionList() != null);
        main.findViewById(R.id.iv_drawer_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The result list and its pictures are made on background threads; a device draws the rows after them. */
    public static void awaitResults(SearchActivity s, int count) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, until the list has the expected size
        // and every entry has a bitmap; it never throws when time runs out, so a timeout shows up
        // as a failing assertion in the caller.
        for (int i = 0; i < 500; i++) {
            List<Content> list = ((BaseApplication) s.getApplication()).getSearchResultForCollectionList();
            if (list.size() == count && list.stream().allMatch(c -> c.getBitmapPhoto() != null)) {
                break;
            }
            Thread.sleep(10);
        }
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void suggestionsResultsExpandDetailNoResultAndBackClears() throws Exception {
        SearchActivity s = open();
        View form = s.findViewById(R.id.search_form);
        EditText box = s.findViewById(R.id.search_edit_frame);
        box.setText("jar");
        ListView auto = s.findViewById(R.id.listview_auto);
        // Typing "jar" fills the suggestion list with the two collection names that contain it.
        TestSupport.waitFor(() -> auto.getChildCount() == 2);
        assertEquals(Arrays.asList("Majapahit Water Jar", "Blue and White Jar"), TestSupport.texts(auto));

        // Keeps the suggestion cursor so the test can check that picking a suggestion closes it.
        Cursor suggested = ((CursorAdapter) auto.getAdapter()).getCursor();
        // Picking the second suggestion searches for its full name, which matches exactly one
        // collection.
        auto.performItemClick(auto.getChildAt(1), 1, 1);
        awaitResults(s, 1);
        assertTrue(suggested.isClosed());
        // The header has the form "Search result for : <query>(<count>)", followed by the section
        // count and each row's name and location.
        assertEquals(Arrays.asList("Search result for : Blue and White Jar(1)", "Collections (1)",
                "Blue and White Jar", "Level 1, Ceramics Room"), TestSupport.texts(form));
        ImageView picture = s.findViewById(R.id.listview_collections).findViewById(R.id.image);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

        s.findViewById(R.id.iv_expand_collections).performClick();
        // The expanded list view exists only after the expand click, so the test waits for it
        // before waiting for its rows.
        TestSupport.waitFor(() -> s.findViewById(R.id.listview_expand) != null);
        ListView expanded = s.findViewById(R.id.listview_expand);
        TestSupport.waitFor(() -> expanded.getChildCount() == 1);
        expanded.performItemClick(expanded.getChildAt(0), 0, 0);
        ActivityController<SearchColDetailActivity> detail = Robolectric.buildActivity(SearchColDetailActivity.class,
                shadowOf(s).getNextStartedActivity()).setup();
        View shown = detail.get().findViewById(R.id.layout_space_fragment);
        List<String> texts = Arrays.asList("Blue and White Jar", "Ceramics", "Level 1, Ceramics Room", "China, Ming dynasty",
                "A jar painted with blue dragons.", "COLLECTIONS > CERAMICS");
        assertEquals(texts, TestSupport.texts(shown));
        assertNotNull(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.iv_collection_img)).getDrawable()).getBitmap());
        // re-created (as on rotation), it shows the restored fragment only, with the entry
        ViewGroup restored = detail.recreate().get().findViewById(R.id.layout_space_fragment);
        assertEquals(1, restored.getChildCount());
        assertEquals(texts, TestSupport.texts(restored));

        s.onBackPressed();
        // "zzz" matches nothing, so the search button must show the no-result layout with a count
        // of 0.
        box.setText("zzz");
        s.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, s.findViewById(R.id.layout_no_result).getVisibility());
        assertEquals(Arrays.asList("Search result for : zzz(0)", "No result"), TestSupport.texts(form));

        box.requestFocus();
        // A back key sent before the keyboard handles it, while the box has focus, clears the text
        // and hides both result fragments.
        s.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> true);
        assertEquals("", box.getText().toString());
        assertEquals(Arrays.asList(), TestSupport.texts(form));
        assertTrue(s.searchFragments[0].isHidden() && s.searchFragments[1].isHidden());
    }

    @Test
    public void searchCountsIgnoreCaseAndMatchPartOfTheName() throws Exception {
        SearchActivity s = open();
        EditText box = s.findViewById(R.id.search_edit_frame);
        ListView results = s.findViewById(R.id.listview_collections);
        // Each pair is a query and its expected count; the queries differ in case and match only
        // part of a name, and the count must agree with the header, the section title and the rows
        // shown.
        Object[][] cases = {{"Jar", 2}, {"BRONZE", 2}, {"gobog", 1}, {"coin", 2}};
        Cursor shown = null;
        for (Object[] c : cases) {
            box.setText((String) c[0]);
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            awaitResults(s, (int) c[1]);
            assertEquals("Search result for : " + c[0] + "(" + c[1] + ")",
                    ((android.widget.TextView) s.findViewById(R.id.tv_result_count)).getText().toString());
            assertTrue(TestSupport.texts(s.findViewById(R.id.search_form)).contains("Collections (" + c[1] + ")"));
            assertEquals(c[1], results.getChildCount());
            // A new search must close the previous adapter's cursor before its own replaces it.
            assertTrue(shown == null || shown.isClosed());
            shown = ((CursorAdapter) results.getAdapter()).getCursor();
        }
        // a row bound while the list holds another search's entries shows none of their pictures
        Content other = new Content_EN();
        other.setPhotos("other");
        other.setBitmapPhoto(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ((BaseApplication) s.getApplication()).setSearchResultForCollectionList(Arrays.asList(other));
        ImageView picture = results.getAdapter().getView(0, null, results).findViewById(R.id.image);
        assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void collectionsTableIsSeededAgainAfterAnAppUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = ((SQLiteOpenHelper) (Object) new DBManager(app).getOpener()).getWritableDatabase();
        // Zeroes the img column in every row, so a later value can only come from seeding the
        // table again.
        db.execSQL("UPDATE COLLECTIONS SET img = 0");
        db.close();
        // Raising the package versionCode to 2 makes the next DBManager reseed COLLECTIONS, which
        // restores row 1's image resource.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Cursor img = ((SQLiteOpenHelper) (Object) new DBManager(app).getOpener()).getReadableDatabase()
                .rawQuery("SELECT img FROM COLLECTIONS WHERE _id = 1", null);
        img.moveToFirst();
        assertEquals(R.drawable.gallery_list_img_1, img.getInt(0));
    }

    @Test
    public void indonesianSearchesTheIndonesianColumns() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The language is read from the "Setting" preferences; onCreate is run again so the
        // application reloads its data in Indonesian before the search opens.
        app.getSharedPreferences("Setting", 0).edit().putString("pref_key_choose_language", "Indonesian").commit();
        app.onCreate();
        SearchActivity s = open();
        EditText box = s.findViewById(R.id.search_edit_frame);
        box.setText("kendi");
        // "kendi" matches only the Indonesian name column, which holds "Kendi Majapahit".
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitResults(s, 1);
        assertTrue(TestSupport.texts(s.findViewById(R.id.search_form)).contains("Kendi Majapahit"));
    }
}
