/*
 * Runs one timed arithmetic quiz level. It reads the table, level number and theme position from
 * the launching Intent and from preferences. setData then builds each question by dispatching on
 * the table name to a generator, which fills the number views, stores the result in the shared
 * answer field and fills the option buttons. A tap goes to checkAnswer or checkTrueFalseAnswer,
 * which score it, play feedback, disable the buttons and start the scale animation; onAnimationEnd
 * then builds the next question or, after 20 right answers, opens the score screen. Each question
 * has a 20-second CountDownTimer that sets the time bonus and ends the level when it runs out.
 * Answers are matched by their shown text, so every producer and checker must format numbers the
 * same way.
 */
package com.branozo.multiplicationtable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ogaclejapan.arclayout.ArcLayout;
import com.branozo.multiplicationtable.utils.AnimatorUtils;
import com.branozo.multiplicationtable.utils.CompatOutlinedTextView;
import com.branozo.multiplicationtable.utils.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import static com.branozo.multiplicationtable.utils.Constants.ICON_POSITION;
import static com.branozo.multiplicationtable.utils.Constants.ID;
import static com.branozo.multiplicationtable.utils.Constants.LEVEL_NO;
import static com.branozo.multiplicationtable.utils.Constants.LEVEL_SIZE;
import static com.branozo.multiplicationtable.utils.Constants.NOTIFICATION;
import static com.branozo.multiplicationtable.utils.Constants.OPERATION_TYPE;
import static com.branozo.multiplicationtable.utils.Constants.TABLE_NAME;

/**
 * Listens to the scale animation that follows each answer, so the next question starts when it
 * ends. It also listens to clicks on the lifeline items in the arc menu; the other buttons get
 * their own listeners in setClick.
 */
public class math_QuizActivity extends AppCompatActivity implements Animation.AnimationListener, View.OnClickListener {
    /**
     * Outlined number, sign and relation texts of the question row, all tinted by setColor. In
     * true/false mode the left expression is txt_numberX with txt_numberQ and the right one is
     * txt_numberY with txt_numberW. txt_numberZ holds the third operand of the three-number
     * tables.
     */
    CompatOutlinedTextView txt_numberX, txt_numberQ, visible_sign, txt_numberY, txt_numberW, txt_sign, txt_sign1, sign_true_fales,txt_add_sign_1,txt_add_sign_2,
        txt_numberZ;
    RelativeLayout app_bar;
    ImageView btn_back, btn_fifty, btn_timer, btn_audiance;
    LinearLayout btn_close, layout_question_count, option_layout, true_false_layout, equation_layout, optionView,trueFalseView,option_true, option_false, ques_layout;
    TextView txt_level_no, txt_score, txt_type, txt_progress, txt_time;
    TextView txt_percentage_a, txt_percentage_b, txt_percentage_c, txt_percentage_d;
    TextView txt_option_a, txt_option_b, txt_option_c, txt_option_d, txt_plus_score, txt_true, txt_false;
    TextView btn_help_line;
    String operationType;
    RelativeLayout frame_a, frame_b, frame_c, frame_d;
    Animation blink, animation;
    RelativeLayout first_bg, second_bg, third_bg;
    /**
     * Locale.US symbols force a period as the decimal separator, so Double.parseDouble can read
     * the formatted text back on any device locale. The pattern #0.00 rounds to two places: 47 / 6
     * = 7.8333 formats as "7.83", and 45 / 9 formats as "5.00", which parses to 5.0 and later
     * prints as "5.0".
     */
    DecimalFormat twoDForm = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Gets one entry per right answer; only its size is read, as the right-answer count sent to
     * the score screen.
     */
    ArrayList<Integer> true_ques = new ArrayList<>();
    /**
     * ques_count counts every question shown, the current one included. color and endColor are
     * color resource ids, both taken from the same Constants entry in init.
     */
    int ques_count = 0, true_count = 0, color, endColor;
    int iconPosition;
    /**
     * plus_score is the bonus a right multiple-choice answer earns, and each timer tick rewrites
     * it. progressCount counts right answers; it fills the progress cells and ends the level at
     * 20.
     */
    int option_icon,plus_score, progressCount = 0;
    /**
     * level_type holds one of the easy, medium and hard strings, and the generators pick their
     * number ranges by comparing against them.
     */
    String id, tableName, type, level_no, level_type, easy, medium, hard;
    List<ImageView> imageViewList = new ArrayList<>();
    /**
     * textViewList and frameList hold the option buttons and their frames in slot order a, b, c
     * and, outside equality, d. percentageViewList follows the same order, so one index addresses
     * the same slot in all three lists.
     */
    List<TextView> textViewList = new ArrayList<>();
    List<TextView> percentageViewList = new ArrayList<>();
    List<Double> distractorList = new ArrayList<>();
    List<RelativeLayout> frameList = new ArrayList<>();
    Random random_number = new Random();

    /**
     * Right answer of the current numeric question. Division answers are kept rounded to two
     * decimals; every other table holds a whole number in this double.
     */
    double answer;
    /**
     * n1 to n4 are the drawn operands and op_a to op_c the three distractors built by setNumber.
     * operation1 and operation2 hold the values of the two true/false expressions.
     */
    double n1, n2, n3, n4, op_a, op_b, op_c, operation1, operation2;
    int value1, value2, value3, value4;
    /**
     * isDivision chooses decimal text over whole-number text wherever answers and options are
     * formatted, so it must be set before setNumber and setOption run.
     */
    boolean isDivision, isMinus;
    boolean isSound, isVibration;
    CountDownTimer countDownTimer;
    /**
     * Each lifeline flag starts true and is cleared when that lifeline is used, so each lifeline
     * works once per level. setData resets isHelpLine, which allows one lifeline per question.
     * isTimer is true while a countdown is running, and it guards every cancel.
     */
    boolean isFifty = true, isAudiance = true,isTimerHelp=true, isHelpLine = true,isTimer;
    /**
     * Seconds left on the current question, kept so onResume can restart the countdown where it
     * stopped.
     */
    long continueTime;
    boolean isEquality = false;
    int score;
    ConnectionDetector cd;
    boolean isTrueFalse = false;
    /**
     * Either "true" or "false", compared with the fixed tag that each true/false button passes.
     */
    String trueAnswer;
    MediaPlayer mediaPlayer;
    /**
     * helpTag is the distractor slot the fifty-fifty lifeline keeps. answerSlot is the 1-based
     * slot that holds the right answer.
     */
    int helpTag, answerSlot;
    /**
     * Relation texts for equality mode: the right one and the two wrong ones. eq_sign1 to eq_sign3
     * hold the three relation symbols.
     */
    String equalityAnswer, eq_op_a, eq_op_b, eq_sign1, eq_sign2, eq_sign3;
    ArcLayout arcLayout;

    View menuLayout;
    boolean isNotification;

