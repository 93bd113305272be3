/*
 * Builds a rounded white dialog from the dialog_prompt layout, with a header and one positive
 * button painted in a single theme colour. When shown, it is sized to 85% of the screen width.
 * Each setter returns the dialog, so calls can be chained before show(). The animation flag and
 * the listener are only stored by their setters and are read later, in onStart and in the button's
 * click handler. With no positive listener set, the button just dismisses the dialog.
 */
package com.branozo.multiplicationtable.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branozo.multiplicationtable.R;

/**
 * Alert dialog with a header in the theme colour, a title, a message and one positive button.
 */
public class PromptDialog extends Dialog {

    private View dialogView;
    private LinearLayout layout_header;
    private TextView txt_title, txt_content;
    private Button btn_positive;
    private boolean isAnimationEnable;
    private OnPositiveListener positiveListener;
    /**
     * Turns dp sizes into pixels: at a density of 2, the 12 dp corner radius becomes 24 px.
     */
    private float density;

    public PromptDialog(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        // The title feature must be dropped before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the white body show
            // through, instead of the window's own background filling them in.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialogView = findViewById(R.id.prompt_root);
        layout_header = findViewById(R.id.prompt_header);
        txt_title = findViewById(R.id.prompt_title);
        txt_content = findViewById(R.id.prompt_content);
        btn_positive = findViewById(R.id.prompt_positive);

        GradientDrawable body = new GradientDrawable();
        body.setColor(Color.WHITE);
        body.setCornerRadius(12 * density);
        dialogView.setBackgroundDrawable(body);
        // Paints the header and button in colorPrimary up front, so they have a colour even if
        // setDialogTheme is never called.
        setDialogTheme(R.color.colorPrimary);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default dismiss. If the listener never calls dismiss,
                // the dialog stays open.
                if (positiveListener != null) {
                    positiveListener.onClick(PromptDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * When enabled, the dialog grows and fades in each time it is shown.
     */
    public PromptDialog setAnimationEnable(boolean enable) {
        isAnimationEnable = enable;
        return this;
    }

    /**
     * colorRes is a colour resource id; it paints the header and the positive button.
     */
    public PromptDialog setDialogTheme(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        float radius = 12 * density;

        GradientDrawable header = new GradientDrawable();
        header.setColor(color);
        // The array holds eight radii, one x,y pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left. Only the top two corners are rounded, so the header follows
        // the body's rounded top and meets the rest flush.
        header.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        layout_header.setBackgroundDrawable(header);

        GradientDrawable button = new GradientDrawable();
        button.setColor(color);
        // The button gets its own, larger rounding and is not tied to the body's 12 dp radius.
        button.setCornerRadius(20 * density);
        btn_positive.setBackgroundDrawable(button);
        return this;
    }

    public PromptDialog setTitleText(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * An empty text hides the message line.
     */
    public PromptDialog setContentText(String content) {
        txt_content.setText(content);
        // GONE, unlike INVISIBLE, frees the line's space, so a dialog with only a title has no gap
        // where the message would be.
        txt_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Lets the back key close the dialog.
     */
    public PromptDialog setCancel() {
        setCancelable(true);
        return this;
    }

    /**
     * Lets a touch outside the dialog close it.
     */
    public PromptDialog setCancelTouch() {
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * text labels the positive button; listener runs on its click and is the one to dismiss.
     */
    public PromptDialog setPositiveListener(String text, OnPositiveListener listener) {
        btn_positive.setText(text);
        positiveListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // onStart runs on every show, so the width is set each time. For example, a 1080 px
            // wide screen gives a 918 px dialog, with its height fitted to the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (isAnimationEnable) {
            AnimationSet set = new AnimationSet(true);
            // Both axes grow from 80% to full size around the view's own centre, since the pivots
            // are half its width and height.
            set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            // The set's 250 ms duration applies to both the scale and the fade, and the true
            // passed to the set makes them share one interpolator.
            set.setDuration(250);
            dialogView.startAnimation(set);
        }
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
