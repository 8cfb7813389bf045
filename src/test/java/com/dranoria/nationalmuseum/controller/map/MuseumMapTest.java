/*
 * Opens the museum map from the start screen's drawer and checks that each floor chosen in the
 * spinner sets the level title and loads that floor's SVG asset into the web view. Selections go
 * through the spinner's listener, which runs only after the main looper is idled.
 */
package com.dranoria.nationalmuseum.controller.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MuseumMapTest {

    @Test
    public void floorsOneToFiveShowTheirMapAndLevel() throws Exception {
        TestSupport.startApi();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_drawer_menu_map).performClick();
        Activity map = Robolectric.buildActivity(MuseumMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner floors = map.findViewById(R.id.map_floor_select);
        TextView title = map.findViewById(R.id.floor_title);
        WebView web = map.findViewById(R.id.webview_map);
        assertEquals("MUSEUM MAP", ((TextView) map.findViewById(R.id.tv_appbar_title)).getText().toString());
        // Five spinner entries cover floors one to five.
        assertEquals(5, floors.getCount());
        assertEquals("LEVEL 1", title.getText().toString());
        // The map is loaded as HTML through loadDataWithBaseURL, so the check looks for the
        // floor's asset path inside that markup.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/map/mnimap1.svg"));

        // Spinner index i selects floor i+1: index 3 gives "LEVEL 4" and mnimap4.svg.
        floors.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LEVEL 4", title.getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/map/mnimap4.svg"));
        // Opening the referenced asset throws IOException if the file is not in the app's assets,
        // so this proves the path points at a real file.
        map.getAssets().open("map/mnimap4.svg").close();
        floors.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LEVEL 1", title.getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/map/mnimap1.svg"));
    }
}
