/*
 * Inflates the fragment_visit_at layout and returns it as is, with no views looked up and no
 * arguments read.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class VisitUsATFragment extends BaseFragment {
    private TextView btn_buy_ticket;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_visit_at, container, false);
        return v;
    }
}
