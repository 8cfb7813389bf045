/*
 * Plays one audio source in the background and reports its progress. Each start command carries an
 * "audio" string parsed as a Uri: the first builds and prepares the MediaPlayer, a repeat of the
 * same string keeps it, and a different one replaces it. Commands arrive as local broadcasts
 * carrying an AudioControl value. As its own Runnable on a Handler, the service sends position,
 * duration and isPlaying as a global "android.intent.action.PLAY_AUDIO" broadcast, repeating every
 * second while bPlay and bShown are both true. It cannot be bound and is not restarted after being
 * killed.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

public class AudioService extends Service implements Runnable {

    /**
     * Action for the command broadcasts; the fragment sends it and onCreate registers for it.
     */
    public static final String ACTION_AUDIO_CONTROL = "android.intent.action.AUDIO_CONTROL";
    private static final String TAG = "AudioService";
    private static boolean bServiceRunnning = false;

    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * The string the current player was built from, compared on each start to tell a new file from
     * a repeat.
     */
    private String currentAudioFile;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * bPlay means playback should continue and bShown means a screen wants reports; run re-posts
     * itself only while both are true.
     */
    private boolean bPlay;
    private boolean bShown;

    // for handler
    private Handler mHandler = new Handler();

    public AudioService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(ACTION_AUDIO_CONTROL);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Commands that arrive before the first start command has built a player are
                // dropped.
                if(mMediaPlayer == null || mAudioManager == null) {
                    return;
                }

                Serializable serializableExtra = intent.getSerializableExtra("AudioControl");
                // Also rejects intents without the extra, since null is not an instance.
                if(!(serializableExtra instanceof AudioControl)) {
                    return;
                }
                AudioControl control = (AudioControl) serializableExtra;
                switch(control) {
                    case PLAY:
                        playAudio();
                        break;

                    case PAUSE:
                        pauseAudio();
                        break;

                    case STOP:
                        stopAudio();
                        break;

                    case MUTE:
                        muteAudio(true);
                        break;

                    case NOT_MUTE:
                        muteAudio(false);
                        break;

                    case SEEK_TO:
                        // Milliseconds from the fragment's seek bar, whose max is the track
                        // duration; a missing value rewinds to the start.
                        int progress = intent.getIntExtra("progress", 0);
                        mMediaPlayer.seekTo(progress);
                        break;

                    case RESUME_UI_UPDATE:
                        resumeUiUpdate();
                        break;

                    case PAUSE_UI_UPDATE:
                        pauseUiUpdate();
                        break;
                }
            }
        };

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Registered with the local manager, so only in-process local broadcasts reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String audio = intent.getStringExtra("audio");
        if(mMediaPlayer == null) {
            currentAudioFile = audio;
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(this, Uri.parse(currentAudioFile));
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                // The player cannot play this file: the service ends, and onDestroy releases it.
                stopSelf(startId);
            }
            // When preparation completes, playback starts and the first report follows 500 ms
            // later.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bPlay = true;
                    bShown = true;
                    mMediaPlayer.start();
                    mHandler.postDelayed(AudioService.this, 500);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end the player rewinds to 0 and sends one report with isPlaying
                    // false, so the fragment shows the play button at 00:00; bPlay false keeps a
                    // pending tick from posting another.
                    mp.seekTo(0);
                    bPlay = false;

                    Bundle bundle = new Bundle();
                    bundle.putInt("getCurrentPosition", mp.getCurrentPosition());
                    bundle.putInt("getDuration", mp.getDuration());
                    bundle.putBoolean("isPlaying", mp.isPlaying());

                    sendAudioControllMassage(bundle);
                }
            });
        }
        // On a first start, audio was just stored in currentAudioFile, so the comparison below
        // matches and nothing is rebuilt.
        if(mMediaPlayer != null) {
            // A different file was requested: replace the current player
            if(!audio.equals(currentAudioFile)) {
                // The old player is paused before release; the new one gets the same listeners as
                // the first.
                stopAudio();
                mMediaPlayer.release();
                currentAudioFile = audio;
                mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(this, Uri.parse(currentAudioFile));
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf(startId);
                }
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        bPlay = true;
                        bShown = true;
                        mMediaPlayer.start();
                        mHandler.postDelayed(AudioService.this, 500);
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.seekTo(0);
                        bPlay = false;

                        Bundle bundle = new Bundle();
                        bundle.putInt("getCurrentPosition", mp.getCurrentPosition());
                        bundle.putInt("getDuration", mp.getDuration());
                        bundle.putBoolean("isPlaying", mp.isPlaying());

                        sendAudioControllMassage(bundle);
                    }
                });
            }
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending ticks are removed before the player is released, so run never reads a released
        // player.
        mHandler.removeCallbacks(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    private void playAudio() {
        bPlay = true;

        bShown = true;
        mMediaPlayer.start();
        // Posted immediately so the UI reflects the play at once, not after a delay. A pending
        // tick is removed first, so only one chain of reports runs.
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    /**
     * Only pauses: the tick already queued runs once more, reports isPlaying false, then stops
     * because bPlay is false.
     */
    private void pauseAudio() {
        bPlay = false;
        mMediaPlayer.pause();
    }

    /**
     * Pauses and rewinds rather than calling stop(), which would need a new prepare before PLAY
     * could start the player again.
     */
    private void stopAudio() {
        bPlay = false;
        mMediaPlayer.pause();
        mMediaPlayer.seekTo(0);
    }

    private void muteAudio(boolean isMute) {
        // Mutes the device's music stream through AudioManager, which affects every app playing on
        // that stream, not only this player.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
    }

    private void resumeUiUpdate() {
        bShown = true;
        // A pending tick is removed first so a repeated resume does not start a second chain of
        // reports.
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    private void pauseUiUpdate() {
        // One more tick is posted so the screen gets a final report; with bShown false, neither it
        // nor a tick already pending re-posts.
        bShown = false;
        mHandler.post(this);
    }


    // handler's method starts
    @Override
    public void run() {
        // Values are in milliseconds, matching what the fragment puts on its seek bar and time
        // labels.
        Bundle bundle = new Bundle();
        bundle.putInt("getCurrentPosition", mMediaPlayer.getCurrentPosition());
        bundle.putInt("getDuration", mMediaPlayer.getDuration());
        bundle.putBoolean("isPlaying", mMediaPlayer.isPlaying());
        sendAudioControllMassage(bundle);

        if(bPlay && bShown) {
            mHandler.postDelayed(this, 1000);
        }

    }

    private void sendAudioControllMassage(Bundle bundle) {
        Intent intent = new Intent("android.intent.action.PLAY_AUDIO").putExtras(bundle);
        // Sent as a global Context broadcast rather than through the local manager used for
        // commands, so receivers added with registerReceiver get it.
        sendBroadcast(intent);
    }

    /**
     * The commands the fragment sends; each maps to one case of the command receiver, and SEEK_TO
     * also needs an int "progress" extra.
     */
    public enum AudioControl {
        PLAY,
        PAUSE,
        STOP,
        MUTE,
        NOT_MUTE,
        SEEK_TO,
        RESUME_UI_UPDATE,
        PAUSE_UI_UPDATE
    }

}
