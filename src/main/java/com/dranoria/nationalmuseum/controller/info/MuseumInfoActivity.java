/*
 * Hosts the museum info screen. onCreate wires the app bar title, the drawer menu and the audio
 * button, copies three page-selection extras from the launching intent into fields, and adds
 * MuseumInfoMainFragment on first creation only. onNewIntent refreshes those fields and the stored
 * intent. The hosted fragment reads them back through the getters in its onResume to choose the
 * visible tab.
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

public class MuseumInfoActivity extends BaseActivity implements View.OnClickListener {

    private Fragment navigationDrawer;
    private ImageView topMenu;
    private TextView tv_appbar_title;
    private View drawer_anim_layout;

    /**
     * Requested top tab from extra "wantMainPage"; MuseumInfoMainFragment maps 0, 1 and 2 to
     * intro, visit and news. Any other value leaves the pager where it is.
     */
    private int wantMainPage = 0;

    /**
     * Filled from extra "wantSecondPage", 0 when absent; exposed only through its getter.
     */
    private int wantSecondPage = 0;

    /**
     * Filled from extra "wantExpandPosition", 0 when absent; exposed only through its getter.
     */
    private int wantExpandPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_museum_info);
        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(getString(R.string.museum_info));
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        this.topMenu = (ImageView) findViewById(R.id.is_menu);
        this.topMenu.setOnClickListener(this);
        this.drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);

        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);

        this.navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        // A missing extra falls back to 0, so a plain launch opens the intro tab.
        wantMainPage = getIntent().getIntExtra("wantMainPage",0);
        wantSecondPage = getIntent().getIntExtra("wantSecondPage",0);
        wantExpandPosition = getIntent().getIntExtra("wantExpandPosition",0);

        MuseumInfoMainFragment museumInfoMainFragment = new MuseumInfoMainFragment();
        // All extras are passed on, so the fragment can read the Museum list and "news_position"
        // from its arguments. A recreated activity keeps its restored fragment instead.
        museumInfoMainFragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.replacing_space_museum_info, museumInfoMainFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When Android delivers a new intent, onResume follows, so the fragment's onResume
        // re-reads these fields and switches tabs without recreating the activity.
        if(intent != null){
            wantMainPage = intent.getIntExtra("wantMainPage",0);
            wantSecondPage = intent.getIntExtra("wantSecondPage",0);
            wantExpandPosition = intent.getIntExtra("wantExpandPosition",0);
            // Makes later getIntent() calls return this intent, not the one that first launched
            // the activity.
            setIntent(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_menu:
                doMenu(v);
                break;
            // Setting a listener makes the drawer clickable, so taps on it are consumed here
            // instead of reaching views behind it.
            case R.id.drawer:
                break;
            case R.id.iv_work_audio:
                Intent intent = new Intent(this, KeypadTourActivity.class);
                intent.putExtra("audiofile", "");
                // If a KeypadTourActivity is already in the task, activities above it are closed
                // and that instance receives the intent through onNewIntent instead of a new one
                // being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    public int getWantMainPage() {
        return wantMainPage;
    }

    public int getWantSecondPage() {
        return wantSecondPage;
    }

    public int getWantExpandPosition() {
        return wantExpandPosition;
    }
}
