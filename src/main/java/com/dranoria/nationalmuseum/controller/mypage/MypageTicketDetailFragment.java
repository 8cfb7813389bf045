/*
 * Shows one saved ticket. onCreateView inflates the detail layout and binds the date, hours and
 * quantity TextViews. It then calls updateView2, which looks up the row whose _id came in the
 * fragment arguments through the application's getDbManagerR and writes the first result into
 * those views. updateView fills the same views straight from bundle values, with no database
 * lookup. Both fill methods need onCreateView to have run first, because they write to the bound
 * fields.
 */
package com.dranoria.nationalmuseum.controller.mypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.model.vo.TicketItem;

import java.util.List;

/**
 * getInstance returns a new fragment on each call, so no caller shares another's instance or its
 * bound views.
 */
public class MypageTicketDetailFragment extends BaseFragment {

    public static MypageTicketDetailFragment getInstance() {
        return new MypageTicketDetailFragment();
    }

    /**
     * These stay null until onCreateView binds them, and both fill methods write through all
     * three.
     */
    private TextView mDateTextView;
    private TextView mHoursTextView;
    private TextView mQtyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypage_ticket_detail, container, false);

        mDateTextView = (TextView) view.findViewById(R.id.tv_ticket_st5_date_desc);
        mHoursTextView = (TextView) view.findViewById(R.id.tv_ticket_st5_hours_desc);
        mQtyTextView = (TextView) view.findViewById(R.id.tv_ticket_st5_quantity_desc);

        // This runs after binding because it writes to the views. getArguments must already hold
        // an int under "_id", set before the fragment is shown.
        updateView2(getArguments());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Display values come directly from the bundle. A missing "total quantity" reads as 0 through
     * Bundle.getInt, and the count is passed through a format string resource.
     */
    public void  updateView(Bundle args) {
        String selected_date = args.getString("selected date");
        String hours         = args.getString("hours");
        int totalQuantity    = args.getInt("total quantity");

        mDateTextView.setText(selected_date);
        mHoursTextView.setText(hours);
        mQtyTextView.setText(getString(R.string.ticket_st5_quantity_fmt, totalQuantity));
    }

    public void updateView2(Bundle args){
        int id                             = args.getInt("_id");
        // getActivity must be non-null here, so the fragment has to be attached. The application
        // object is cast to BaseApplication to reach getDbManagerR.
        List<TicketItem> ticketItemRow     = ((BaseApplication)getActivity().getApplicationContext()).getDbManagerR().selectMyTicket(id);

        // Only the first returned row is read, so an id with no row makes get(0) throw
        // IndexOutOfBoundsException.
        String selected_date = ticketItemRow.get(0).getSelected_date();
        String hours         = ticketItemRow.get(0).getHours();
        int totalQuantity    = ticketItemRow.get(0).getticketQuantity();

        mDateTextView.setText(selected_date);
        mHoursTextView.setText(hours);
        mQtyTextView.setText(getString(R.string.ticket_st5_quantity_fmt, totalQuantity));
    }


}
