/*
 * Drawer panel that swaps its login and my-page sections by login state and runs a small audio
 * bar. Playback state arrives through a receiver for "android.intent.action.PLAY_AUDIO",
 * registered on the activity in onCreate and unregistered in onDestroy. That receiver updates the
 * bar's visibility, the play/pause icons and the progress. Taps on the play area send commands the
 * other way, as AudioControl values in local broadcasts with action
 * "android.intent.action.AUDIO_CONTROL". bPlay decides which command the next tap sends, and count
 * lets the receiver resync once.
 */
package com.dranoria.nationalmuseum.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranoria.nationalmuseum.AccountManager;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.dranoria.nationalmuseum.controller.keypadtours.AudioService;

import io.realm.Realm;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every preference read and write in this class goes to this one private file, and all values
     * are stored as strings.
     */
    public static final String PREF_FILE_NAME = "testpref";
    public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    private Realm mRealm;
    private BroadcastReceiver mBroadcastReceiver;

    private TextView mLoginMassageTV;

    private DrawerLayout mDrawerLayout;
    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;
    private View containerView;

    private View mLoginLayout;
    private View mMypageLayout;
    private View mUserInfoLayout;

    private RelativeLayout mPlayLayout;
    private View mPlayButton;
    private View mPauseButton;
    private ProgressBar mProgressBar;
    private ViewGroup mAudioLayout;

    /**
     * True means audio is taken as playing, so the next toggle shows the play icon and sends
     * PAUSE.
     */
    private boolean bPlay = true;
    /**
     * Becomes 1 after the first broadcast that reports playback; the receiver's resync runs only
     * while it is 0.
     */
    public int count = 0;

    private ActionBarDrawerToggle mDrawerToggle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to "true". Boolean.valueOf is true only for "true" (ignoring
        // case), so any other stored text reads as false.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "true"));
        mFromSavedInstanceState = true;

        setBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.drawer, container, false);
        mLoginMassageTV = (TextView) layout.findViewById(R.id.tv_drawer_login_massage);
        mLoginLayout = layout.findViewById(R.id.ll_drawer_login);
        mMypageLayout = layout.findViewById(R.id.ll_drawer_mypage);
        mUserInfoLayout = layout.findViewById(R.id.ll_drawer_user_info);

        mAudioLayout = (ViewGroup) layout.findViewById(R.id.ll_drawer_audio);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.pb_drawer_play_progress);

        mPlayLayout = (RelativeLayout) layout.findViewById(R.id.rl_audio_play_button);

        mPlayButton = layout.findViewById(R.id.iv_drawer_play_state);
        mPauseButton = layout.findViewById(R.id.iv_drawer_pause_state);

        mPlayLayout.setOnClickListener(this);


        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null until onCreateView has run, so the check skips the update when no view exists.
        if(mLoginMassageTV != null) {
            if (AccountManager.getInstance().isLogin()) {
                mLoginMassageTV.setText(getString(R.string.drawer_login_msg_fmt, AccountManager.getInstance().getUserName()));
                mLoginLayout.setVisibility(View.GONE);
                mMypageLayout.setVisibility(View.VISIBLE);
                mUserInfoLayout.setVisibility(View.VISIBLE);
            } else {
                mLoginMassageTV.setText(R.string.drawer_login_to_the);
                mLoginLayout.setVisibility(View.VISIBLE);
                mMypageLayout.setVisibility(View.GONE);
                mUserInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PLAY_AUDIO");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to 0 and false, so a broadcast without isPlaying is
                // treated as stopped.
                int position = intent.getIntExtra("getCurrentPosition", 0);
                int duration = intent.getIntExtra("getDuration", 0);
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);

                // Two toggles leave bPlay and the icons as they were but send PAUSE then PLAY;
                // count limits this to the first broadcast that reports playback.
                if (isPlaying && count==0){
                    togglePlayButton();
                    togglePlayButton();
                    count++;
                }

                if(!isPlaying){ // 멈춤
                    // Fades the bar to transparent and hides it only when the fade ends;
                    // translationY(0) keeps it in place.
                    mAudioLayout.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mAudioLayout.setVisibility(View.GONE);
                        }
                    });

                    mPlayButton.setVisibility(View.VISIBLE);
                    mPauseButton.setVisibility(View.GONE);

                } else {
                    // Alpha must be reset because the stop fade leaves the bar at 0, which would
                    // keep a re-shown bar invisible.
                    mAudioLayout.setAlpha(1.0f);
                    mAudioLayout.setVisibility(View.VISIBLE);

                    mPlayButton.setVisibility(View.GONE);
                    mPauseButton.setVisibility(View.VISIBLE);
                }

                // Max is set before progress so the position is measured against the new length;
                // duration 200000 and position 50000 fill a quarter of the bar.
                mProgressBar.setMax(duration);
                mProgressBar.setProgress(position);

            }
        };
        // Registered on the activity, not the local manager, so it stays active until onDestroy
        // unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory copy updates at once, so a read right
     * after sees the new value.
     */
    public static void saveToPreferences(Context context, String preferencesName, String preferencesValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(preferencesName, preferencesValue);
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferencesName, String preferencesValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(preferencesName, preferencesValue);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    @Override
    public void onClick(View v) {
        // Every tapped view plays the click animation first; only the play area is registered, so
        // it is the one case handled.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
        v.startAnimation(animation);

        switch (v.getId()) {
            case R.id.rl_audio_play_button:
                togglePlayButton();
                break;
        }
    }

    /**
     * The icons and the command change together, then bPlay flips; starting from true, one tap
     * sends PAUSE and the next sends PLAY.
     */
    private void togglePlayButton() {
        if (bPlay) {
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            pauseAudio();

        } else {
            mPlayButton.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.VISIBLE);
            playAudio();

        }
        bPlay = !bPlay;

    }

    private void playAudio() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioService.AudioControl.class.getSimpleName(), AudioService.AudioControl.PLAY);
        sendAudioControllMassage(bundle);
    }

    private void pauseAudio() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioService.AudioControl.class.getSimpleName(), AudioService.AudioControl.PAUSE);
        sendAudioControllMassage(bundle);
    }

    private void stopAudio() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AudioService.AudioControl.class.getSimpleName(), AudioService.AudioControl.STOP);
        sendAudioControllMassage(bundle);
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it in this process get
     * the command. The Bundle carries one AudioControl under the enum's simple class name.
     */
    private void sendAudioControllMassage(Bundle bundle) {
        Intent intent = new Intent("android.intent.action.AUDIO_CONTROL").putExtras(bundle);
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; without it the receiver would stay
        // registered on the activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
