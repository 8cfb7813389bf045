/*
 * Exercises library-level helpers without driving whole screens: the search database's seeded
 * COLLECTIONS table, the custom-font text view, BaseActivity's bitmap sampling and stream helpers,
 * and the API service's object listing against the local server. The decoding test runs in native
 * graphics mode so that the real decoder reports true bitmap sizes.
 */
package com.dranoria.nationalmuseum.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.dranoria.culturelib.widget.CTTextView;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.search.DBManager;
import com.dranoria.nationalmuseum.services.ApiUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void seedRowsAssetFontAndBitmapHelpers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Object opener = new DBManager(app).getOpener();
        // A single query returns the row count plus two spot values, the name in row 10 and the
        // site in row 58, so any change to the seed data's size or order fails here.
        Cursor seeds = ((SQLiteOpenHelper) opener).getReadableDatabase().rawQuery("select count(*),"
                + " (select name from COLLECTIONS where _id = 10), (select site from COLLECTIONS where _id = 58) from COLLECTIONS", null);
        seeds.moveToFirst();
        assertEquals(58, seeds.getInt(0));
        assertEquals("SHIP'S COMPASS", seeds.getString(1));
        assertEquals("Hall B", seeds.getString(2));

        // The font is passed as a string resource reference inside an attribute set, as a layout
        // would pass it; the view resolves it to the Roboto bold asset path checked below.
        CTTextView text = new CTTextView(app, Robolectric.buildAttributeSet()
                .addAttribute(com.dranoria.culturelib.R.attr.customFontType, "@string/font_roboto_bold").build());
        Typeface bold = text.getTypeface();
        assertEquals("fonts/Roboto-Bold.ttf", ((ShadowTypeface) Shadow.extract(bold)).getFontDescription().getFamilyName());
        // A font path that cannot be loaded makes setCustomFontType return false and leaves the
        // previously set bold typeface in place.
        assertFalse(text.setCustomFontType(app, "fonts/missing.ttf"));
        assertEquals(bold, text.getTypeface());

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 2000;
        bounds.outHeight = 1500;
        // Worked numbers: for 2000 by 1500 shrunk toward 400 by 300 the expected factor is 4,
        // since 2000/4 = 500 and 1500/4 = 375 are still at least 400 and 300. Asking for the full
        // size gives 1.
        assertEquals(4, BaseActivity.calculateInSampleSize(bounds, 400, 300));
        assertEquals(1, BaseActivity.calculateInSampleSize(bounds, 2000, 1500));
        // The returned array must equal the asset file's size on disk, so the helper reads the
        // whole stream; a null stream gives null instead of throwing.
        assertEquals(new File("src/main/assets/picture/obj1.png").length(),
                BaseActivity.inputStreamToByteArray(app.getAssets().open("picture/obj1.png")).length);
        assertNull(BaseActivity.inputStreamToByteArray(null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodesOneAssetStreamTwiceWithTheRealDecoder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // one asset stream read twice (bounds, then pixels): 96x64 sampled by 2
        Bitmap picture = BaseActivity.decodeSampledBitmap(app.getAssets().open("picture/obj1.png"), 40, 30);
        assertEquals(48, picture.getWidth());
        assertEquals(32, picture.getHeight());
        // a file stream cannot go back by itself
        picture = BaseActivity.decodeSampledBitmap(new FileInputStream("src/main/assets/picture/obj1.png"), 40, 30);
        // The same width is expected here, so decodeSampledBitmap has to manage its second read of
        // a stream that does not support going back.
        assertEquals(48, picture.getWidth());
    }

    @Test
    public void listObjectSendsFloorCategoryAndWord() throws Exception {
        TestSupport.startApi();
        // The call runs synchronously through execute, and its raw body is parsed as a JSON array;
        // with these arguments and the word drum, exactly one row must come back.
        JSONArray rows = new JSONArray(ApiUtils.getAPIService().listObject("eng", "3", "2", "2", "drum").execute().body().string());
        assertEquals(1, rows.length());
        assertEquals("Bronze Kettle Drum", rows.getJSONObject(0).getString("exhibition_name"));
    }
}
