/*
 * Shows the preferences from R.xml.preparences, stored in the shared preferences file "Setting",
 * and keeps the language list's summary equal to its value. Picking a language shows a
 * non-cancelable notice that a restart is needed. On every resume, the application's
 * changeConfigulation() is called.
 */
package com.dranoria.nationalmuseum.controller.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseApplication;

public class SettingsFragment extends PreferenceFragment {

    private ListPreference chooseLanguage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before addPreferencesFromResource so the inflated preferences read and
        // write the "Setting" file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("Setting");
        addPreferencesFromResource(R.xml.preparences);

        chooseLanguage = (ListPreference)findPreference("pref_key_choose_language");
        chooseLanguage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The summary shows the raw stored value, not the entry label. Returning true lets
                // the ListPreference save newValue.
                chooseLanguage.setSummary((String)newValue);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("Change Language");
                builder.setMessage("To apply the language changes, you must restart.")
                        .setCancelable(false).setNeutralButton("OKAY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // only dismisses the dialog
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the summary from the saved value, because the summary set in the listener is not
        // stored.
        chooseLanguage.setSummary(chooseLanguage.getValue());

        ((BaseApplication)getActivity().getApplicationContext()).changeConfigulation();
    }
}