    /**
     * Tints the question row, the three background boxes, the question panel and the header texts.
     * Both arguments are color resource ids, resolved here to ARGB values.
     */
    public void setColor(int color, int endColor) {
        int colorCode = getResources().getColor(color);
        int colorEnd = getResources().getColor(endColor);

        txt_numberX.setColors(colorCode,colorEnd);
        txt_numberQ.setColors(colorCode,colorEnd);
        visible_sign.setColors(colorCode,colorEnd);
        txt_numberY.setColors(colorCode,colorEnd);
        txt_numberW.setColors(colorCode,colorEnd);
        txt_sign.setColors(colorCode,colorEnd);
        txt_sign1.setColors(colorCode,colorEnd);
        sign_true_fales.setColors(colorCode,colorEnd);
        txt_add_sign_1.setColors(colorCode,colorEnd);
        txt_add_sign_2.setColors(colorCode,colorEnd);
        txt_numberZ.setColors(colorCode,colorEnd);

        // The three boxes share one tinted drawable. SRC_IN keeps the box shape and replaces its
        // pixels with the theme color.
        Drawable drawable = getResources().getDrawable(R.drawable.box_rect);
        drawable.setColorFilter(new
                PorterDuffColorFilter(ContextCompat.getColor(getApplicationContext(), color),
                PorterDuff.Mode.SRC_IN));

        // changeDrawableColor tints with the color field, not this method's parameter; init passes
        // the field, so the two agree.
        ques_layout.setBackgroundDrawable(changeDrawableColor(getApplicationContext()));
        first_bg.setBackgroundDrawable(drawable);
        second_bg.setBackgroundDrawable(drawable);
        third_bg.setBackgroundDrawable(drawable);

        txt_time.setTextColor(colorCode);
        txt_type.setTextColor(colorCode);
        txt_plus_score.setTextColor(colorCode);
        txt_score.setTextColor(colorCode);
        txt_progress.setTextColor(colorCode);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first, because it binds the views and reads the extras that setClick,
        // createQuizProgress and setData use. setData comes last; it builds the first question and
        // starts its timer.
        setContentView(R.layout.activity_math_quiz);
        // A player exists from the start, so the release in playMediaPlayer and in onDestroy
        // always has an object to act on.
        mediaPlayer = new MediaPlayer();
        init();
        setClick();
        createQuizProgress(layout_question_count);
        setData();
        Log.e("isSound", isSound + "");  Log.e("isVibration", isVibration + "");


    }

    /**
     * type 1 plays the right-answer sound, 2 the wrong-answer sound and 3 the game-over sound;
     * these are the only values passed in this class. Sound and vibration follow the preferences
     * read in init and do not depend on each other.
     */
    public void playMediaPlayer(int type) {

        if (isSound) {
            try {
                // The previous player is released before a new one is created, so only one clip
                // holds player resources at a time and a new sound cuts off the last.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                if (type == 1) {
                    Log.e("inSound1==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.right);
                } else if (type == 2) {
                    Log.e("inSound2==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
                } else if (type == 3) {
                    Log.e("inSound2==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameover);
                }
                mediaPlayer.start();
                Log.e("inSound===", mediaPlayer.isPlaying() + "");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (isVibration) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists from API 26; older devices use the plain duration overload.
            // Both paths vibrate for 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * Builds one equal-weight cell per question slot of the level: white, with a border in the
     * theme color. Clearing first keeps imageViewList in step with the layout if this runs again,
     * and setData recolors cells by their index in this list.
     */
    public void createQuizProgress(LinearLayout layout) {
        layout.removeAllViews();
        imageViewList.clear();
        for (int i = 0; i < LEVEL_SIZE; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundDrawable(getDrawable(R.color.white, R.color.white, color));
            layout.addView(imageView);
            imageViewList.add(imageView);
        }
    }

    /**
     * Writes the right answer and three distractors into the four option buttons. answerSlot (1..4) is
     * the slot that gets the right answer: 1 means a, 2 b, 3 c, 4 d. The text format must match
     * checkAnswer, setTimerAnswer and setPercentage exactly, because those compare by string.
     * Outside division the values are cast to int, so 35.0 shows as "35". In division the double
     * is shown as is, e.g. "7.83".
     */
    public void setOption() {
        String string_ans = "", op1 = "", op2 = "", op3 = "";
        if (!isDivision) {
            string_ans = String.valueOf((int) answer);
            op1 = String.valueOf((int) op_a);
            op2 = String.valueOf((int) op_b);
            op3 = String.valueOf((int) op_c);
        } else {
            string_ans = String.valueOf(answer);
            op1 = String.valueOf(op_a);
            op2 = String.valueOf(op_b);
            op3 = String.valueOf(op_c);
        }

        // Each branch fills the three other slots with op1 to op3 in a fixed order. For answerSlot
        // 3, slot c gets the answer, b gets op1, a gets op2 and d gets op3.
        if (answerSlot == 1) {
            txt_option_a.setText(string_ans);
            txt_option_b.setText(op1);
            txt_option_c.setText(op2);
            txt_option_d.setText(op3);
        }
        else if (answerSlot == 2) {
            txt_option_b.setText(string_ans);
            txt_option_c.setText(op1);
            txt_option_a.setText(op2);
            txt_option_d.setText(op3);
        } else if (answerSlot == 3) {
            txt_option_c.setText(string_ans);
            txt_option_b.setText(op1);
            txt_option_a.setText(op2);
            txt_option_d.setText(op3);
        } else if (answerSlot == 4) {
            txt_option_d.setText(string_ans);
            txt_option_b.setText(op1);
            txt_option_c.setText(op2);
            txt_option_a.setText(op3);
        }
        Log.e("op1===", op1 + "");
        // This question's distractors are kept as numbers for the audience poll, which ranks them
        // by size.
        distractorList.clear();
        // Parsing the shown text instead of reading op_a to op_c keeps the numbers in the
        // truncated form that setPercentage formats and compares against.
        distractorList.add(Double.parseDouble(op1));
        distractorList.add(Double.parseDouble(op2));
        distractorList.add(Double.parseDouble(op3));

    }

    /**
     * Counts down time + 1 seconds in one-second ticks. The first tick arrives right after start
     * with a little under (time + 1) seconds left, and integer division turns that into time. For
     * time 20 the label first shows 20.
     */
    public void startContinueTimer(long time) {
        isTimer=true;
        countDownTimer = new CountDownTimer((time + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stored on every tick, so a pause can resume from the last value shown.
                continueTime = millisUntilFinished / 1000;
                Log.e("continueTime", "" + continueTime);
                txt_time.setText(getString(R.string.time_30) + " " + continueTime);
                // Bonus by seconds left: 15 and up gives 500, 12 to 14 gives 450, 10 to 11 gives
                // 350, 8 to 9 gives 200 and 5 to 7 gives 100. Below 5 no branch matches, so the
                // last value, 100, stays. With 11 seconds left a right answer earns 350.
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
                // Running out of time ends the whole level, not just this question. It posts a
                // notification if enabled, plays the game-over sound and opens the score screen.
                isTimer=false;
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
        super.onDestroy();
        // The countdown is cancelled so its onFinish cannot open the score screen once this
        // activity is destroyed.
        if(isTimer)
        {
            countDownTimer.cancel();
        }
        mediaPlayer.release();
    }

    /**
     * Disabled during the feedback animation so a second tap cannot score the same question twice.
     * setData turns the buttons back on for the next question. The true/false buttons go with
     * them.
     */
    public void disableView(boolean enable) {
        txt_option_a.setEnabled(enable);
        txt_option_b.setEnabled(enable);
        txt_option_c.setEnabled(enable);
        txt_option_d.setEnabled(enable);
        option_true.setEnabled(enable);
        option_false.setEnabled(enable);
    }

    private void setClick() {
        // The true/false buttons pass a fixed tag that is compared with trueAnswer. The option
        // buttons below pass their shown text, compared with the formatted answer, and their
        // frame, which plays the feedback animation.
        option_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkTrueFalseAnswer("true", option_true);

            }
        });

        option_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkTrueFalseAnswer("false", option_false);

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backIntent();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen with no extras.
                Intent intent = new Intent(math_QuizActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        txt_option_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(txt_option_a.getText().toString(), frame_a);
            }
        });

        txt_option_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(txt_option_b.getText().toString(), frame_b);

            }
        });


