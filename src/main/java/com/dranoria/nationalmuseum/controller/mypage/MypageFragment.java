/*
 * Lists the user's tickets from the local database. onCreate fills listItems once through
 * getPurchaseData, and the inner adapter reads that list directly instead of its own array. A row
 * tap writes the ticket id into the activity's Intent extras, which is where
 * MypageActivity.doDiscardTicket later finds it. The delete button and the shared slide-out
 * animation communicate through the pos field. The animation's end listener removes listItems[pos]
 * from the database and the list.
 */
package com.dranoria.nationalmuseum.controller.mypage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.base.BaseListFragment;
import com.dranoria.nationalmuseum.model.vo.ProgramItem;
import com.dranoria.nationalmuseum.model.vo.TicketItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Ticket list from the local database. Tapping a row opens the detail fragment, and a row's delete
 * button slides the row out and then drops it from the list and the database.
 */
public class MypageFragment extends BaseListFragment {

    /**
     * One detail fragment instance, created with this fragment, is used for every row tap.
     */
    MypageTicketDetailFragment myTicketDetailFragment = new MypageTicketDetailFragment();
    /**
     * Written by a row's delete click and read when the slide-out animation ends, so it holds the
     * row tapped last.
     */
    private int pos;
    private Animation animation;
    private ArrayList<MyPageTicketItem> listItems = new ArrayList<>();
    private String[] CUSTOMER_TYPES;
    private String[] DELEGATION_CUSTOMER_TYPES;
    private String customTypes;
    private String selectedDate;
    private int totalQuantity;
    private TextView tv_lv_mypage_target;
    private TextView tv_lv_mypage_date;
    private TextView tv_lv_mypage_audio_guide_g;
    private TextView tv_lv_mypage_ticket_count;

    private Calendar c;
    /**
     * Example output: "Monday, May 2, 2016", with English day and month names whatever the device
     * locale.
     */
    SimpleDateFormat mSDF = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPurchaseData();

        // A null object list is enough because getCount and getView are overridden to use
        // listItems.
        final ListViewAdapter adapter = new ListViewAdapter(getActivity(), null);
        setListAdapter(adapter);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The ticket leaves the database as well as the in-memory list.
                ((BaseApplication)getActivity().getApplicationContext()).getDbManagerR().delData(listItems.get(pos).get_id());
                listItems.remove(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle ss) {
        super.onViewCreated(view, ss);
        getListView().setDivider(null);
        // Removing the divider drawable leaves 30-pixel empty gaps between ticket rows.
        getListView().setDividerHeight(30);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        Bundle bundle = getActivity().getIntent().getExtras();
        MyPageTicketItem item = listItems.get(position);
        Bundle b = new Bundle();
        b.putInt("_id",item.get_id());
        // putExtras merges "_id" into the activity's own Intent, which lets doDiscardTicket read
        // it after the detail opens.
        getActivity().getIntent().putExtras(b);

        myTicketDetailFragment.setArguments(b);
        getFragmentManager().beginTransaction()
                .add(R.id.layout_change_detail,myTicketDetailFragment)
                .addToBackStack(null)
                .commit();
        ((MypageActivity)(getActivity())).getBtn_mypage_back().setVisibility(View.VISIBLE);
        ((MypageActivity)(getActivity())).getBtn_with_ticket().setVisibility(View.GONE);

    }

    private String[] demo_customTypes = {"Adults(I), Adults(D)", "Adults(I), Children(I)", "Tourist(D)", "Tourist(I)"};
    private int[] demo_totalQuantity = {4, 6, 2, 20};
    /**
     * Only demo_selectedDate is read, in getView, where entries 2 and 3 decide whether a row's
     * delete area shows.
     */
    private String[] demo_selectedDate = {"Friday, June 10, 2016", "Monday, May 2, 2016", "Tuesday, January 12, 2016", "Thursday, August 13, 2015"};

