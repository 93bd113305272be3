package com.ogaclejapan.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small replacement written for this project, standing in for the ArcLayout library
 * (com.ogaclejapan.arclayout), with only the members the app uses: a ViewGroup that places its
 * children evenly along an arc.
 * <p>
 * The arc is drawn around an origin picked by android:gravity (default center): at the centre
 * it is a full circle, on an edge a half circle facing inwards, in a corner a quarter circle
 * facing inwards. The radius is the largest that keeps the children inside the padded area.
 */
public class ArcLayout extends ViewGroup {

    private int gravity = Gravity.CENTER;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity},
                    defStyleAttr, 0);
            gravity = a.getInt(0, Gravity.CENTER);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
                count++;
            }
        }
        if (count == 0) {
            return;
        }

        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        // -1, 0 or 1: the origin lies on the left or top side, in the middle, or on the right or
        // bottom side.
        int sideX = side(absolute & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT);
        int sideY = side(absolute & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM);
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        float originX = getPaddingLeft() + width * (sideX + 1) / 2f;
        float originY = getPaddingTop() + height * (sideY + 1) / 2f;
        float reachX = sideX == 0 ? width / 2f : width;
        float reachY = sideY == 0 ? height / 2f : height;
        float radius = Math.max(0f, Math.min(reachX, reachY) - maxChild / 2f);

        // The arc is centred on the direction that points away from the origin's sides; angles
        // run counter-clockwise from the right, so y is subtracted (screen y grows downwards).
        double sweep = Math.PI * (sideX != 0 && sideY != 0 ? 0.5 : sideX != 0 || sideY != 0 ? 1 : 2);
        double start = Math.atan2(sideY, -sideX) - sweep / 2;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child sits in the middle of its equal share of the arc.
            double angle = start + sweep * (index + 0.5) / count;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int childLeft = Math.round(originX + (float) (radius * Math.cos(angle)) - w / 2f);
            int childTop = Math.round(originY - (float) (radius * Math.sin(angle)) - h / 2f);
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
            index++;
        }
    }

    private static int side(int gravity, int low, int high) {
        return gravity == low ? -1 : gravity == high ? 1 : 0;
    }
}
