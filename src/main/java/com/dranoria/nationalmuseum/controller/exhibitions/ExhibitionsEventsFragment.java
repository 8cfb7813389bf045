/*
 * Shows a fixed list of five sample events and, when a row is tapped, fills the detail fragment
 * held by the host activity and switches to it. onCreate builds the adapter over the shared events
 * list. setEventsData defers filling that list to a posted task, so rows appear only after that
 * task calls notifyDataSetChanged. Row images and titles are picked by index with the same rules
 * in both the filling task and the click handler, which keeps the detail view matching the tapped
 * row.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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

public class ExhibitionsEventsFragment extends ListFragment {

    /**
     * Backing list shared with the adapter; it stays empty until the task posted by setEventsData
     * runs.
     */
    private ArrayList<ExhibitionsEvent> events = new ArrayList<>();
    private ListAdapter adapter;
    /**
     * Indexed modulo 3, so rows 0 to 4 get the first, second, third, first and second image.
     */
    private int[] event_images = {R.drawable.img_s_event_1, R.drawable.img_s_event_2, R.drawable.img_s_event_3};
    /**
     * Index 0 titles only the first row; index 1 titles every later row.
     */
    private int[] event_title = {R.string.event_title, R.string.event_title2};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The posted task reads adapter, which is still null at this point. It is assigned on the
        // next line, before the task can run, because the post only queues work on this thread's
        // looper.
        setEventsData();
        adapter = new ListAdapter(getActivity(), R.layout.cell_exhibitions_events, events);
        setListAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setBackgroundColor(Color.WHITE);
        getListView().setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));

        // This is called after setDivider because setDivider replaces the divider height with the
        // drawable's intrinsic height. The 1dp dimension is truncated to whole pixels, so 1.5px at
        // density 1.5 gives 1.
        getListView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.size_1dp));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Requires the host to be ExhibitionsActivity, with getFragments() holding at least three
        // entries and index 2 being an ExhibitionsEventFragment.
        ExhibitionsActivity activity = (ExhibitionsActivity) getActivity();
        ExhibitionsEventFragment fragment = (ExhibitionsEventFragment) activity.getFragments()[2];
        // Uses the same selection as setEventsData: position 4 gives image index 1 and the second
        // title, so the detail matches the row. The description is the same for every row.
        fragment.setImageResourceId(event_images[position%3]);
        fragment.setEvent_title(position == 0 ? getString(event_title[0]) : getString(event_title[1]));
        fragment.setEvent_desc(getString(R.string.event_museum_keliling_desc));
        // Hides fragments 0 and 1 and reveals fragment 2 with a slide animation; nothing is added
        // to the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_to_in, R.anim.in_to_left)
                .hide(activity.getFragments()[0])
                .hide(activity.getFragments()[1])
                .show(activity.getFragments()[2])
                .commit();
    }

    /**
     * Adds five entries to events on the UI thread, posted during onCreate, and tells the adapter.
     * Every entry gets the same date string.
     */
    private void setEventsData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0 ; i < 5 ; i++) {
                    ExhibitionsEvent eEvent = new ExhibitionsEvent();
                    eEvent.setImage(event_images[i%3]);
                    if (i == 0)
                        eEvent.setTitle(getString(event_title[0]));
                    else
                        eEvent.setTitle(getString(event_title[1]));
                    eEvent.setDate(getString(R.string.event_date));
                    events.add(eEvent);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ListAdapter extends ArrayAdapter<ExhibitionsEvent> {

        private LayoutInflater inflater;
        public ListAdapter(Context context, int resource, List<ExhibitionsEvent> objects) {
            super(context, resource, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExhibitionsEventsViewHolder viewHolder;
            if (convertView == null) {
                // A row is inflated only when none is offered for recycling. The holder is stored
                // as the view's tag so later calls skip the findViewById lookups.
                convertView = inflater.inflate(R.layout.cell_exhibitions_events, parent, false);

                viewHolder = new ExhibitionsEventsViewHolder();

                viewHolder.iv_event = (ImageView) convertView.findViewById(R.id.iv_event);
                viewHolder.tv_event_title = (TextView) convertView.findViewById(R.id.tv_event_title);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ExhibitionsEventsViewHolder) convertView.getTag();
            }
            ExhibitionsEvent exhibitionsEvent = getItem(position);
            // The three views are written only when the item is non-null.
            if (exhibitionsEvent != null) {
                viewHolder.iv_event.setImageResource(exhibitionsEvent.getImage());
                viewHolder.tv_event_title.setText(exhibitionsEvent.getTitle());
                viewHolder.tv_date.setText(exhibitionsEvent.getDate());
            }
            return convertView;
        }
    }
}
