/*
 * Shows the date, hours and quantity of the bought ticket, read from the host activity's intent
 * extras. Values appear only when setDataBeforeShow runs after onCreateView has bound the three
 * views.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

/**
 * Fifth step: the bought ticket (date, hours, quantity), filled from the host activity's intent
 * extras.
 */
public class TicketBuyStep5Fragment extends BaseFragment {

    private TextView mDateTextView, mHoursTextView, mQtyTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_buy_step5, container, false);
        mDateTextView = (TextView) v.findViewById(R.id.tv_ticket_st5_date_desc);
        mHoursTextView = (TextView) v.findViewById(R.id.tv_ticket_st5_hours_desc);
        mQtyTextView = (TextView) v.findViewById(R.id.tv_ticket_st5_quantity_desc);
        return v;
    }

    public void setDataBeforeShow() {
        Bundle b = getActivity().getIntent().getExtras();
        mDateTextView.setText(b.getString("selected date"));
        mHoursTextView.setText(b.getString("hours"));
        // The quantity goes through a format string resource, and a missing "total quantity" shows
        // as 0 through getInt's default.
        mQtyTextView.setText(getString(R.string.ticket_st5_quantity_fmt, b.getInt("total quantity")));
    }
}
