/*
 * Drives an audio guide from the collection list through its service and checks that the guide
 * screen, toolbar icon and drawer mini player follow every play, pause, seek, mute and stop, and
 * that a service whose file cannot be read stops itself. The main looper is advanced by simulated
 * time between actions, so timers and broadcasts posted by the activity and service run before
 * each assertion. AudioService is built by hand from the intent the guide tried to start.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.TestSupport;
import com.dranoria.nationalmuseum.controller.collections.CollectionActivity;
import com.dranoria.nationalmuseum.controller.collections.CollectionActivityTest;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioGuideActivityTest {

    /**
     * Runs the main-looper tasks that fall due within the given number of simulated milliseconds,
     * such as progress updates and broadcast handling.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void guidePlaysAndPlayerToolbarAndDrawerFollowTheService() throws Exception {
        // Makes the shadow player report a 125000 ms duration for this URL; 125000 ms is 2 min 5
        // s, which is where the "02:05" label and the progress maximum below come from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.museum-media.example/audiofiles/celadon-bowl.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        CollectionActivity collections = CollectionActivityTest.open();
        collections.findViewById(R.id.iv_collection_all).performClick();
        View audioIcon = CollectionActivityTest.tapCell(collections, 0, "Celadon Bowl").findViewById(R.id.iv_collection_audio);
        audioIcon.performClick();
        // Builds the guide from the exact intent that the audio icon's click recorded on the
        // collection screen.
        ActivityController<AudioGuideActivity> guideRun = Robolectric.buildActivity(AudioGuideActivity.class,
                shadowOf(collections).getNextStartedActivity()).setup();
        AudioGuideActivity guide = guideRun.get();
        View screen = guide.findViewById(R.id.drawer_anim_layout);
        List<String> texts = TestSupport.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("Celadon Bowl", "12th century", "A green glazed bowl with a lotus carved inside.")));

        ImageView toolbarIcon = guide.findViewById(R.id.iv_work_audio);
        Drawable idleIcon = toolbarIcon.getDrawable();
        // Robolectric records a started service rather than running it, so the test creates and
        // starts AudioService from the recorded intent itself.
        Intent start = shadowOf(guide).getNextStartedService();
        Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1);
        idle(600);
        assertTrue(TestSupport.texts(screen).containsAll(Arrays.asList("02:05", "PAUSE")));
        Drawable playingIcon = toolbarIcon.getDrawable();
        assertNotSame(idleIcon, playingIcon);
        View miniPlayer = guide.findViewById(R.id.ll_drawer_audio);
        assertEquals(View.VISIBLE, miniPlayer.getVisibility());
        // The mini player's progress maximum is the duration in milliseconds, not in seconds.
        assertEquals(125000, ((ProgressBar) guide.findViewById(R.id.pb_drawer_play_progress)).getMax());

        // the drawer's pause reaches the service: the player, toolbar and mini player show it paused
        miniPlayer.findViewById(R.id.rl_audio_play_button).performClick();
        // The pause travels from the drawer to the service and back as broadcasts, so the looper
        // is idled long enough for the round trip to settle.
        idle(1100);
        assertTrue(TestSupport.texts(screen).contains("PLAY"));
        assertNotSame(playingIcon, toolbarIcon.getDrawable());
        assertEquals(View.GONE, miniPlayer.getVisibility());

        // The volume button mutes the music stream rather than changing its level, which the
        // AudioManager check below confirms.
        screen.findViewById(R.id.rl_audio_volumn_button).performClick();
        idle(10);
        assertTrue(((AudioManager) guide.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
        SeekBar seekBar = guide.findViewById(R.id.pb_audio_progress_bar);
        // Calls the listener directly with fromUser set to true to simulate a drag to 60000 ms;
        // after play resumes, the elapsed time reads "01:00".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        screen.findViewById(R.id.rl_audio_play_button).performClick();
        idle(10);
        assertTrue(TestSupport.texts(screen).containsAll(Arrays.asList("01:00", "PAUSE")));
        assertEquals(View.VISIBLE, miniPlayer.getVisibility());

        // STOP then PLAY plays again from the start
        for (AudioService.AudioControl control : new AudioService.AudioControl[]{
                AudioService.AudioControl.STOP, AudioService.AudioControl.PLAY}) {
            // Both controls are sent before idling, so the service must handle STOP and then PLAY
            // in order, and PLAY after STOP restarts from "00:00".
            LocalBroadcastManager.getInstance(guide).sendBroadcast(
                    new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtra("AudioControl", control));
        }
        idle(10);
        assertTrue(TestSupport.texts(screen).containsAll(Arrays.asList("00:00", "PAUSE")));

        // leaving and coming back keeps one player receiver
        Intent report = new Intent("android.intent.action.PLAY_AUDIO");
        // Counts the receivers for the player's broadcast before two pause/resume cycles; an equal
        // count afterwards means each resume's registration is matched by an unregistration on
        // pause.
        int receivers = shadowOf(guide.getApplication()).getReceiversForIntent(report).size();
        guideRun.pause().resume().pause().resume();
        assertEquals(receivers, shadowOf(guide.getApplication()).getReceiversForIntent(report).size());
    }

    @Test
    public void serviceEndsWhenItsFileCannotBeRead() {
        String missing = "http://www.museum-media.example/audiofiles/missing.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreadable"));
        // addException makes the shadow player throw IOException when given this source, so
        // starting the service must reach stopSelf instead of playing.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class,
                new Intent().putExtra("audio", missing)).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroys the service so its player and receivers are released before the next test.
        service.destroy();
    }
}
