/*
 * Builds rotations about the view's own centre that repeat forever at a constant speed.
 */
package com.prirevan.gooddriver.tool;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil
{
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, long duration)
    {
        // A pivot of 0.5 relative to self turns the view around its centre.
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Spins 30 full turns over 30 × speed ms, so each turn takes speed ms; for example, speed 1000
     * gives one turn per second, repeated endlessly.
     */
    public static Animation createSpinAnimation(long speed)
    {
        return createRotateAnimation(0, 30 * 360, 30 * speed);
    }
}
