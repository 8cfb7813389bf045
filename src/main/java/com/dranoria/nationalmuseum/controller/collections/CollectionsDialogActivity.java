/*
 * Shows the shared collection list as a swipeable dialog of pages, opened at the index passed in
 * "selectedIndex". The list comes from BaseApplication, where CollectionDetailFragment stores it
 * just before launching this activity. Each page is an ExCollectionFragment given the entry's
 * photo URL, exhibition name and f_idx. The close button or a touch outside finishes it.
 */
package com.dranoria.nationalmuseum.controller.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.base.BaseActivityDialog;
import com.dranoria.nationalmuseum.controller.exhibitions.ExCollectionFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionsDialogActivity extends BaseActivityDialog {
    private ViewPager mPager;
    private CollectionsAdapter adapter;
    private JSONArray list;

    private ExCollectionFragment cur_fragment;
    private ImageView btn_popup_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exhibition_collections);

        getIntent();
        // The adapter's getCount reads this field directly, so the list must be published to
        // BaseApplication before launch.
        list = ((BaseApplication)getApplicationContext()).getCategoriesList();
        int selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        Log.d(getClass().getName(), selectedIndex + "");
        mPager = (ViewPager) findViewById(R.id.container_collections);
        adapter = new CollectionsAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        // Set after the adapter exists so the index maps onto real pages. The default 0 opens the
        // first page.
        mPager.setCurrentItem(selectedIndex);

        btn_popup_close = (ImageView) findViewById(R.id.btn_cancel);
        btn_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setFinishOnTouchOutside(true);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initFunction() {
    }
    private class CollectionsAdapter extends FragmentStatePagerAdapter {
        public CollectionsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.length();
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(getClass().getName(), position + "");
            // Overwritten on every page creation. Since the pager also builds neighboring pages
            // ahead, it holds the last page created, not necessarily the visible one.
            cur_fragment = new ExCollectionFragment();
            // If the entry lacks a key, the page is still returned, without the values that were
            // not set.
            try {
                JSONObject object = list.getJSONObject(position);
                String url = "http://www.museum-media.example/fixture/en/60000002/dt/" + object.getString("f_idx") + "/" + object.getString("photoIdx");
                cur_fragment.setImagePhotos(url);
                cur_fragment.setText(object.getString("exhibition_name"));
                cur_fragment.setf_idx(object.getString("f_idx"));
            } catch (Exception e ) {

            }
            return cur_fragment;
        }
    }
}
