/*
 * Feeds a grid with one cell per element of a JSONArray, each showing the entry's photo, loaded by
 * Glide from its f_idx and photoIdx, and its exhibition_name. getItem returns null, so click
 * handlers must index the array themselves; the item id is just the position.
 */
package com.dranoria.nationalmuseum.controller.collections;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.nationalmuseum.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionGridViewAdapter extends BaseAdapter {




    Context context;

    JSONArray list;

    public CollectionGridViewAdapter(Context context, JSONArray list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("showed", "showed");
        // Recycled cells are reused and only new ones are inflated.
        if(convertView == null)
            convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.cell_collection_item, parent, false);
        ImageView iv_collection_image = (ImageView) convertView.findViewById(R.id.iv_cell_collection_image);
        // If the entry lacks a key, the exception skips the image load and title. A recycled cell
        // then keeps the previous entry's image and title.
        try {
            JSONObject object = list.getJSONObject(position);
            String url = "http://www.museum-media.example/fixture/en/60000002/dt/" + object.getString("f_idx") +"/"+ object.getString("photoIdx");
            Log.i("img_url", url);
            Glide.with(context).load(Uri.parse(url)).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(iv_collection_image);

            ((TextView) convertView.findViewById(R.id.tv_grid_collection_title)).setText(object.getString("exhibition_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