    /**
     * Loads both customer-type arrays for distintCustomDateFromIntent, then copies each database
     * ticket's quantity, date, name and id into a new item, leaving audioTypes unset. With no
     * stored tickets the list stays empty. The method appends without clearing, so it is meant to
     * run once per fragment, from onCreate.
     */
    public void getPurchaseData() {
        this.CUSTOMER_TYPES = getResources().getStringArray(R.array.buy_ticket_individual_object_list);
        this.DELEGATION_CUSTOMER_TYPES = getResources().getStringArray(R.array.buy_ticket_delegate_object_list);

        List<TicketItem> list = ((BaseApplication)getActivity().getApplicationContext()).getDbManagerR().selectAllMyTicket();

        if(list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                MyPageTicketItem item = new MyPageTicketItem();
                item.setTotalQuantity(list.get(i).getticketQuantity());
                item.setSelectedDate(list.get(i).getSelected_date());
                item.setCustomTypes(list.get(i).getticket_name());
                item.set_id(list.get(i).get_id());
                listItems.add(item);
            }
        }
    }

    /**
     * Builds "Label(I) n" for each individual type and "Label(D) n" for each delegation type whose
     * quantity is nonzero. Quantities are read as strings keyed by the decimal hashCode of the
     * label, with +1 added for delegation. The +1 keeps the two keys apart when a label is in both
     * arrays. Example: a bundle mapping the hash of "Adults" to "2" yields "Adults(I) 2". A
     * missing key counts as 0, and a non-numeric value throws NumberFormatException.
     */
    public List distintCustomDateFromIntent(Bundle bundle) {
        List<String> stringList = new ArrayList<>();

        int quantity;

        for (int j = 0; j < CUSTOMER_TYPES.length; j++) {
            // store/load individual object items
            quantity = Integer.parseInt(bundle.getString("" + CUSTOMER_TYPES[j].hashCode(), "0"));
            if (quantity != 0) {
                stringList.add(CUSTOMER_TYPES[j] + "(I) " + quantity);
            }
        }
        for (int j = 0; j < DELEGATION_CUSTOMER_TYPES.length; j++) {
            // store/load delegation object items
            quantity = Integer.parseInt(bundle.getString("" + (DELEGATION_CUSTOMER_TYPES[j].hashCode() + 1), "0"));
            if (quantity != 0) {
                stringList.add(DELEGATION_CUSTOMER_TYPES[j] + "(D) " + quantity);
            }

        }
        return stringList;
    }

    public ArrayList<MyPageTicketItem> getListItems() {
        return listItems;
    }

    /**
     * Row views for listItems; the ProgramItem type parameter and the superclass's storage go
     * unused.
     */
    protected class ListViewAdapter extends ArrayAdapter<ProgramItem> {

        public ListViewAdapter(Context context, List<ProgramItem> objects) {
            super(context, R.layout.listview_mypage_ticket, objects);
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_mypage_ticket, parent, false);
            }

            RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.ll_lv_mypage_enable);
            final View tmp = convertView;
            ((SVGImageView)rl.findViewById(R.id.btn_item_delete)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The position comes from the button's view at click time, so it stays correct
                    // after rows are recycled.
                    pos = getListView().getPositionForView(v);
                    tmp.startAnimation(animation);
                }
                });

            tv_lv_mypage_target = (TextView) convertView.findViewById(R.id.tv_lv_mypage_target);
            tv_lv_mypage_date = (TextView) convertView.findViewById(R.id.tv_lv_mypage_date);
            tv_lv_mypage_audio_guide_g = (TextView) convertView.findViewById(R.id.tv_lv_mypage_audio_guide_g);
            tv_lv_mypage_ticket_count = (TextView) convertView.findViewById(R.id.tv_lv_mypage_ticket_count);

            MyPageTicketItem item = listItems.get(position);


            tv_lv_mypage_target.setText(item.getCustomTypes() );
            tv_lv_mypage_date.setText(item.getSelectedDate());
            // audioTypes is never set by getPurchaseData, so it arrives as null and TextView shows
            // empty text.
            tv_lv_mypage_audio_guide_g.setText(item.getAudioTypes());
            tv_lv_mypage_ticket_count.setText(Integer.toString(item.getTotalQuantity()));

            // The row's delete area shows only for dates equal to demo_selectedDate[2] or [3] and
            // is hidden for every other date.
            if(item.getSelectedDate().equals(demo_selectedDate[2]) || item.getSelectedDate().equals(demo_selectedDate[3])){
                rl.setVisibility(View.VISIBLE);
            }else {
                rl.setVisibility(View.GONE);
            }

            return convertView;

        }


    }


}
