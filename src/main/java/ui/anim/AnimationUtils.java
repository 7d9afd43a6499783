/*
 * Supplies shared interpolator instances and float and int linear interpolation helpers for
 * animations. The interpolators are created once in a static initializer, and the lerp helpers are
 * pure functions.
 */
package ui.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationUtils {
    public static final TimeInterpolator linearInterpolator;
    public static final TimeInterpolator fastOutSlowInInterpolator;
    public static final TimeInterpolator fastOutLinearInInterpolator;
    public static final TimeInterpolator linearOutSlowInInterpolator;
    public static final TimeInterpolator decelerateInterpolator;

    static {
        linearInterpolator = new LinearInterpolator();
        fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
        fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
        linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
    }

    /**
     * For example, lerp(10, 20, 0.25) gives 10 * 0.25 + 10 = 12.5; fractions outside 0..1
     * extrapolate.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return ((endValue - startValue) * fraction) + startValue;
    }

    /**
     * Remaps fraction from [fractionStart, fractionEnd] onto 0..1 and clamps outside it; e.g. with
     * 0.2..0.6, fraction 0.4 gives the midpoint.
     */
    public static float lerpClamped(float startValue, float endValue, float fractionStart, float fractionEnd, float fraction) {
        return fraction < fractionStart ? startValue : fraction > fractionEnd ? endValue : lerp(startValue, endValue, (fraction - fractionStart) / (fractionEnd - fractionStart));
    }

    /**
     * Only the scaled difference is rounded, so lerpInt(0, 3, 0.5) gives 0 + round(1.5) = 2.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
