/*
 * Feeds a ViewPager from a fixed Fragment array that the caller supplies.
 * MuseumInfoMainViewPagerAdapter reuses it by subclassing.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per fragment of the given array, in its order.
 */
public class ExhibitionsMainViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The array is kept by reference, not copied, and getItem indexes it directly. A position must
     * therefore be below fragments.length.
     */
    private Fragment[] fragments;

    public ExhibitionsMainViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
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
