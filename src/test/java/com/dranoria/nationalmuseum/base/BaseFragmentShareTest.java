/*
 * Checks that the drawer fragment's Twitter and Facebook share actions each start a system chooser
 * that wraps an ACTION_SEND intent, using the settings screen as the host. The Twitter share must
 * carry the title-and-link text plus a drawable resource URI as its stream; for Facebook only the
 * text is checked.
 */
package com.dranoria.nationalmuseum.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.controller.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentShareTest {

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes exactly one
     * share. That intent must be a chooser, and its EXTRA_INTENT, the actual send intent, is
     * returned.
     */
    private static Intent shared(SettingsActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void twitterAndFacebookSharesGoToTheSendChooser() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment is looked up by the drawer container id, so the settings layout must host a
        // BaseFragment there.
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.drawer);

        fragment.shareTwitter();
        Intent tweet = shared(activity);
        assertEquals("MUSEUM KELILING https://www.heritage-hall.example", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("android.resource://com.dranoria.nationalmuseum/drawable/img_s_current_1",
                tweet.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        fragment.shareFacebook();
        assertEquals("MUSEUM KELILING https://www.heritage-hall.example", shared(activity).getStringExtra(Intent.EXTRA_TEXT));
    }
}
