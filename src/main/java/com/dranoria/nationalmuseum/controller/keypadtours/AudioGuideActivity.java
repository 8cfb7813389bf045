/*
 * Sets up the audio guide screen and starts playback. It builds the app bar, menu and navigation
 * drawer, loads the "image_url" extra into the guide fragment's image with Glide, then starts
 * AudioService with the "id" extra as the audio to play. The first fragment in the support
 * fragment manager is cast to AudioGuideFragment, so the layout must add that fragment before any
 * other.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseActivity;

public class AudioGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_appbar_title;
    private Fragment navigationDrawer;
    private View drawer_anim_layout;
    private ImageView topMenu;
    private Fragment mAudioGuideFragment;
    private int art;
    private int audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_guide);
        String id = getIntent().getStringExtra("id");
        String imageUrl = getIntent().getStringExtra("image_url");

        tv_appbar_title = findViewById(R.id.tv_appbar_title);
        tv_appbar_title.setText(R.string.audio_guide);
        setMenu(R.id.app_bar, (DrawerLayout) findViewById(R.id.drawer_layout));
        topMenu = findViewById(R.id.is_menu);
        topMenu.setOnClickListener(this);
        drawer_anim_layout = findViewById(R.id.drawer_anim_layout);
        setDrawerAnim(drawer_anim_layout);
        // The drawer's listener has no branch in onClick; setting it makes the view clickable, so
        // taps on the drawer are consumed there instead of reaching views beneath.
        findViewById(R.id.drawer).setOnClickListener(this);

        navigationDrawer = getSupportFragmentManager().findFragmentById(R.id.drawer);
        setNavigationDrawer(navigationDrawer);

        mAudioGuideFragment = getSupportFragmentManager().getFragments().get(0);

        // The image is cached on disk in its source form and kept out of the memory cache, so each
        // visit loads it again from disk or network.
        Glide.with(getBaseContext())
                .load(imageUrl)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .into(((AudioGuideFragment) mAudioGuideFragment).getIv_audio_collection());

        Intent intent = new Intent("com.dranoria.museumnasional.AudioService");
        // Naming the package lets startService accept this action-only intent, since newer Android
        // versions reject implicit service intents.
        intent.setPackage("com.dranoria.nationalmuseum");
        // The service plays this string as a Uri: an http URL or an android.resource one.
        intent.putExtra("audio", id);
        startService(intent);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.is_menu) {
            doMenu(view);
        }
    }

    public int getArt() {
        return this.art;
    }

    public ImageView getTopMenu() {
        return topMenu;
    }
}
