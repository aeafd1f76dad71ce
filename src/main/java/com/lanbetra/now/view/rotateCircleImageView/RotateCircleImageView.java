/*
 * Drives the view's rotation property with one ObjectAnimator, which startRotate creates on its
 * first call and the other methods share. resetRotate keeps the animator, so the next start runs
 * again from 0 degrees. release drops the animator, so the next start builds a fresh one.
 */
package com.lanbetra.now.view.rotateCircleImageView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.lanbetra.now.view.CircleImageView;

/**
 * Round cover that turns like a record while audio plays. Pausing keeps the current angle, so the
 * next start goes on from there; reset turns it back to zero.
 */
public class RotateCircleImageView extends CircleImageView {

    // One full turn takes 20 seconds.
    private static final long TURN_DURATION_MS = 20000;

    private ObjectAnimator rotateAnimator;

    public RotateCircleImageView(Context context) {
        super(context);
    }

    public RotateCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startRotate() {
        if (rotateAnimator == null) {
            // Going from 0 to 360 degrees with a linear interpolator and infinite repeats gives a
            // steady 18 degrees per second.
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(TURN_DURATION_MS);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            // resume continues from the paused angle, while start, used after a cancel, begins
            // again at 0.
            rotateAnimator.resume();
        } else if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    public void pauseRotate() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    public void resetRotate() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // cancel leaves the view at its current angle, so the angle is set back to 0 explicitly.
        setRotation(0f);
    }

    public void release() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            // Clearing the field makes a later startRotate build a new animator.
            rotateAnimator = null;
        }
    }
}
