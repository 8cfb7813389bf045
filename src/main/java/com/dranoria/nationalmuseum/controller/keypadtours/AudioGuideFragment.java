/*
 * Drives the audio player screen and talks to AudioService in both directions. Play, pause, mute
 * and seek taps go out as local broadcasts, each carrying one AudioControl value. Status comes
 * back on "android.intent.action.PLAY_AUDIO" with position, duration and isPlaying, and redraws
 * the seek bar, the time labels and the play/pause buttons. onResume registers the status receiver
 * and asks the service to resume reports, onPause asks it to pause them, and onDestroy
 * unregisters. The title, period and description are filled from the activity's "viewObject" JSON.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranoria.culturelib.widget.CTTextView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

import org.json.JSONObject;

public class AudioGuideFragment extends BaseFragment implements View.OnClickListener {

    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;
    private ImageView iv_audio_collection;
    private SeekBar mProgressBar;
    private RelativeLayout mVolumeLayout;
    private RelativeLayout mPlayLayout;
    private TextView mCurrentPlayTimeTV;
    private TextView mTotalPlayTimeTV;

    private View mPlayButton;
    private View mPauseButton;
    private View mVolumeButton;
    private View mMuteButton;

    /**
     * Mirrors whether the service is playing; starts true because the service starts playback once
     * its player is prepared, and each status broadcast overwrites it.
     */
    private boolean bPlay = true; // For Play Button
    /**
     * Kept only here: the service sends no mute state back, so this flag and the two icons are the
     * only record.
     */
    private boolean bMute = false; // For Volume Button

    private Handler mHandler = new Handler();
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_audio_fragment, container, false);

        iv_audio_collection = root.findViewById(R.id.iv_audio_collection);
        mProgressBar = root.findViewById(R.id.pb_audio_progress_bar);
        mPlayLayout = root.findViewById(R.id.rl_audio_play_button);
        mPlayButton = mPlayLayout.findViewById(R.id.tv_audio_play_button);
        mPauseButton = mPlayLayout.findViewById(R.id.tv_audio_pause_button);
        mVolumeLayout = root.findViewById(R.id.rl_audio_volumn_button);
        mVolumeButton = mVolumeLayout.findViewById(R.id.iv_audio_volume_button);
        mMuteButton = mVolumeLayout.findViewById(R.id.iv_audio_mute_button);
        mCurrentPlayTimeTV = root.findViewById(R.id.tv_audio_current_play_time);
        mTotalPlayTimeTV = root.findViewById(R.id.tv_audio_total_play_time);

        mPlayLayout.setOnClickListener(this);
        mVolumeLayout.setOnClickListener(this);

        mProgressBar.setProgress(0);
        // Only drags by the user send SEEK_TO; progress set from a status broadcast has fromUser
        // false, so it is not echoed back. The value is in milliseconds because the bar's max is
        // the track duration.
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("AudioControl", AudioService.AudioControl.SEEK_TO);
                    bundle.putInt("progress", progress);
                    sendAudioControllMassage(bundle);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Fields are set in order, so an exception such as a missing "period" key leaves the title
        // set but the year and description empty; the artist is always blank.
        String viewObject = getActivity().getIntent().getStringExtra("viewObject");
        try {
            JSONObject jsonObject = new JSONObject(viewObject);
            ((CTTextView) root.findViewById(R.id.cttv_title)).setText(jsonObject.getString("exhibition_name"));
            ((CTTextView) root.findViewById(R.id.cttv_artist)).setText("");
            ((CTTextView) root.findViewById(R.id.cttv_year)).setText(jsonObject.getString("period"));
            ((TextView) root.findViewById(R.id.tv_desc)).setText(jsonObject.getString("obj_description"));

        } catch (Exception e) {
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with the activity context because the service sends this action with a global
        // sendBroadcast, which a local receiver would not see. The previous resume's receiver is
        // unregistered first, so only one is ever registered.
        if (mBroadcastReceiver != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PLAY_AUDIO");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras fall back to 0 and to playing, so an empty broadcast shows the
                // pause button at 00:00.
                int mediaPlayerCurrentPosition = intent.getIntExtra("getCurrentPosition", 0);
                int mediaPlayerDuration = intent.getIntExtra("getDuration", 0);
                bPlay = intent.getBooleanExtra("isPlaying", true);

                if(!bPlay) {
                    mPlayButton.setVisibility(View.VISIBLE);
                    mPauseButton.setVisibility(View.GONE);
                } else {
                    mPlayButton.setVisibility(View.GONE);
                    mPauseButton.setVisibility(View.VISIBLE);
                }

                // The max is set before the progress because SeekBar clamps progress to its
                // current max; with the default max of 100, a position of 5000 ms set first would
                // show as 100.
                mProgressBar.setMax(mediaPlayerDuration);
                mTotalPlayTimeTV.setText(calcPlayTime(mediaPlayerDuration));
                mProgressBar.setProgress(mediaPlayerCurrentPosition);
                mCurrentPlayTimeTV.setText(calcPlayTime(mediaPlayerCurrentPosition));
            }
        };

        Log.i(this.getClass().getName(), "onResume() : register Receiver");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        resumeUiUpdate();
    }

    @Override
    public void onPause() {
        // Stops the service's periodic reports while the screen is hidden; onResume asks for them
        // again.
        pauseUiUpdate();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Turns milliseconds into mm:ss and drops the part below a second: 125000 ms is 125 s, which
     * is 2 min 5 s, shown as "02:05". Minutes are not carried into hours, so 3723000 ms gives
     * "62:03".
     */
    private String calcPlayTime(int totalPlayTime) {
        int secTotalPlayTime = totalPlayTime / 1000;
        int min = secTotalPlayTime / 60;
        int sec = secTotalPlayTime % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(padNumber(min));
        sb.append(":");
        sb.append(padNumber(sec));

        return sb.toString();
    }

    /**
     * Pads one-digit values with a leading zero: 7 becomes "07", while 42 stays "42".
     */
    private String padNumber(int num) {
        StringBuilder sb = new StringBuilder();
        if(num < 10)
            sb.append("0").append(num);
        else
            sb.append(num).append("");

        return sb.toString();
    }

    /**
     * Each command helper puts a single AudioControl value under "AudioControl", the key the
     * service reads; the service drops commands while it has no player.
     */
    private void playAudio() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AudioControl", AudioService.AudioControl.PLAY);
        sendAudioControllMassage(bundle);
    }

    private void pauseAudio() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AudioControl", AudioService.AudioControl.PAUSE);
        sendAudioControllMassage(bundle);
    }

    private void stopAudio() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AudioControl", AudioService.AudioControl.STOP);
        sendAudioControllMassage(bundle);
    }

    private void resumeUiUpdate() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AudioControl", AudioService.AudioControl.RESUME_UI_UPDATE);
        sendAudioControllMassage(bundle);
    }

    private void pauseUiUpdate() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AudioControl", AudioService.AudioControl.PAUSE_UI_UPDATE);
        sendAudioControllMassage(bundle);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process,
     * such as the service's, get the command.
     */
    private void sendAudioControllMassage(Bundle bundle) {
        Intent intent = new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtras(bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // The click animation runs on either control before its action.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
        view.startAnimation(animation);

        switch (view.getId()) {
            case R.id.rl_audio_play_button:
                togglePlayButton();
                break;
            case R.id.rl_audio_volumn_button:
                toggleVolumeButton();
        }
    }

    /**
     * Decides by bPlay: when playing it shows the play button and sends PAUSE, otherwise it shows
     * the pause button and sends PLAY. The flag is flipped here, and the next status broadcast
     * overwrites it.
     */
    private void togglePlayButton() {
        if(bPlay) {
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

    /**
     * Sends MUTE or NOT_MUTE and swaps the volume and mute icons; because bMute starts false, the
     * first tap mutes.
     */
    private void toggleVolumeButton() {
        Bundle bundle = new Bundle();
        if(bMute) {
            mVolumeButton.setVisibility(View.VISIBLE);
            mMuteButton.setVisibility(View.GONE);
            bundle.putSerializable("AudioControl", AudioService.AudioControl.NOT_MUTE);
        }
        else {
            mVolumeButton.setVisibility(View.GONE);
            mMuteButton.setVisibility(View.VISIBLE);
            bundle.putSerializable("AudioControl", AudioService.AudioControl.MUTE);
        }
        sendAudioControllMassage(bundle);
        bMute = !bMute;
    }

    public void run() {
        int currentPosition = mMediaPlayer.getCurrentPosition();
        mProgressBar.setProgress(currentPosition);
        mCurrentPlayTimeTV.setText(calcPlayTime(currentPosition));
    }

    /**
     * Gives the activity the image view for Glide; it is null until onCreateView has run.
     */
    public ImageView getIv_audio_collection() {
        return iv_audio_collection;
    }
}
