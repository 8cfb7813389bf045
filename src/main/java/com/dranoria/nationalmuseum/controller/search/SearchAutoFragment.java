package com.dranoria.nationalmuseum.controller.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

/**
 * The class provides an automatic recommended words fragment for search
 * <p>
 * create an instance of this fragment.
 * setAdapter_lv_auto()    - listview adapter method for this fragment
 */
public class SearchAutoFragment extends BaseFragment {
    /**
     * Null until onCreateView runs.
     */
    private ListView autoListView;


    /**
     * This method creates every instances of Views of the fragment.
     * User touches each item for selection listener with position
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_auto_complete, container, false);

        autoListView = (ListView) v.findViewById(R.id.listview_auto);

        autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The title is read from the row view, which is listview_search_item bound by
                // SearchActivity's autocomplete adapter.
                TextView tv_search_title = (TextView) view.findViewById(R.id.tv_search_title);

                ((SearchActivity)getActivity()).setSearch_edit_frame( tv_search_title.getText().toString());
            }
        });
        return v;
    }

    /**
     * Must be called only after onCreateView has assigned autoListView; a null adapter empties the
     * list. The cursor of the adapter it replaces is closed.
     */
    public void setAdapter_lv_auto(BaseAdapter adapter) {
        if (autoListView.getAdapter() != null)
            ((CursorAdapter) autoListView.getAdapter()).getCursor().close();
        autoListView.setAdapter( adapter );
    }
}
