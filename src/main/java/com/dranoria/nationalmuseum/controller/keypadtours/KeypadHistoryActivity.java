/*
 * Shows the saved tour history screen with its app bar, menu and navigation drawer, and lets the
 * user clear that history. The stored "object_history" preference, read as a JSON array string,
 * decides whether the delete icon or the empty-history info panel is shown. Tapping the delete
 * icon opens a confirmation dialog whose Yes button empties the preference and closes the screen,
 * while the audio icon goes back.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.model.vo.AudioGuideHistoryItem;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;

public class KeypadHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_appbar_title;
    private Fragment navigationDrawer;
    private View drawer_anim_layout;
    private ImageView topMenu;

    private Realm mRealm;
    private RealmResults<AudioGuideHistoryItem> results;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keypad_history);

        tv_appbar_title = findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText("TOURS");
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));

        topMenu = findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);

        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);

        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);

        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        SVGImageView svg_iv_delete_history = findViewById(R.id.svg_iv_delete_history);
        svg_iv_delete_history.setOnClickListener(this);

        // If reading or parsing throws, neither view's visibility is changed, so both keep what
        // the layout gives them.
        try {
            JSONArray jsonArray = new JSONArray();
            // An empty string or "[]" skips parsing and leaves the array empty, so the info panel
            // shows; the helper is read again for each check.
            if(!getSharedPreferences("object_history", this).equals("") && !getSharedPreferences("object_history", this).equals("[]")) {
                jsonArray = new JSONArray(getSharedPreferences("object_history", this));
            }
            if(jsonArray.length() > 0) {
                svg_iv_delete_history.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_history_info).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // Built once and reused for every tap on the delete icon; setCancelable(false) means only
        // Yes or No closes the dialog.
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to delete the history ?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty string is what the check above treats as no history, so the
                        // next visit shows the info panel.
                        saveSharedPreferences("object_history", "", KeypadHistoryActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.is_menu) {
            doMenu(view);
        } else if(view.getId() == R.id.iv_work_audio) {
            onBackPressed();
        } else if(view.getId() == R.id.svg_iv_delete_history) {
            // Each tap creates a new dialog from the shared builder, and its title is set on the
            // dialog itself.
            AlertDialog alert = builder.create();
            alert.setTitle("Delete the history");
            alert.show();
        }
    }
}
