package com.branozo.multiplicationtable.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that fills its glyphs with a two-colour gradient shader and can draw an outline
 * through OutlinedTextViewHelper.
 */
public class CompatOutlinedTextView extends AppCompatTextView
{
    private OutlinedTextViewHelper helper = new OutlinedTextViewHelper();

    public CompatOutlinedTextView(final Context context) {
        this(context, null);
    }

    public CompatOutlinedTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatOutlinedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        helper.init(this, attrs);
    }

    public void setStrokeWidth(float strokeWidthPx) {
        helper.setStrokeWidth(strokeWidthPx);
    }
    /**
     * These are colour ints, not resource ids. Both start at 0, which is transparent, until
     * setColors sets them.
     */
    int startColor,endColor;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

            // The shader spans the view's current width and height, so it is rebuilt on every
            // layout. setColors asks for a layout pass, so its colours are picked up here.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(), startColor,endColor, Shader.TileMode.CLAMP));

    }

    public  void setColors(int start,int end){
        startColor=start;endColor=end;requestLayout();invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        helper.setStrokeColor(strokeColor);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The helper gets the resulting size in pixels, since unit may be sp, dp or px.
        helper.setTextSize(getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline pass runs before the normal text draw, so the gradient fill ends up on top
        // of it.
        helper.drawStrokeIfNeeded(this, canvas);
        super.onDraw(canvas);
    }
}
