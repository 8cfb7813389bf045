/*
 * Robolectric tests of the settings screen. The first test opens the screen from the main
 * activity's drawer and switches the language list preference from English to Indonesian. It then
 * checks the summary, the restart notice and the stored preference, reruns the application's
 * onCreate, and waits for the collection list to reload in Indonesian. The second test recreates
 * the settings activity, as a configuration change would, and checks that the fragment container
 * still holds a single page.
 */
package com.dranoria.nationalmuseum.controller.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.MainActivity;
import com.dranoria.nationalmuseum.model.vo.Content;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choosingIndonesianIsSavedAndLoadsIndonesianContentAfterRestart() throws Exception {
        TestSupport.startApi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_drawer_setting).performClick();
        // The intent started by the drawer click is passed on, so the settings activity gets the
        // same extras as when the app launches it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        BaseApplication app = (BaseApplication) settings.getApplication();
        // The collection list is filled asynchronously, so the test waits until it is non-null
        // before reading the first exhibit name.
        TestSupport.waitFor(() -> app.getAllCollectionList() != null);
        List<Content> english = app.getAllCollectionList();
        assertEquals("Majapahit Water Jar", english.get(0).getExhibitName());

        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fl_fragment);
        ListPreference language = (ListPreference) fragment.findPreference("pref_key_choose_language");
        assertEquals("English", language.getSummary().toString());
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Row 0 is the language preference; clicking it opens the choice dialog, and idling the
        // main looper runs the posted work so the dialog exists before it is read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Choice index 1 is picked; the summary check that follows confirms it is Indonesian.
        choices.getListView().performItemClick(choices.getListView().getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Indonesian", language.getSummary().toString());
        assertEquals("To apply the language changes, you must restart.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The choice must be stored under the preference key in the private "Setting" preferences
        // file, the value that is read back after the restart.
        assertEquals("Indonesian", settings.getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .getString("pref_key_choose_language", null));

        // Calling onCreate again acts as the restart. The wait compares by reference against the
        // English list, so it ends only once a new list object has been assigned.
        app.onCreate();
        TestSupport.waitFor(() -> app.getAllCollectionList() != english);
        assertEquals("Kendi Majapahit", app.getAllCollectionList().get(0).getExhibitName());
    }

    @Test
    public void rotationKeepsOneSettingsPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        // A child count of 1 shows that recreation does not stack a second settings page in the
        // container.
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.fl_fragment)).getChildCount());
    }
}
