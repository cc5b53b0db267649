package com.velnetor.rylib.common.util;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * One even turn of a view about its centre, for "working" spinners.
 */
public class LoadingAnimation extends RotateAnimation {
    public LoadingAnimation() {
        // The pivot is at half the view's own width and height, so it turns about its centre.
        super(0, 360, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        // One full turn takes 800 ms. The repeat count stays at its default, so callers set it for
        // a spinner that keeps going.
        setDuration(800);
        // A linear interpolator keeps the speed even, with no easing at the start or end of each
        // turn.
        setInterpolator(new LinearInterpolator());
    }
}
