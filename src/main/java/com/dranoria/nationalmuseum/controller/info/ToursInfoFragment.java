/*
 * Inflates the fixed tours_info_fragment layout for ToursInfoActivity's container and returns it
 * without binding any views.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class ToursInfoFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container passed in.
        View v = inflater.inflate(R.layout.tours_info_fragment, container, false);
        return v;
    }
}
