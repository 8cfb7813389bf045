/*
 * Event detail page. Its image, title and description come from setters, and they are applied to
 * the views only in onHiddenChanged when the page becomes visible. It therefore depends on being
 * shown through a hide/show transaction after the setters have run. Back hands off to the
 * activity's back handling, and share calls the base class touchShare.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class ExhibitionsEventFragment extends BaseFragment implements View.OnClickListener{
    private ImageView btn_back;
    private ImageView btn_share;
    private ImageView iv_event_image;
    private TextView tv_event_title;
    private TextView tv_event_desc;

    private String event_title;
    private String event_desc;

    private int imageResourceId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exhibitions_event_detail, container, false);
        btn_back = (ImageView)rootView.findViewById(R.id.btn_back);
        btn_share = (ImageView)rootView.findViewById(R.id.btn_share);

        btn_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        iv_event_image=(ImageView)rootView.findViewById(R.id.iv_event_image);
        tv_event_title = (TextView)rootView.findViewById(R.id.tv_event_title);
        tv_event_desc = (TextView)rootView.findViewById(R.id.tv_event_desc);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_share:
                touchShare();
                break;
        }
    }
    /**
     * The framework calls this only when the hidden state changes, not when the fragment is first
     * added. A null title or description keeps the view's previous text, while the image is always
     * set.
     */
    public void onHiddenChanged(boolean hidden){

        super.onHiddenChanged(hidden);
        if(!hidden){
            iv_event_image.setImageResource(imageResourceId);
            if(event_title != null) tv_event_title.setText(event_title);
            if(event_desc != null) tv_event_desc.setText(event_desc);
        }
    }


    public void setImageResourceId(int id){
        imageResourceId = id;
    }
    public void setEvent_title(String text){event_title = text;}
    public void setEvent_desc(String text){event_desc = text;}
}
