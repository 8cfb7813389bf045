package com.dranoria.nationalmuseum.controller.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dranoria.nationalmuseum.controller.exhibitions.ExhibitionsMainViewPagerAdapter;

/**
 * One page per fragment of the given array, in its order, as on the exhibitions screen.
 */
public class MuseumInfoMainViewPagerAdapter extends ExhibitionsMainViewPagerAdapter {

    public MuseumInfoMainViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm, fragments);
    }
}
