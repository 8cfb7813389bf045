/*
 * Base for activities shown as floating dialogs. onCreate removes the title, makes the window
 * background transparent and dims what is behind, then calls the subclass's initLayout followed by
 * initFunction. It also gives one-at-a-time toasts and an animated close handler.
 */
package com.dranoria.nationalmuseum.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dranoria.nationalmuseum.R;

public abstract class BaseActivityDialog extends FragmentActivity {
    protected String TAG;
    private Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        // A window feature must be requested before any content view is set, so this runs ahead of
        // the subclass hooks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // remove title bar
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    // make the window background transparent
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Darkens the screen behind the dialog by 70 percent; FLAG_DIM_BEHIND above is what makes
        // the dim amount apply.
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);
        initLayout();
        initFunction();
    }

    protected abstract void initLayout();

    protected abstract void initFunction();

    /**
     * Cancels the previous toast, so rapid calls show only the newest message.
     */
    public void makeToast(String mes) {
        if (mToast != null)
            mToast.cancel();

        mToast = Toast.makeText(this, mes, Toast.LENGTH_SHORT);
        mToast.show();
    }

    // Close button handler: plays the click animation and closes the dialog
    public void doCloseDialog(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.home_card_click));
        finish();
    }
}
