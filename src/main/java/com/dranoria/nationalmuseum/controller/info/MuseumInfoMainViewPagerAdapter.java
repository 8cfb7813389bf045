package com.dranoria.nationalmuseum.controller.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per fragment of the given array, in its order.
 */
public class MuseumInfoMainViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public MuseumInfoMainViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