        txt_option_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(txt_option_c.getText().toString(), frame_c);

            }
        });


        txt_option_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer(txt_option_d.getText().toString(), frame_d);

            }
        });


        btn_help_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help button opens and closes the arc menu of lifelines.
                onFabClick(view);
            }
        });


    }

    /**
     * Places the item over the help button and returns an animator that brings it back to its
     * layout position while it spins two full turns. getX and getY include translation, so the
     * item must sit at zero translation when this runs; createHideItemAnimator resets it after
     * hiding.
     */
    private Animator createShowItemAnimator(View item) {
        float dx = btn_help_line.getX() - item.getX();
        float dy = btn_help_line.getY() - item.getY();

        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(0f, 720f),
                AnimatorUtils.translationX(dx, 0f),
                AnimatorUtils.translationY(dy, 0f));
    }

    private void showMenu() {
        // The menu is made visible before the animators start, so the items are seen flying out.
        // All items move together for 400 ms and overshoot their end position.
        menuLayout .setVisibility(View.VISIBLE);
        List<Animator> animList = new ArrayList<>();

        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
            animList.add(createShowItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();
    }
    /**
     * The timer lifeline shows only the right answer. In true/false mode it hides the wrong
     * button. Otherwise it hides every option and then shows the one whose text matches the
     * answer, which in equality mode is the relation text.
     */
    public void setTimerAnswer() {
        if (isTrueFalse) {
            if (trueAnswer.equals("true")) {
                option_false.setVisibility(View.GONE);
            } else if (trueAnswer.equals("false")) {
                option_true.setVisibility(View.GONE);
            }
        } else {
            String string_ans = "";
            if (isDivision) {
                string_ans = answer + "";
            } else {
                string_ans = (int) (answer) + "";
                if (isEquality) {
                    string_ans = equalityAnswer + "";
                }
            }
            // Every option is hidden first, so only the matched one ends up shown; the frames stay
            // visible.
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setVisibility(View.GONE);
            }

            // Starts at slot a. If several texts match, the last match wins.
            int ansTag = 0;
            for (int i = 0; i < textViewList.size(); i++) {
                if (textViewList.get(i).getText().toString().equals(string_ans)) {
                    ansTag = i;
                }
            }
            Log.e("answerNumber", ansTag + "   " + "check===" + textViewList.get(ansTag).getText().toString());
            textViewList.get(ansTag).setVisibility(View.VISIBLE);
        }

    }

    public void helpLineMethod() {

        if (!isEquality) {
            String string_ans = "";
            if (isDivision) {
                string_ans = answer + "";
            } else {
                string_ans = (int) (answer) + "";
            }
            // ansTag is the slot whose text equals the formatted answer, or slot a if none
            // matches.
            int ansTag = 0;
            for (int i = 0; i < textViewList.size(); i++) {
                if (textViewList.get(i).getText().toString().equals(string_ans)) {
                    ansTag = i;
                }
            }
            // nextInt(3) + 1 gives an index of 1 to 3, so slot a is never the one kept next to the
            // answer. If the pick lands on the right answer it is redrawn until it does not.
            helpTag = random_number.nextInt(3) + 1;
            if (helpTag == ansTag) {
                helpTag = random_number.nextInt(3) + 1;
            }
            while (helpTag == ansTag) {
                helpTag = random_number.nextInt(3) + 1;
            }


            // Hides all text views and frames, then shows the answer and the kept distractor
            // again, which leaves two of the four options.
            for (int i = 0; i < textViewList.size(); i++) {
                textViewList.get(i).setVisibility(View.GONE);
                frameList.get(i).setVisibility(View.GONE);
            }
            Log.e("random_number", ansTag + "  " + helpTag);
            textViewList.get(ansTag).setVisibility(View.VISIBLE);
            textViewList.get(helpTag).setVisibility(View.VISIBLE);

            frameList.get(helpTag).setVisibility(View.VISIBLE);
            frameList.get(ansTag).setVisibility(View.VISIBLE);
        } else {
            // Equality has three options, so only one wrong relation is hidden, leaving the answer
            // and one distractor.
            String string_ans = equalityAnswer;
            int ansTag = 0;
            for (int i = 0; i < textViewList.size(); i++) {
                if (textViewList.get(i).getText().toString().equals(string_ans)) {
                    ansTag = i;
                }
            }

            // Here the index is 0 to 2, redrawn while it lands on the right answer.
            int random_number1 = random_number.nextInt(3);
            while (ansTag == random_number1) {
                random_number1 = random_number.nextInt(3);
            }
            textViewList.get(random_number1).setVisibility(View.GONE);
            frameList.get(random_number1).setVisibility(View.GONE);
            Log.e("random_number", ansTag + "   " + random_number1);
        }
    }

    /**
     * Formats answer the same way setOption did, so the tapped button's text can be compared as a
     * string. Division uses decimal text, the other tables use whole-number text, and equality
     * mode uses the relation text. A right answer adds the current time bonus and a wrong one
     * takes off 250.
     */
    public void checkAnswer(String ans, RelativeLayout frame) {
        Log.e("answer", answer + " ==" + ans);
        String string_ans = "";
        if (isDivision) {
            string_ans = answer + "";
        } else {
            string_ans = (int) (answer) + "";
            if (isEquality) {
                string_ans = equalityAnswer + "";
            }

        }

        // With answer 42 and 11 seconds left, tapping "42" adds 350 and counts one right answer,
        // while tapping "52" takes off 250.
        if (ans.equals(string_ans)) {
            score = score + plus_score;
            true_count = true_count + 1;
            true_ques.add(true_count);
            playMediaPlayer(1);
            progressCount++;
        } else {
            playMediaPlayer(2);
            score = score - 250;
        }

        // The frame's scale animation reports to this activity, and its onAnimationEnd moves on to
        // the next question or ends the level.
        frame.startAnimation(animation);
        Log.e("score  ", score + "");
        // The score itself may go below zero, and the label then keeps the last non-negative
        // value. From 200, a wrong answer leaves the score at -50 and the label at 200.
        if (score >= 0) {
            txt_score.setText(score + "");
        }
        // The buttons are disabled before the animation runs, so no second tap can land during the
        // feedback.
        disableView(false);
        setAnimation();
    }

    /**
     * Same flow as checkAnswer, except that a right answer here always adds 500, whatever time is
     * left.
     */
    public void checkTrueFalseAnswer(String ans, LinearLayout frame) {
        Log.e("answer", answer + " ==" + ans);
        if (ans.equals(trueAnswer)) {
            score = score + 500;
            true_count = true_count + 1;
            true_ques.add(true_count);
            playMediaPlayer(1);
            progressCount++;
        } else {
            playMediaPlayer(2);
            score = score - 250;
        }
        frame.startAnimation(animation);
        if (score >= 0) {
            txt_score.setText(score + "");
        }

        setAnimation();
        disableView(false);
    }

    /**
     * Blinks each number view that is visible. A fresh animation is loaded for each view, so each
     * view runs its own instance.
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
        if (txt_numberZ.getVisibility() == View.VISIBLE) {
            blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
            txt_numberZ.startAnimation(blink);
        }
        if (txt_numberW.getVisibility() == View.VISIBLE) {
            blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
            txt_numberW.startAnimation(blink);
        }
        if (txt_numberQ.getVisibility() == View.VISIBLE) {
            blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
            txt_numberQ.startAnimation(blink);
        }

    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * Stops the countdown before leaving so it cannot end the level in the background. Then it
     * opens the level list for the same table, type, theme and operation.
     */
    public void backIntent() {
        if(isTimer)
        {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(math_QuizActivity.this, Quiz_LevelActivity.class);
        intent.putExtra(TABLE_NAME, tableName);
        intent.putExtra("type", type);
        intent.putExtra(ICON_POSITION, iconPosition);
        intent.putExtra(OPERATION_TYPE,operationType);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is cancelled on stop and on pause while isTimer stays true, and onResume
        // uses that flag to restart from continueTime.
        if(isTimer)
        {
            countDownTimer.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new timer starts from the seconds last shown: paused with 12 seconds left, it runs 13
        // seconds and first shows 12. On first launch setData has already started the 20-second
        // timer, so this replaces it with an equal one.
        if(isTimer)
        {
            countDownTimer.cancel();
            startContinueTimer(continueTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isTimer)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Sends the results to the score screen: the right-answer count as the size of true_ques, the
     * total questions as ques_count, and the score, which may be negative.
     */
    public void passIntent() {
        if(isTimer) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(math_QuizActivity.this, Quiz_ScoreActivity.class);
        intent.putExtra(TABLE_NAME, tableName);
        intent.putExtra(ID, id);
        intent.putExtra("true_ques", true_ques.size());
        intent.putExtra("total_ques", ques_count);
        intent.putExtra(LEVEL_NO, level_no);
        intent.putExtra("score", score);
        intent.putExtra("type", type);
        intent.putExtra(OPERATION_TYPE,operationType);
        intent.putExtra(ICON_POSITION, iconPosition);
        startActivity(intent);
    }


    private void init() {
        // iconPosition indexes every Constants array used below (colors, header and icons), so it
        // must be a valid index into each of them.
        iconPosition = getIntent().getIntExtra(ICON_POSITION, 0);
        operationType = getIntent().getStringExtra(OPERATION_TYPE);
        color = Constants.getColor()[iconPosition];
        endColor = Constants.getColor()[iconPosition];

        blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
        animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        // This activity listens to the scale animation, and the end of that animation drives the
        // question loop.
        animation.setAnimationListener(this);
        id = getIntent().getStringExtra(ID);
        level_no = getIntent().getStringExtra(LEVEL_NO);
        tableName = getIntent().getStringExtra(TABLE_NAME);
        type = getIntent().getStringExtra("type");

        // When no value is stored, sound and vibration default to on and notifications to off.
        SharedPreferences preferences=getSharedPreferences("myPrefs",MODE_PRIVATE);
        isSound=preferences.getBoolean("isSound",true);
        isVibration=preferences.getBoolean("isVibration",true);
        isNotification=preferences.getBoolean(NOTIFICATION,false);

        first_bg = findViewById(R.id.first_bg);
        second_bg = findViewById(R.id.second_bg);
        third_bg = findViewById(R.id.third_bg);

        true_false_layout = findViewById(R.id.true_false_layout);
        sign_true_fales = findViewById(R.id.sign_true_fales);

        app_bar = findViewById(R.id.app_bar);
        btn_back = findViewById(R.id.btn_back);
        txt_sign1 = findViewById(R.id.txt_sign1);
        btn_close = findViewById(R.id.btn_close);
        txt_level_no = findViewById(R.id.txt_level_no);
        txt_score = findViewById(R.id.txt_score);
        txt_type = findViewById(R.id.txt_type);

        layout_question_count = findViewById(R.id.layout_question_count);

        visible_sign = findViewById(R.id.visible_sign);


        option_layout = findViewById(R.id.option_layout);
        txt_progress = findViewById(R.id.txt_progress);

        txt_time = findViewById(R.id.txt_time);

        txt_percentage_a = findViewById(R.id.txt_percentage_a);
        txt_percentage_b = findViewById(R.id.txt_percentage_b);
        txt_percentage_c = findViewById(R.id.txt_percentage_c);
        txt_percentage_d = findViewById(R.id.txt_percentage_d);

        txt_numberQ = findViewById(R.id.txt_numberQ);
        txt_numberX = findViewById(R.id.txt_numberX);
        txt_numberY = findViewById(R.id.txt_numberY);
        txt_numberW = findViewById(R.id.txt_numberW);
        txt_sign = findViewById(R.id.txt_sign);
        txt_numberZ = findViewById(R.id.txt_numberZ);
        txt_add_sign_1 = findViewById(R.id.txt_add_sign_1);
        txt_add_sign_2 = findViewById(R.id.txt_add_sign_2);

        txt_option_a = findViewById(R.id.txt_option_a);
        txt_option_b = findViewById(R.id.txt_option_b);
        txt_option_c = findViewById(R.id.txt_option_c);
        txt_option_d = findViewById(R.id.txt_option_d);
        txt_plus_score = findViewById(R.id.txt_plus_score);
        txt_true = findViewById(R.id.txt_true);
        txt_false = findViewById(R.id.txt_false);
        btn_help_line = findViewById(R.id.btn_help_line);

        frame_a = findViewById(R.id.frame_a);
        frame_b = findViewById(R.id.frame_b);
        frame_c = findViewById(R.id.frame_c);
        frame_d = findViewById(R.id.frame_d);

        optionView = findViewById(R.id.optionView);
        trueFalseView = findViewById(R.id.true_falseView);

        option_true = findViewById(R.id.option_true);
        option_false = findViewById(R.id.option_false);
        equation_layout = findViewById(R.id.equation_layout);
        ques_layout = findViewById(R.id.ques_layout);
        // setColor runs only after every view it touches has been bound above.
        setColor(color, endColor);
        btn_fifty = findViewById(R.id.btn_fifty);
        btn_timer = findViewById(R.id.btn_timer);
        btn_audiance = findViewById(R.id.btn_audiance);
        menuLayout = findViewById(R.id.menu_layout);
        arcLayout = findViewById(R.id.arc_layout);

        txt_plus_score.setText("+500");
        easy = getString(R.string.easy);
        medium = getString(R.string.medium);
        hard = getString(R.string.hard);

        app_bar.setBackgroundResource(Constants.getHeader()[iconPosition]);
        option_icon = Constants.getOptionIcon()[iconPosition];
        txt_option_a.setBackgroundResource(option_icon);
        txt_option_b.setBackgroundResource(option_icon);
        txt_option_c.setBackgroundResource(option_icon);
        txt_option_d.setBackgroundResource(option_icon);
        option_false.setBackgroundResource(option_icon);
        option_true.setBackgroundResource(option_icon);
        btn_help_line.setBackgroundResource(Constants.getFloatIcon()[iconPosition]);
        btn_fifty.setBackgroundResource(Constants.getfiftyIcon()[iconPosition]);
        btn_timer.setBackgroundResource(Constants.getTimerIcon()[iconPosition]);
        btn_audiance.setBackgroundResource(Constants.getAudianceIcon()[iconPosition]);



        Log.e("getColor", color+"");
        // Slots a to c are always listed, and slot d joins only outside equality, so the three
        // lists always have the same length, four or three. tableName must be present in the
        // Intent, because it is compared here and in setData.
        percentageViewList.add(txt_percentage_a);
        percentageViewList.add(txt_percentage_b);
        percentageViewList.add(txt_percentage_c);

        if (!tableName.equals(getString(R.string.tbl_equality))) {
            frameList.add(frame_a);
            frameList.add(frame_b);
            frameList.add(frame_c);
            frameList.add(frame_d);

            textViewList.add(txt_option_a);
            textViewList.add(txt_option_b);
            textViewList.add(txt_option_c);
            textViewList.add(txt_option_d);

            percentageViewList.add(txt_percentage_d);
        } else {
            frameList.add(frame_a);
            frameList.add(frame_b);
            frameList.add(frame_c);

            textViewList.add(txt_option_a);
            textViewList.add(txt_option_b);
            textViewList.add(txt_option_c);
        }

        // Level number to difficulty: 6 or lower is easy, 7 to 13 is medium and 14 to 20 is hard.
        // The first matching branch wins, so 6 is easy and 13 is medium. A number above 20 matches
        // no branch and leaves level_type unset, and level_no must parse as an integer.
        if (Integer.parseInt(level_no) <= 6) {
            level_type = easy;
        } else if ((Integer.parseInt(level_no) >= 6) && (Integer.parseInt(level_no) <= 13)) {
            level_type = medium;
        } else if ((Integer.parseInt(level_no) >= 13) && (Integer.parseInt(level_no) <= 20)) {
            level_type = hard;
        }

        // Every item in the arc menu sends its clicks to onClick, which tells the lifelines apart
        // by view.
        int size = arcLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            arcLayout.getChildAt(i).setOnClickListener(this);
        }
    }

    private void onFabClick(View v) {
        // The selected state marks the menu as open. It is flipped after the animation starts, so
        // the next tap does the opposite.
        if (v.isSelected()) {
            hideMenu();
        } else {
            showMenu();
        }

        v.setSelected(!v.isSelected());
    }

    /**
     * Tints the question panel drawable with the color field using SRC_IN and returns it.
     */
    public Drawable changeDrawableColor(Context context) {
        //Get the drawable and set color filter
        Drawable drawable = context.getResources().getDrawable(R.drawable.ques_drawable);
        drawable.setColorFilter(new
                PorterDuffColorFilter(ContextCompat.getColor(context, color),
                PorterDuff.Mode.SRC_IN));
        return drawable;


    }

    /**
     * Builds a top-to-bottom gradient from color_1 to color_2 with a 1 px border in the third
     * color and 4 px corners; all three arguments are color resource ids. createQuizProgress uses
     * it for white cells with a theme border, and setData uses it to fill a cell with the theme
     * color and a transparent border.
     */
    public GradientDrawable getDrawable(int color_1, int color_2, int color) {
        int colors[] = {getResources().getColor(color_1), getResources().getColor(color_2)};

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setStroke(1, getResources().getColor(color));
        drawable.setCornerRadius(4);

        return drawable;
    }


    private void setData() {
        // One lifeline is allowed again for the new question.
        isHelpLine = true;

        // Audience poll results from the last question are cleared and hidden.
        for(int i=0;i<percentageViewList.size();i++)
        {
            percentageViewList.get(i).setText(null);
            percentageViewList.get(i).setVisibility(View.GONE);
        }


        // The last question's timer is stopped before a new one is created.
        if(isTimer)
        {
            countDownTimer.cancel();
        }
        ques_count = ques_count + 1;
        Log.e("ques_count", ques_count + "");

        // Fills the cell for the latest right answer. progressCount 0 would index -1, and at 20
        // onAnimationEnd ends the level before this runs. After a wrong answer the same cell is
        // filled again, with no visible change.
        if (progressCount < 20&&progressCount!=0) {
            imageViewList.get(progressCount - 1).setBackgroundDrawable(getDrawable(color, endColor, R.color.transparent));
        }
        // The counter shows questions seen, right or wrong. After three right answers and one
        // wrong one, the fifth question reads 5/20 while three cells are filled.
        txt_progress.setText(getString(R.string.progress) + " " + ques_count + "/" + "20");


        // Undoes the hiding that the fifty-fifty and timer lifelines did on the last question.
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setVisibility(View.VISIBLE);
            frameList.get(i).setVisibility(View.VISIBLE);

        }

        Log.e("progressCount ===", progressCount + "");
        if (ques_count != progressCount) {
            disableView(true);
            txt_level_no.setText(getString(R.string.level) + " " + level_no);
            if (score >= 0) {
                txt_score.setText(score + "");
            }

            txt_type.setText(getString(R.string.type) + ": " + type);

            // answerSlot picks the slot for the right answer; setEqualityData redraws it from 1 to 3.
            answerSlot = random_number.nextInt(4) + 1;
            // Table names are compared with string resources, so tableName must carry exactly one
            // of these texts. Branches that do not set isDivision keep its earlier value.
            // tableName stays fixed for the level, so for those tables isDivision stays at its
            // default false.
            if (tableName.equals(getString(R.string.tbl_addtion))) {
                setTextSize();
                setRandomAddition();
            }
            else if (tableName.equals(getString(R.string.tbl_subtraction))) {
                setTextSize();
                setRandomSubtraction();
            }
            else if (tableName.equals(getString(R.string.tbl_addition_subtraction))) {
                // Three-number tables show the third operand and its sign, and shrink the text to
                // 30 so the wider row fits.
                txt_numberZ.setVisibility(View.VISIBLE);
                visible_sign.setVisibility(View.VISIBLE);
                txt_numberX.setTextSize(30);
                txt_numberY.setTextSize(30);
                txt_numberZ.setTextSize(30);
                txt_sign.setText("+");

                setAdditionSubtraction();
            }
            else if(tableName.equals(getString(R.string.tbl_simple_division)))
            {
                setTextSize();
                setRandomDivision();
            }else if(tableName.equals(getString(R.string.tbl_simple_multiplication)))
            {
                setTextSize();
                setRandomMultiplication();
            }

            else if (tableName.equals(getString(R.string.tbl_division))) {
                isDivision = true;
                txt_numberZ.setVisibility(View.VISIBLE);
                visible_sign.setVisibility(View.VISIBLE);
                txt_numberX.setTextSize(30);
                txt_numberY.setTextSize(30);
                txt_numberZ.setTextSize(30);
                setAdditionAndRandom("/");
            }
            else if (tableName.equals(getString(R.string.tbl_multiplication))) {
                txt_numberZ.setVisibility(View.VISIBLE);
                visible_sign.setVisibility(View.VISIBLE);
                txt_numberX.setTextSize(30);
                txt_numberY.setTextSize(30);
                txt_numberZ.setTextSize(30);
                setAdditionAndRandom("*");

            } else if (tableName.equals(getString(R.string.tbl_mix))) {
                setTextSize();
                setMixData();
            }
            else if (tableName.equals(getString(R.string.tbl_equality))) {
                setEqualityData();
            }
            else if (tableName.equals(getString(R.string.tbl_true_false))) {
                // True/false keeps only the timer lifeline: fifty-fifty and audience are hidden.
                // isTrueFalse makes setTimerAnswer hide the wrong button instead of options.
                isTrueFalse = true;
                btn_fifty.setVisibility(View.GONE);
                btn_audiance.setVisibility(View.GONE);
                sign_true_fales.setVisibility(View.VISIBLE);
                true_false_layout.setVisibility(View.VISIBLE);
                optionView.setVisibility(View.GONE);
                trueFalseView.setVisibility(View.VISIBLE);
                btn_help_line.setVisibility(View.VISIBLE);
                setTextSize();
                txt_numberQ.setTextSize(70);
                txt_numberW.setTextSize(70);
                setTrueFalseRandom();
            }
            // continueTime is set before the timer starts, so a pause before the first tick still
            // resumes from 20.
            continueTime = 20L;
            startContinueTimer(20L);
        } else {
            if (isNotification) {
                showNotification();
            }
            passIntent();
        }
    }

    /**
     * Large size-70 text for the two-operand layout.
     */
    public void setTextSize()
    {
        txt_numberX.setTextSize(70);
        txt_sign.setTextSize(70);
        txt_numberY.setTextSize(70);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Runs when the feedback animation after an answer ends. At 20 right answers the level ends
     * the same way a timeout does; otherwise the next question is built.
     */
    @Override
    public void onAnimationEnd(Animation animation1) {
        Log.e("animation", animation + "");
        if (progressCount == 20) {
                isTimer=false;
                countDownTimer.cancel();
                if (isNotification) {
                    showNotification();
                }
                playMediaPlayer(3);
                passIntent();

        } else {
            setData();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }




    /**
     * Shows two expressions that share one operator, value1 op value2 against value3 op value4,
     * joined by a random relation. trueAnswer stores whether that relation holds. The operands
     * stay doubles, so / is real division.
     */
    public void setTrueFalseRandom() {
        option_true.setVisibility(View.VISIBLE);
        option_false.setVisibility(View.VISIBLE);
        // Math.random() * 4 lies in [0, 4), so adding 1 and truncating gives 1 to 4 with equal
        // chance.
        int sign1OperationType = (int) ((Math.random() * 4) + 1);
        Random random = new Random();

        if (level_type.equals(easy)) {
            // Easy left operands lie in -60 to 50 and right ones in 10 to 40. Medium uses 1 to
            // 1000 and 1 to 500, and hard uses 1 to 9999 and 1 to 500.
            n1 = random.nextInt(111) - 60;
            n2 = random.nextInt(111) - 60;

            n3 = random.nextInt(31) + 10;
            n4 = random.nextInt(31) + 10;

        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(1000) + 1;
            n2 = random.nextInt(1000) + 1;

            n3 = random.nextInt(500) + 1;
            n4 = random.nextInt(500) + 1;

        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(9999) + 1;
            n2 = random.nextInt(9999) + 1;

            n3 = random.nextInt(500) + 1;
            n4 = random.nextInt(500) + 1;

        }
        value1 = (int) n1;
        value2 = (int) n2;

        value3 = (int) n3;
        value4 = (int) n4;

        // The left expression reads X sign Q and the right one reads Y sign W, matching operation1
        // and operation2 below.
        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value3 + "");
        txt_numberQ.setText(value2 + "");
        txt_numberW.setText(value4 + "");


        String sign_1 = "";

        if (sign1OperationType == 1) {
            sign_1 = "+";
        } else if (sign1OperationType == 2) {
            sign_1 = "-";
        } else if (sign1OperationType == 3) {
            sign_1 = "*";
        } else if (sign1OperationType == 4) {
            sign_1 = "/";
        }

        txt_sign.setText(sign_1);
        txt_sign1.setText(sign_1);


        switch (sign_1) {
            case "+":
                operation1 = n1 + n2;
                operation2 = n3 + n4;
                break;
            case "-":
                operation1 = n1 - n2;
                operation2 = n3 - n4;
                break;
            case "*":
                operation1 = n1 * n2;
                operation2 = n3 * n4;
                break;
            // On easy, n2 can be 0. Double division then gives an infinity, or NaN for 0 / 0, and
            // NaN makes every relation below false.
            case "/":
                operation1 = n1 / n2;
                operation2 = n3 / n4;
                break;

        }

        int Sign = (int) ((Math.random() * 3) + 1);
        String generateSign = "";
        Log.e("generateSign", Sign + "");
        if (Sign == 1) {
            generateSign = ">";
        } else if (Sign == 2) {
            generateSign = "<";
        } else if (Sign == 3) {
            generateSign = "=";
        }

        Log.e("trueAnswer", sign_1 + "dkfjkldg" + "====" + generateSign);

        sign_true_fales.setText(generateSign);
        // Checks the relation on the computed values; "=" needs exact double equality. With +: 12
        // + 30 = 42 and 20 + 22 = 42, so "=" gives true and ">" gives false.
        switch (generateSign) {
            case ">":
                if (operation1 > operation2) {
                    trueAnswer = "true";
                } else {
                    trueAnswer = "false";
                }
                break;
            case "<":
                if (operation1 < operation2) {
                    trueAnswer = "true";
                } else {
                    trueAnswer = "false";
                }
                break;
            case "=":
                if (operation1 == operation2) {
                    trueAnswer = "true";
                } else {
                    trueAnswer = "false";
                }
                break;
        }

        Log.e("trueAnswer", trueAnswer + "");
    }






    /**
     * Builds (value1 ± value2) op value3; a coin flip makes value2 negative. For example, (40 -
     * 15) * 3 = 75. Division is worked out in doubles and rounded to two decimals like the other
     * division questions, so (40 + 15) / 3 is stored as 18.33.
     */
    public void setAdditionAndRandom(String sign) {
        Random random = new Random();
        // plus is 1 or 2, and 1 makes the second operand negative.
        int plus = (int) ((Math.random() * 2) + 1);
        Log.e("operator", plus + "");
        isMinus = false;

        if (plus == 1) {
            isMinus = true;
        } else {
            isMinus = false;
        }
        // These are separate ifs, but level_type matches at most one. Easy draws 1 to 100 for the
        // first two operands and 1 to 20 for the third; medium draws 1 to 1000 and 1 to 500; hard
        // draws 1 to 9999 and 1 to 500.
        if (level_type.equals(easy)) {
            n1 = random.nextInt(100) + 1;
            n2 = random.nextInt(100) + 1;
            n3 = random.nextInt(20) + 1;
        }

        if (level_type.equals(medium)) {
            n1 = random.nextInt(1000) + 1;
            n2 = random.nextInt(1000) + 1;
            n3 = random.nextInt(500) + 1;
        }

        if (level_type.equals(hard)) {
            n1 = random.nextInt(9999) + 1;
            n2 = random.nextInt(9999) + 1;
            n3 = random.nextInt(500) + 1;
        }

        value1 = (int) n1;
        value2 = (int) n2;

        value3 = (int) n3;
        txt_numberX.setText(value1 + "");
        if (isMinus) {
            // A negative second operand is shown in parentheses, as "(-15)".
            txt_numberZ.setText("(" + -value2 + ")");
        } else {
            txt_numberZ.setText("(" + value2 + ")");
        }
        txt_numberY.setText(value3 + "");
        txt_sign.setText("" + sign);
        // The answer is set only for the multiplication and division tables, which are the two
        // tables setData calls this with. Multiplication stays in int arithmetic, at most (9999 +
        // 9999) * 500 = 9999000, well inside int range.
        if (tableName.equals(getString(R.string.tbl_multiplication))) {
            if (isMinus) {
                answer = (value1 + -value2) * value3;
            } else {
                answer = (value1 + value2) * value3;
            }
        } else if (tableName.equals(getString(R.string.tbl_division))) {
            if (isMinus) {
                answer = Double.parseDouble(twoDForm.format((double) (value1 + -value2) / value3));
            } else {
                answer = Double.parseDouble(twoDForm.format((double) (value1 + value2) / value3));
            }

        }
        Log.e("answer", answer + "");
        setNumber();
        setOption();
    }

    /**
     * Builds value1 with two signed operands in parentheses, one of them negative, and the answer
     * is the sum of the three shown numbers. With value1 50, value2 20, value3 7 and isMinus, the
     * row shows (-7) and (20) and the answer is 50 + 20 - 7 = 63. Otherwise it shows (7) and (-20)
     * and the answer is 37.
     */
    public void setAdditionSubtraction() {
        Random random = new Random();
        int plus = (int) ((Math.random() * 2) + 1);
        Log.e("operator", plus + "");
        isMinus = false;
        if (plus == 1) {
            isMinus = true;
        } else {
            isMinus = false;
        }

        if (level_type.equals(easy)) {
            n1 = random.nextInt(100) + 1;
            n2 = random.nextInt(100) + 1;
            n3 = random.nextInt(20) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(1000) + 1;
            n2 = random.nextInt(1000) + 1;
            n3 = random.nextInt(500) + 1;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(9999) + 1;
            n2 = random.nextInt(9999) + 1;
            n3 = random.nextInt(500) + 1;
        }

        value1 = (int) n1;
        value2 = (int) n2;

        value3 = (int) n3;
        if (isMinus) {
            txt_numberY.setText("(" + -value3 + ")");
            txt_numberZ.setText("(" + value2 + ")");
        } else {
            txt_numberY.setText("(" + value3 + ")");
            txt_numberZ.setText("(" + -value2 + ")");
        }

        txt_numberX.setText(value1 + "");

        if (isMinus) {
            answer = value1 + value2 + (-value3);
        } else {
            answer = value1 + -value2 + value3;
        }

        Log.e("answer", answer + "");
        setNumber();
        setOption();
    }

    /**
     * Draws two operands in the level's range, shows them and stores their sum. setNumber and
     * setOption then derive and show the options.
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

    /**
     * Works like addition but subtracts, so the result can be negative: 12 - 35 = -23, which
     * prints with its minus sign in the options.
     */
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
     * Derives three distractors from answer using distinct, nonzero offsets, so all four options
     * differ. Whole numbers use +10, -10 and -8, so 42 gives 52, 32 and 34. Division uses +0.5,
     * -0.5 and +0.3, each formatted to two decimals and parsed back so float noise in the sum
     * stays out of the text; 7.83 gives 8.33, 7.33 and 8.13.
     */
    public void setNumber() {
        if (isDivision) {
            op_a = Double.parseDouble(twoDForm.format(answer + .5));
            op_b = Double.parseDouble(twoDForm.format(answer - .5));
            op_c = Double.parseDouble(twoDForm.format(answer + .3));
        } else {
            op_a = answer + 10;
            op_b = answer - 10;
            op_c = answer - 8;
        }

        Log.e("answer========", answer + "");
    }


    /**
     * Easy operands are 1 to 40. Like the medium and hard versions, this writes the operands and
     * sign to the views, stores the result in answer and returns it. The sign must be passed
     * exactly as " + " or " - ", spaces included.
     */
    private  double getEasyNumber(String sign) {
        Random random = new Random();
        n1 = random.nextInt(40) + 1;
        n2 = random.nextInt(40) + 1;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText(sign + "");

        if (sign.equals(" + ")) {
            answer = n1 + n2;
        } else if (sign.equals(" - ")) {
            answer = n1 - n2;
        }
        return answer;
    }

    private  double getMediumNumber(String sign) {
        Random random = new Random();
        // Medium operands are 90 to 990.
        n1 = random.nextInt(901) + 90;
        n2 = random.nextInt(901) + 90;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText(sign + "");

        if (sign.equals(" + ")) {
            answer = n1 + n2;
        } else if (sign.equals(" - ")) {
            answer = n1 - n2;
        }
        return answer;
    }

    private  double getHardNumber(String sign) {
        Random random = new Random();
        // Hard operands are 500 to 9999.
        n1 = random.nextInt(9500) + 500;
        n2 = random.nextInt(9500) + 500;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText(sign + "");


        if (sign.equals(" + ")) {
            answer = n1 + n2;
        } else if (sign.equals(" - ")) {
            answer = n1 - n2;
        }
        return answer;
    }


    /**
     * Equality uses only slots a to c, so answerSlot here is 1 to 3.
     */
    public void setEqualityOption() {
        String string_ans = "", op1 = "", op2 = "";
        string_ans = equalityAnswer;
        op1 = eq_op_a;
        op2 = eq_op_b;

        // Each branch fills the other two slots with eq_op_a and eq_op_b in a fixed order.
        if (answerSlot == 1) {
            txt_option_a.setText(string_ans);
            txt_option_b.setText(op1);
            txt_option_c.setText(op2);
        } else if (answerSlot == 2) {
            txt_option_b.setText(string_ans);
            txt_option_c.setText(op1);
            txt_option_a.setText(op2);
        } else if (answerSlot == 3) {
            txt_option_c.setText(string_ans);
            txt_option_b.setText(op1);
            txt_option_a.setText(op2);
        }

    }

    /**
     * Shows two labelled numbers and offers three relation texts built from the str_a and str_b
     * strings. The right relation comes from comparing the two values, and the other two signs
     * become the distractors.
     */
    public void setEqualityData() {
        // Equality uses three options, so slot d is hidden.
        frame_d.setVisibility(View.GONE);
        option_layout.setVisibility(View.GONE);
        isEquality = true;
        answerSlot = random_number.nextInt(3) + 1;
        Random random = new Random();
        if (level_type.equals(easy)) {
            // Easy draws both numbers from -60 to -10, and medium and hard use the same ranges as
            // addition.
            n1 = random.nextInt(51) - 60;
            n2 = random.nextInt(51) - 60;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(901) + 90;
            n2 = random.nextInt(901) + 90;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(9500) + 500;
            n2 = random.nextInt(9500) + 500;
        }

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(getString(R.string.str_a) + ": " + value1);
        txt_numberY.setText(getString(R.string.str_b) + ": " + value2);

        String sign_a_b = "";
        if (value1 > value2) {
            sign_a_b = ">";
        } else if (value1 < value2) {
            sign_a_b = "<";
        } else if (value1 == value2) {
            sign_a_b = "=";
        }

        equalityAnswer = getString(R.string.str_a) + " " + sign_a_b + " " + getString(R.string.str_b);

        eq_sign1 = ">";
        eq_sign2 = "<";
        eq_sign3 = "=";

        List<String> equalityList = new ArrayList<>();
        equalityList.add(eq_sign1);
        equalityList.add(eq_sign2);
        equalityList.add(eq_sign3);
        // Exactly one sign equals sign_a_b, so removing it during the loop leaves the two wrong
        // signs in order. With value1 -12 and value2 -40, ">" is right and "<" and "=" remain.
        for (int i = 0; i < equalityList.size(); i++) {
            if (equalityList.get(i).equals(sign_a_b)) {
                equalityList.remove(i);
            }
        }

        eq_op_a = getString(R.string.str_a) + " " + equalityList.get(0) + " " + getString(R.string.str_b);
        eq_op_b = getString(R.string.str_a) + " " + equalityList.get(1) + " " + getString(R.string.str_b);

        setEqualityOption();

    }


    public void setMixData() {

        // Each question picks one of the four operations, 1 to 4 with equal chance.
        int mixType = (int) ((Math.random() * 4) + 1);


        if (mixType == 1) {
            isDivision = false;
            setRandomAddition();
            setOption();
        } else if (mixType == 2) {
            isDivision = false;
            setRandomSubtraction();
            setOption();
        } else if (mixType == 3) {
            isDivision = false;
            setRandomMultiplication();
        } else if (mixType == 4) {
            // isDivision is set before the generator runs, so the options get decimal text.
            isDivision = true;
            setRandomDivision();
            setOption();
        }

    }

    public void setRandomMultiplication() {
        isDivision = false;
        Random random = new Random();
        // Easy factors are 1 to 10 and medium 21 to 30. Hard uses a first factor of 10 to 1009 and
        // a second of 10 to 59. The product of two whole numbers is exact in a double.
        if (level_type.equals(easy)) {
            n1 = random.nextInt(10) + 1;
            n2 = random.nextInt(10) + 1;
        } else if (level_type.equals(medium)) {
            n1 = random.nextInt(10) + 21;
            n2 = random.nextInt(10) + 21;
        } else if (level_type.equals(hard)) {
            n1 = random.nextInt(1000) + 10;
            n2 = random.nextInt(50) + 10;
        }

        answer = n1 * n2;
        value1 = (int) n1;
        value2 = (int) n2;
        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText("*");
        setNumber();
        setOption();
    }

    /**
     * Each helper stores the raw quotient in answer and returns it rounded to two decimals.
     * Assigning the return value here replaces the raw quotient before setNumber and setOption
     * read it.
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

    private  double getMediumDivisionNumber() {
        Random random = new Random();
        // Medium divides 100 to 999 by 5 to 10.
        n1 = random.nextInt(900) + 100;
        n2 = random.nextInt(6) + 5;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText(" / ");
        answer = n1 / n2;

        return Double.parseDouble(twoDForm.format(answer));
    }

    private  double getHardDivisionNumber() {
        Random random = new Random();
        // Hard divides 500 to 9999 by 50 to 100.
        n1 = random.nextInt(9500) + 500;
        n2 = random.nextInt(51) + 50;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText(" / ");
        answer = n1 / n2;

        return Double.parseDouble(twoDForm.format(answer));
    }

    private  double getEasyDivisionNumber() {
        Random random = new Random();
        // Easy divides 10 to 99 by 5 to 10; for example, 47 / 6 returns 7.83.
        n1 = random.nextInt(90) + 10;
        n2 = random.nextInt(6) + 5;

        value1 = (int) n1;
        value2 = (int) n2;

        txt_numberX.setText(value1 + "");
        txt_numberY.setText(value2 + "");
        txt_sign.setText(" / ");
        answer = n1 / n2;
        Log.e("answre===", Double.parseDouble(twoDForm.format(answer)) + "");
        return Double.parseDouble(twoDForm.format(answer));

    }


    /**
     * Posts a notification whose tap opens the level list for this table. A random id keeps each
     * notification separate instead of replacing the previous one.
     */
    public void showNotification() {
        Random rand = new Random();
        int notification_id = rand.nextInt();

        Intent intent = new Intent(this, Quiz_LevelActivity.class);
        intent.putExtra(TABLE_NAME, tableName);
        intent.putExtra("type", type);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);


        NotificationCompat.Builder mBuilder;
        // From API 26 a channel is needed before posting; older versions use the builder without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "w01";
            CharSequence name = "Quiz App";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;


            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            Objects.requireNonNull(notificationManager).createNotificationChannel(mChannel);
            mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        } else {
            mBuilder = new NotificationCompat.Builder(getApplicationContext());

        }
        mBuilder.setSmallIcon(R.drawable.ic_notifications_none_black_24dp);
        mBuilder.setContentTitle(getString(R.string.task_completed));
        mBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(notification_id, mBuilder.build());
    }

    /**
     * Collapses the items back into the help button in reverse order with an anticipate curve,
     * then hides the menu once all of them have finished.
     */
    private void hideMenu() {
        List<Animator> animList = new ArrayList<>();

        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });
        animSet.start();
    }

    /**
     * Moves the item from its place onto the help button while unwinding two turns. At the end its
     * translation is reset to zero, leaving it at its layout spot inside the now hidden menu, so
     * the next createShowItemAnimator measures its offset from there.
     */
    private Animator createHideItemAnimator(final View item) {
        float dx = btn_help_line.getX() - item.getX();
        float dy = btn_help_line.getY() - item.getY();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(720f, 0f),
                AnimatorUtils.translationX(0f, dx),
                AnimatorUtils.translationY(0f, dy));

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                item.setTranslationX(0f);
                item.setTranslationY(0f);
            }
        });

        return anim;
    }

    /**
     * Handles the three lifelines. Each one needs its own flag, so it works once per level, and
     * needs isHelpLine, so only one lifeline is used per question. A used lifeline is dimmed to
     * half opacity.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_fifty) {
            if (isFifty && isHelpLine) {
                isFifty = false;
                isHelpLine = false;
                helpLineMethod();
                btn_fifty.setAlpha(0.5f);
            }

        } else if (view == btn_timer) {
            if (isTimerHelp && isHelpLine) {
                isTimerHelp = false;
                isHelpLine = false;
                setTimerAnswer();
                btn_timer.setAlpha(0.5f);
            }

        } else if (view == btn_audiance) {
            if (isAudiance && isHelpLine) {
                isAudiance = false;
                isHelpLine = false;
                setPercentage();
                btn_audiance.setAlpha(0.5f);
            }
        }


    }

    /**
     * Shows a simulated audience poll made of random percentages. The right answer gets 70 to 100
     * percent, the largest distractor 45 to 70, the smallest 1 to 30 and the remaining one 30 to
     * 45. The four numbers are drawn independently, so they need not total 100.
     */
    public void setPercentage() {

        for(int i=0;i<percentageViewList.size();i++)
        {
            percentageViewList.get(i).setVisibility(View.VISIBLE);
        }
        int answerPercent = new Random().nextInt(31) + 70;
        int largestPercent = new Random().nextInt(26) + 45;
        int otherPercent = new Random().nextInt(16) + 30;
        int smallestPercent = new Random().nextInt(30) + 1;

        if (!isEquality) {
            String string_ans = "";
            if (isDivision) {
                string_ans = answer + "";
            } else {
                string_ans = (int) (answer) + "";
            }

            // Finds the largest and the smallest distractor. For answer 42 the distractors are 52,
            // 32 and 34: 52 is the largest, 32 the smallest, and 34 gets the middle range.
            double smallest = distractorList.get(0);
            double largest = distractorList.get(0);

            List<Double> checkList = new ArrayList<>();
            for (int i = 1; i < distractorList.size(); i++) {
                if (distractorList.get(i) > largest) {
                    largest = distractorList.get(i);
                } else if (distractorList.get(i) < smallest) {
                    smallest = distractorList.get(i);
                }
                if (smallest != distractorList.get(i) || largest != distractorList.get(i)) {
                    checkList.add(distractorList.get(i));
                }
            }
            Log.e("largetst==", largest + "  " + "smallest==" + smallest + "  " + checkList.size());

            for (int j = 0; j < checkList.size(); j++) {
                Log.e("m=====", checkList.get(j)+"");
            }

            String string_largest = "";
            String string_smallest = "";
            // Formatted the same way as in setOption, so the values can be matched against the
            // button text.
            if (!isDivision) {
                string_largest = (int) largest + "";
                string_smallest = (int) smallest + "";
            } else {
                string_largest = largest + "";
                string_smallest = smallest + "";
            }

            // Percentages are placed by matching text, so each label lands on the slot that holds
            // that value.
            for (int i = 0; i < this.textViewList.size(); i++) {
                String textString = this.textViewList.get(i).getText().toString();

                if (textString.equals(string_ans)) {
                    percentageViewList.get(i).setText(answerPercent + "%");
                } else if (textString.equals(string_largest)) {
                    percentageViewList.get(i).setText(largestPercent + "%");

                } else if (textString.equals(string_smallest)) {
                    percentageViewList.get(i).setText(smallestPercent + "%");

                } else {
                    percentageViewList.get(i).setText(otherPercent + "%");

                }
            }

        } else {
            String string_ans = equalityAnswer;
            // One random slot out of the three gets the middle range and the others get the low
            // range. If the pick is the answer's slot, both wrong options get the low range.
            int random = random_number.nextInt(3);
            for (int i = 0; i < this.textViewList.size(); i++) {
                String textString = this.textViewList.get(i).getText().toString();

                if (textString.equals(string_ans)) {
                    percentageViewList.get(i).setText(answerPercent + "%");
                } else {
                    if (i == random) {
                        percentageViewList.get(i).setText(otherPercent + "%");
                    } else {
                        percentageViewList.get(i).setText(smallestPercent + "%");
                    }
                }
            }

        }

    }

}
