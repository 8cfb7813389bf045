/*
 * Inflates the fixed ticket_info_fragment layout and returns it unchanged, with no views bound and
 * no arguments read.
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

/**
 * 購票info畫面使用的Fragment, activity啟動後, 將Fragment加至replacing_space_museum_info container上, 以顯示UI
 */
public class TicketInfoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.ticket_info_fragment, container, false);
        return v;
    }
}
