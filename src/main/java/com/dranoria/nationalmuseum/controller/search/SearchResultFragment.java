/*
 * Displays the search result page with an exhibitions section and a collections section, each
 * holding a short list, a count label and an expand button. SearchActivity fills it through the
 * public setters. Those setters touch views found in onCreateView, so they work only after the
 * view exists. An expand button hides searchFragments[0] and [1], gives searchFragments[2] a
 * "dist" argument and adds it over R.id.search_form on the back stack. Tapping a row starts the
 * collection or exhibition detail activity.
 */
package com.dranoria.nationalmuseum.controller.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

/**
 * The fragment itself listens to both expand buttons and both lists. Each callback tells the
 * source apart by view id or by list identity.
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout layout_exhibitions;
    private TextView tv_search_exhibitions_count;
    private ListView listview_exhibitions;
    private ImageView iv_expand_exhibitions;

    private LinearLayout layout_collections;
    private TextView tv_search_collections_count;
    private ListView listview_collections;
    private ImageView iv_expand_collections;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

        layout_exhibitions = (LinearLayout) rootView.findViewById(R.id.layout_exhibitions);
        tv_search_exhibitions_count = (TextView) rootView.findViewById(R.id.tv_search_exhibitions_count);
        listview_exhibitions = (ListView) rootView.findViewById(R.id.listview_exhibitions);
        iv_expand_exhibitions = (ImageView) rootView.findViewById(R.id.iv_expand_exhibitions);

        layout_collections = (LinearLayout) rootView.findViewById(R.id.layout_collections);
        tv_search_collections_count = (TextView) rootView.findViewById(R.id.tv_search_collections_count);
        listview_collections = (ListView) rootView.findViewById(R.id.listview_collections);
        iv_expand_collections = (ImageView) rootView.findViewById(R.id.iv_expand_collections);


        iv_expand_exhibitions.setOnClickListener(this);
        iv_expand_collections.setOnClickListener(this);
        listview_collections.setOnItemClickListener(this);
        listview_exhibitions.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is SearchActivity; its searchFragments array supplies the
        // fragments hidden and added here.
        SearchActivity sa = (SearchActivity)getActivity();
        Bundle bundle = new Bundle();

        // Hiding and adding are two separate transactions, and only the add is put on the back
        // stack, so Back removes the expanded list.
        if(v.getId()==R.id.iv_expand_collections){
            // click + in collection part
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .hide(sa.searchFragments[1])
                    .hide(sa.searchFragments[0])
                    .commit();

            // The collections button sends dist 0, which SearchExpandFragment reads to choose
            // adapterCollections.
            bundle.putInt("dist", 0);
            // The same searchFragments[2] instance serves both sections; only this argument
            // differs between them.
            sa.searchFragments[2].setArguments(bundle);
            // add fragmentSearchExpand with collection set
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_form, sa.searchFragments[2])
                    .addToBackStack(null)
                    .commit();
        }else if(v.getId()==R.id.iv_expand_exhibitions){
            // click + button in exhibition part
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .hide(sa.searchFragments[1])
                    .hide(sa.searchFragments[0])
                    .commit();

            // The exhibitions button sends dist 1, so SearchExpandFragment takes its non-zero
            // branch and uses adapterExhibitions.
            bundle.putInt("dist", 1);
            sa.searchFragments[2].setArguments(bundle);
            // add fragmentSearchExpand with exhibition set
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.search_form, sa.searchFragments[2])
                    .addToBackStack(null)
                    .commit();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Lists are matched by identity with the two ListView fields. Collections pass their row
        // position as "index", while exhibitions pass no extra.
        if(parent.equals(listview_collections)){
            // clicked Collection part
            // go to Collection Detail Page
            intent = new Intent(getActivity(), SearchColDetailActivity.class);
            intent.putExtra("index", position);
        }else if(parent.equals(listview_exhibitions)){
            // clicked Exxhibition part
            // go to Exhibition Detail Page
            intent = new Intent(getActivity(), SearchExDetailActivity.class);
        }
        // FLAG_ACTIVITY_SINGLE_TOP reuses a detail activity already on top of the task instead of
        // stacking another copy; that activity then receives the new intent through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Called by the host with the text to show; the string is displayed as given.
     */
    public void setTv_search_exhibitions_count(String result) {
        this.tv_search_exhibitions_count.setText(result);
    }

    public void setTv_search_collections_count(String result) {
        this.tv_search_collections_count.setText(result);
    }


    /**
     * The host supplies the adapter; this list only displays it and registers no data of its own.
     */
    public void setAdapter_lv_exhibitions(BaseAdapter adapterExhibitions) {
        this.listview_exhibitions.setAdapter(adapterExhibitions);
    }

    public void setAdapter_lv_collections(BaseAdapter adapterCollections) {
        this.listview_collections.setAdapter(adapterCollections);
    }

    /**
     * Accepts View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the whole exhibitions
     * section layout.
     */
    public void setVisibility_part_exhibitions(int visibility) {
        this.layout_exhibitions.setVisibility(visibility);
    }

    public void setVisibility_part_collections(int visibility) {
        this.layout_collections.setVisibility(visibility);
    }
}
