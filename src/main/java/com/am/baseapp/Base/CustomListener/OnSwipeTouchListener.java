/*
 * Turns touch events on a view into four swipe callbacks. onTouch hands every event to a
 * GestureDetector, whose inner listener compares the start and end points of a fling and calls
 * onSwipeRight, onSwipeLeft, onSwipeTop or onSwipeBottom with the stored view. Subclasses override
 * the empty hooks they need, and the interrupt flag decides whether a recognised swipe is reported
 * as consumed.
 */
package com.am.baseapp.Base.CustomListener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private View mView;
    /**
     * When true, a recognised swipe makes onTouch return true; the two-argument constructor leaves
     * it at the Java default false.
     */
    private boolean mInterrupt ;

public OnSwipeTouchListener(Context context,View view,boolean interrupt) {
gestureDetector = new GestureDetector(context, new GestureListener());
mInterrupt = interrupt;
mView = view;
}

public OnSwipeTouchListener(Context context,View view) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        mView = view;
        }

@Override
public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
        }

private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

private static final int SWIPE_THRESHOLD = 100;

private static final int SWIPE_VELOCITY_THRESHOLD = 100;

/**
 * Returning true on the down event keeps the detector receiving the rest of the gesture, so that
 * onFling can fire.
 */
@Override
public boolean onDown(MotionEvent e) {
        return true;
        }

@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();
        // The larger axis decides the direction, and ties go to the vertical branch. For example,
        // a move of 200 px right and 30 px down at 800 px/s horizontal is a right swipe, since 200
        // > 100 and 800 > 100.
        if (Math.abs(diffX) > Math.abs(diffY)) {
        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
        if (diffX > 0) {
          OnSwipeTouchListener.this.onSwipeRight(mView);
        } else {
        OnSwipeTouchListener.this.onSwipeLeft(mView);
        }
        if(mInterrupt) {
            result = true;
        }
        }
        } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
        if (diffY > 0) {
       OnSwipeTouchListener.this.onSwipeBottom(mView);
        } else {
        OnSwipeTouchListener.this.onSwipeTop(mView);
        }
        if(mInterrupt) {
            result = true;
        }
        }
        } catch (Exception exception) {
        exception.printStackTrace();
        }
        return result;
        }
        }

public void onSwipeRight(View view) {
        }

public void onSwipeLeft(View view) {
        }

public void onSwipeTop(View view) {
        }

public void onSwipeBottom(View view) {
        }

        }
