/*
 * Base fragment with share helpers and string preference access. touchShare writes a bundled image
 * as a JPEG to the public Pictures folder and sends it with a fixed link through the system
 * chooser. shareTwitter and shareFacebook build a Twitter composer or Facebook share dialog from
 * the event title and fixed links. createDialogBox offers Facebook, Twitter and Cancel buttons
 * that call the matching helper. The share methods use getActivity or getResources, so they need
 * the fragment attached.
 */
package com.dranoria.nationalmuseum.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.dranoria.nationalmuseum.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BaseFragment extends Fragment{
	/**
	 * Same action string as in BaseActivity.
	 */
	public static final String ACTION_PLAY_AUDIO = "android.intent.action.PLAY_AUDIO";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void touchShare() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.img_s_current_1);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/image.jpg";
        File shareFile = new File(path);

        try (OutputStream outStream = new FileOutputStream(shareFile)) {
            // Saves at JPEG quality 100 and overwrites the same file on each call.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds a file-scheme URI from the saved path. If the write failed above, the chooser
        // still opens with this URI.
        Uri uri = Uri.parse("file://" + shareFile.getPath());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.heritage-hall.example/exhibitions-n-events/events/10.html");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // createChooser shows the app picker on every share.
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    public void shareTwitter() {
        // The URL constructor throws a checked exception, so it must be caught even though the
        // literal is fixed.
        URL url = null;
        try {
            url = new URL("https://www.heritage-hall.example");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The image is an android.resource URI built from the drawable's package, type and entry
        // names.
        final TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                .text(getString(R.string.event_title))
                .image(android.net.Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.img_s_current_1)
                        + '/' + getResources().getResourceTypeName(R.drawable.img_s_current_1)
                        + '/' + getResources().getResourceEntryName(R.drawable.img_s_current_1)))
                .url(url);
        builder.show();
    }

    public void shareFacebook() {
        // Facebook Share
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://www.heritage-hall.example"))
                .setContentDescription(getResources().getString(R.string.event_title))
                .setImageUrl(Uri.parse("http://i.imgur.com/ErVEANW.jpg"))
                .build();

        ShareDialog.show(getActivity(), content);
    }

    /**
     * Returns the dialog without showing it; the caller must call show. The Cancel listener does
     * nothing beyond the button's own dismiss.
     */
    private AlertDialog createDialogBox() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Share").setMessage("Please select the SNS to share your post.")
                .setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("Facebook",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        shareFacebook();
                    }
                }
        );
        builder.setNegativeButton("Twitter",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        shareTwitter();
                    }
                }
        );
        builder.setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Nothing to do
                    }
                }
        );
        return builder.create();
    }

    /**
     * From API 21 the activity's theme resolves themed attributes; older versions use the overload
     * without a theme.
     */
    public Drawable getDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return getResources().getDrawable(id, getActivity().getTheme());
        else
            return getResources().getDrawable(id);
    }

	// 프리퍼런스에 저장
    public static void saveSharedPreferences(String key, String value, Context context) {

        // Writes to the default preferences file, and commit blocks until the value is stored.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // 프리퍼런스에서 꺼내기
    public static String getSharedPreferences(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key returns an empty string.
        return pref.getString(key, "");
    }
}
