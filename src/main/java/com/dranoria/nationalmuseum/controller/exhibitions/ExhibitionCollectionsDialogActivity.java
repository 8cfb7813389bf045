/*
 * Dialog-styled activity that pages through the collection images, starting at the page named by
 * the "selectedIndex" extra, or 0 when the extra is absent. The adapter builds a new
 * ExCollectionFragment for each page position. It pairs the drawable and the string that sit at
 * that position in the two arrays, and passes the image as an android.resource URI. The close
 * button or a touch outside the dialog finishes it.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivityDialog;

public class ExhibitionCollectionsDialogActivity extends BaseActivityDialog {

    private ViewPager mPager;
    private CollectionsAdapter adapter;
    private int[] collections = new int[]{
            R.drawable.img_collection_item_1_1,
            R.drawable.img_collection_item_1_2,
            R.drawable.img_collection_item_1_3,
            R.drawable.img_collection_item_2_3,
    };

    /**
     * The adapter indexes this array with the same position as collections, and the page count
     * comes from collections alone. Both arrays therefore need the same length and order.
     */
    private int[] collections_desc = new int[]{
            R.string.desc_collection1,
            R.string.desc_collection2,
            R.string.desc_collection3,
            R.string.desc_collection4,
    };
    /**
     * Holds the page that getItem built most recently. Because the pager preloads neighbouring
     * pages, this may not be the page on screen.
     */
    private ExCollectionFragment cur_fragment;

    private ImageView btn_popup_close;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exhibition_collections);
        Intent intent = getIntent();
        int selectedIndex = intent.getIntExtra("selectedIndex",0);
        Log.d(this.getClass().getName(),selectedIndex+"");
        mPager = (ViewPager) findViewById(R.id.container_collections);
        adapter = new CollectionsAdapter(getSupportFragmentManager(),collections);
        mPager.setAdapter(adapter);
        // Called after setAdapter so the index refers to existing pages. ViewPager clamps an index
        // outside 0..count-1 to the nearest page.
        mPager.setCurrentItem(selectedIndex);

        btn_popup_close = (ImageView)findViewById(R.id.btn_cancel);
        btn_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                return;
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


    /**
     * FragmentStatePagerAdapter destroys pages that leave the offscreen range but keeps their
     * saved state. A page rebuilt from that state therefore depends on ExCollectionFragment's own
     * saved fields rather than on getItem.
     */
    private class CollectionsAdapter extends FragmentStatePagerAdapter {
        private int[] collections;
        public CollectionsAdapter(FragmentManager fm, int[] collections) {
            super(fm);
            this.collections = collections;
        }

        @Override
        public Fragment getItem(int i) {
            Log.d(this.getClass().getName(),i+"");
            cur_fragment = new ExCollectionFragment();
            Log.d(this.getClass().getName(),collections[i]+"");
            cur_fragment.setImagePhotos("android.resource://" + getPackageName() + "/" + collections[i]);
            cur_fragment.setText(getString(collections_desc[i]));
            return cur_fragment;
        }

        @Override
        public int getCount() {

                return collections.length;

        }
    }
}
