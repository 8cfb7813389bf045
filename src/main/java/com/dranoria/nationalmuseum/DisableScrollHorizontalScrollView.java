/*
 * Both touch hooks are gated by one flag that setScrollingEnabled sets, so when it is false the
 * view neither takes touches from its children nor handles its own.
 */
package com.dranoria.nationalmuseum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose touch scrolling can be turned off; smoothScrollTo still moves it.
 */
public class DisableScrollHorizontalScrollView extends HorizontalScrollView {

    /**
     * Starts true, so the view scrolls like a plain HorizontalScrollView until it is disabled.
     */
    private boolean scrollingEnabled = true;

    public DisableScrollHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, super is never called, so no drag starts and the children keep every
        // gesture.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it goes back to the parent.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
