/*
 * Custom RelativeLayout that shows one museum card: a thumbnail and two text lines. updateData
 * fills the card and records its list position. Tapping the card opens MuseumInfoActivity with the
 * host's museum list and that position. The click handler casts the context to MainActivity, so
 * the view must be hosted there.
 */
package com.dranoria.nationalmuseum.controller;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.controller.info.MuseumInfoActivity;

public class MuseumView extends RelativeLayout {
    private ImageView imageView = null;
    private TextView infoText1 = null;
    private TextView infoText2 = null;

    /**
     * Stays -1 until updateData runs, so a tap before then passes -1 as news_position.
     */
    private int position = -1;
    public MuseumView(Context context) {
        super(context);
        init();
    }

    public MuseumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MuseumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the layout is inflated into this view and the click
     * listener is set however the view is created.
     */
    private void init(){
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.museum_view, this);
        imageView = (ImageView) layout.findViewById(R.id.image_view);
        infoText1 = (TextView) layout.findViewById(R.id.museum_info_1);
        infoText2 = (TextView) layout.findViewById(R.id.museum_info_2);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getContext(), MuseumInfoActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putParcelableArrayListExtra(Museum.class.getSimpleName(),
                        ((MainActivity) getContext()).getMuseumList());
                it.putExtra("wantMainPage", 2);
                it.putExtra("wantExpandPosition", 0);
                it.putExtra("news_position", position);
                getContext().startActivity(it);
            }
        });
    }

    public void updateData(Museum museum, int position){
        try {
            // Set first, so the position survives even if a later step throws and the catch logs
            // it.
            this.position = position;
            // Built from the record's e_idx and photo ID; e_idx 15 and photo ID 3 give a path
            // ending in /15/1/3.
            String url = "http://www.eventphotos.example/events/photo/thumb/en/Museums/Jakarta/60000002/"+museum.getE_idx()+"/1/"+museum.getPhotoID();
            Log.d("image_url", url);
            // Decoded as a bitmap, center-cropped, cached on disk both original and transformed,
            // and kept out of the memory cache, so reloads read from disk.
            Glide.with(getContext()).load(url)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(imageView);
            infoText1.setText(museum.getE_title());
            infoText2.setText(museum.getF_name());
        } catch(Exception e){
            Log.e("CategoryView", "update data error !!", e);
        }
    }
}
