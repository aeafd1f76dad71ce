/*
 * Static view animations. slideOut and slideIn move a view down by its own height and back over
 * 300 ms with a linear interpolator, and each starts the other when cancelled. pulse scales a view
 * endlessly and slowly between 1 and 1.3. shake builds, but does not start, a 600 ms animator that
 * shrinks the view and drifts it down and right, then hides it.
 */
package com.lanbetra.now.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ViewAnimations {

    /**
     * One stateless linear interpolator shared by slideOut and slideIn.
     */
    private static final Interpolator interpolator = new LinearInterpolator();

    public static void slideOut (final View view) {
        // Translating by the view's height moves it fully below its laid-out position. Before
        // layout getHeight is 0, so the view then does not move before it is set to GONE.
        ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(300);
        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart (Animator animator) {
            }

            @Override
            public void onAnimationEnd (Animator animator) {
                // GONE also frees the view's layout space once it has slid out.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel (Animator animator) {
                // A cancelled slide-out turns into slideIn, which returns the view to translation
                // 0.
                slideIn(view);
            }

            @Override
            public void onAnimationRepeat (Animator animator) {
            }
        });
        animator.start();
    }

    public static void slideIn (final View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(300);
        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart (Animator animator) {
                // Making the view visible at the start lets a view hidden by slideOut appear as it
                // slides back.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd (Animator animator) {
            }

            @Override
            public void onAnimationCancel (Animator animator) {
                slideOut(view);
            }

            @Override
            public void onAnimationRepeat (Animator animator) {
            }
        });
        animator.start();
    }

    public static void pulse(View view){
        if (view != null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
            // With the pivot at the top-left corner, the view grows toward the right and down
            // instead of from its center.
            view.setPivotX(0);
            view.setPivotY(0);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.REVERSE);
            // Each leg takes 35 seconds. The keyframes 1, 1.3, 1 already end where they start, so
            // REVERSE with INFINITE repeat replays the same swell backward without a jump.
            scaleX.setDuration(35000);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.REVERSE);
            scaleY.setDuration(35000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
        }
    }

    public static ObjectAnimator shake(final View view) {
        if (view == null) {
            // Returns null for a null view; for any other view the caller must start the returned
            // animator.
            return null;
        }
        // The size is read when the animator is built, so before layout the width and height are 0
        // and every offset below is 0.
        int x = view.getWidth();
        int y = view.getHeight();

        Property<View, Float> translationY = View.TRANSLATION_Y;

        Keyframe k1 = Keyframe.ofFloat(0, 0);
        Keyframe k2 = Keyframe.ofFloat(0.1f, -y / 6);
        Keyframe k3 = Keyframe.ofFloat(0.26f, y / 6);
        Keyframe k4 = Keyframe.ofFloat(0.42f, -y / 6);
        Keyframe k5 = Keyframe.ofFloat(0.58f, y / 6);
        Keyframe k6 = Keyframe.ofFloat(0.74f, -y / 6);
        Keyframe k7 = Keyframe.ofFloat(0.9f, y / 6);
        Keyframe k8 = Keyframe.ofFloat(1, 0);

        PropertyValuesHolder waveName = PropertyValuesHolder.ofKeyframe(translationY, k1, k2, k3, k4, k5, k6, k7, k8);

        // Moves TRANSLATION_Y from 0 to the height plus 10, so a view 100 px tall ends 110 px
        // lower.
        PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_Y,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(1, y + 10)
        );
        // Moves TRANSLATION_X to a quarter of the width using integer division, so a width of 202
        // gives 50.
        PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(1, x / 4)
        );

        // SCALE_Y falls to half by 40% of the run and to 0 at the end.
        PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.4f, 0.5f),
                Keyframe.ofFloat(1, 0)
        );

        // SCALE_X starts with the same two steps as SCALE_Y, then drops to 0.3 at the halfway
        // point and 0.2 at 60% before reaching 0.
        PropertyValuesHolder propertyScaleXO = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.4f, 0.5f),
                Keyframe.ofFloat(0.5f, 0.3f),
                Keyframe.ofFloat(0.6f, 0.2f),
                Keyframe.ofFloat(1, 0)
        );

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyAlpha, propertyScaleXO,
                propertyScaleY, propertyScaleX);
        // Over 600 ms, the 40% keyframes land at 240 ms.
        objectAnimator.setDuration(600);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE hides the collapsed view but keeps its layout space; the translation
                // and scale stay at their end values.
                view.setVisibility(View.INVISIBLE);
            }
        });
        return objectAnimator;
    }


}
