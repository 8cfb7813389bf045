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
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.controller.collections.CollectionActivity;
import com.dranoria.nationalmuseum.controller.collections.CollectionDetailFragment;
import com.dranoria.nationalmuseum.model.vo.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * when item of collection result for search is executed in UI shows up this activity for detail look of selected collection.
 *  CollectionDetailFragment()              -  fragment of collection detail
 *  onCreate()                              -  the activity oncreated, called this callback
 *  onStart()                               -  from previous activity, necessary data will be sent
 *  onClick()                               -  every clickable object implemented by this method
 *  onBackPressed()                         -  previous activity to go
 *  onActivityResult()                      -  call back method for results of other activities
 */
public class SearchColDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_appbar_title;
    private ImageView topMenu;
    private Fragment navigationDrawer;
    private View drawer_anim_layout;

    /**
     * A single detail fragment, added to layout_space_fragment in onCreate, or the one the fragment
     * manager restored there when the activity is re-created.
     */
    private Fragment[] fragments = {
            new CollectionDetailFragment()
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);

        //top app bar setup
        tv_appbar_title = (TextView) findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(getString(R.string.title_collections));
        setMenu(R.id.app_bar_back, (DrawerLayout)findViewById(R.id.drawer_layout));
        topMenu = (ImageView) findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        findViewById(R.id.drawer).setOnClickListener(this);
        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        findViewById(R.id.iv_back).setOnClickListener(this);


        if (savedInstanceState != null)
            fragments[0] = getSupportFragmentManager().findFragmentById(R.id.layout_space_fragment);
        else
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_space_fragment, fragments[0])
                    .commit();
    }



    //########## when originates the activity need to get param of previous activity
    @Override
    protected void onStart() {
        super.onStart();
        int pos = 0;
        //get integer type parameter of previous containing activity
        pos = getIntent().getIntExtra("index", 0);
        BaseApplication baseApplication = (BaseApplication)getApplicationContext();
        // Throws if that list is null or shorter than pos.
        Content content = baseApplication.getSearchResultForCollectionList().get(pos);

        ((CollectionDetailFragment) fragments[0]).setSelectedCollection(content);
        // With no category, the collection count header is left unset.
        if(content.getCategory() != null)
        ((CollectionDetailFragment)fragments[0]).setTv_collections_list(getString(R.string.detail_number_of_collectioins)
                + " " +content.getCategory().toUpperCase());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.drawer:
                break;
            case R.id.is_menu:
                doMenu(v);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the same item as onStart to learn its category.
        int pos = getIntent().getIntExtra("index", 0);
        BaseApplication baseApplication = (BaseApplication) getApplicationContext();
        Content content = baseApplication.getSearchResultForCollectionList().get(pos);

        List<Content> contents = new ArrayList<>();
        List<Content> contentList = ((BaseApplication) getApplicationContext()).getAllCollectionList();
        Content contentTemp;
        // Collects every collection in the same category, keeping the order of
        // getAllCollectionList; entries with a null category throw inside the try and are skipped.
        for (int i = 0; i < contentList.size(); i++) {
            contentTemp = contentList.get(i);
            try {
                if (contentTemp.getCategory().equals(content.getCategory()))
                    contents.add(contentTemp);
            } catch (NullPointerException n){
                n.printStackTrace();
            }
        }

        // Only the dialog request with RESULT_OK is handled; the returned "index" is read as a
        // position in contents, the category list built above.
        if (requestCode == CollectionActivity.COLLECTION_DETAIL_DIALOG_RESULT && resultCode == RESULT_OK) {
            int index = data.getIntExtra("index", 0);
            ((CollectionDetailFragment) fragments[0]).setSelectedCollection(contents.get(index));
        }
    }
}
