package com.youku.play.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the full-screen player bars: the top bar moves in from and out to the top
 * edge, the bottom bars from and to the bottom edge, each by its own height.
 */
public class PluginAnimationUtils {

    private static final long DURATION = 300;

    public interface AnimationActionListener {
        void onAnimationEnd();
    }

    public static void pluginTopShow(View view, AnimationActionListener listener) {
        slide(view, -1.0f, 0.0f, listener);
    }

    public static void pluginTopHide(View view, AnimationActionListener listener) {
        slide(view, 0.0f, -1.0f, listener);
    }

    public static void pluginBottomShow(View view, AnimationActionListener listener) {
        slide(view, 1.0f, 0.0f, listener);
    }

    public static void pluginBottomHide(View view, AnimationActionListener listener) {
        slide(view, 0.0f, 1.0f, listener);
    }

    /**
     * fromY and toY are fractions of the view's own height.
     */
    private static void slide(View view, float fromY, float toY, final AnimationActionListener listener) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
