/*
 * Hosts the exhibitions section. It sets the app bar title, the side menu drawer and its animation
 * through base class helpers, and places the main exhibitions fragment in its container. A back
 * press first checks whether an exhibition detail is open inside the main fragment. If so, it
 * hides that overlay, shows the pager again and pops the child back stack; only otherwise does
 * normal back handling run.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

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

public class ExhibitionsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Other fragments reach slot 0 through getFragments. Both onBackPressed and
     * ExhibitionsCurrentFragment cast it to ExhibitionsMainFragment, so it must hold that type.
     */
    private Fragment[] fragments = {
            new ExhibitionsMainFragment(),
    };
    private ImageView topMenu;
    private View drawer_anim_layout;
    private Fragment navigationDrawer;
    private TextView tv_appbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitions);


        tv_appbar_title = (TextView)findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(getString(R.string.exhibitions));
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));

        topMenu = (ImageView)findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);

        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        findViewById(R.id.iv_work_audio).setOnClickListener(this);
        // Setting a click listener makes the drawer view clickable, so touches on it are consumed
        // and do not reach the views beneath it.
        findViewById(R.id.drawer).setOnClickListener(this);

        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);
        // A recreated activity keeps its restored main fragment instead of adding a second one.
        if (savedInstanceState != null) fragments[0] = getSupportFragmentManager().findFragmentById(R.id.replacing_space_exhibitions);
        else getSupportFragmentManager().beginTransaction().add(R.id.replacing_space_exhibitions,fragments[0]).commit();
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.is_menu:
                doMenu(view);
                break;
            // This case has no break and falls through into the drawer case, which only breaks.
            case R.id.iv_work_audio:
                intent = new Intent(this, KeypadTourActivity.class);
                intent.putExtra("audiofile","");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            case R.id.drawer:
                break;
        }


    }

    public Fragment[] getFragments() {
        return fragments;
    }

    @Override
    public void onBackPressed() {
        // A visible overlay container means ExhibitionsCurrentFragment added a detail fragment to
        // the child back stack. These steps undo what it did.
        if(((ExhibitionsMainFragment)fragments[0]).container_for_current.getVisibility()==View.VISIBLE){
            ((ExhibitionsMainFragment)fragments[0]).container_for_current.setVisibility(View.INVISIBLE);
            ((ExhibitionsMainFragment)fragments[0]).getmPager().setVisibility(View.VISIBLE);
            ((ExhibitionsMainFragment)fragments[0]).getChildFragmentManager().popBackStack();
        }else{
            super.onBackPressed();
        }
    }
}
