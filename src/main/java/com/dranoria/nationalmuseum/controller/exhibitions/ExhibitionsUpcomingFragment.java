/*
 * Lists upcoming exhibitions from two identical entries built in onCreate, each with a poster
 * drawable, title, period and hall. ListViewAdapter binds each entry to a recycled row through
 * ExhibitionsUpcomingViewHolder. Tapping any row, whatever its position, switches the host
 * activity's visible fragment to index 1 with a slide animation.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionsUpcomingFragment extends ListFragment {

    /**
     * Filled once in onCreate and handed to the adapter, which shows the entries in insertion
     * order.
     */
    private List<ExhibitionsUpcoming> mItems;
    private ListViewAdapter adater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mItems = new ArrayList<>();
        // Both passes build identical entries, so the list always shows two equal rows.
        for(int i=0;i<2;i++){
            ExhibitionsUpcoming upcoming = new ExhibitionsUpcoming();
            // A separate Drawable is loaded for each entry from the same resource.
            upcoming.setImage(getResources().getDrawable(R.drawable.img_current_poster));
            upcoming.setTitle("Hubert Robert (1733 - 1808) A Visionary Painter");
            upcoming.setPeriod("June 4, 2016 ~ June 30, 2016");
            upcoming.setSite("Hall A");
            mItems.add(upcoming);
        }

        // The adapter is created with the activity as context, so onCreate needs an attached
        // activity.
        adater = new ListViewAdapter(getActivity(), mItems);

        setListAdapter(adater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setBackgroundColor(Color.WHITE);
        getListView().setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));

        // This is called after setDivider because setDivider resets the height to the drawable's
        // intrinsic value. The 1dp dimension is truncated to whole pixels.
        getListView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.size_1dp));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Requires ExhibitionsActivity as host with at least three fragments. The tapped position
        // is not read, so every row hides fragments 0 and 2 and shows fragment 1.
        ExhibitionsActivity activity = (ExhibitionsActivity) getActivity();
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_to_in, R.anim.in_to_left)
                .hide(activity.getFragments()[0])
                .hide(activity.getFragments()[2])
                .show(activity.getFragments()[1])
                .commit();
    }

    private class ListViewAdapter extends ArrayAdapter<ExhibitionsUpcoming> {
        public ListViewAdapter(Context context, List<ExhibitionsUpcoming> items) {
            super(context, R.layout.cell_exhibitions_upcomming, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExhibitionsUpcomingViewHolder mVHolder;
            // A null convertView means there is no row to recycle, so one is inflated and its four
            // child views are cached in the tag. Otherwise the cached holder is reused.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_exhibitions_upcomming, parent, false);

                mVHolder = new ExhibitionsUpcomingViewHolder();
                mVHolder.image = (ImageView) convertView.findViewById(R.id.image);
                mVHolder.title = (TextView) convertView.findViewById(R.id.title);
                mVHolder.period = (TextView) convertView.findViewById(R.id.period);
                mVHolder.site = (TextView) convertView.findViewById(R.id.site);

                convertView.setTag(mVHolder);
            }else{
                mVHolder = (ExhibitionsUpcomingViewHolder) convertView.getTag();
            }

            ExhibitionsUpcoming mItem = getItem(position);
            // The four views are written only when the item is non-null.
            if(mItem!=null){
                mVHolder.image.setImageDrawable(mItem.getImage());
                mVHolder.title.setText(mItem.getTitle());
                mVHolder.period.setText(mItem.getPeriod());
                mVHolder.site.setText(mItem.getSite());
            }
            return convertView;
        }
    }
}
