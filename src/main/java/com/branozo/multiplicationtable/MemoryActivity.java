/*
 * Runs a memory arithmetic quiz: each question flashes three numbers and two operators one at a
 * time, then offers four choices for the result worked left to right. setData starts a question
 * and hands off to setMemory, whose chain of CountDownTimers in startContinueTimer reveals the
 * terms and then fills the options through setNumber and setOption. A tap goes to checkAnswer,
 * which scores it, disables the options and plays the scale animation. When that animation ends,
 * onAnimationEnd either calls setData again or, after 20 correct answers, opens Quiz_ScoreActivity
 * through passIntent. Three lifelines in an arc menu can remove options, reveal the answer or show
 * vote percentages, and theme colors and icons come from Constants arrays indexed by the launching
 * intent's icon position.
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

/**
 * The AnimationListener methods receive only the scale animation loaded in init, because blink
 * never gets a listener, so the end of that animation drives the move to the next question. The
 * OnClickListener methods serve the lifeline buttons inside the arc menu.
 */
public class MemoryActivity extends AppCompatActivity implements Animation.AnimationListener, View.OnClickListener {

    ArcLayout arcLayout;
    LinearLayout layout_question_count, ques_layout;
    TextView txt_level_no, txt_score, txt_type, txt_option_a, txt_option_b, txt_option_c, txt_option_d, txt_progress, txt_time;
    TextView txt_percentage_a, txt_percentage_b, txt_percentage_c, txt_percentage_d;
    /**
     * sign and sign1 hold the first and second operator that setMemory picks, each one of "+",
     * "-", "*" or "/".
     */
    String type, sign, sign1, operationType;
    RelativeLayout frame_a, frame_b, frame_c, frame_d;
    RelativeLayout first_bg, second_bg, third_bg, app_bar;
    String id, level_no, tableName, level_type;
    /**
     * The score can fall below zero, because a wrong answer subtracts 250 with no floor.
     */
    int score;
    boolean isVibration, isSound, isNotification;
    /**
     * isMemory is true while the terms are flashing and false once the options appear;
     * onAnimationEnd does nothing while it is true.
     */
    boolean isMemory;
    CompatOutlinedTextView txt_numberX, txt_numberY, txt_sign;
    /**
     * One entry, the running true_count, is added per correct answer, so the list size equals the
     * number of correct answers that passIntent sends.
     */
    ArrayList<Integer> true_ques = new ArrayList<>();
    LinearLayout option_layout, optionView, trueFalseView;
    double n1, n2, n3;
    double answer,op_a,op_b,op_c;
    Random random_number;
    String easy,medium,hard;
    ImageView btn_fifty, btn_back, btn_timer, btn_audiance;
    LinearLayout btn_close, equation_layout;
    Animation animation, blink;
    TextView txt_plus_score;
    /**
     * plus_score is the reward for each correct answer and matches the "+500" label that init
     * sets.
     */
    int plus_score = 500;
    /**
     * ques_count counts every question that setData starts; true_count counts only the correct
     * answers.
     */
    int ques_count = 0, true_count = 0;
    /**
     * helpTag is the extra option index that the fifty-fifty lifeline keeps. answerSlot is the
     * 1-based slot that receives the correct answer.
     */
    int helpTag, answerSlot;
    /**
     * memoryCount walks from 1 to 3 through the flashed terms in startContinueTimer; it is reset
     * to 1 by setMemory.
     */
    int memoryCount = 1, iconPosition;
    CountDownTimer memoryTimer;
    /**
     * progressCount counts correct answers. It selects which progress cell to paint, and reaching
     * 20 ends the round in onAnimationEnd.
     */
    int progressCount = 0;
    int color, endColor, option_icon;
    List<TextView> percentageViewList = new ArrayList<>();
    List<Double> distractorList = new ArrayList<>();
    DecimalFormat twoDForm;
    List<ImageView> imageViewList = new ArrayList<>();
    /**
     * textViewList, frameList and percentageViewList are all filled in the order a, b, c, d by
     * init, so index i refers to the same option in each list.
     */
    List<TextView> textViewList = new ArrayList<>();
    List<RelativeLayout> frameList = new ArrayList<>();
    TextView btn_help_line;
    int value1, value2, value3;

    //---------------arcLayout------------------------//

