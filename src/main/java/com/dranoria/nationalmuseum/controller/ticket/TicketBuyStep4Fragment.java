/*
 * Shows the paid ticket names and the total, read from the host activity's intent extras. Nothing
 * appears until the activity calls setDataBeforeShow, which needs onCreateView to have bound both
 * views and step 3's updateBill to have stored the keys.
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
 * Fourth step: the summary of the paid tickets, filled from the host activity's intent extras.
 */
public class TicketBuyStep4Fragment extends BaseFragment {

    private TextView mTicketNameTV, mTotalTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_buy_step4, container, false);
        mTicketNameTV = (TextView) v.findViewById(R.id.tv_ticket_st4_name);
        mTotalTV = (TextView) v.findViewById(R.id.tv_ticket_st4_total);
        return v;
    }

    /**
     * A missing "total price" reads as 0 through getInt's default and shows as the currency
     * followed by 0. If the intent has no extras at all, b is null.
     */
    public void setDataBeforeShow() {
        Bundle b = getActivity().getIntent().getExtras();
        mTicketNameTV.setText(b.getString("ticket name"));
        mTotalTV.setText(getString(R.string.currency) + " " + String.format("%,d", b.getInt("total price")));
    }
}
