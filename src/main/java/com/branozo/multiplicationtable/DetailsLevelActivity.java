/*
 * Shows an arithmetic table for one number and reads its rows aloud one at a time with
 * TextToSpeech. init reads settings from SharedPreferences and the launch extras, builds the
 * RecyclerView adapter and wires the play/pause button. Pressing play starts a repeating
 * CountDownTimer whose ticks call setFormat, which advances multiply_no, scrolls to that row,
 * computes the result for the operation named by sign and passes a sentence to speakOut. The
 * fields multiply_no, isPlay, isTimer and countDownTimer carry playback state between the button
 * handlers, the timer callbacks and the lifecycle methods. The practice button stops playback and
 * opens TestActivity with the same table settings.
 */
package com.branozo.multiplicationtable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.branozo.multiplicationtable.adapter.DetailsAdapter;
import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DetailsLevelActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    Button btn_practice;

    FloatingActionButton btn_floating;

    RelativeLayout background;

    RecyclerView recyclerView;

    /**
     * True while rows are being read; the floating button toggles it, and the practice button, the
     * back key and the end of the table without auto play clear it.
     */
    boolean isPlay;

    boolean isSound;

    String speakString;

    boolean isAutoPlay;

    /**
     * Number of the last spoken row; 0 means nothing has been spoken yet, because setFormat
     * increments it before using it.
     */
    int multiply_no = 0;

    SharedPreferences pref;

    float speechRate;

    String format;

    int table_no;

    DetailsAdapter detailsAdapter;

    TextView txt_title, txtTableNo;

    private TextToSpeech tts;

    int startColor, endColor;

    int first_number, second_number;

    CountDownTimer countDownTimer;

    String operation, sign;

    /**
     * isTimer turns true on a timer tick and false in onFinish, and guards the cancel calls in the
     * practice and back handlers.
     */
    boolean isTimer, isCube;

    int themePosition;

    int rowCount;

    /**
     * US symbols make the output always use a dot, which the Double.parseDouble calls in setFormat
     * and speakFormat depend on whatever the device locale is.
     */
    private DecimalFormat twoDForm = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_level);
        // init has to run first because it looks up btn_practice, which setMethods then attaches
        // its listener to.
        init();
        setMethods();
    }

    /**
     * startColor and endColor are colour resource ids taken from the Constants arrays at
     * themePosition; the same two colours recolour the gradient layers of the title and
     * table-number backgrounds, so this needs the views found and themePosition read first.
     */
    public void setTheme() {
        startColor = Constants.getStartColor()[themePosition];
        endColor = Constants.getEndColor()[themePosition];

        background.setBackgroundDrawable(Constants.getBGDrawable(25, getApplicationContext(), endColor));
        btn_practice.setBackgroundDrawable(Constants.getButtonDrawable(6, 15, getApplicationContext(), startColor, endColor));
        btn_floating.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(startColor)));
        int clrs[] = new int[]{getResources().getColor(startColor), getResources().getColor(endColor)};
        LayerDrawable bgRect = (LayerDrawable) getResources().getDrawable(R.drawable.bg_rect);
        GradientDrawable grad = (GradientDrawable) bgRect.findDrawableByLayerId(R.id.rect);
        grad.setColors(clrs);
        txt_title.setBackgroundDrawable(bgRect);
        LayerDrawable bgOval = (LayerDrawable) getResources().getDrawable(R.drawable.gradient_oval);
        GradientDrawable gradOval = (GradientDrawable) bgOval.findDrawableByLayerId(R.id.oval);
        gradOval.setColors(clrs);
        txtTableNo.setBackgroundDrawable(bgOval);
    }

    private void setMethods() {
        btn_practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before leaving so no row is spoken over the test screen.
                isPlay = false;
                if (isTimer) {
                    countDownTimer.cancel();
                }
                btn_floating.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                Intent intent = new Intent(DetailsLevelActivity.this, TestActivity.class);
                intent.putExtra("tbl_no", table_no);
                intent.putExtra("sign", sign);
                intent.putExtra("theme_position", themePosition);
                intent.putExtra("operation", operation);
                intent.putExtra("isCube", isCube);
                DetailsLevelActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * A new timer is built on each play press; its onFinish restarts it, so setFormat keeps being
     * driven every 4.5 s (5.5 s in cube mode) until something cancels it.
     */
    public void setSpeech() {
        long value = 0;
        if (isCube) {
            value = 5500;
        } else {
            value = 4500;
        }
        countDownTimer = new CountDownTimer(value, 20000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimer = true;

                setFormat();

            }

            @Override
            public void onFinish() {
                isTimer = false;
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }.start();
    }

    // Bisection search for the cube root of a non-negative value
    private double cubicRoot(double x) {
        double e = 1E-7;
        double lo = 0;
        double hi = x;
        while (true) {
            // Example with x = 8: lo 0, hi 8 gives mid 4, and 64 > 8 sets hi to 4; the next mid is
            // 2, whose cube differs from 8 by 0, so 2 is returned.
            double mid = (lo + hi) / 2;
            // The tolerance applies to the cube of mid, not to mid itself.
            if (diff(x, mid) <= e) {
                return mid;
            } else if (mid * mid * mid > x) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
    }

    private double diff(double x, double mid) {
        // Absolute distance between mid cubed and x, used as the stop test of the bisection.
        double value = mid * mid * mid;
        if (x > value) {
            return x - value;
        } else {
            return value - x;
        }
    }
    public void setFormat() {
        Log.e("rowCount", rowCount + " " + multiply_no);
        // This is the same as multiply_no < rowCount. Since the counter is increased before
        // use, rows 1..rowCount are spoken, e.g. 1..20 with the default.
        if (multiply_no <= rowCount - 1) {
            multiply_no = multiply_no + 1;
            // Each branch stores into a double; the integer branches are computed in int and then
            // widened, while division casts first so 7 / 2 gives 3.5 rather than 3.
            double total = 0;
            // The list follows the row being spoken.
            recyclerView.scrollToPosition(multiply_no);
            if (sign.equals(getString(R.string.sign_addition))) {
                total = table_no + multiply_no;
            } else if (sign.equals(getString(R.string.sign_subtraction))) {
                total = table_no - multiply_no;
            } else if (sign.equals(getString(R.string.sign_multiplication))) {
                total = table_no * multiply_no;
            } else if (sign.equals(getString(R.string.sign_division))) {
                total = ((double) table_no) / multiply_no;
            } else if (sign.equals(getString(R.string.sign_cube))) {
                // Cube mode works on the sum table_no + multiply_no, for example 5 and 1 give 6
                // cubed, 216.
                total = (table_no + multiply_no) * (table_no + multiply_no) * (table_no + multiply_no);
            } else if (sign.equals(getString(R.string.sign_square))) {
                total = (table_no + multiply_no) * (table_no + multiply_no);
            } else if (sign.equals(getString(R.string.sign_cube_root))) {
                total = cubicRoot(table_no + multiply_no);
                // Format then parse rounds the root to two decimals, so the cube root of 9 is
                // spoken as about 2.08.
                total = Double.parseDouble(twoDForm.format(total));
            } else if (sign.equals(getString(R.string.sign_square_root))) {
                total = Math.sqrt(table_no + multiply_no);
                total = Double.parseDouble(twoDForm.format(total));
            } else if (sign.equals(getString(R.string.sign_factorial))) {
                total = calcFactorial(table_no + multiply_no);
                BigDecimal up                  = new BigDecimal(total);
                total                          = up.doubleValue();
            }
            // The simple format builds its sentence here; the explain format lets speakFormat
            // write speakString with the word "equal".
            if (format.equals(getString(R.string.simple_format))) {
                speakString = table_no + " " + multiply_no + " Za " + total;
            } else if (format.equals(getString(R.string.explain_format))) {
                speakFormat("equal", total);
            }
            // With sound turned off the rows still advance and scroll, only nothing is spoken.
            if (isSound) {
                speakOut(speakString);
            }
        } else {
            // The end of the table is reached here. With auto play the count restarts from the
            // first row, otherwise playback stops and the next play starts from the first row.
            countDownTimer.cancel();
            if (isAutoPlay) {
                countDownTimer.start();
                multiply_no = 0;
            } else {
                isPlay = false;
                multiply_no = 0;
                btn_floating.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        }
    }

    /**
     * Builds the spoken sentence in speakString from the current table_no, multiply_no and sign,
     * showing whole results without a fraction.
     */
    public void speakFormat(String eqOrZa, double total) {
        String value = String.valueOf(total);
        int fractionPartIndex = value.indexOf(".");
        String printValue = String.valueOf(total);
        // String.valueOf gives ".0" for whole doubles, so 12.0 becomes "12", while 3.5 stays
        // "3.5".
        if (value.substring(fractionPartIndex).equals(".0") || value.substring(fractionPartIndex).equals(".00")) {
            printValue = value.substring(0, fractionPartIndex);
        }
        if (sign.equals(getString(R.string.sign_addition))) {
            speakString = table_no + " plus " + multiply_no + " " + eqOrZa + " " + printValue;
        } else if (sign.equals(getString(R.string.sign_subtraction))) {
            speakString = table_no + " minus " + multiply_no + " " + eqOrZa + " " + printValue;
        } else if (sign.equals(getString(R.string.sign_division))) {
            // Division is re-formatted to two decimals: 7 and 2 give "7 divide 2 equal 3.50".
            speakString = table_no + " divide " + multiply_no + " " + eqOrZa + " " + twoDForm.format(Double.parseDouble(printValue));
        } else if (sign.equals(getString(R.string.sign_multiplication))) {
            speakString = table_no + " times " + multiply_no + " " + eqOrZa + " " + printValue;
        } else if (sign.equals(getString(R.string.sign_square))) {
            // the spoken number is the sum table_no + multiply_no
            speakString = table_no + multiply_no + " Square  " + eqOrZa + " " + twoDForm.format(Double.parseDouble(printValue));
        } else if (sign.equals(getString(R.string.sign_square_root))) {
            // As in the square branch, the int sum is formed before any text is appended, so 3 and
            // 1 read "4 Square root  equal 2.00".
            speakString = table_no + multiply_no + " Square root  " + eqOrZa + " " + twoDForm.format(Double.parseDouble(printValue));
        } else if (sign.equals(getString(R.string.sign_cube))) {
            speakString = table_no + multiply_no + " cube  " + eqOrZa + " " + twoDForm.format(Double.parseDouble(printValue));
        } else if (sign.equals(getString(R.string.sign_cube_root))) {
            speakString = table_no + multiply_no + " cube root " + eqOrZa + " " + twoDForm.format(Double.parseDouble(printValue));
        } else if (sign.equals(getString(R.string.sign_factorial))) {
            speakString = table_no + multiply_no + " factorial " + eqOrZa + " " + twoDForm.format(Double.parseDouble(printValue));
        }
        Log.e("speakString", "" + speakString);

    }

    /**
     * Multiplies 1 through number in a double, so 5 gives 120; a number of 0 or below skips the
     * loop and gives 1.
     */
    private double calcFactorial(int number) {
        double result = 1;
        for (int i = 1; i <= number; i++) {
            result = result * i;
            Log.e("i-====", i + "");
        }
        return result;
    }

    private void init() {

        pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // A stored 0, or no stored value, is replaced by 20 rows further down.
        rowCount = pref.getInt("multi_no", 0);
        // A missing format falls back to the explain format further down.
        format = pref.getString("format", null);
        isAutoPlay = pref.getBoolean("auto_play", true);
        speechRate = pref.getFloat("speech_rate", 0);
        first_number = getIntent().getIntExtra("first_number", 0);
        second_number = getIntent().getIntExtra("second_number", 0);
        sign = getIntent().getStringExtra("sign");
        isCube = getIntent().getBooleanExtra("isCube", false);
        // themePosition indexes the colour arrays in setTheme and is passed on to TestActivity.
        themePosition = getIntent().getIntExtra("theme_position", 0);
        // The engine reports readiness later through onInit, where the language and speech rate
        // are set.
        tts = new TextToSpeech(this, this);

        table_no = getIntent().getIntExtra("tbl_no", 0);
        operation = getIntent().getStringExtra("operation");

        isSound = pref.getBoolean("isSound", true);

        btn_practice = findViewById(R.id.btn_practice);
        btn_floating = findViewById(R.id.btn_floating);
        background = findViewById(R.id.background);
        txt_title = findViewById(R.id.txt_title);
        txtTableNo = findViewById(R.id.table_no);
        txt_title.setText(operation);

        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        setTheme();
        PushDownAnim.setPushDownAnimTo(btn_practice, btn_floating)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        // Both adjustments must happen before the adapter is built below, because the adapter gets
        // table_no and rowCount once.
        if (rowCount == 0) {
            rowCount = 20;
        }
        // In cube mode first_number becomes the base and the table always has ten rows, overriding
        // the saved row count.
        if (isCube) {
            table_no = first_number;
            rowCount = 10;
        }

        Log.e("first_number==", table_no + "");

        detailsAdapter = new DetailsAdapter(getApplicationContext(), table_no, rowCount, sign);
        recyclerView.setAdapter(detailsAdapter);

        btn_floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause branch only cancels the timer, so multiply_no keeps its value and the
                // next play resumes from the following row.
                if (isPlay) {
                    isPlay = false;
                    countDownTimer.cancel();
                    btn_floating.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                } else {
                    isPlay = true;
                    setSpeech();
                    btn_floating.setImageResource(R.drawable.ic_pause_black_24dp);
                }
            }
        });

        if (TextUtils.isEmpty(format)) {
            format = getString(R.string.explain_format);
        }
        // The header shows an X with a superscript 3 for the cube root sign and a superscript 2
        // for the square sign, and the sign text for the other cube-mode operations.
        if (isCube) {
            if (sign.equals(getString(R.string.sign_cube_root))) {
                txtTableNo.setText(Html.fromHtml("X<sup><small>3</small></sup>"));
            } else if (sign.equals(getString(R.string.sign_square))) {
                txtTableNo.setText(Html.fromHtml("X<sup><small>2</small></sup>"));
            } else {
                txtTableNo.setText(sign);
            }
        } else {
            // Outside cube mode the header is the table number followed by the sign string.
            txtTableNo.setText(table_no + sign);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The timer is cancelled only when a tick has happened since the last finish, as isTimer
        // records.
        if (isTimer) {
            isPlay = false;
            countDownTimer.cancel();
            btn_floating.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }

    /**
     * Playback and the speech engine end with the screen, however it is left.
     */
    @Override
    protected void onDestroy() {
        // The timer is null when play was never pressed, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Shutting down releases the speech engine this screen created in init.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // Only on success is the device language applied; missing or unsupported language data
        // leaves the engine unconfigured without any message.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.getDefault());
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            } else {
                // An empty string returns from speakOut without speaking anything.
                speakOut("");
                speechRate = pref.getFloat("speech_rate", 0);
                // The rate saved in preferences is applied once the engine is ready.
                tts.setSpeechRate(speechRate);
            }
        } else {
            Toast.makeText(getBaseContext(), "TTS Engine Initialization Failed!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Speaks one row; QUEUE_FLUSH drops any sentence still queued, so a new row cuts off the
     * previous one.
     */
    private void speakOut(String text) {
        SpannableString sp;
        if (!TextUtils.isEmpty(text)) {
            // When Constants.isFormatChange returns true, dots become commas, so "3.50" is spoken
            // from "3,50".
            if (Constants.isFormatChange(getApplicationContext())) {
                sp = new SpannableString(text.replace(".", ","));
            } else {
                sp = new SpannableString(text);
            }
            Log.e("s==", "" + sp);
            tts.speak(sp.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
