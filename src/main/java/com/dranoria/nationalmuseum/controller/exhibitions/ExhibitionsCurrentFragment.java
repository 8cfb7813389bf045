/*
 * List of current exhibitions. It is filled in onCreate with one sample row and displayed through
 * an ArrayAdapter that reuses row views via ExhibitionsCurrentViewHolder. Tapping a row fetches
 * the main fragment from the host activity, shows that fragment's overlay container over its
 * hidden pager, and adds an ExhibitionIntroduceFragment there on the child back stack.
 * ExhibitionsActivity.onBackPressed reverses these same steps.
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

public class ExhibitionsCurrentFragment extends ListFragment {
    private List<ExhibitionsCurrent> mItems; // ListView items list

    private ListViewAdapter adater; // ListView Adapter

    private ViewGroup container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize
        mItems = new ArrayList<ExhibitionsCurrent>();


        // Generate sample data
        for (int i = 0; i< 1; i++) {
            // Data row
            ExhibitionsCurrent data = new ExhibitionsCurrent();
            data.setImage(getResources().getDrawable(R.drawable.img_current_poster));
            data.setTitle("LOMBA DESAIN SERAGAM POLISI KHUSUS MUSEUM NASIONAL");
            data.setPeriod("May 4, 2016 ~ May 30, 2016");
            data.setSite("Hall A");
            // Add data
            mItems.add(data);

        }

        // The adapter keeps the list built above, so it is created here, once the items exist.
        adater = new ListViewAdapter(getActivity(), mItems);

        setListAdapter(adater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getListView works only after the view exists, which is why the styling happens here
        // rather than in onCreate.
        getListView().setBackgroundColor(Color.WHITE);
        getListView().setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
        // Setting a divider takes its height from the drawable, and a ColorDrawable has no
        // intrinsic height, so the height must be set afterwards.
        getListView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.size_1dp));


    }

    /**
     * Assumes the host is ExhibitionsActivity and that its slot 0 is an ExhibitionsMainFragment.
     * The transaction goes on the back stack so that the activity's popBackStack can remove it.
     */
    public void onListItemClick(ListView l,View v,int position, long id){
        ExhibitionsMainFragment fragment = (ExhibitionsMainFragment)(((ExhibitionsActivity)getActivity()).getFragments()[0]);
        fragment.container_for_current.setVisibility(View.VISIBLE);
        fragment.getmPager().setVisibility(View.INVISIBLE);
        fragment.getChildFragmentManager().beginTransaction().add(R.id.container_for_current,new ExhibitionIntroduceFragment()).addToBackStack(null).commit();


    }


    private class ListViewAdapter extends ArrayAdapter<ExhibitionsCurrent> {



        public ListViewAdapter(Context context, List<ExhibitionsCurrent> items) {

            // getView below inflates its own row layout, so this id is not what it uses for rows.
            super(context, R.layout.cell_exhibition_upcomming, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ExhibitionsCurrentViewHolder holder;

            // A null convertView means no row is available for reuse. The views are then looked up
            // once and cached in the tag; later reuse reads them back from the tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_exhibitions_upcomming, parent, false);

                // Init holder
                holder = new ExhibitionsCurrentViewHolder();

                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.period = (TextView) convertView.findViewById(R.id.period);
                holder.site = (TextView) convertView.findViewById(R.id.site);
                convertView.setTag(holder);
            } else {
                // Get exist holder
                holder = (ExhibitionsCurrentViewHolder) convertView.getTag();
            }

            // Get current item
            ExhibitionsCurrent item = getItem(position);

            // A null item leaves the reused row showing whatever it held before.
            if (item != null) {
                // Update image and text
                holder.image.setImageDrawable(item.getImage());
                holder.title.setText(item.getTitle());
                holder.period.setText(item.getPeriod());
                holder.site.setText(item.getSite());
            }

            return convertView;
        }

    }

}
