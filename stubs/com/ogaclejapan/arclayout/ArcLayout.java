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
 * it is a full circle starting at the top, on an edge a half circle facing inwards, in a corner a
 * quarter circle facing inwards. The radius is the largest that keeps the children inside the
 * layout's padded area.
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
        int count = 0;
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            count++;
        }

        // Wanted size: a radius at which neighbouring children do not overlap.
        float radius = 0;
        if (count == 1) {
            radius = maxChild;
        } else if (count > 1) {
            double step = Math.toRadians(Math.abs(sweepAngle()) / count);
            radius = (float) (maxChild / (2 * Math.sin(Math.min(step, Math.PI) / 2)));
        }
        int absolute = absoluteGravity();
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = absolute & Gravity.VERTICAL_GRAVITY_MASK;
        boolean sideH = horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
        boolean sideV = vertical == Gravity.TOP || vertical == Gravity.BOTTOM;
        // From an edge the arc reaches one radius into the layout, from the centre one each way.
        int wantedWidth = (int) Math.ceil(sideH ? radius + maxChild / 2f : 2 * radius + maxChild);
        int wantedHeight = (int) Math.ceil(sideV ? radius + maxChild / 2f : 2 * radius + maxChild);
        wantedWidth += getPaddingLeft() + getPaddingRight();
        wantedHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(
                resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = (r - l) - getPaddingRight();
        int bottom = (b - t) - getPaddingBottom();

        int count = 0;
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            count++;
        }
        if (count == 0) {
            return;
        }

        int absolute = absoluteGravity();
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = absolute & Gravity.VERTICAL_GRAVITY_MASK;

        float originX;
        float reachX;
        if (horizontal == Gravity.LEFT) {
            originX = left;
            reachX = right - left;
        } else if (horizontal == Gravity.RIGHT) {
            originX = right;
            reachX = right - left;
        } else {
            originX = (left + right) / 2f;
            reachX = (right - left) / 2f;
        }
        float originY;
        float reachY;
        if (vertical == Gravity.TOP) {
            originY = top;
            reachY = bottom - top;
        } else if (vertical == Gravity.BOTTOM) {
            originY = bottom;
            reachY = bottom - top;
        } else {
            originY = (top + bottom) / 2f;
            reachY = (bottom - top) / 2f;
        }
        float radius = Math.max(0f, Math.min(reachX, reachY) - maxChild / 2f);

        float start = startAngle();
        float step = sweepAngle() / count;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child sits in the middle of its equal share of the arc. Angles are measured
            // counter-clockwise from the right, so y is subtracted (screen y grows downwards).
            double angle = Math.toRadians(start + step * (index + 0.5f));
            float cx = originX + (float) (radius * Math.cos(angle));
            float cy = originY - (float) (radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int childLeft = Math.round(cx - w / 2f);
            int childTop = Math.round(cy - h / 2f);
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
            index++;
        }
    }

    private int absoluteGravity() {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
    }

    /**
     * Angle, in degrees counter-clockwise from the right, where the arc begins.
     */
    private float startAngle() {
        int absolute = absoluteGravity();
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = absolute & Gravity.VERTICAL_GRAVITY_MASK;
        boolean left = horizontal == Gravity.LEFT;
        boolean right = horizontal == Gravity.RIGHT;
        boolean top = vertical == Gravity.TOP;
        boolean bottom = vertical == Gravity.BOTTOM;

        if (bottom && right) {
            return 180f;
        } else if (bottom && left) {
            return 90f;
        } else if (top && left) {
            return 0f;
        } else if (top && right) {
            return 270f;
        } else if (bottom || top) {
            return 180f;
        } else if (left || right) {
            return 90f;
        }
        return 90f;
    }

    /**
     * Signed extent of the arc in degrees; negative runs clockwise on screen.
     */
    private float sweepAngle() {
        int absolute = absoluteGravity();
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = absolute & Gravity.VERTICAL_GRAVITY_MASK;
        boolean sideH = horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
        boolean sideV = vertical == Gravity.TOP || vertical == Gravity.BOTTOM;

        if (sideH && sideV) {
            return -90f;
        } else if (vertical == Gravity.TOP || horizontal == Gravity.RIGHT) {
            return 180f;
        } else if (vertical == Gravity.BOTTOM || horizontal == Gravity.LEFT) {
            return -180f;
        }
        return -360f;
    }
}
