/*
 * Sets up the museum map screen. It titles the app bar with the museum map string, wires the
 * shared drawer menu through the BaseActivity helpers, and places a MuseumMapfragment3 in the
 * fl_fragment container. Taps on the menu icon go to doMenu. The audio icon opens
 * KeypadTourActivity. Taps on the drawer container are taken and do nothing.
 */
package com.dranoria.nationalmuseum.controller.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;

public class MuseumMapActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topMenu;
    private View drawer_anim_layout;
    private Fragment navigationDrawer;
    private TextView tv_appbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MuseumMapActivity", "MuseumMapActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_museum_map);

        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(R.string.museum_map);

        // Menu drawer setting
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        // Setting a click listener makes the drawer view clickable, so touches on it are used up
        // there and do not reach the views beneath it.
        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);
        // Menu drawer setting end

        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment,new MuseumMapfragment3()).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.is_menu:
                doMenu(v);
                return;
            case R.id.drawer:
                // The drawer case returns on purpose; its listener exists only to absorb taps.
                return;
            case R.id.iv_work_audio:
                // goto workaudio
                Intent intent = new Intent(this, KeypadTourActivity.class);
                intent.putExtra("audiofile", "");
                // With CLEAR_TOP and SINGLE_TOP together, an existing KeypadTourActivity in the
                // task has the activities above it cleared and gets this intent through
                // onNewIntent, instead of a second instance being stacked.
                intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP | intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;

        }
    }
}
