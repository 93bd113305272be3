/*
 * Runs a timed multiple-choice arithmetic quiz screen. It reads the chosen table and theme from
 * the launching intent, and the difficulty, sound and vibration settings from shared preferences,
 * then asks one question at a time. setData builds a question for the table, places the answer and
 * three distractors across four option views, and starts a 20-second countdown whose remaining
 * seconds set the points a correct answer earns. A tap goes to checkAnswer, which scores it,
 * disables the options and plays a scale animation; onAnimationEnd then moves to the next
 * question, shows a wrong-answer dialog whose Next button does the same, or ends the quiz after 20
 * correct answers. The quiz also ends when a countdown runs out, and both ends open the score
 * screen with the totals.
 */
package com.branozo.multiplicationtable;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.branozo.multiplicationtable.utils.Constants;
import com.branozo.multiplicationtable.utils.PromptDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class QuizActivity extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * n1 and n2 are the operands of the current question, answer is its result, and op_a, op_b and
     * op_c are the three distractors that setNumber derives from answer.
     */
    double n1, n2, op_a, op_b, op_c, answer;
    int value1, value2;
    ImageView btn_back;
    TextView txt_header, txt_time, txt_sign, txt_numberY, txt_numberX, txt_option_a, txt_option_b,
            txt_option_c, txt_option_d, txt_score, txt_plus_score;
    LinearLayout optionView, option_layout, background;
    /**
     * isDivision is set by every question generator and decides whether answers are shown and
     * compared as decimals (true) or as truncated integers (false).
     */
    boolean isDivision, isTrue, isNotification;
    String tableName, sign, type, easy, medium, hard, level_type;
    /**
     * The US symbols make the decimal separator a dot on every device locale, so the formatted
     * text can always be read back with Double.parseDouble.
     */
    DecimalFormat twoDForm = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * One entry is added per correct answer, so its size is the correct-answer count sent to the
     * score screen.
     */
    ArrayList<Integer> true_ques = new ArrayList<>();
    /**
     * ques_count counts the questions shown, including the current one, and progressCount counts
     * correct answers; progressCount reaching 20 ends the quiz.
     */
    int ques_count = 0, score, true_count = 0, progressCount = 0;
    RelativeLayout frame_a, frame_b, frame_c, frame_d;
    List<TextView> textViewList = new ArrayList<>();
    /**
     * Values are appended in setOption after each question's options are written.
     */
    List<Double> distractorList = new ArrayList<>();
    List<RelativeLayout> frameList = new ArrayList<>();
    /**
     * Only animation (the scale effect on a tapped option) has this activity as its listener, so
     * it is the one whose end drives onAnimationEnd; blink is reloaded without a listener.
     */
    Animation blink, animation;
    ProgressBar progress_bar;
    MediaPlayer mediaPlayer;
    boolean isSound, isVibration;
    /**
     * A value from 1 to 4 naming the option slot that holds the correct answer for the current
     * question.
     */
    int answerSlot;
    Random random_number = new Random();
    /**
     * The whole seconds left on the current countdown, updated on every tick, so a resume can
     * restart the clock from the last shown value.
     */
    long continueTime;
    CountDownTimer countDownTimer;
    /**
     * True only while a countdown is running; the cancel calls throughout are guarded by it
     * because countDownTimer is null until the first timer starts.
     */
    boolean isTimer;
    /**
     * plus_score holds the points the next correct answer earns, chosen by the countdown;
     * themePosition, startColor and endColor drive the colours set in setTheme.
     */
    int plus_score, themePosition, startColor, endColor;
    RelativeLayout btn_score_bg;
    ProgressBar quesProgress_bar;
    RelativeLayout app_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.setDefaultLanguage(this);
        setContentView(R.layout.activity_quiz);
        mediaPlayer = new MediaPlayer();
        // init must run before setClick and setData, because both use the views and fields that
        // init looks up and reads.
        init();
        setClick();
        setData();
        Log.e("isSound", "" + isSound);
        Log.e("isVibration", "" + isVibration);
    }

    /**
     * Colours the screen from the two theme colour resources picked by themePosition, using
     * drawables built by Constants. Both progress bars must use a layer-list progress drawable,
     * since the casts below fail otherwise.
     */
    public void setTheme() {
        startColor = Constants.getStartColor()[themePosition];
        endColor = Constants.getEndColor()[themePosition];
        txt_time.setTextColor(ContextCompat.getColor(getApplicationContext(), startColor));
        app_bar.setBackgroundDrawable(Constants.getDrawable(getApplicationContext(), startColor, endColor));
        background.setBackgroundDrawable(Constants.getBGDrawable(20, getApplicationContext(), endColor));
        txt_option_a.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));
        txt_option_b.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));
        txt_option_c.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));
        txt_option_d.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));
        btn_score_bg.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));

        LayerDrawable layerDrawable = (LayerDrawable) progress_bar.getProgressDrawable();
        final Drawable progress = layerDrawable.getDrawable(0);
        // This local variable hides the background field from here on; the field was already used
        // above to set the screen's background.
        final Drawable background = layerDrawable.getDrawable(1);
        // Layer 0 gets the fixed progress colour and layer 1 the theme start colour, tinted with
        // SRC_IN so each layer's shape keeps only the new colour.
        progress.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.progress), PorterDuff.Mode.SRC_IN);
        background.setColorFilter(ContextCompat.getColor(getApplicationContext(), startColor), PorterDuff.Mode.SRC_IN);

        LayerDrawable ques_layerDrawable = (LayerDrawable) quesProgress_bar.getProgressDrawable();
        final Drawable ques_progress = ques_layerDrawable.getDrawable(0);
        final Drawable ques_background = ques_layerDrawable.getDrawable(1);
        ques_progress.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
        ques_background.setColorFilter(ContextCompat.getColor(getApplicationContext(), startColor), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Gives feedback for a result: callers pass 1 for a right answer, 2 for a wrong one and 3 for
     * game over. Sound and vibration follow their own preference flags, so either can play without
     * the other.
     */
    public void playMediaPlayer(int num) {
        if (isSound) {
            try {
                // The previous player is released first so a sound still playing from the last
                // answer stops before the new one starts.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();

                if (num == 1) {
                    Log.e("inSound1==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.right);
                } else if (num == 2) {
                    Log.e("inSound2==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
                } else if (num == 3) {
                    Log.e("inSound2==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameover);
                }
                mediaPlayer.start();
                Log.e("inSound===", "" + mediaPlayer.isPlaying());
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }

        if (isVibration) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Vibrates for 500 ms, using VibrationEffect on Android O and later and the older
                // millisecond call before it.
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }
        }
    }

    /**
     * answerSlot (1..4) picks the slot for the correct answer, and the three distractors fill the
     * other slots in a fixed order. For example, answerSlot 3 puts the answer in c, op_a in b, op_b in
     * a and op_c in d.
     */
    public void setOption() {

        // Both setOption and checkAnswer turn numbers into text the same way, so a tapped option's
        // text equals the answer text only for the correct slot. For example, 45 / 6 is stored as
        // 7.5 and shown as "7.5", while 57 in addition is shown as "57".
        String actualValue, op1_value, op2_value, op3_value;
        if (!isDivision) {
            actualValue = String.valueOf((int) answer);
            op1_value = String.valueOf((int) op_a);
            op2_value = String.valueOf((int) op_b);
            op3_value = String.valueOf((int) op_c);
        } else {
            actualValue = String.valueOf(answer);
            op1_value = String.valueOf(op_a);
            op2_value = String.valueOf(op_b);
            op3_value = String.valueOf(op_c);
        }

        if (answerSlot == 1) {
            txt_option_a.setText(actualValue);
            txt_option_b.setText(op1_value);
            txt_option_c.setText(op2_value);
            txt_option_d.setText(op3_value);
        } else if (answerSlot == 2) {
            txt_option_b.setText(actualValue);
            txt_option_c.setText(op1_value);
            txt_option_a.setText(op2_value);
            txt_option_d.setText(op3_value);
        } else if (answerSlot == 3) {
            txt_option_c.setText(actualValue);
            txt_option_b.setText(op1_value);
            txt_option_a.setText(op2_value);
            txt_option_d.setText(op3_value);
        } else if (answerSlot == 4) {
            txt_option_d.setText(actualValue);
            txt_option_b.setText(op1_value);
            txt_option_c.setText(op2_value);
            txt_option_a.setText(op3_value);
        }
        Log.e("op1===", "" + op1_value);
        // The texts are parsed back, so in integer mode these entries hold the truncated values
        // that were shown.
        distractorList.add(Double.parseDouble(op1_value));
        distractorList.add(Double.parseDouble(op2_value));
        distractorList.add(Double.parseDouble(op3_value));
    }

    /**
     * Starts a countdown of time seconds that shows the seconds left, fills the time bar and sets
     * the points for a correct answer. When it runs out, the quiz ends as game over.
     */
    public void startContinueTimer(long time) {
        isTimer = true;
        // The bar spans a question's full 20 seconds, also when a resume restarts the clock.
        progress_bar.setMax(20);

        // One extra second is added to the duration, and ticks come once per second.
        countDownTimer = new CountDownTimer((time + 1) * 1000, 1000) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division truncates, so 14,600 ms left counts as 14 seconds.
                long seconds = leftTimeInMilliseconds / 1000;
                continueTime = seconds;
                Log.e("continueTime", "" + continueTime);

                txt_time.setText(String.valueOf(continueTime));
                progress_bar.setProgress((int) seconds);

                // The points tier by seconds left: 15 or more gives 500, 12 to 14 gives 450, 10 or
                // 11 gives 350, 8 or 9 gives 200, and 5 to 7 gives 100. Below 5 the last value is
                // kept, so answering with 13 seconds left adds 450.
                if (continueTime >= 15) {
                    plus_score = 500;
                } else if (continueTime >= 12) {
                    plus_score = 450;
                } else if (continueTime >= 10) {
                    plus_score = 350;
                } else if (continueTime >= 8) {
                    plus_score = 200;
                } else if (continueTime >= 5) {
                    plus_score = 100;
                }

                txt_plus_score.setText("+" + plus_score);
            }

            @Override
            public void onFinish() {
                // Clearing isTimer first means onResume will not restart a countdown that has
                // already ended.
                isTimer = false;
                countDownTimer.cancel();
                if (isNotification) {
                    showNotification();
                }
                playMediaPlayer(3);
                passIntent();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The countdown and the media player are stopped with the activity so neither fires after
        // it is gone.
        super.onDestroy();
        if (isTimer) {
            countDownTimer.cancel();
        }
        mediaPlayer.release();
    }

    /**
     * false blocks further taps while an answer is being animated and judged; setData passes true
     * to open the next question.
     */
    public void disableView(boolean enable) {
        txt_option_a.setEnabled(enable);
        txt_option_b.setEnabled(enable);
        txt_option_c.setEnabled(enable);
        txt_option_d.setEnabled(enable);
    }

    /**
     * Each option passes its own text and its frame, so checkAnswer can judge the text and animate
     * the tapped frame.
     */
    private void setClick() {
        // Capture button clicks
        txt_option_a.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(txt_option_a.getText().toString(), frame_a);
            }
        });

        // Capture button clicks
        txt_option_b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(txt_option_b.getText().toString(), frame_b);
            }
        });

        // Capture button clicks
        txt_option_c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(txt_option_c.getText().toString(), frame_c);
            }
        });

        // Capture button clicks
        txt_option_d.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(txt_option_d.getText().toString(), frame_d);
            }
        });
    }

    /**
     * Judges a tapped option by text equality with the answer, formatted as in setOption. It
     * updates the score and the correct count, locks the options and starts the scale animation,
     * whose end in onAnimationEnd decides what happens next.
     */
    public void checkAnswer(String op, RelativeLayout frameLayout) {
        Log.e("answer", answer + " ==" + op);
        String checkAnswer;
        if (!isDivision) {
            checkAnswer = String.valueOf((int) answer);
        } else {
            checkAnswer = String.valueOf(answer);
        }

        if (op.equals(checkAnswer)) {
            isTrue = true;
            score = score + plus_score;
            // true_count is incremented before it is added, so the list holds 1, 2, 3 and so on.
            true_ques.add(++true_count);
            playMediaPlayer(1);
            // Only correct answers advance progressCount, so wrong answers do not bring the quiz
            // closer to its 20-answer end.
            progressCount++;
        } else {
            isTrue = false;
            playMediaPlayer(2);
            // A wrong answer costs 250 points whatever the time left, so the score can go below
            // zero.
            score = score - 250;
        }
        frameLayout.startAnimation(animation);
        Log.e("score  ", score + "");
        // The shown score is only updated while it is zero or more, so a negative score leaves the
        // last non-negative value on screen. The raw value is still sent to the score screen.
        if (score >= 0) {
            txt_score.setText("" + score);
        }
        disableView(false);
        // Blinks the question numbers while the scale animation on the tapped frame plays.
        setAnimation();
    }

    /**
     * Only visible number views blink, so single-number tables, which hide txt_numberY, blink just
     * txt_numberX.
     */
    public void setAnimation() {
        if (txt_numberX.getVisibility() == View.VISIBLE) {
            blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
            txt_numberX.startAnimation(blink);
        }
        if (txt_numberY.getVisibility() == View.VISIBLE) {
            blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
            txt_numberY.startAnimation(blink);
        }
    }

    // hardware back
    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * Stops the countdown before opening the level screen so no game-over tick or finish runs
     * after leaving. The table, type, sign and theme extras let that screen rebuild its state.
     */
    public void backIntent() {
        if (isTimer) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(QuizActivity.this, LevelActivity.class);
        intent.putExtra("operation", tableName);
        intent.putExtra("type", type);
        intent.putExtra("sign", sign);
        intent.putExtra("theme_position", themePosition);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The countdown is restarted from continueTime, so time spent paused does not count
        // against the question.
        if (isTimer) {
            countDownTimer.cancel();
            startContinueTimer(continueTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Opens the score screen with the final score, the correct-answer count and ques_count as the
     * question total. The countdown is cancelled first so it cannot finish on its own afterwards.
     */
    public void passIntent() {
        if (isTimer) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(QuizActivity.this, ScoreActivity.class);
        intent.putExtra("operation", tableName);
        intent.putExtra("score", score);
        intent.putExtra("true_ques", true_ques.size());
        intent.putExtra("total_ques", ques_count);
        intent.putExtra("theme_position", themePosition);
        intent.putExtra("sign", sign);
        startActivity(intent);
    }

    private void init() {

        // themePosition indexes the Constants colour arrays, so it has to be a valid index into
        // them. It defaults to 0 when the extra is absent.
        themePosition = getIntent().getIntExtra("theme_position", 0);
        sign = getIntent().getStringExtra("sign");
        tableName = getIntent().getStringExtra("operation");
        blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
        animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        animation.setAnimationListener(this);
        // Sound and vibration default to on when the settings were never saved.
        SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        isSound = myPrefs.getBoolean("isSound", true);
        isVibration = myPrefs.getBoolean("isVibration", true);
        // A missing or empty stored difficulty falls back to easy below.
        level_type = myPrefs.getString("type", null);

        btn_back = findViewById(R.id.btn_back);
        txt_header = findViewById(R.id.txt_header);
        option_layout = findViewById(R.id.option_layout);
        txt_time = findViewById(R.id.txt_time);
        txt_numberX = findViewById(R.id.txt_numberX);
        txt_numberY = findViewById(R.id.txt_numberY);
        txt_sign = findViewById(R.id.txt_sign);
        txt_option_a = findViewById(R.id.txt_option_a);
        txt_option_b = findViewById(R.id.txt_option_b);
        txt_option_c = findViewById(R.id.txt_option_c);
        txt_option_d = findViewById(R.id.txt_option_d);
        frame_a = findViewById(R.id.frame_a);
        frame_b = findViewById(R.id.frame_b);
        frame_c = findViewById(R.id.frame_c);
        frame_d = findViewById(R.id.frame_d);
        txt_score = findViewById(R.id.txt_score);
        txt_plus_score = findViewById(R.id.txt_plus_score);
        optionView = findViewById(R.id.optionView);
        progress_bar = findViewById(R.id.time_progress_bar);
        background = findViewById(R.id.background);
        btn_score_bg = findViewById(R.id.btn_score_bg);
        app_bar = findViewById(R.id.app_bar);
        quesProgress_bar = findViewById(R.id.progress_bar);
        // setTheme needs both themePosition and all the views found above, so it cannot move
        // earlier.
        setTheme();
        btn_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                backIntent();
            }
        });

        txt_header.setText(tableName);
        easy = getString(R.string.easy);
        medium = getString(R.string.medium);
        hard = getString(R.string.hard);

        frameList.add(frame_a);
        frameList.add(frame_b);
        frameList.add(frame_c);
        frameList.add(frame_d);

        textViewList.add(txt_option_a);
        textViewList.add(txt_option_b);
        textViewList.add(txt_option_c);
        textViewList.add(txt_option_d);

        // The generators compare level_type with the localised easy, medium and hard strings, so
        // the stored value must be one of those texts.
        if (TextUtils.isEmpty(level_type)) {
            level_type = easy;
        }
        txt_plus_score.setText("+500");
        setTextSize();
    }

    /**
     * Shows the next question: it resets the option views, updates the question bar with the
     * correct count, picks the answer slot, builds the question for the current table and starts a
     * fresh 20-second countdown.
     */
    private void setData() {

        // Any countdown still running for the previous question is stopped so two timers never
        // tick at once.
        if (isTimer) {
            countDownTimer.cancel();
        }
        ques_count++;
        Log.e("ques_count", "" + ques_count);
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setVisibility(View.VISIBLE);
            frameList.get(i).setVisibility(View.VISIBLE);
        }

        // The question bar shows correct answers, not questions asked.
        quesProgress_bar.setProgress(progressCount);
        // The question is only built while ques_count differs from progressCount; otherwise the
        // quiz ends here with the optional notification and the score screen.
        if (ques_count != progressCount) {
            disableView(true);

            if (score >= 0) {
                txt_score.setText("" + score);
            }
            // nextInt(4) gives 0..3, so answerSlot is 1..4, matching the four branches in setOption.
            answerSlot = random_number.nextInt(4) + 1;

            // The table is chosen by comparing tableName with the localised table titles, so the
            // launching screen must pass one of those exact strings.
            if (tableName.equals(getString(R.string.addition))) {
                setRandomAddition();
            } else if (tableName.equals(getString(R.string.subtraction))) {
                setRandomSubtraction();
            } else if (tableName.equals(getString(R.string.division))) {
                setRandomDivision();
            } else if (tableName.equals(getString(R.string.multiplication_table))) {
                setRandomMultiplication();
            } else if (tableName.equals(getString(R.string.square_cube_table))) {
                setCube();
            } else if (tableName.equals(getString(R.string.square_table))) {
                setSquare();
            } else if (tableName.equals(getString(R.string.cube_root_table))) {
                setCubeRoot();
            } else if (tableName.equals(getString(R.string.square_root_table))) {
                setSquareRoot();
            } else if (tableName.equals(getString(R.string.factorial_table))) {
                setFactorial();
            }
            // Each question gets the full 20 seconds, and the points reset to the 500 tier on the
            // first tick.
            continueTime = 20;
            startContinueTimer(continueTime);

        } else {
            if (isNotification) {
                showNotification();
            }
            passIntent();
        }
    }

    public void setTextSize() {
        txt_numberX.setTextSize(50);
        txt_sign.setTextSize(50);
        txt_numberY.setTextSize(50);
    }

    /// Animation code===
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Runs when the scale animation on a tapped frame ends, so the next step comes after the
     * feedback is seen.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        Log.e("animation", "" + this.animation);
        // Twenty correct answers end the quiz with the game-over sound and the score screen, even
        // if time is left.
        if (progressCount == 20) {
            isTimer = false;
            countDownTimer.cancel();
            if (isNotification) {
                showNotification();
            }
            playMediaPlayer(3);
            passIntent();
        } else {
           // A correct answer goes straight to the next question. A wrong one stops the countdown
           // and shows the dialog, whose Next button calls setData.
           if(isTrue){
               setData();
           }else{
               isTimer = false;
               countDownTimer.cancel();
               wrongDialog();
           }
        }
    }

    /**
     * The generators share one pattern: set isDivision, build operands and answer for the
     * difficulty, then call setNumber and setOption in that order, since setOption shows the
     * distractors that setNumber derives.
     */
    public void setRandomAddition() {
        isDivision = false;
        if (level_type.equals(easy)) {
            answer = getEasyNumber(" + ");
        } else if (level_type.equals(medium)) {
            answer = getMediumNumber(" + ");
        } else if (level_type.equals(hard)) {
            answer = getHardNumber(" + ");
        }
        Log.e("answer  ", answer + "");
        setNumber();
        setOption();
    }

    public void setRandomSubtraction() {
        isDivision = false;
        if (level_type.equals(easy)) {
            answer = getEasyNumber(" - ");
        } else if (level_type.equals(medium)) {
            answer = getMediumNumber(" - ");
        } else if (level_type.equals(hard)) {
            answer = getHardNumber(" - ");
        }
        setNumber();
        setOption();
    }

    /**
     * Derives the three distractors from answer. In integer mode an answer of 57 gives 67, 47 and
     * 49; in decimal mode an answer of 4.47 gives 4.97, 3.97 and 4.77, each rounded to two places.
     */
    public void setNumber() {
        if (isDivision) {
            // Rounding through twoDForm keeps the distractors at two decimals, like the answer, so
            // they display the same way.
            op_a = Double.parseDouble(twoDForm.format(answer + 0.5));
            op_b = Double.parseDouble(twoDForm.format(answer - 0.5));
            op_c = Double.parseDouble(twoDForm.format(answer + 0.3));
        } else {
            op_a = answer + 10;
            op_b = answer - 10;
            op_c = answer - 8;
        }
        Log.e("answer========", "" + answer);
    }

    /**
     * Easy addition or subtraction: n1 is 1 to 40 and n2 is 1 to 20, written to the number views
     * with the given sign. Subtraction can be negative, for example 5 - 12 gives -7.
     */
    private double getEasyNumber(String oper) {
        Random random = new Random();
        n1 = random.nextInt(40) + 1;
        n2 = random.nextInt(20) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText("" + oper);

        // The table is checked again here, so answer is only set for the addition and subtraction
        // tables.
        if (tableName.equals(getString(R.string.addition))) {
            answer = n1 + n2;
        } else if (tableName.equals(getString(R.string.subtraction))) {
            answer = n1 - n2;
        }
        return answer;
    }

    /**
     * Medium operands: n1 is 90 to 990 and n2 is 1 to 21.
     */
    private double getMediumNumber(String oper) {
        Random random = new Random();
        n1 = random.nextInt(901) + 90;
        n2 = random.nextInt(21) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText("" + oper);

        if (tableName.equals(getString(R.string.addition))) {
            answer = n1 + n2;
        } else if (tableName.equals(getString(R.string.subtraction))) {
            answer = n1 - n2;
        }
        return answer;
    }

    /**
     * Hard operands: n1 is 500 to 2000 and n2 is 1 to 20.
     */
    private double getHardNumber(String oper) {
        Random random = new Random();
        n1 = random.nextInt(1501) + 500;
        n2 = random.nextInt(20) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText("" + oper);

        if (tableName.equals(getString(R.string.addition))) {
            answer = n1 + n2;
        } else if (tableName.equals(getString(R.string.subtraction))) {
            answer = n1 - n2;
        }
        return answer;
    }

    /**
     * Asks for the square of one number, hiding the sign and second number views. n1 is 1 to 30 on
     * easy, 21 to 120 on medium and 10 to 1009 on hard.
     */
    public void setSquare() {
        txt_sign.setVisibility(View.GONE);
        txt_numberY.setVisibility(View.GONE);
        isDivision = false;
        Random random = new Random();
        if (level_type.equals(easy)) {
            n1 = random.nextInt(30) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(100) + 21;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
        }
        answer = n1 * n1;
        value1 = (int) n1;
        // The HTML superscript shows the exponent, so 12 appears as 12 with a raised 2 and the
        // answer is 144.
        String ansSquare = value1 + "<sup><small>2</small></sup>";
        txt_numberX.setText(Html.fromHtml(ansSquare));
        setNumber();
        setOption();
    }

    /**
     * Asks for the cube root of n1, using the same ranges as setSquare, with the answer rounded to
     * two decimals. For example, n1 of 20 gives about 2.714, stored as 2.71.
     */
    public void setCubeRoot() {
        txt_sign.setVisibility(View.GONE);
        txt_numberY.setVisibility(View.GONE);
        isDivision = true;
        Random random = new Random();
        if (level_type.equals(easy)) {
            n1 = random.nextInt(30) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(100) + 21;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
        }
        answer = Double.parseDouble(twoDForm.format(cubicRoot(n1)));
        txt_numberX.setText(getString(R.string.sign_cube_root) + "" + (int) n1);
        setNumber();
        setOption();
    }

    /**
     * Asks for n1 followed by the factorial sign, using the same ranges as setSquare, and shows
     * options in decimal mode because isDivision is set.
     */
    public void setFactorial() {
        txt_sign.setVisibility(View.GONE);
        txt_numberY.setVisibility(View.GONE);
        isDivision = true;
        Random random = new Random();
        if (level_type.equals(easy)) {
            n1 = random.nextInt(30) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(100) + 21;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
        }

        // The answer is whatever factorial returns, formatted to two decimals.
        answer = Double.parseDouble(twoDForm.format(factorial(n1)));
        txt_numberX.setText((int) n1 + getString(R.string.sign_factorial));
        setNumber();
        setOption();
    }

    /**
     * Asks for the square root of n1, rounded to two decimals. For example, 20 gives 4.4721,
     * stored as 4.47, with distractors 4.97, 3.97 and 4.77.
     */
    public void setSquareRoot() {
        txt_sign.setVisibility(View.GONE);
        txt_numberY.setVisibility(View.GONE);
        isDivision = true;
        Random random = new Random();
        if (level_type.equals(easy)) {
            n1 = random.nextInt(30) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(100) + 21;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
        }
        answer = Double.parseDouble(twoDForm.format(Math.sqrt(n1)));
        txt_numberX.setText(getString(R.string.sign_square_root) + "" + (int) n1);
        setNumber();
        setOption();
    }

    // Binary search for the cube root between 0 and p
    double cubicRoot(double p) {
        // The search stops when the cube of mid is within 0.0000001 of p, so the tolerance applies
        // to the cube, not the root. For 27 the first midpoint is 13.5, whose cube is too big, so
        // end drops to 13.5 and the range halves until mid settles near 3.
        double start = 0;
        double end = p;
        while (true) {
            double mid = (start + end) / 2;
            if (diff(p, mid) <= 0.0000001) {
                return mid;
            }
            // A cube above p means the root lies below mid, so the upper bound moves down;
            // otherwise the lower bound moves up.
            if (mid * mid * mid > p) {
                end = mid;
            } else {
                start = mid;
            }
        }
    }

    /**
     * Asks for the cube of one number with a raised 3, using the same ranges as setSquare. For
     * example, 4 gives 64 and integer distractors 74, 54 and 56.
     */
    public void setCube() {
        txt_sign.setVisibility(View.GONE);
        txt_numberY.setVisibility(View.GONE);
        isDivision = false;
        Random random = new Random();
        if (level_type.equals(easy)) {
            n1 = random.nextInt(30) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(100) + 21;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
        }
        answer = n1 * n1 * n1;
        value1 = (int) n1;
        String ansSquare = value1 + "<sup><small>3</small></sup>";
        txt_numberX.setText(Html.fromHtml(ansSquare));
        setNumber();
        setOption();
    }

    /**
     * Easy uses two numbers from 1 to 10, medium pairs 21 to 30 with 1 to 20, and hard pairs 10 to
     * 1009 with 1 to 20. The product is shown as an integer.
     */
    public void setRandomMultiplication() {
        isDivision = false;
        Random random = new Random();
        if (level_type.equals(easy)) {
            n1 = random.nextInt(10) + 1;
            n2 = random.nextInt(10) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(10) + 21;
            n2 = random.nextInt(20) + 1;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
            n2 = random.nextInt(20) + 1;
        }

        answer = n1 * n2;
        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText("*");
        setNumber();
        setOption();
    }

    /**
     * Division answers stay decimal because isDivision is set, so 45 / 6 is shown as 7.5 and not
     * truncated to 7.
     */
    public void setRandomDivision() {
        isDivision = true;
        if (level_type.equals(easy)) {
            answer = getEasyDivisionNumber();
        } else if (level_type.equals(medium)) {
            answer = getMediumDivisionNumber();
        } else if (level_type.equals(hard)) {
            answer = getHardDivisionNumber();
        }
        setNumber();
        setOption();
    }

    /**
     * Medium division: n1 is 100 to 999 and n2 is 1 to 21. The quotient is returned rounded to two
     * decimals, so 100 / 3 gives 33.33.
     */
    private double getMediumDivisionNumber() {
        Random random = new Random();
        n1 = random.nextInt(900) + 100;
        n2 = random.nextInt(21) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText(" / ");
        answer = n1 / n2;
        return Double.parseDouble(twoDForm.format(answer));
    }

    /**
     * Hard division: n1 is 500 to 2000 and n2 is 1 to 21, rounded to two decimals.
     */
    private double getHardDivisionNumber() {
        Random random = new Random();
        n1 = random.nextInt(1501) + 500;
        n2 = random.nextInt(21) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText(" / ");
        answer = n1 / n2;
        return Double.parseDouble(twoDForm.format(answer));
    }

    /**
     * Easy division: n1 is 10 to 99 and n2 is 1 to 21. The rounded value is returned and assigned
     * to answer by the caller.
     */
    private double getEasyDivisionNumber() {
        Random random = new Random();
        n1 = random.nextInt(90) + 10;
        n2 = random.nextInt(21) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText("" + value1);
        txt_numberY.setText("" + value2);
        txt_sign.setText(" / ");
        answer = (n1 / n2);
        Log.e("answer===", "" + Double.parseDouble(twoDForm.format(answer)));
        return Double.parseDouble(twoDForm.format((answer)));
    }

    /**
     * Posts a "task completed" notification whose tap opens the level screen for this table. A
     * random id means each posting adds a new notification rather than replacing the last.
     */
    public void showNotification() {

        int notification_id = new Random().nextInt();
        Intent events;

        events = new Intent(this, LevelActivity.class);
        events.putExtra("operation", tableName);
        events.putExtra("type", type);

        events.setAction(Intent.ACTION_MAIN);
        events.addCategory(Intent.CATEGORY_LAUNCHER);
        events.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;

        PendingIntent pending = PendingIntent.getActivity(this, 0, events, 0);
        // Android O and later require a channel, so the channel is created before the builder that
        // names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("w01", "Multiplication Table", NotificationManager.IMPORTANCE_DEFAULT);
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(getApplicationContext(), "w01");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.ic_notifications_none_black_24dp);
        builder.setContentTitle(getString(R.string.task_completed));
        builder.setContentIntent(pending);

        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Shows the wrong-answer dialog in the theme colour. The countdown is already stopped when
     * this runs, and the Next button dismisses the dialog and loads a fresh question with a new
     * timer.
     */
    public void wrongDialog() {

        new PromptDialog(this)
                .setAnimationEnable(true)
                .setDialogTheme(Constants.getStartColor()[themePosition])
                .setTitleText(getString(R.string.wrong))
                .setContentText("")
                .setCancel()
                .setCancelTouch()
                .setPositiveListener(getString(R.string.next), new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                        setData();
                    }
                }).show();

    }

    /**
     * Multiplies 1 through nb into an int, so 5 gives 120; any nb below 1 gives 1, because the
     * loop does not run.
     */
    public static double factorial(double nb) {
        int f = 1;
        for (int i = 1; i <= nb; i++) {
            f *= i;
        }
        return f;
    }

    /**
     * Returns the distance between the cube of r and x as a non-negative value, for the stopping
     * test in cubicRoot.
     */
    double diff(double x, double r) {
        double d = r * r * r;
        if (x > d) {
            return x - d;
        } else {
            return d - x;
        }
    }
}
