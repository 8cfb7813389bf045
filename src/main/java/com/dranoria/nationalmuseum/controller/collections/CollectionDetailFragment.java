/*
 * Displays one museum collection entry and routes taps on it to other screens. onCreateView finds
 * the widgets, and onResume fills them from the stored JSONObject and photo index. onResume then
 * passes the hosting CollectionActivity's category list to setCollectionsBitmap, which builds a
 * row of clickable thumbnails, each tagged with its array index. onClick sends the location row to
 * the map and the favorite icon to the database. It sends the audio icon to playAudio and a
 * thumbnail to CollectionsDialogActivity, with the list handed over through BaseApplication.
 * playAudio records the entry in a shared-preferences history before it starts the audio guide.
 */
package com.dranoria.nationalmuseum.controller.collections;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseApplication;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.controller.keypadtours.AudioGuideActivity;
import com.dranoria.nationalmuseum.controller.map.MuseumMapActivity;
import com.dranoria.nationalmuseum.model.vo.Content;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one collection entry held as a JSONObject. Callers set the entry and photo index before
 * onResume, which rebinds every view from them each time the fragment resumes. A Content (search's
 * detail) is bound at once by setSelectedCollection(Content), after the view exists.
 */
public class CollectionDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_collection_img, iv_collection_favorite, iv_collection_audio;
    private TextView tv_collection_title, tv_collection_type, tv_collection_date, tv_collection_detail, tv_collection_location, tv_collections_list;
    private ScrollView scrollViewDetail;
    private Bitmap[] listOfCollectionBitmap;
    private String[] listOfCollectionPhoto;

    private LinearLayout ll_collection_location;
    private LinearLayout ll_include_collections;

    private Content content;
    private List<Content> listOfCollections;
    /**
     * Starts empty, so an onResume before setSelectedCollection(JSONObject) throws at the first
     * getString. It then returns after only scrolling, which leaves any Content-bound views
     * untouched.
     */
    private JSONObject object = new JSONObject();

    /**
     * Last path segment of the main image URL, both for display and for the image_url saved to
     * history and sent to the audio guide.
     */
    private String photoIndex = "0";


    /**
     * Inflates the detail view and binds its widgets.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("showedskull", "showedskull");
        View view = inflater.inflate(R.layout.fragment_collection_detail, container, false);
        scrollViewDetail = (ScrollView) view.findViewById(R.id.scrollview_detail);

        iv_collection_favorite = (ImageView) view.findViewById(R.id.iv_collection_favorite);
        iv_collection_audio = (ImageView) view.findViewById(R.id.iv_collection_audio);
        iv_collection_favorite.setOnClickListener(this);
        iv_collection_audio.setOnClickListener(this);

        iv_collection_img = (ImageView) view.findViewById(R.id.iv_collection_img);
        tv_collection_title = (TextView) view.findViewById(R.id.tv_collection_title);
        tv_collection_type = (TextView) view.findViewById(R.id.tv_collection_type);
        tv_collection_date = (TextView) view.findViewById(R.id.tv_collection_date);
        tv_collection_detail = (TextView) view.findViewById(R.id.tv_collection_detail);
        tv_collections_list = (TextView) view.findViewById(R.id.tv_collections_list);
        tv_collection_location = (TextView) view.findViewById(R.id.tv_collection_location);

        ll_collection_location = (LinearLayout) view.findViewById(R.id.ll_collection_location);
        ll_include_collections = (LinearLayout) view.findViewById(R.id.ll_include_collections);

        ll_collection_location.setOnClickListener(this);
        return view;
    }

    /**
     * Needs onCreateView to have run first, since the TextView field is only assigned there.
     */
    public void setTv_collections_list(String title) {
        tv_collections_list.setText(title);
    }

    public void setCollectionsBitmap(JSONArray list) {
        // Clearing first lets each onResume rebuild the row instead of appending a second copy of
        // every thumbnail.
        ll_include_collections.removeAllViews();
        if (list.length() > 0)
            tv_collections_list.setVisibility(View.VISIBLE);
        else
            tv_collections_list.setVisibility(View.GONE);
        for(int i = 0 ; i < list.length() ; i++) {
            // A bad entry, for example one missing photoIdx, skips only its own thumbnail. Later
            // ones still get their true array index as tag, so the dialog opens on the matching
            // page.
            try {
                JSONObject object = list.getJSONObject(i);
                ImageView imageView = new ImageView(getActivity());
                // The size comes from dimension resources, and the right margin spaces the
                // thumbnails apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.req_width), getResources().getDimensionPixelOffset(R.dimen.req_height));
                params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.size_8dp);
                imageView.setLayoutParams(params);
                String url = "http://www.museum-media.example/fixture/en/60000002/dt/" + object.getString("f_idx") +"/"+ object.getString("photoIdx") ;
                Glide.with(getContext()).load(url).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(imageView);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(this);
                // onClick reads this back as the dialog's selectedIndex, so it must stay the
                // position in the same list passed to BaseApplication.
                imageView.setTag(i);

                ll_include_collections.addView(imageView);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resets the scroll so a newly chosen entry is shown from its top.
            scrollViewDetail.scrollTo(0, 0);
            String url =  "http://www.museum-media.example/fixture/en/60000002/dt/" + object.getString("f_idx") +"/"+photoIndex;
            Glide.with(getContext()).load(url).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(iv_collection_img);
            String f_id = object.getString("f_id");
            // Empty f_id falls back to floor and building. For example, floor_name "2F" and
            // building_name "East" give "2F | East".
            if(f_id.equals(""))
                f_id = object.getString("floor_name") + " | " + object.getString("building_name");
            tv_collection_title.setText(object.getString("exhibition_name"));
            tv_collection_type.setText(object.getString("cat_name"));
            tv_collection_location.setText(f_id);
            tv_collection_date.setText(object.getString("period"));
            tv_collection_detail.setText(object.getString("obj_description"));

            // The cast requires CollectionActivity as host. Any failure in this block returns
            // before the audio icon's visibility is updated.
            setCollectionsBitmap(((CollectionActivity)getActivity()).getObjectsListCategory());
        } catch (Exception e ) {
            e.printStackTrace();
            return;
        }
        try {
            // Uses the same "||" test as the audio tap. Without an "audiofiles" key the exception
            // is swallowed and the icon keeps its previous visibility.
            if (!object.getString("audiofiles").contains("||")) {
                iv_collection_audio.setVisibility(View.GONE);
            } else {
                iv_collection_audio.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_collection_location) {
            Intent intent = new Intent(getActivity(), MuseumMapActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if(v.getId() == R.id.iv_collection_favorite) {
            // Only setSelectedCollection(Content) sets content, so for JSON-bound entries this tap
            // does nothing.
            if (content != null)
                ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().insertMyFavoriteCollection(content.get_id());
        } else if(v.getId() == R.id.iv_collection_audio) {
            try {
                String strAudios = object.getString("audiofiles");
                if (strAudios.contains("||")){
                    // file name of the first ';'-separated entry, after its "||"
                    String id = "http://www.museum-media.example/audiofiles/" + object.getString("audiofiles").split(";")[0].split("\\|\\|")[1];
                    Log.d("audiofile", id);
                    playAudio(id);
                } else {
                    Toast.makeText(getContext(), "There is no audio file for this item", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        } else {
            Intent intent = new Intent(getActivity(), CollectionsDialogActivity.class);
            ((BaseApplication)getActivity().getApplicationContext()).setListOfCategories(((CollectionActivity)getActivity()).getObjectsListCategory());
            intent.putExtra("selectedIndex", (int) v.getTag());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Started from the activity, so CollectionActivity receives the result under
            // COLLECTION_DETAIL_DIALOG_RESULT.
            getActivity().startActivityForResult(intent, CollectionActivity.COLLECTION_DETAIL_DIALOG_RESULT);
        }
    }

    private void playAudio(String id) {
        try {
            // Runs before the extras are built. Because it puts audio_url and image_url into
            // object, the viewObject extra below carries them.
            saveObjectHistory(id, "http://www.museum-media.example/fixture/en/60000002/dt/" + object.getString("f_idx") +"/" + photoIndex);
            Intent intent = new Intent(getContext(), AudioGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("id", id);
            intent.putExtra("viewObject", object.toString());
            intent.putExtra("image_url", "http://www.museum-media.example/fixture/en/60000002/dt/" + object.getString("f_idx") + "/" + photoIndex);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Appends this object to the JSON array kept under "object_history". It is skipped when an
     * entry there already has this object's f_idx, number or string alike. The array is
     * rewritten either way.
     */
    private void saveObjectHistory(String audio_url, String image_url) {
        try {
            // These puts change the fragment's own object, so the keys remain for later taps and
            // history saves.
            object.put("audio_url", audio_url);
            object.put("image_url", image_url);

            JSONArray historyJSON = new JSONArray();
            // A stored "" or "[]" starts a fresh array. Any other text must parse as a JSON array,
            // or the catch skips the whole save.
            if (!getSharedPreferences("object_history", getContext()).equals("")&& !getSharedPreferences("object_history", getContext()).equals("[]"))
                historyJSON = new JSONArray(getSharedPreferences("object_history", getContext()));
            boolean saved = false;
            // The loop does not stop at a match; the |= keeps saved true once any entry matches.
            for (int i = 0; i < historyJSON.length(); i++)
                saved |= historyJSON.getJSONObject(i).optString("f_idx").equals(object.getString("f_idx"));
            if (!saved) {
                historyJSON.put(object);
            }
            Log.d("object_history", historyJSON.toString());
            // Writing the array back unconditionally means a duplicate tap still rewrites the same
            // content.
            saveSharedPreferences("object_history", historyJSON.toString(), getContext());
        } catch (Exception e) {

        }
    }

    /**
     * Needs the views to exist and binds them at once. onResume with an empty object then leaves
     * these values in place.
     */
    public void setSelectedCollection(Content content) {
        this.content = content;
        tv_collection_title.setText(content.getExhibitName());
        tv_collection_type.setText(content.getCategory());
        tv_collection_location.setText(content.getLocation());
        tv_collection_date.setText(content.getOrigin());
        tv_collection_detail.setText(content.getDescription());
        iv_collection_img.setImageBitmap(content.getBitmapPhoto());
    }
    /**
     * Only stores the entry; the views change at the next onResume.
     */
    public void setSelectedCollection(JSONObject object) { this.object = object; }
    public void setPhotoIndex(String photoIndex) { this.photoIndex = photoIndex; }
}
