/*
 * Plays the ten non-memory quiz modes on Robolectric the way a user does. levelOne opens a mode's
 * level screen and taps its first level, quiz builds the quiz at any level from that intent, and
 * answer works out the right answer from the numbers and signs on screen so answerRight can tap
 * it. The tests cover scoring, progress and the strip of answered questions over a whole level.
 * They also cover the difficulty chosen by level number, the clock's bonus and timeout, the
 * lifelines, the true/false buttons, decimal answers under a comma locale, and the outlined
 * numbers' colours.
 */
package com.branozo.multiplicationtable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branozo.multiplicationtable.utils.Constants;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MathQuizTest extends QuizScreens {

    /**
     * OPTIONS and PERCENTAGES are in the same order, so index i names option i and its audience
     * percentage. MemoryQuizTest relies on this pairing as well.
     */
    static final int[] OPTIONS = {R.id.txt_option_a, R.id.txt_option_b, R.id.txt_option_c, R.id.txt_option_d};
    static final int[] PERCENTAGES = {R.id.txt_percentage_a, R.id.txt_percentage_b, R.id.txt_percentage_c,
            R.id.txt_percentage_d};

    /** Taps level 1 of mode m on its level screen and returns the intent it starts. */
    static Intent levelOne(int m) throws Exception {
        Quiz_LevelActivity levels = QuizLevelTest.levels(m);
        QuizLevelTest.cell(levels, 0).findViewById(R.id.bg_cell).performClick();
        // Mode 10 is the only one that must open MemoryActivity. The assertion fails if the tap
        // starts any other screen.
        return Flow.started(levels, m == 10 ? MemoryActivity.class : math_QuizActivity.class);
    }

    /** The quiz that intent opens at that level, after the clock's first tick. */
    static math_QuizActivity quiz(Intent intent, int level) {
        // putExtra overwrites any level already in the intent, so one intent from levelOne can be
        // reused for several levels.
        intent.putExtra(Constants.LEVEL_NO, String.valueOf(level));
        math_QuizActivity quiz = Robolectric.buildActivity(math_QuizActivity.class, intent).setup().get();
        Flow.idle();
        return quiz;
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int number(View screen, int id) {
        // Keeps only digits and minus signs, so "Level 7" gives 7 and "-12" gives -12. Digits from
        // separate numbers in one text would run together, so this is only used on texts that hold
        // a single number.
        return Integer.parseInt(text(screen, id).replaceAll("[^-0-9]", ""));
    }

    static double calc(double a, String sign, double b) {
        // Any sign other than +, - or * is treated as division.
        switch (sign.trim()) {
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            default: return a / b;
        }
    }

    /** Two decimals with a dot, as the quizzes write their numbers on every device locale. */
    static final DecimalFormat TWO_DECIMALS = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    static String twoDecimals(double value) {
        // Rounds to two places and then reads the result back as a double, which drops trailing
        // zeros: 2.5 becomes "2.5", 3 becomes "3.0" and 10/3 becomes "3.33". The options are
        // expected to show this form.
        return String.valueOf(Double.parseDouble(TWO_DECIMALS.format(value)));
    }

    /** The right answer, worked out from the question the screen shows. */
    static String answer(math_QuizActivity quiz) {
        View s = quiz.getWindow().getDecorView();
        int x = number(s, R.id.txt_numberX), y = number(s, R.id.txt_numberY);
        String sign = text(s, R.id.txt_sign).trim();
        // The table name that the level screen put in the intent selects how the on-screen
        // question is read.
        switch (quiz.getIntent().getStringExtra(Constants.TABLE_NAME)) {
            case "equality":
                // Only x and y are compared, and the answer is one of the three relation texts the
                // equality options show.
                return "A " + (x > y ? ">" : x < y ? "<" : "=") + " B";
            case "true_false":
                // Each side is worked out with its own sign, and the relation text shown between
                // them decides the result, which is then written as "true" or "false".
                double left = calc(x, sign, number(s, R.id.txt_numberQ));
                double right = calc(y, text(s, R.id.txt_sign1), number(s, R.id.txt_numberW));
                String relation = text(s, R.id.sign_true_fales);
                return String.valueOf(relation.equals(">") ? left > right : relation.equals("<") ? left < right : left == right);
            case "addition_subtraction":
                // The three parsed values are simply added. Because number keeps a minus sign, a
                // term shown as -4 counts as -4.
                return String.valueOf(x + number(s, R.id.txt_numberZ) + y);
            case "multiplication":
                return String.valueOf((x + number(s, R.id.txt_numberZ)) * y);
            case "division":
                // The int sum is cast to double before dividing, so 7/2 gives "3.5" rather than 3.
                return twoDecimals((double) (x + number(s, R.id.txt_numberZ)) / y);
            default:
                // In the remaining modes, "/" gives two decimals, and any other sign gives the
                // integer result: 6 * 7 is 42.0, written as "42".
                return sign.equals("/") ? twoDecimals((double) x / y) : String.valueOf((int) calc(x, sign, y));
        }
    }

    /** The texts of the options on show. */
    static List<String> options(View screen) {
        List<String> shown = new ArrayList<>();
        for (int id : OPTIONS) {
            // isShown is false for options hidden by a lifeline, so the list holds only those
            // still on show, in OPTIONS order.
            if (screen.findViewById(id).isShown()) shown.add(text(screen, id));
        }
        return shown;
    }

    /** Taps the right answer and lets the quiz move on. */
    static void answerRight(math_QuizActivity quiz) {
        String answer = answer(quiz);
        View s = quiz.getWindow().getDecorView();
        // The true/false mode is answered with its two buttons, not with the four option texts.
        if (answer.equals("true") || answer.equals("false")) {
            s.findViewById(answer.equals("true") ? R.id.option_true : R.id.option_false).performClick();
        } else {
            // The answer's position among the options on show picks the view to tap from OPTIONS.
            s.findViewById(OPTIONS[options(s).indexOf(answer)]).performClick();
        }
        // Running 700 ms of main-looper time lets the delayed step that shows the next question
        // happen before the caller checks the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void eachModePlaysALevelToTwentyRightAnswersAndOpensTheScore() throws Exception {
        // Modes 0 to 9 are played here; mode 10 opens MemoryActivity and is covered by
        // MemoryQuizTest.
        for (int m = 0; m < 10; m++) {
            math_QuizActivity quiz = quiz(levelOne(m), 1);
            View s = quiz.getWindow().getDecorView();
            LinearLayout strip = s.findViewById(R.id.layout_question_count);
            // The strip must hold one cell per question, twenty for a level.
            assertEquals(20, strip.getChildCount());
            assertEquals("Level 1", text(s, R.id.txt_level_no));
            assertEquals("Time 20", text(s, R.id.txt_time));
            for (int i = 1; i <= 20; i++) {
                // Mode 9 has no option texts, since it is answered with the true and false
                // buttons.
                if (m != 9) assertTrue(options(s).contains(answer(quiz)));
                answerRight(quiz);
                // The last answer ends the level, so the on-screen checks stop at 19. For example,
                // after answer 3 the score must read 1500 and the progress must read 4/20.
                if (i < 20) {
                    assertEquals(500 * i + "", text(s, R.id.txt_score));
                    assertEquals("Progress " + (i + 1) + "/20", text(s, R.id.txt_progress));
                    int[] colors = ((GradientDrawable) strip.getChildAt(i - 1).getBackground()).getColors();
                    // Cell i - 1 belongs to the question just answered, and its gradient must
                    // start with this mode's colour from Constants.getColor().
                    assertEquals(quiz.getColor(Constants.getColor()[m]), colors[0]);
                }
            }
            Intent score = Flow.started(quiz, Quiz_ScoreActivity.class);
            assertEquals(20, score.getIntExtra("true_ques", 0));
            assertEquals(20, score.getIntExtra("total_ques", 0));
            // Twenty right answers at 500 each give 10000.
            assertEquals(10000, score.getIntExtra("score", 0));
        }
    }

    @Test
    public void easyMediumAndHardQuestionsOfEachModeHaveTheirAnswerAmongTheOptions() throws Exception {
        for (int m = 0; m < 10; m++) {
            Intent intent = levelOne(m);
            // Levels 1, 7 and 14 are the first easy, medium and hard levels, as
            // levelNumberGivesTheDifficulty shows.
            for (int level : new int[]{1, 7, 14}) {
                math_QuizActivity quiz = quiz(intent, level);
                View s = quiz.getWindow().getDecorView();
                if (m == 9) {
                    // Mode 9 must show both answer buttons.
                    assertTrue(s.findViewById(R.id.option_true).isShown() && s.findViewById(R.id.option_false).isShown());
                } else if (m == 8) {
                    // Mode 8 must show exactly the three relation texts.
                    assertEquals(3, options(s).size());
                    assertTrue(options(s).containsAll(java.util.Arrays.asList("A > B", "A < B", "A = B")));
                } else {
                    assertEquals(4, options(s).size());
                    assertTrue(options(s).contains(answer(quiz)));
                }
                answerRight(quiz);
                // Each quiz built here starts at zero, so one right answer tapped at once must
                // show 500.
                assertEquals("500", text(s, R.id.txt_score));
            }
        }
    }

    @Test
    public void levelNumberGivesTheDifficulty() throws Exception {
        Intent intent = levelOne(0);
        String[] expected = {"Easy", "Easy", "Medium", "Medium", "Hard", "Hard"};
        // Each band is tested at both of its ends: 1 and 6 are easy, 7 and 13 are medium, 14 and
        // 20 are hard.
        int[] levels = {1, 6, 7, 13, 14, 20};
        for (int i = 0; i < levels.length; i++) {
            math_QuizActivity quiz = quiz(intent, levels[i]);
            assertEquals(expected[i], quiz.level_type);
            View s = quiz.getWindow().getDecorView();
            int low = Math.min(number(s, R.id.txt_numberX), number(s, R.id.txt_numberY));
            int high = Math.max(number(s, R.id.txt_numberX), number(s, R.id.txt_numberY));
            // Easy numbers stay at or below 40. Medium numbers lie from 90 to 990. Hard numbers
            // start at 500.
            assertTrue(i < 2 ? high <= 40 : i < 4 ? low >= 90 && high <= 990 : low >= 500);
        }
    }

    @Test
    public void clockLowersTheBonusAndRunningOutEndsTheLevel() throws Exception {
        math_QuizActivity quiz = quiz(levelOne(0), 1);
        View s = quiz.getWindow().getDecorView();
        // Six seconds after the first tick, the clock must read 14 and the bonus for a right
        // answer must have dropped from 500 to 450.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Time 14", text(s, R.id.txt_time));
        assertEquals("+450", text(s, R.id.txt_plus_score));
        answerRight(quiz);
        assertEquals("450", text(s, R.id.txt_score));
        // A right answer adds the bonus shown and restarts the clock at 20.
        assertEquals("Time 20", text(s, R.id.txt_time));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("+200", text(s, R.id.txt_plus_score));
        // Takes the first option on show unless it is the right one, in which case it takes the
        // second.
        String wrong = options(s).get(options(s).get(0).equals(answer(quiz)) ? 1 : 0);
        s.findViewById(OPTIONS[options(s).indexOf(wrong)]).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("200", text(s, R.id.txt_score));
        // Letting 21 seconds pass without a tap runs the clock out, which must end the level and
        // open the score screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent score = Flow.started(quiz, Quiz_ScoreActivity.class);
        assertEquals(1, score.getIntExtra("true_ques", 0));
        // Three questions are counted: the one answered right, the one answered wrong, and the one
        // the clock ended.
        assertEquals(3, score.getIntExtra("total_ques", 0));
        assertEquals(200, score.getIntExtra("score", 0));
    }

    @Test
    public void lifelinesWorkOnceALevelAndOneAQuestion() throws Exception {
        math_QuizActivity quiz = quiz(levelOne(0), 1);
        View s = quiz.getWindow().getDecorView();
        // The help line button must open the menu that holds the lifelines.
        Flow.click(quiz, R.id.btn_help_line);
        assertEquals(View.VISIBLE, s.findViewById(R.id.menu_layout).getVisibility());
        Flow.click(quiz, R.id.btn_fifty);
        fiftyLeavesTheAnswerAndOneOther(quiz);
        List<String> left = options(s);
        Flow.click(quiz, R.id.btn_timer);
        // A second lifeline on the same question must leave the options as fifty-fifty left them.
        assertEquals(left, options(s));
        answerRight(quiz);
        Flow.click(quiz, R.id.btn_fifty);
        // Fifty-fifty was already used this level, so it must now change nothing.
        assertEquals(4, options(s).size());
        Flow.click(quiz, R.id.btn_timer);
        // The timer lifeline, not yet used, must leave only the right answer on show.
        assertEquals(java.util.Collections.singletonList(answer(quiz)), options(s));
        answerRight(quiz);
        Flow.click(quiz, R.id.btn_audiance);
        for (int i = 0; i < 4; i++) {
            int percent = Integer.parseInt(text(s, PERCENTAGES[i]).replace("%", ""));
            // The audience must give the right answer at least 70% and every other option at most
            // 70%.
            assertTrue(text(s, OPTIONS[i]).equals(answer(quiz)) ? percent >= 70 : percent <= 70);
        }
        answerRight(quiz);
        // The percentages must be hidden once the next question comes.
        assertFalse(s.findViewById(R.id.txt_percentage_a).isShown());

        quiz = quiz(levelOne(9), 1);
        s = quiz.getWindow().getDecorView();
        // The true/false mode must hide fifty-fifty and the audience.
        assertEquals(View.GONE, s.findViewById(R.id.btn_fifty).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.btn_audiance).getVisibility());
        String answer = answer(quiz);
        Flow.click(quiz, R.id.btn_timer);
        // In that mode the timer lifeline must leave only the button that matches the answer.
        assertEquals(answer.equals("true"), s.findViewById(R.id.option_true).isShown());
        assertEquals(answer.equals("false"), s.findViewById(R.id.option_false).isShown());

        quiz = quiz(levelOne(8), 1);
        s = quiz.getWindow().getDecorView();
        Flow.click(quiz, R.id.btn_fifty);
        fiftyLeavesTheAnswerAndOneOther(quiz);
        Intent equality = levelOne(8);
        // Ten fresh quizzes are built from one intent, so the timer lifeline is tried on ten
        // random equality questions.
        for (int i = 0; i < 10; i++) {
            quiz = quiz(equality, 1);
            Flow.click(quiz, R.id.btn_timer);
            assertEquals(java.util.Collections.singletonList(answer(quiz)), options(quiz.getWindow().getDecorView()));
        }
    }

    @Test
    public void trueOrFalseTakesOneTapUntilTheNextQuestion() throws Exception {
        math_QuizActivity quiz = quiz(levelOne(9), 1);
        View s = quiz.getWindow().getDecorView();
        s.findViewById(R.id.option_true).performClick();
        // A single tap must disable both buttons until the next question.
        assertFalse(s.findViewById(R.id.option_true).isEnabled() || s.findViewById(R.id.option_false).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(s.findViewById(R.id.option_true).isEnabled() && s.findViewById(R.id.option_false).isEnabled());
    }

    /** The quiz opened straight from a notification on a device whose decimal separator is a comma. */
    @Test
    public void divisionPlaysWhereTheDecimalSeparatorIsAComma() throws Exception {
        Intent intent = levelOne(4);
        // The locale is changed only after levelOne, so the level screen runs as usual and only
        // the quiz sees a comma separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            math_QuizActivity quiz = quiz(intent, 1);
            assertTrue(options(quiz.getWindow().getDecorView()).contains(answer(quiz)));
            answerRight(quiz);
            assertEquals("500", text(quiz.getWindow().getDecorView(), R.id.txt_score));
        } finally {
            // The default locale is process-wide, so finally restores a dot locale even if an
            // assertion fails.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void outlinedNumbersTakeNewColoursOnceLaidOut() throws Exception {
        math_QuizActivity quiz = quiz(levelOne(0), 1);
        Shader shader = quiz.txt_numberX.getPaint().getShader();
        quiz.txt_numberX.setColors(Color.RED, Color.BLUE);
        // After 50 ms of looper time, the paint must hold a different shader object from the one
        // read before setColors.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNotSame(shader, quiz.txt_numberX.getPaint().getShader());
    }

    /** Checks the options fifty-fifty left, then shows all and draws again, as the draw is random. */
    private static void fiftyLeavesTheAnswerAndOneOther(math_QuizActivity quiz) {
        View s = quiz.getWindow().getDecorView();
        // A hundred draws are checked, so a wrong pick that happens only sometimes is very likely
        // to show up.
        for (int i = 0; i < 100; i++) {
            assertEquals(2, options(s).size());
            assertTrue(options(s).contains(answer(quiz)));
            // Both the texts and their frames are shown again, so each helpLineMethod call starts
            // from all four options.
            for (int k = 0; k < quiz.textViewList.size(); k++) {
                quiz.textViewList.get(k).setVisibility(View.VISIBLE);
                quiz.frameList.get(k).setVisibility(View.VISIBLE);
            }
            quiz.helpLineMethod();
        }
    }
}
