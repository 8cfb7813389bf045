/*
 * Shows the stored audio guide history as a list and opens the audio guide for a tapped row.
 * onCreate parses a JSON array string fetched through getSharedPreferences under "object_history"
 * and gives it to the inner adapter, which inflates one row per array element. Each row keeps the
 * element's full JSON, its audio_url and its image_url in TextViews. onListItemClick reads those
 * texts back from the tapped row to fill the Intent extras, so the row layout and the click
 * handler must agree on the item_object, item_audio and item_image ids.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseListFragment;
import com.dranoria.nationalmuseum.model.vo.AudioGuideHistoryItem;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the audio guide history stored in SharedPreferences.
 */
public class KeypadHistoryFragment extends BaseListFragment {
    private RealmResults<AudioGuideHistoryItem> mResult;
    private Realm mRealm;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public KeypadHistoryFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray origin = null;
        try {
            origin = new JSONArray(getSharedPreferences("object_history", getContext()));    //SharedPreference에 저장되어있는 어레이를 불러옴

        } catch (Exception e) {

            // Any failure while reading or parsing the stored text falls through to an empty
            // array, so the list shows zero rows instead of crashing.
            origin = new JSONArray();
        }
        // The array is read only once here, so history saved afterwards does not appear until the
        // fragment is created again.
        setListAdapter(new ListViewAdapter(origin));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setBackgroundResource(R.color.primaryColor);
        getListView().setDivider(null);
    }

    @Override
    public void onDestroyView() {
        if(mRealm != null)mRealm.close();
        super.onDestroyView();

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // These views were filled by getView, so their text is the clicked element's JSON, its
        // audio_url and its image_url.
        TextView tvObject = (TextView) v.findViewById(R.id.item_object);
        TextView tvAudio = (TextView) v.findViewById(R.id.item_audio);
        TextView tvImage = (TextView) v.findViewById(R.id.item_image);

        Intent intent = new Intent(getContext(), AudioGuideActivity.class);
        // SINGLE_TOP reuses an AudioGuideActivity already at the top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", tvAudio.getText().toString());
        intent.putExtra("viewObject", tvObject.getText().toString());
        intent.putExtra("image_url", tvImage.getText().toString());

        startActivity(intent);
    }



    private class ListViewAdapter extends BaseAdapter {

        private JSONArray jsonArray;

        public ListViewAdapter(JSONArray jsonArray){
            this.jsonArray = jsonArray;

        }
        @Override
        public int getCount() {
            // One row per array element; an empty array gives an empty list.
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_keypad_history, parent, false);

            // A missing key makes getString throw, and the catch leaves the row partly filled:
            // views set before the failing key keep their text, and the rest keep the layout's
            // defaults.
            try {
                JSONObject obj = jsonArray.getJSONObject(position);

                TextView tv_lv_keypad_title = (TextView)convertView.findViewById(R.id.tv_lv_keypad_title);
                TextView tv_lv_keypad_category = (TextView)convertView.findViewById(R.id.tv_lv_keypad_category);
                TextView tv_lv_keypad_location = (TextView)convertView.findViewById(R.id.tv_lv_keypad_location);
                ImageView iv_lv_keypad_title = (ImageView)convertView.findViewById(R.id.iv_lv_keypad_title);

                TextView tvObject = (TextView) convertView.findViewById(R.id.item_object);
                TextView tvAudio = (TextView)convertView.findViewById(R.id.item_audio);
                TextView tvImage = (TextView) convertView.findViewById(R.id.item_image);

                // The whole element is stored as text so that the click handler can pass it on as
                // the viewObject extra.
                tvObject.setText(obj.toString());
                tvAudio.setText(obj.getString("audio_url"));
                tvImage.setText(obj.getString("image_url"));

                // Glide keeps the downloaded source on disk but bypasses the memory cache, and it
                // cross-fades the image in when it arrives.
                Glide.with(getContext())
                        .load(obj.getString("image_url")).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .into(iv_lv_keypad_title);

                tv_lv_keypad_category.setText(obj.getString("cat_name"));
                tv_lv_keypad_title.setText(obj.getString("exhibition_name"));
                String f_id = obj.getString("f_id");
                // An empty f_id falls back to floor and building, e.g. floor_name "2F" and
                // building_name "East" give "2F | East"; otherwise f_id is shown unchanged.
                if(f_id.equals("")) {
                    tv_lv_keypad_location.setText(obj.getString("floor_name") + " | " +obj.getString("building_name"));
                }else {tv_lv_keypad_location.setText(f_id); }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }



}
