// Stand-in for the Twitter Kit's TweetComposer: no Twitter app here, so the tweet's text, link and image go to a plain ACTION_SEND chooser.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text = "";
        private Uri image;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            // The Twitter Kit opens the Twitter app or a web tweet page. This stub only offers a
            // share chooser.
            Intent send = new Intent(Intent.ACTION_SEND).setType(image != null ? "image/*" : "text/plain")
                    .putExtra(Intent.EXTRA_TEXT, url != null ? text + " " + url : text);
            if (image != null) send.putExtra(Intent.EXTRA_STREAM, image);
            context.startActivity(Intent.createChooser(send, "Tweet"));
        }
    }
}
