/*
 * Stand-in for SwipeBackLayout (com.gw.swipeback, not served on Maven Central): wraps an
 * activity's content and finishes the activity when it is dragged far enough from the left edge.
 * Only the members the app calls.
 */
package com.gw.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int FROM_LEFT = 1;
    public static final int FROM_RIGHT = 2;

    private int directionMode = FROM_LEFT;
    private boolean swipeFromEdge;
    private float swipeBackFactor = 0.5f;
    private Activity activity;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setSwipeFromEdge(boolean swipeFromEdge) {
        this.swipeFromEdge = swipeFromEdge;
    }

    public void setMaskAlpha(int maskAlpha) {
        setBackgroundColor(Color.argb(maskAlpha, 0, 0, 0));
    }

    public void setSwipeBackFactor(float swipeBackFactor) {
        this.swipeBackFactor = swipeBackFactor;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            float edge = getWidth() * 0.1f;
            dragging = !swipeFromEdge || (directionMode == FROM_LEFT ? downX < edge : downX > getWidth() - edge);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onInterceptTouchEvent(ev);
        // In this stub the content does not follow the finger, and the activity finishes only when
        // the finger lifts. The library drags the content along with the touch and slides it away
        // before finishing.
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && activity != null) {
            float dx = directionMode == FROM_LEFT ? ev.getX() - downX : downX - ev.getX();
            if (dx > getWidth() * swipeBackFactor) activity.finish();
        }
        return super.dispatchTouchEvent(ev);
    }
}