    View menuLayout;
    /**
     * isFifty, isAudiance and isTimerHelp are set to true only in onCreate, so each lifeline works
     * once per activity. isHelpLine is reset by setData and cleared by any lifeline, which allows
     * at most one lifeline per question.
     */
    boolean isHelpLine, isFifty, isAudiance, isTimerHelp;
    /**
     * Only helpLineMethod increments help_count.
     */
    int help_count;

    //-----------------mediaPlayer--------------------//

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_quiz);
        mediaPlayer = new MediaPlayer();
        random_number = new Random();
        // "#0.00" always gives at least one integer digit and exactly two decimals: 16 becomes
        // "16.00" and -0.5 becomes "-0.50". US symbols keep the dot on every device locale, so
        // setOption can parse the text back.
        twoDForm = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        // All three lifelines start available, and isHelpLine allows one of them on the first
        // question.
        isHelpLine = true;
        isFifty = true;
        isAudiance = true;
        isTimerHelp = true;
        // init must run first, because setClick, createQuizProgress and setData use the views, the
        // theme color and the level type it sets up.
        init();
        setClick();
        createQuizProgress(layout_question_count);
        setData();
    }

    /**
     * Builds one equal-weight cell per Constants.LEVEL_SIZE, each with a white fill and a
     * theme-colored stroke. setData later repaints the cell at progressCount with the theme color.
     */
    public void createQuizProgress(LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        imageViewList.clear();
        for (int i = 0; i < Constants.LEVEL_SIZE; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundDrawable(getDrawable(R.color.white, R.color.white, color));
            linearLayout.addView(imageView);
            imageViewList.add(imageView);
        }

    }

    /**
     * i selects the sound: 1 plays right, 2 plays wrong and 3 plays gameover. The sound plays only
     * when the sound preference is on.
     */
    public void playMediaPlayer(int i) {
        if (isSound) {
            try {
                // The previous player is released before it is replaced, so the activity holds at
                // most one active player.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                if (i == 1) {
                    Log.e("inSound1==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.right);
                } else if (i == 2) {
                    Log.e("inSound2==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
                } else if (i == 3) {
                    Log.e("inSound2==", "true");
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.gameover);
                }
                mediaPlayer.start();
                Log.e("inSound===", "" + mediaPlayer.isPlaying());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // A 500 ms vibration follows every call while the vibration preference is on, whether or
        // not sound is enabled; API 26 and later use a VibrationEffect.
        if (isVibration) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }
        }
    }

    /**
     * All three arguments are color resource IDs, which are resolved through getResources. The
     * result is a top-to-bottom two-color gradient with a 2 px stroke and 5 px corners.
     */
    public GradientDrawable getDrawable(int start_color, int colorBack, int strokeColor) {
        int[] colors = {getResources().getColor(start_color), getResources().getColor(colorBack)};
        GradientDrawable gdStrock = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gdStrock.setStroke(2, getResources().getColor(strokeColor));
        gdStrock.setCornerRadius(5f);
        return gdStrock;
    }

    /**
     * All four values go through twoDForm, so the option texts match the strings that checkAnswer
     * and the lifelines build from answer. For example, with answerSlot 2, option b shows the
     * answer, c shows op_a, a shows op_b and d shows op_c.
     */
    public void setOption() {
        String str_ans = twoDForm.format(answer);
        String str_a = twoDForm.format(op_a);
        String str_b = twoDForm.format(op_b);
        String str_c = twoDForm.format(op_c);
        if (answerSlot == 1) {
            txt_option_a.setText(str_ans);
            txt_option_b.setText(str_a);
            txt_option_c.setText(str_b);
            txt_option_d.setText(str_c);
        } else if (answerSlot == 2) {
            txt_option_b.setText(str_ans);
            txt_option_c.setText(str_a);
            txt_option_a.setText(str_b);
            txt_option_d.setText(str_c);
        } else if (answerSlot == 3) {
            txt_option_c.setText(str_ans);
            txt_option_b.setText(str_a);
            txt_option_a.setText(str_b);
            txt_option_d.setText(str_c);
        } else if (answerSlot == 4) {
            txt_option_d.setText(str_ans);
            txt_option_b.setText(str_a);
            txt_option_c.setText(str_b);
            txt_option_a.setText(str_c);
        }
        // The list holds this question's three distractors, which setPercentage ranks by size.
        distractorList.clear();
        // Each value is parsed back from its formatted text, so it is already rounded to two
        // decimals and formats to the same button text again in setPercentage. For example,
        // 15.333… becomes "15.33" and then 15.33.
        distractorList.add(Double.parseDouble(str_a));
        distractorList.add(Double.parseDouble(str_b));
        distractorList.add(Double.parseDouble(str_c));
    }

    /**
     * Builds the distractors from answer. For example, an answer of 16 gives 26, 6 and 8. The
     * offsets +10, -10 and -8 are distinct and nonzero, so all four options differ even after
     * rounding, and a text match points to exactly one option.
     */
    public void setNumber(){
        op_a=answer+10;
        op_b=answer-10;
        op_c=answer-8;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player playMediaPlayer created last.
        mediaPlayer.release();
    }

    /**
     * checkAnswer calls this with false, so a second tap cannot be scored before setData enables
     * the options again with true.
     */
    public void disableView(boolean isEnable) {
        txt_option_a.setEnabled(isEnable);
        txt_option_b.setEnabled(isEnable);
        txt_option_c.setEnabled(isEnable);
        txt_option_d.setEnabled(isEnable);
    }

    private void setClick() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button opens QuizStartActivity directly instead of returning to the
                // level screen.
                Intent intent = new Intent(MemoryActivity.this, QuizStartActivity.class);
                startActivity(intent);
            }
        });
        txt_option_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option passes its displayed text and its own frame, which checkAnswer
                // animates.
                checkAnswer(txt_option_a.getText().toString(), frame_a);
            }
        });
        txt_option_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(txt_option_b.getText().toString(), frame_b);
            }
        });
        txt_option_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(txt_option_c.getText().toString(), frame_c);
            }
        });
        txt_option_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(txt_option_d.getText().toString(), frame_d);
            }
        });
        btn_help_line.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The help button opens or closes the arc menu; onFabClick decides which.
                        onFabClick(view);
                    }
                });
    }

    //-------------------Arc-Method----------------------//

    private void hideMenu() {
        List<Animator> animList = new ArrayList<>();

        // Builds one hide animator per arc child. The AnimatorSet plays them together, so all
        // items move back at once.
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
                // The menu is hidden only after every item has flown back onto the help button.
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });
        animSet.start();
    }

    private Animator createHideItemAnimator(final View item) {
        // dx and dy are the offset from the item to the help button. The item spins from 720° back
        // to 0° while it travels onto the button.
        float dx = btn_help_line.getX() - item.getX();
        float dy = btn_help_line.getY() - item.getY();

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(720f, 0f),
                AnimatorUtils.translationX(0f, dx),
                AnimatorUtils.translationY(0f, dy)
        );

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // getX includes the translation, so resetting it returns the item to its layout
                // position and the next show measures its offset from there.
                item.setTranslationX(0f);
                item.setTranslationY(0f);
            }
        });

        return anim;
    }

    private Animator createShowItemAnimator(View item) {

        float dx = btn_help_line.getX() - item.getX();
        float dy = btn_help_line.getY() - item.getY();

        // The item is placed on the help button first, then animated back to its layout position
        // with two full turns.
        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.rotation(0f, 720f),
                AnimatorUtils.translationX(dx, 0f),
                AnimatorUtils.translationY(dy, 0f)
        );
    }

    private void showMenu() {
        // The menu becomes visible before the animation starts, so the items can be seen in
        // flight.
        menuLayout.setVisibility(View.VISIBLE);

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

    private void onFabClick(View v) {
        // The help button's selected state records whether the menu is open, and it flips after
        // each show or hide.
        if (v.isSelected()) {

            hideMenu();
        } else {

            showMenu();
        }

        v.setSelected(!v.isSelected());
    }

    /**
     * Fifty-fifty lifeline: keeps the correct option and one other option and hides the remaining
     * two.
     */
    public void helpLineMethod() {

        help_count++;
        String txt_ans = twoDForm.format(answer);
        int ansTag = 0;
        // The options hold distinct texts, so at most one index matches the formatted answer;
        // ansTag stays 0 if none does.
        for (int i = 0; i < textViewList.size(); i++) {
            String str_txt = textViewList.get(i).getText().toString();
            if (str_txt.equals(txt_ans)) {
                ansTag = i;
            }
        }
        // helpTag is drawn from 1..3, so option a is never picked as the extra survivor. A clash
        // with ansTag is re-rolled until helpTag differs from it.
        helpTag = random_number.nextInt(3) + 1;
        if (helpTag == ansTag) {
            helpTag = random_number.nextInt(3) + 1;
        }

        while (helpTag == ansTag) {
            helpTag = random_number.nextInt(3) + 1;

        }
        // All four options and their frames are hidden first, then only the ansTag and helpTag
        // pairs are shown again.
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setVisibility(View.GONE);
            frameList.get(i).setVisibility(View.GONE);
        }
        Log.e("random_number", ansTag + "  " + helpTag);
        textViewList.get(ansTag).setVisibility(View.VISIBLE);
        textViewList.get(helpTag).setVisibility(View.VISIBLE);

        frameList.get(helpTag).setVisibility(View.VISIBLE);
        frameList.get(ansTag).setVisibility(View.VISIBLE);
    }

    //------------------end-------------------------//


    public void checkAnswer(String str_data, RelativeLayout relativeLayout) {
        // Correctness is checked by text, with both sides formatted by twoDForm. For example, an
        // answer of 5.333… matches a button that reads "5.33".
        Log.e("answer", answer + " ==" + str_data);
        if (str_data.equals(twoDForm.format(answer))) {
            // A correct answer adds plus_score and advances progressCount, which moves the
            // progress bar and counts toward the 20 that end the round.
            score = score + plus_score;
            true_count++;
            true_ques.add(true_count);
            playMediaPlayer(1);
            progressCount++;
        } else {
            playMediaPlayer(2);
            score = score - 250;
        }
        // The end of this scale animation reaches onAnimationEnd, which loads the next question or
        // finishes the round.
        relativeLayout.startAnimation(animation);
        Log.e("score  ", "" + score);
        // The label changes only for a score of zero or more, so a negative score leaves the last
        // non-negative value on screen.
        if (score >= 0) {
            txt_score.setText("" + score);
        }
        disableView(false);
    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * Both the back button and the system back key return to the level screen with the table,
     * type, icon position and operation type.
     */
    public void backIntent() {
        Intent intent = new Intent(MemoryActivity.this, Quiz_LevelActivity.class);
        intent.putExtra(Constants.TABLE_NAME, tableName);
        intent.putExtra("type", type);
        intent.putExtra(Constants.ICON_POSITION, iconPosition);
        intent.putExtra(Constants.OPERATION_TYPE, operationType);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends the results to the score screen: the count of correct answers as "true_ques", the
     * questions started as "total_ques", the final score, and the memory flag set to true.
     */
    public void passIntent() {
        Intent intent = new Intent(MemoryActivity.this, Quiz_ScoreActivity.class);
        intent.putExtra(Constants.TABLE_NAME, tableName);
        intent.putExtra(Constants.ID, id);
        intent.putExtra(Constants.MEMORY, true);
        intent.putExtra("true_ques", true_ques.size());
        intent.putExtra("total_ques", ques_count);
        intent.putExtra(Constants.LEVEL_NO, level_no);
        intent.putExtra("score",score);
        intent.putExtra("type", type);
        intent.putExtra(Constants.OPERATION_TYPE, operationType);
        intent.putExtra(Constants.ICON_POSITION, iconPosition);
        startActivity(intent);
    }

    private void init() {
        // These intent extras set up the round, and level_no must be a whole number because it is
        // parsed with Integer.parseInt below.
        iconPosition = getIntent().getIntExtra(Constants.ICON_POSITION, 0);
        animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        blink = AnimationUtils.loadAnimation(this, R.anim.textblink);
        animation.setAnimationListener(this);
        id = getIntent().getStringExtra(Constants.ID);
        operationType = getIntent().getStringExtra(Constants.OPERATION_TYPE);
        level_no = getIntent().getStringExtra(Constants.LEVEL_NO);
        tableName = getIntent().getStringExtra(Constants.TABLE_NAME);
        type = getIntent().getStringExtra("type");
        // Unset preferences default to sound off, vibration on and notifications off.
        SharedPreferences preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        isSound = preferences.getBoolean("isSound", false);
        isVibration = preferences.getBoolean("isVibration", true);
        isNotification = preferences.getBoolean(Constants.NOTIFICATION, false);
        first_bg = findViewById(R.id.first_bg);
        second_bg = findViewById(R.id.second_bg);
        third_bg = findViewById(R.id.third_bg);
        app_bar = findViewById(R.id.app_bar);
        btn_back = findViewById(R.id.btn_back);
        btn_close = findViewById(R.id.btn_close);
        txt_level_no = findViewById(R.id.txt_level_no);
        txt_score = findViewById(R.id.txt_score);
        ques_layout = findViewById(R.id.ques_layout);
        txt_type = findViewById(R.id.txt_type);
        layout_question_count = findViewById(R.id.layout_question_count);
        txt_progress = findViewById(R.id.txt_progress);
        txt_time = findViewById(R.id.txt_time);
        txt_numberX = findViewById(R.id.txt_numberX);
        txt_numberY = findViewById(R.id.txt_numberY);
        txt_percentage_a = findViewById(R.id.txt_percentage_a);
        txt_percentage_b = findViewById(R.id.txt_percentage_b);
        txt_percentage_c = findViewById(R.id.txt_percentage_c);
        txt_percentage_d = findViewById(R.id.txt_percentage_d);
        txt_sign = findViewById(R.id.txt_sign);
        txt_option_a = findViewById(R.id.txt_option_a);
        txt_option_b = findViewById(R.id.txt_option_b);
        txt_option_c = findViewById(R.id.txt_option_c);
        txt_option_d = findViewById(R.id.txt_option_d);
        txt_plus_score = findViewById(R.id.txt_plus_score);
        btn_help_line = findViewById(R.id.btn_help_line);
        frame_a = findViewById(R.id.frame_a);
        frame_b = findViewById(R.id.frame_b);
        frame_c = findViewById(R.id.frame_c);
        frame_d = findViewById(R.id.frame_d);
        option_layout = findViewById(R.id.option_layout);
        optionView = findViewById(R.id.optionView);
        trueFalseView = findViewById(R.id.true_falseView);
        equation_layout = findViewById(R.id.equation_layout);
        menuLayout = findViewById(R.id.menu_layout);
        arcLayout = findViewById(R.id.arc_layout);
        btn_fifty = findViewById(R.id.btn_fifty);
        btn_timer = findViewById(R.id.btn_timer);
        btn_audiance = findViewById(R.id.btn_audiance);
        txt_plus_score.setText("+500");
        // Only txt_numberX is used, at a larger size: setMemory shows each flashed term in it, so
        // the sign and the second number view stay hidden.
        txt_numberX.setTextSize(70);
        txt_sign.setVisibility(View.GONE);
        txt_numberY.setVisibility(View.GONE);
        first_bg.setVisibility(View.GONE);
        second_bg.setVisibility(View.VISIBLE);
        third_bg.setVisibility(View.VISIBLE);
        easy=getString(R.string.easy);
        medium=getString(R.string.medium);
        hard=getString(R.string.hard);

        frameList.add(frame_a);
        frameList.add(frame_b);
        frameList.add(frame_c);
        frameList.add(frame_d);
        textViewList.add(txt_option_a);
        textViewList.add(txt_option_b);
        textViewList.add(txt_option_c);
        textViewList.add(txt_option_d);

        // iconPosition must be a valid index into each Constants array. color and endColor come
        // from the same entry, so the gradients use a single theme color.
        color = Constants.getColor()[iconPosition];
        endColor = Constants.getColor()[iconPosition];
        app_bar.setBackgroundResource(Constants.getHeader()[iconPosition]);
        option_icon = Constants.getOptionIcon()[iconPosition];
        txt_option_a.setBackgroundResource(option_icon);
        txt_option_b.setBackgroundResource(option_icon);
        txt_option_c.setBackgroundResource(option_icon);
        txt_option_d.setBackgroundResource(option_icon);

        // Level bands: 6 or below is easy, 7 to 13 is medium because 6 is already caught above,
        // and 14 to 20 is hard because 13 is caught by the medium branch. For example, "13" gives
        // medium and "14" gives hard.
        if (Integer.parseInt(level_no) <= 6) {
            level_type = easy;
        } else if (Integer.parseInt(level_no) >= 6 && Integer.parseInt(level_no) <= 13) {
            level_type = medium;
        } else if (Integer.parseInt(level_no) >= 13 && Integer.parseInt(level_no) <= 20) {
            level_type = hard;
        }
        btn_help_line.setBackgroundResource(Constants.getFloatIcon()[iconPosition]);
        btn_fifty.setBackgroundResource(Constants.getfiftyIcon()[iconPosition]);
        btn_timer.setBackgroundResource(Constants.getTimerIcon()[iconPosition]);
        btn_audiance.setBackgroundResource(Constants.getAudianceIcon()[iconPosition]);

        percentageViewList.add(txt_percentage_a);
        percentageViewList.add(txt_percentage_b);
        percentageViewList.add(txt_percentage_c);
        percentageViewList.add(txt_percentage_d);
        setColor(color, endColor);


        // Every arc child, meaning the three lifeline buttons, routes its taps to onClick.
        for (int i = 0, size = arcLayout.getChildCount(); i < size; i++) {
            arcLayout.getChildAt(i).setOnClickListener(this);
        }


    }

    /**
     * Both arguments are color resource IDs. The outlined number views get a gradient, and the
     * labels get the start color.
     */
    public void setColor(int color, int endColor) {
        int colorCode = getResources().getColor(color);
        int colorEnd = getResources().getColor(endColor);
        txt_numberX.setColors(colorCode, colorEnd);
        txt_numberY.setColors(colorCode, colorEnd);
        txt_sign.setColors(colorCode, colorEnd);
        Drawable draw = getResources().getDrawable(R.drawable.box_rect);
        // One tinted Drawable instance is set as the background of all three boxes.
        draw.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getApplicationContext(), color), PorterDuff.Mode.SRC_IN));
        ques_layout.setBackgroundDrawable(changeDrawableColor(getApplicationContext()));
        first_bg.setBackgroundDrawable(draw);
        second_bg.setBackgroundDrawable(draw);
        third_bg.setBackgroundDrawable(draw);
        txt_time.setTextColor(colorCode);
        txt_type.setTextColor(colorCode);
        txt_progress.setTextColor(colorCode);
        txt_plus_score.setTextColor(colorCode);
        txt_score.setTextColor(colorCode);
    }

    public Drawable changeDrawableColor(Context context) {
        // The tint comes from the color field, not from a parameter.
        Drawable draw = context.getResources().getDrawable(R.drawable.ques_drawable);
        draw.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN));
        return draw;
    }

    private void setData() {
        // The per-question lifeline allowance is reopened here.
        isHelpLine = true;
        ques_count++;
        Log.e("ques_count", "" + ques_count);
        if (progressCount < 20) {
            // The cell at progressCount is filled with the theme color, which marks how many
            // correct answers have been reached. Counts of 20 or more are not painted.
            imageViewList.get(progressCount).setBackgroundDrawable(getDrawable(color, endColor, R.color.transparent));
        }
        // Lifelines hide option views and show percentages, so all four options are made visible
        // again and the percentages hidden at the start of each question.
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setVisibility(View.VISIBLE);
            frameList.get(i).setVisibility(View.VISIBLE);
            percentageViewList.get(i).setVisibility(View.GONE);
        }

        // The round ends once ques_count equals progressCount. In that case an optional
        // notification is posted and Quiz_ScoreActivity is opened instead of a new question.
        if (ques_count != progressCount) {
            // Re-enables the options that checkAnswer disabled on the previous question.
            disableView(true);
            txt_level_no.setText(getString(R.string.level) + " " + level_no);
            if (score >= 0) {
                txt_score.setText("" + score);
            }
            txt_type.setText(type);
            // answerSlot in 1..4 picks which option slot (a..d) holds the correct answer. setOption
            // reads it to place the answer and the three distractors.
            answerSlot = random_number.nextInt(4) + 1;
            // The options and the help button stay hidden while the terms flash, and
            // startContinueTimer shows them again.
            isMemory = true;
            txt_sign.setVisibility(View.GONE);
            equation_layout.setVisibility(View.GONE);
            optionView.setVisibility(View.GONE);
            btn_help_line.setVisibility(View.GONE);
            setMemory();
        } else {
            if (isNotification) {
                showNotification();
            }
            passIntent();
        }
    }

    /**
     * Picks three operands and two operators for the level, starts flashing the first operand and
     * computes answer.
     */
    public void setMemory() {

        memoryCount = 1;
        Random ran = new Random();
        // Math.random() * 4 + 1, truncated to int, gives 1 to 4.
        int sign_value = (int) ((Math.random() * 4) + 1);
        // Operand ranges by level: easy uses 1–100 for the first two operands and 1–20 for the
        // third; medium uses 1–1000 and 1–500; hard uses 1–9999 and 1–500.
        if (level_type.equals(easy)) {
            n1 = ran.nextInt(100) + 1;
            n2 = ran.nextInt(100) + 1;
            n3 = ran.nextInt(20) + 1;
        } else if (level_type.equals(medium)) {
            n1 = ran.nextInt(1000) + 1;
            n3 = ran.nextInt(500) + 1;
            n2 = ran.nextInt(1000) + 1;
        } else if (level_type.equals(hard)) {
            n1 = ran.nextInt(9999) + 1;
            n3 = ran.nextInt(500) + 1;
            n2 = ran.nextInt(9999) + 1;
        }

        if (sign_value == 1) {
            sign = "+";
        } else if (sign_value == 2) {
            sign = "-";
        } else if (sign_value == 3) {
            sign = "*";
        } else if (sign_value == 4) {
            sign = "/";
        }

        // The largest int product here is 9999 × 9999 = 99,980,001, which fits in an int. value2
        // and value3 are at least 1, so neither division is by zero.
        value1 = (int) n1;
        value2 = (int) n2;
        value3 = (int) n3;
        int sign_value1 = (int) ((Math.random() * 4) + 1);
        if (sign_value1 == 1) {
            sign1 = "+";
        } else if (sign_value1 == 2) {
            sign1 = "-";
        } else if (sign_value1 == 3) {
            sign1 = "*";
        } else if (sign_value1 == 4) {
            sign1 = "/";
        }


        txt_numberX.setText("" + value1);
        txt_numberX.startAnimation(blink);
        // answer is computed later in this same call, before any timer callback can run on the
        // main thread, so it is ready by the time setOption uses it.
        startContinueTimer(2);

        // The answer is evaluated strictly left to right, as (value1 sign value2) sign1 value3,
        // with no operator precedence. For example, 5, "+", 3, "*", 2 gives (5 + 3) * 2 = 16, not
        // 11. Both steps divide in doubles, so 7 / 2 gives 3.5 and 16 / 3 gives 5.333…, which is
        // shown and compared as "5.33".
        switch (sign) {
            case "+":
                answer = value1 + value2;
                break;
            case "-":
                answer = value1 - value2;
                break;
            case "*":
                answer = value1 * value2;
                break;
            case "/":
                answer = (double) value1 / value2;
                break;
        }
        switch (sign1) {
            case "+":
                answer = answer + value3;
                break;
            case "-":
                answer = answer - value3;
                break;
            case "*":
                answer = answer * value3;
                break;
            case "/":
                answer = answer / value3;
                break;
        }
        Log.e("answer", "" + answer);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation1) {
        Log.e("animation", "" + animation);
        if (!isMemory) {
            // The twentieth correct answer ends the round: an optional notification is posted, the
            // gameover sound plays and the score screen opens.
            if (progressCount == 20) {
                if (isNotification) {
                    showNotification();
                }
                playMediaPlayer(3);
                passIntent();
            } else {
                setData();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Each timer runs (time + 1) × 1000 ms, so time 2 gives 3 s, and only onFinish does any work.
     * Every onFinish starts a new timer, which chains the second term, the third term and then the
     * options; memoryTimer always refers to the newest timer.
     */
    public void startContinueTimer(long time) {
        memoryTimer = new CountDownTimer((time + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                memoryTimer.cancel();
                if (memoryCount == 1) {
                    // The second and third terms show with their operators, for example "+ 3" and
                    // then "* 2".
                    txt_numberX.setText(sign + " " + value2);
                    txt_numberX.startAnimation(blink);
                    memoryCount++;
                    startContinueTimer(2);
                } else if (memoryCount == 2) {
                    txt_numberX.setText(sign1 + " " + value3);
                    txt_numberX.startAnimation(blink);
                    memoryCount++;
                    startContinueTimer(2);

                } else if (memoryCount == 3) {
                    // setNumber must run before setOption, because setOption formats the op_a,
                    // op_b and op_c values that setNumber computes. Clearing isMemory lets the
                    // next scale animation end advance the quiz.
                    txt_numberX.setText(null);
                    btn_help_line.setVisibility(View.VISIBLE);
                    optionView.setVisibility(View.VISIBLE);
                    setNumber();
                    setOption();
                    isMemory = false;
                }
            }
        }.start();

    }

    public void showNotification() {
        Random random = new Random();
        // A random ID makes each new notification an addition rather than a replacement, unless
        // two IDs happen to collide. Tapping the notification opens the level screen with the
        // table and type.
        int notificationId = random.nextInt();
        Intent intent = new Intent(this, Quiz_LevelActivity.class);
        intent.putExtra(Constants.TABLE_NAME, tableName);
        intent.putExtra("type", type);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder builder;
        // API 26 and later need a channel, so the "w01" channel is created and the builder is
        // bound to it; older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("w01", "Quiz App",
                    NotificationManager.IMPORTANCE_DEFAULT);
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(getApplicationContext(), "w01");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.ic_notifications_none_black_24dp);
        builder.setContentTitle(getString(R.string.task_completed));
        builder.setContentIntent(pIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onClick(View v) {
        // Each lifeline needs both its own one-time flag and the per-question isHelpLine. Using it
        // clears both flags and dims its button to half opacity.
        if (v == btn_fifty) {
            if (isFifty && isHelpLine) {
                isFifty = false;
                isHelpLine = false;
                helpLineMethod();
                btn_fifty.setAlpha(0.5f);
            }
        } else if (v == btn_timer) {
            if (isTimerHelp && isHelpLine) {
                isTimerHelp = false;
                isHelpLine = false;
                setTimerAnswer();
                btn_timer.setAlpha(0.5f);
            }
        } else if (v == btn_audiance) {
            if (isAudiance && isHelpLine) {
                isAudiance = false;
                isHelpLine = false;
                setPercentage();
                btn_audiance.setAlpha(0.5f);
            }
        }
    }

    /**
     * Shows only the correct option, which it finds by the same text match that helpLineMethod
     * uses.
     */
    public void setTimerAnswer() {
        String str_ans = twoDForm.format(answer);
        int ansTag = 0;
        for (int i = 0; i < textViewList.size(); i++) {
            String str_txt = textViewList.get(i).getText().toString();
            if (str_txt.equals(str_ans)) {
                ansTag = i;
            }
        }
        Log.e("answerNumber", ansTag + "   check===" + str_ans);
        for (int i = 0; i < frameList.size(); i++) {
            textViewList.get(i).setVisibility(View.GONE);
            frameList.get(i).setVisibility(View.GONE);
        }
        frameList.get(ansTag).setVisibility(View.VISIBLE);
        textViewList.get(ansTag).setVisibility(View.VISIBLE);


    }

    /**
     * Shows a percentage under each option, ranked by value: the answer gets the highest share,
     * the largest distractor the next, then the middle one, and the smallest gets the lowest.
     */
    public void setPercentage() {
        for (int i = 0; i < percentageViewList.size(); i++) {
            percentageViewList.get(i).setVisibility(View.VISIBLE);
        }
        String str_ans = twoDForm.format(answer);
        double smallest = distractorList.get(0);
        double largest = distractorList.get(0);

        List<Double> checkList = new ArrayList<>();

        // Worked example for an answer of 16, with distractors [26, 6, 8]. Both extremes start at
        // 26; 6 becomes the smallest; 8 changes neither, so largest is 26 and smallest is 6.
        // checkList, which is only logged, ends as [6, 8].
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
        Log.e("largetst==", largest + "  smallest==" + smallest + "  " + checkList.size());


        for (int i = 0; i < checkList.size(); i++) {
            Log.e("m=====", "" + checkList.get(i));
        }
        // The shares are drawn independently: the answer gets 70–100, the largest distractor
        // 45–70, the middle one 30–45 and the smallest 1–30. They need not sum to 100.
        int answerPercent = new Random().nextInt(31) + 70;
        int largestPercent = new Random().nextInt(26) + 45;
        int otherPercent = new Random().nextInt(16) + 30;
        int smallestPercent = new Random().nextInt(30) + 1;
        String str_smallest = twoDForm.format(smallest);
        String str_largest = twoDForm.format(largest);

        // Each option is labeled by matching its text against the formatted answer, largest and
        // smallest. With the example above, 16 gets the answer's share, 26 the largest share, 6
        // the smallest share, and 8 falls through to the middle share.
        for (int i = 0; i < textViewList.size(); i++) {
            String str = textViewList.get(i).getText().toString();
            Log.e("string", "" + str);
            if (str.equals(str_ans)) {

                percentageViewList.get(i).setText(answerPercent + "%");
            } else if (str.equals(str_largest)) {
                percentageViewList.get(i).setText(largestPercent + "%");
            } else if (str.equals(str_smallest)) {
                percentageViewList.get(i).setText(smallestPercent + "%");
            } else {
                percentageViewList.get(i).setText(otherPercent + "%");
            }
        }
    }

    //---------------------end---------------------//

}
