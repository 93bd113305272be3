/*
 * Shows the result of a finished quiz. onCreate reads the score, correct count and total count
 * from the launching Intent, themes the screen by the theme index, and shows the score. It then
 * turns the percentage of correct answers into zero to three gold stars. The menu, retry and back
 * actions start LevelActivity, QuizActivity and MainActivity, passing on the operation and sign
 * extras, and retry also passes the theme index. Share sends a plain-text message with the score
 * through a chooser.
 */
package com.branozo.multiplicationtable;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class ScoreActivity extends AppCompatActivity {
    /**
     * startColor and endColor hold color resource IDs taken from Constants, not color values, so
     * they are resolved through getResources().getColor or ContextCompat before use. starSize
     * keeps its default 0 unless onCreate assigns it.
     */
    int score, themePosition, starSize, startColor, endColor, true_ques, total_ques;
    TextView txt_header, txt_type, txt_score;
    ImageView btn_back, img_sign;
    RelativeLayout app_bar, txt_sign;
    String tableName, sign;
    ConnectionDetector cd;
    LinearLayout layout_star, btn_menu, btn_retry, btn_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.setDefaultLanguage(this);
        setContentView(R.layout.activity_score);

        // init() must run first: it reads the extras, binds the views and, through setTheme(),
        // sets startColor, which createStars() later needs for tinting.
        init();
        setClick();
        // Integer percentage of correct answers, truncated toward zero: 7 correct out of 10 gives
        // 700 / 10 = 70.
        int result = (true_ques * 100) / total_ques;

        // Bands are 36 to 49 for one star, 50 to 79 for two, and 80 and up for three. A result of
        // 35 or below leaves starSize at 0, so every star drawn is plain. Example: 70 falls in the
        // second band, so starSize becomes 2.
        if (result < 50 && result > 35) {
            starSize = 1;
        } else if (result < 80 && result >= 50) {
            starSize = 2;
        } else if (result >= 80) {
            starSize = 3;
        }
        // A score of zero or below is shown as 0.
        if (score > 0) {
            txt_score.setText(score + "");
        } else {
            txt_score.setText("0");
        }
         Log.e("result===", result + "  resultSize-==" + starSize);
        // The ImageViews are built with the application context, while their drawables come from
        // this activity's resources.
        createStars(getApplicationContext(), starSize, layout_star);
    }
    /**
     * Applies the theme picked by themePosition. That index must be valid for every Constants
     * theme array used here and in init().
     */
    public void setTheme()
    {
        // themePosition indexes several parallel Constants arrays (start color, end color, level
        // cell, sign), and each must have an entry at that index.
        startColor = Constants.getStartColor()[themePosition];
        endColor = Constants.getEndColor()[themePosition];
        app_bar.setBackgroundDrawable(Constants.getDrawable(getApplicationContext(), startColor, endColor));
        txt_sign.setBackgroundDrawable(Constants.getButtonDrawable(5, 20, getApplicationContext(), startColor, endColor));
        Resources res = getResources();
        // Recolours the gradient layer of the shape_level layer list with the theme's start and
        // end colors.
        LayerDrawable gradientDrawable = (LayerDrawable) res.getDrawable(R.drawable.shape_level);
        final GradientDrawable gradientDrawBg = (GradientDrawable) gradientDrawable.findDrawableByLayerId(R.id.gradientDrawble);
        gradientDrawBg.setColors(new int[]{
                getResources().getColor(startColor),
                getResources().getColor(endColor)});
        // The same Drawable object is assigned as background to all three buttons.
        Drawable drawable=getResources().getDrawable(Constants.getLevelCell()[themePosition]);
        btn_menu.setBackgroundDrawable(drawable);
        btn_retry.setBackgroundDrawable(drawable);
        btn_share.setBackgroundDrawable(drawable);
        txt_type.setTextColor(ContextCompat.getColor(getApplicationContext(), startColor));
        txt_score.setTextColor(ContextCompat.getColor(getApplicationContext(), startColor));
    }
    /**
     * Always adds exactly three star ImageViews to the given layout, each with weight 1. Star i
     * uses the gold two-layer drawable when i < resultSize and the plain drawable otherwise.
     */
    public void createStars(Context c, int resultSize, LinearLayout layout) {
        // Three stars are drawn whatever resultSize is, and comparing i with resultSize picks gold
        // or plain. For example, resultSize 2 yields gold, gold, plain.
        for (int i = 0; i < 3; i++) {
            ImageView img = new ImageView(c);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            // Only the middle star gets 40-pixel top and bottom margins, which sets it apart from
            // the outer two.
            if (i == 0 || i == 2) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 40, 0, 40);
            }
            img.setLayoutParams(params);
            if (i >= resultSize) {
                Log.e("starSize1", "" + resultSize);
                LayerDrawable normal = (LayerDrawable) getResources().getDrawable(R.drawable.layout_star);
                Drawable star1 = normal.findDrawableByLayerId(R.id.star1);
                // SRC_IN keeps the layer's shape but paints it entirely in the theme's start
                // color.
                star1.setColorFilter(new
                        PorterDuffColorFilter(getResources().getColor(startColor), PorterDuff.Mode.SRC_IN));
                img.setBackgroundDrawable(normal);
            } else {
                Log.e("starSize", "" + resultSize);
                LayerDrawable gold = (LayerDrawable) getResources().getDrawable(R.drawable.layout_star1);
                Drawable star2 = gold.findDrawableByLayerId(R.id.star2);
                Drawable star1 = gold.findDrawableByLayerId(R.id.star1);
                // Gold stars paint the star1 layer white and the star2 layer in the theme's start
                // color.
                star1.setColorFilter(new
                        PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                star2.setColorFilter(new
                        PorterDuffColorFilter(getResources().getColor(startColor), PorterDuff.Mode.SRC_IN));
                img.setBackgroundDrawable(gold);
            }
            layout.addView(img);
        }
    }
    private void setClick() {
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuIntent();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain, so the chooser offers any app that accepts plain
                // text.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Your Score");
                // The message embeds the current score and ends with this app's package name
                // followed by the platform line separator.
                share.putExtra(Intent.EXTRA_TEXT, "I just scored " + score + " in #Maths table -Can you beat me?\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + System.getProperty("line.separator"));

                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent();
            }
        });
    }

    /**
     * Opens the level list for the same operation and sign. Nothing here finishes this activity.
     */
    private void MenuIntent() {
        Intent intent = new Intent(ScoreActivity.this, LevelActivity.class);
        intent.putExtra("operation", tableName);
        intent.putExtra("sign", sign);
        startActivity(intent);
    }

    /**
     * Starts a new quiz with the same operation, sign and theme index, so the next score screen
     * receives the same theme.
     */
    public void passIntent() {
        Intent intent = new Intent(ScoreActivity.this, QuizActivity.class);
        intent.putExtra("operation", tableName);
        intent.putExtra("sign", sign);
        intent.putExtra("theme_position", themePosition);
        startActivity(intent);
    }

    /**
     * Missing int extras default to 0. Missing string extras give null, which is then shown in
     * txt_type and passed on in the outgoing Intents.
     */
    private void init() {
        themePosition = getIntent().getIntExtra("theme_position", 0);
        tableName = getIntent().getStringExtra("operation");
        sign = getIntent().getStringExtra("sign");
        score = getIntent().getIntExtra("score", 0);
        true_ques = getIntent().getIntExtra("true_ques", 0);
        total_ques = getIntent().getIntExtra("total_ques", 0);
        btn_back = findViewById(R.id.btn_back);
        txt_header = findViewById(R.id.txt_header);
        txt_type = findViewById(R.id.txt_type);
        txt_score = findViewById(R.id.txt_score);
        btn_retry = findViewById(R.id.btn_retry);
        btn_menu = findViewById(R.id.btn_menu);
        btn_share = findViewById(R.id.btn_share);
        layout_star = findViewById(R.id.layout_star);
        app_bar = findViewById(R.id.app_bar);
        txt_sign = findViewById(R.id.txt_sign);
        img_sign = findViewById(R.id.img_sign);
        // Must come after the findViewById calls above, because it sets backgrounds on app_bar,
        // txt_sign and the three buttons.
        setTheme();
        txt_header.setText(getString(R.string.str_score));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });
        txt_type.setText(tableName);
        // The sign image is chosen by the theme index, not by the sign extra.
        img_sign.setImageResource(Constants.getSign()[themePosition]);
        //push down animation
        PushDownAnim.setPushDownAnimTo(btn_retry, btn_menu,btn_share)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

    }

    /**
     * Back always opens MainActivity instead of returning to the previous screen, because
     * super.onBackPressed() is not called.
     */
    @Override
    public void onBackPressed() {
        backIntent();
    }

    public void backIntent() {
        Intent intent = new Intent(ScoreActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
