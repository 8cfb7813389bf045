/*
 * Tests the favorites screen, reached from the drawer entry of any BaseActivity. The first test
 * adds an object from the search detail, checks that its name and bitmap are listed, then removes
 * it with a long press and confirms the database no longer holds it. The second test fills the
 * database directly and checks that a duplicate is refused, that the list is newest first, and
 * that names follow the chosen language.
 */
package com.dranoria.nationalmuseum.controller.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranoria.nationalmuseum.DBManagerR;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.search.SearchActivity;
import com.dranoria.nationalmuseum.controller.search.SearchActivityTest;
import com.dranoria.nationalmuseum.controller.search.SearchColDetailActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFavoritesActivityTest {

    private static MyFavoritesActivity openFrom(BaseActivity screen) {
        screen.findViewById(R.id.tv_drawer_my_favorite).performClick();
        // The intent the drawer click started is used to build the favorites screen, so it opens
        // the way the app would open it.
        return Robolectric.buildActivity(MyFavoritesActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addFromSearchDetailListAndRemove() throws Exception {
        SearchActivity search = SearchActivityTest.open();
        // Searching "jar" is expected to give two results, and row 1 is Blue and White Jar.
        search.<android.widget.EditText>findViewById(R.id.search_edit_frame).setText("jar");
        search.findViewById(R.id.btn_search).performClick();
        SearchActivityTest.awaitResults(search, 2);
        ListView results = search.findViewById(R.id.listview_collections);
        results.performItemClick(results.getChildAt(1), 1, 1);
        SearchColDetailActivity detail = Robolectric.buildActivity(SearchColDetailActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // Tapping the favorite icon in the detail stores the object and confirms with a toast.
        detail.findViewById(R.id.iv_collection_favorite).performClick();
        assertEquals("Collection, Added Your Favorites", ShadowToast.getTextOfLatestToast());

        MyFavoritesActivity favorites = openFrom(detail);
        ListView list = favorites.findViewById(R.id.lv_my_favorites);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("Blue and White Jar"), TestSupport.texts(list));
        // The row image must hold a decoded bitmap, not only a drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap());

        // A long press on the row removes the favorite, and the list is expected to empty.
        list.getChildAt(0).performLongClick();
        TestSupport.waitFor(() -> list.getChildCount() == 0);
        // Collection id 2 is Blue and White Jar, so the database must report it gone after the
        // long press.
        assertFalse(((BaseApplication) favorites.getApplication()).getDbManagerR().selectMyFavoriteCollectionByCollectionId(2));
    }

    @Test
    public void listIsNewestFirstWithoutRepeatsInTheChosenLanguage() throws Exception {
        SearchActivity screen = SearchActivityTest.open();
        BaseApplication app = (BaseApplication) screen.getApplication();
        DBManagerR db = app.getDbManagerR();
        db.insertMyFavoriteCollection(3);
        db.insertMyFavoriteCollection(7);
        // Inserting 3 a second time is refused with the "Already Added" toast, so only two
        // favorites are stored.
        db.insertMyFavoriteCollection(3);
        assertEquals("Collection, Already Added Your Favorites", ShadowToast.getTextOfLatestToast());
        ListView list = openFrom(screen).findViewById(R.id.lv_my_favorites);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // Newest first means 7 (Mataram Gold Coin) comes before 3 (Celadon Plate). Because the
        // second insert of 3 was refused, 3 keeps its original place.
        assertEquals(Arrays.asList("Mataram Gold Coin", "Celadon Plate"), TestSupport.texts(list));

        // Mode 0 is MODE_PRIVATE. The language is saved in the "Setting" file, and
        // changeConfigulation applies it before the list is reopened.
        app.getSharedPreferences("Setting", 0).edit().putString("pref_key_choose_language", "Indonesian").commit();
        app.changeConfigulation();
        ListView indonesian = openFrom(screen).findViewById(R.id.lv_my_favorites);
        TestSupport.waitFor(() -> indonesian.getChildCount() == 2);
        assertEquals(Arrays.asList("Koin Emas Mataram", "Piring Seladon"), TestSupport.texts(indonesian));
    }
}
