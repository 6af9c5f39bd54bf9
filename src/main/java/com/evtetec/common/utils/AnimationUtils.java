/*
 * Plays short pop-in and pop-out animations on a view. Both animate scale between 0.75 and 1 and
 * alpha between 0 and 1 together over 100 ms. The dismiss variant hides the view and notifies an
 * optional callback once it finishes.
 */
package com.evtetec.common.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationUtils {
    /**
     * Duration in milliseconds, shared by the show and dismiss animations.
     */
    private static final int OVER_FLOW_ANIMATION_DURATION = 100;

    public static void startShowAnimation(final View viewToAnimate) {
        // Starting values are set before the view becomes visible, so it never flashes at full
        // size and opacity before animating up from 0.75 scale and zero alpha.
        viewToAnimate.setScaleX(0.75f);
        viewToAnimate.setScaleY(0.75f);
        viewToAnimate.setAlpha(0);
        viewToAnimate.setVisibility(View.VISIBLE);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
                View.SCALE_X, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                View.SCALE_Y, 1f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(
                View.ALPHA, 1f);
        ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhX, pvhY, pvhA)
            .setDuration(OVER_FLOW_ANIMATION_DURATION)
            .start();
    }

    public static void startDismissAnimation(final View viewToAnimate, final AnimationListener animationListener) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
                View.SCALE_X, 0.75f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                View.SCALE_Y, 0.75f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat(
                View.ALPHA, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, pvhX, pvhY, pvhA)
                .setDuration(OVER_FLOW_ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE hides the view but keeps its layout space. The caller's listener is
                // told only after the view has been hidden.
                viewToAnimate.setVisibility(View.INVISIBLE);
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Interface for animation callbacks
     */
    public interface AnimationListener {
        /**
         * Called when the dismiss animation ends, with the view already invisible.
         */
        void onAnimationEnd();
    }

}
