/*
 * Hosts the settings screen. It sets the app bar title, wires the menu button, drawer animation
 * and back arrow through BaseActivity helpers, and places SettingsFragment in R.id.fl_fragment.
 * SettingsFragment is a framework PreferenceFragment, so it goes through getFragmentManager(),
 * while the drawer fragment comes from the support manager. Clicks from the back arrow, menu and
 * drawer all arrive at onClick.
 */
package com.dranoria.nationalmuseum.controller.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_appbar_title;
    private Fragment navigationDrawer;
    private View drawer_anim_layout;
    private ImageView topMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // APP BAR
        // title
        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText("SETTINGS");
        // menu top on appbar
        setMenu(R.id.app_bar_back, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        // drawer slide animation
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);

        // back button
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Registering a listener makes the drawer view clickable, so taps on it end here, where
        // the drawer case does nothing, instead of passing to the views behind it.
        findViewById(R.id.drawer).setOnClickListener(this);

        // NAVIGATION DRAWER ON ALL PAGE
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        // setup include drawer layout to navigation menu.
        setNavigationDrawer(navigationDrawer);
        // ACTIVITY FRAGMENTS (after a restart the restored one stays)
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.fl_fragment, new SettingsFragment()).commit();


    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                // The back arrow behaves the same as the system Back key.
                onBackPressed();
                break;
            case R.id.is_menu:
                // The menu icon view is handed to BaseActivity's doMenu.
                doMenu(v);
                break;
            case R.id.drawer:
                break;
            default:
                break;
        }
    }
}
