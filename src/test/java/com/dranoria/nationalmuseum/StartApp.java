/*
 * Runs the app's normal launch path under Robolectric as a single test. It starts the local museum
 * API server, resolves the launcher activity through the package manager and builds it, then waits
 * until the museum list has rows. After that it prints every visible text on the screen and
 * renders the decor view into a PNG file whose path comes from the screenshot system property.
 */
package com.dranoria.nationalmuseum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the API stand-in, launches the launcher activity as the
 * system would, prints the texts on screen and writes a screenshot (-Dscreenshot=path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startApi();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The activity is found by the MAIN/LAUNCHER intent rather than by class name, so whatever
        // the manifest marks as launcher is started, and it gets the same intent it would receive
        // from the system.
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // API answers arrive on the main looper, so the list fills only while waitFor idles it;
        // printing or drawing before that would capture an empty list.
        TestSupport.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_museum_list)).getChildCount() > 0);

        View root = activity.getWindow().getDecorView();
        for (String text : TestSupport.texts(root)) {
            System.out.println(text);
        }
        // The native graphics mode set on the class makes this draw produce real pixels at the
        // decor view's laid-out size; without the property, the file goes to
        // target/screenshot.png.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/screenshot.png");
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
