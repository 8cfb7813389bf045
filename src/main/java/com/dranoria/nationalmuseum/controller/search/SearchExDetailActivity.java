package com.dranoria.nationalmuseum.controller.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;
import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionIntroduceFragment;
import com.dranoria.nationalmuseum.controller.keypadtours.KeypadTourActivity;

/**
 * class defines activity to show exhibitions with searched contents(location).
 * ExhibitionIntroduceFragment()            -   fragment containing exhibition introduction
 * onCreate()                               -   it defines layout and design of activity of introduction page
 * onClick()                                -   every clickable objects implemented by this one
 */
public class SearchExDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_appbar_title;
    private ImageView topMenu;
    private Fragment navigationDrawer;
    private View drawer_anim_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_exdetail);

        //top app bar setup
        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText("EXHIBITIONS");
        // Unlike the other search screens, the menu is set with R.id.app_bar, and no back button
        // listener is registered.
        setMenu(R.id.app_bar, (DrawerLayout)findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        findViewById(R.id.drawer).setOnClickListener(this);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        // The fragment is added without keeping a reference, so this activity never calls it
        // again. A re-created activity keeps the one the fragment manager restored.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.replacing_space_exhibitions, new ExhibitionIntroduceFragment())
                    .commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.drawer:
                // Drawer clicks are consumed with no action.
                break;
            case R.id.is_menu:
                doMenu(v);
                break;
            case R.id.iv_work_audio:
                // Opens the keypad tour with an empty "audiofile" extra. CLEAR_TOP with SINGLE_TOP
                // reuses an existing KeypadTourActivity in the task, finishing the activities
                // above it and delivering the intent to onNewIntent.
                Intent intent = new Intent(this, KeypadTourActivity.class);
                intent.putExtra("audiofile", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                break;
        }

    }

}
