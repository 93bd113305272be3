/*
 * Builds PropertyValuesHolder objects for five View float properties by name, so a caller can pass
 * several of them to one ObjectAnimator and run rotation, translation and scale together.
 */
package com.branozo.multiplicationtable.utils;

import android.animation.PropertyValuesHolder;

public class AnimatorUtils {

    private AnimatorUtils() {
    }
    public static final String ROTATION = "rotation";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    /**
     * Each values array is the keyframe list: a single value animates from the property's current
     * value to it, and two or more are passed through in order.
     */
    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat(ROTATION, values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
    }

    public static PropertyValuesHolder scaleX(float... values) {
        return PropertyValuesHolder.ofFloat(SCALE_X, values);
    }

    public static PropertyValuesHolder scaleY(float... values) {
        return PropertyValuesHolder.ofFloat(SCALE_Y, values);
    }
}
