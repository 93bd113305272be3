package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A small replacement written for this project, standing in for the PushDownAnim library
 * (com.thekhaeng.pushdownanim), with only the members the app calls: a view shrinks while it is
 * pressed and grows back when released, and its own click listener still fires.
 */
public class PushDownAnim {

    /**
     * The value given to setScale is a scale factor, such as 0.95f.
     */
    public static final int MODE_SCALE = 0;
    /**
     * The value given to setScale is a size in dp by which the pressed view gets smaller along its
     * longer side; the shorter side shrinks in proportion.
     */
    public static final int MODE_STATIC_DP = 1;

    public static final long DEFAULT_PUSH_DURATION = 50;
    public static final long DEFAULT_RELEASE_DURATION = 125;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private static final float DEFAULT_SCALE = 0.97f;

    private int mode = MODE_SCALE;
    private float scaleValue = DEFAULT_SCALE;
    private long durationPush = DEFAULT_PUSH_DURATION;
    private long durationRelease = DEFAULT_RELEASE_DURATION;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim() {
    }

    /**
     * Sets a touch listener on every given view; a later call for the same view replaces it. The
     * returned object changes the settings of all of them at once.
     */
    public static PushDownAnim setPushDownAnimTo(View... views) {
        final PushDownAnim anim = new PushDownAnim();
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                anim.onTouch(v, event);
                // The event goes on to the view itself, so its click listener keeps working.
                return false;
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(listener);
            }
        }
        return anim;
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scaleValue = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    private void onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A view that does not take clicks would get no UP event after this one, so it is
                // left as it is.
                if (v.isEnabled() && (v.isClickable() || v.isLongClickable())) {
                    animateTo(v, pressedScale(v), durationPush, interpolatorPush);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(v, 1f, durationRelease, interpolatorRelease);
                break;
            default:
                break;
        }
    }

    private float pressedScale(View v) {
        if (mode == MODE_STATIC_DP) {
            int side = Math.max(v.getWidth(), v.getHeight());
            if (side <= 0) {
                return 1f;
            }
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scaleValue,
                    v.getResources().getDisplayMetrics());
            return Math.max(0f, (side - px) / side);
        }
        return scaleValue;
    }

    private static void animateTo(View v, float scale, long duration, TimeInterpolator interpolator) {
        v.animate().cancel();
        v.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
    }
}
