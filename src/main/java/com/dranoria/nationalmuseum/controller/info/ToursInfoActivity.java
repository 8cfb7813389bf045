/*
 * Shows the tours information screen, with the same structure as the ticket screen: it sets the
 * tours title, hooks up the app bar menu and drawer through BaseActivity, and adds
 * ToursInfoFragment to the container on a first start. Clicks open the menu or start
 * KeypadTourActivity for the audio icon.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;

public class ToursInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_appbar_title;
    private View drawer_anim_layout;
    private ImageView topMenu;
    private Fragment navigationDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tours_info);

        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(getString(R.string.drawer_menu_title_tours));

        // setMenu receives the app bar id and the drawer layout, which doMenu later uses when the
        // menu icon is clicked.
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);

        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);

        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);

        // The drawer fragment comes from the layout, so it already exists and is only looked up
        // here.
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        final Fragment fragment = new ToursInfoFragment();

        // The fragment is added, not replaced, into replacing_space_museum_info. A recreated
        // activity keeps its restored fragment instead.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().
                add(R.id.replacing_space_museum_info, fragment).
                commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_menu: {
                doMenu(v);
            } break;
            // An empty case, so clicks on the drawer are consumed and do nothing.
            case R.id.drawer: {
            } break;
            case R.id.iv_work_audio: {
                Intent i = new Intent(ToursInfoActivity.this, KeypadTourActivity.class);
                i.putExtra("audiofile", "");
                // If KeypadTourActivity is already in the task, the activities above it close and
                // that instance gets the intent instead of a second one starting.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } break;
        }
    }
}
