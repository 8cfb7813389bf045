/*
 * Shows one collection image, loaded with Glide from a URI string, with its caption below it. The
 * values come from the setters or, after recreation, from the saved bundle. Tapping the image
 * returns the stored f_idx to the hosting activity as an OK result and closes that activity.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

/**
 * Page of the collections pager showing one image and its caption. The setters must be called
 * before onCreateView, because the fields are only read there. The fields are kept in the saved
 * state, so a page the pager restores shows them again.
 */
public class ExCollectionFragment extends BaseFragment {

    private Bitmap imageBitmap;
    private String f_idx;
    private String imagePhotos;
    private String text;
    private ImageView iv_collection;
    private TextView tv_collection;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_collection, container, false);
        // Restored values replace whatever the setters stored, because a recreated fragment is
        // built without the setters being called again.
        if (savedInstanceState != null) {
            imagePhotos = savedInstanceState.getString("imagePhotos");
            text = savedInstanceState.getString("text");
            f_idx = savedInstanceState.getString("f_idx");
        }

        iv_collection = (ImageView)view.findViewById(R.id.iv_collection);

        // SOURCE keeps the unmodified source on disk, and skipMemoryCache(true) bypasses the
        // memory cache, so each new view reloads the image from the disk cache.
        Glide.with(getContext()).load(imagePhotos).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(iv_collection);

        tv_collection = (TextView)view.findViewById(R.id.tv_collection);
        tv_collection.setText(text);

        iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("f_idx",f_idx);
                // The result must be set before finish(). It reaches only a caller that started
                // this activity for a result.
                getActivity().setResult(Activity.RESULT_OK,intent);

                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putString("imagePhotos", imagePhotos);
        outState.putString("text", text);
        outState.putString("f_idx", f_idx);
    }

    public void setImageBitmap (Bitmap bitmap)
    {
        imageBitmap = bitmap;
    }
    public void setImagePhotos(String url){imagePhotos = url; }
    public void setText(String txt){text = txt;}
    public void setf_idx(String idx) {f_idx= idx;}
}
