/*
 * Shows one full-length search result list inside SearchActivity and opens the matching detail
 * activity when a row is tapped. It picks the collections or the exhibitions adapter that the
 * activity already holds, based on the "dist" argument. SearchResultFragment sets that argument
 * before adding this fragment, so this list shows the same data as the shorter lists there.
 */
package com.dranoria.nationalmuseum.controller.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class SearchExpandFragment extends BaseFragment {
    private ListView listview_expand;
    /**
     * Selects the list: 0 means collections, and any other value means exhibitions.
     */
    private int dist;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_expand, container, false);
        // getArguments() must be set before the view is created, or this line fails; the caller
        // puts 0 or 1 here.
        dist = this.getArguments().getInt("dist");
        listview_expand = (ListView) rootView.findViewById(R.id.listview_expand);
        if(dist==0) {
            listview_expand.setAdapter(((SearchActivity) getActivity()).adapterCollections);
            ((SearchActivity)getActivity()).adapterCollections.notifyDataSetChanged();
        }else {
            listview_expand.setAdapter(((SearchActivity) getActivity()).adapterExhibitions);
        }
        listview_expand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;
                if(dist==0) {
                    // clicked Collection part
                    // go to Collection Detail Page
                    intent = new Intent(getActivity(), SearchColDetailActivity.class);
                    // The tapped row position is passed as "index"; no item id is sent.
                    intent.putExtra("index", position);
                }else{
                    // clicked Exxhibition part
                    // go to Exhibition Detail Page
                    intent = new Intent(getActivity(), SearchExDetailActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        return rootView;
    }
}
