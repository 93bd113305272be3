package com.branozo.multiplicationtable.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Draws an outline around a TextView's text, in a set colour and width, before the normal fill.
 */
public class OutlinedTextViewHelper {

    /**
     * In pixels. 0 (the default) means no outline is drawn.
     */
    private float strokeWidth = 0f;
    private int strokeColor;
    private float textSize;

    /**
     * Reads no attributes: the outline starts off, in the view's text colour and size.
     */
    public void init(TextView textView, AttributeSet attrs) {
        strokeColor = textView.getCurrentTextColor();
        textSize = textView.getTextSize();
    }

    public void setStrokeWidth(float strokeWidthPx) {
        strokeWidth = strokeWidthPx;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * The size in pixels, used for the outline pass.
     */
    public void setTextSize(float textSizePx) {
        textSize = textSizePx;
    }

    /**
     * Draws the text layout once with a stroke paint, placed as TextView.onDraw places it, then
     * puts the paint back so the normal draw that follows fills the glyphs as before.
     */
    public void drawStrokeIfNeeded(TextView textView, Canvas canvas) {
        Layout layout = textView.getLayout();
        if (strokeWidth <= 0 || layout == null) {
            return;
        }
        TextPaint paint = textView.getPaint();
        Paint.Style oldStyle = paint.getStyle();
        float oldStrokeWidth = paint.getStrokeWidth();
        int oldColor = paint.getColor();
        float oldTextSize = paint.getTextSize();
        Shader oldShader = paint.getShader();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A shader would override the colour, so it is left out of the outline pass.
        paint.setShader(null);
        paint.setColor(strokeColor);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }

        int top = textView.getExtendedPaddingTop();
        int boxHeight = textView.getHeight() - top - textView.getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        int verticalGravity = textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int offset = 0;
        if (textHeight < boxHeight) {
            if (verticalGravity == Gravity.BOTTOM) {
                offset = boxHeight - textHeight;
            } else if (verticalGravity == Gravity.CENTER_VERTICAL) {
                offset = (boxHeight - textHeight) / 2;
            }
        }

        canvas.save();
        canvas.translate(textView.getCompoundPaddingLeft(), top + offset);
        layout.draw(canvas);
        canvas.restore();

        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldStrokeWidth);
        paint.setTextSize(oldTextSize);
        paint.setShader(oldShader);
        paint.setColor(oldColor);
    }
}
