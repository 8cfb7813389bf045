/*
 * Shows a pay prompt with two buttons: pay passes control to the hosting KeypadTourActivity
 * through touchPayButton, and cancel finishes the host activity.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class KeyPadTourPayFragment extends BaseFragment implements View.OnClickListener {

    private TextView btn_pay, btn_pay_cancel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypadtour_pay, container, false);

        btn_pay = view.findViewById(R.id.btn_pay);
        btn_pay_cancel = view.findViewById(R.id.btn_pay_cancel);
        btn_pay.setOnClickListener(this);
        btn_pay_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the host to be a KeypadTourActivity; any other host throws
        // ClassCastException here.
        if(view.getId() == R.id.btn_pay) {
            ((KeypadTourActivity) getActivity()).touchPayButton();
        } else if(view.getId() == R.id.btn_pay_cancel) {
            getActivity().finish();
        }
    }
}
