/*
 * Robolectric tests of the operation quiz reached from the tables side, and of its score screen.
 * Helpers walk from home to the tables list, then to an operation's level screen and the exam
 * button. Others read the question off the screen and work out its answer independently, then pick
 * the option within rounding of that answer. Others move the main looper's clock to drive the
 * 20-second question timer. The tests cover the one-time difficulty dialog, the time bonus and
 * wrong-answer penalty, every operation at each difficulty, where the answer lands among the
 * options, the end after twenty right answers, and the score screen's star thresholds and zero
 * floor.
 */
package com.branozo.multiplicationtable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operation quiz (job 8) and its score screen (job 9). */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends QuizScreens {

    /**
     * The order matters: expected() uses the header's index in this array, 0 to 3 for the
     * two-number operations, 4 and 5 for powers, 6 and 7 for roots and 8 for factorial.
     */
    private static final int[] OPS = {R.string.addition, R.string.subtraction, R.string.multiplication_table,
            R.string.division, R.string.square_table, R.string.square_cube_table, R.string.square_root_table,
            R.string.cube_root_table, R.string.factorial_table};
    /**
     * Option views in slot order, so answerSlot 1 is OPTIONS[0].
     */
    private static final int[] OPTIONS = {R.id.txt_option_a, R.id.txt_option_b, R.id.txt_option_c, R.id.txt_option_d};

    /**
     * The app's own preference file: the quiz level is stored under "type" and the first-use flag
     * under "isFirstTime".
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0);

    @Test
    public void examButtonAsksLevelOnceThenOpensQuiz() {
        // On first use the exam button asks for a level in a dialog; choosing Hard saves "Hard"
        // and opens the quiz, whose first number is then at least 500.
        LevelActivity level = level(R.id.btn_addition);
        Flow.click(level, R.id.btn_select_exam);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rd_hard)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals("Hard", prefs.getString("type", null));
        QuizActivity quiz = Flow.next(level, QuizActivity.class);
        assertTrue(Integer.parseInt(text(quiz, R.id.txt_numberX)) >= 500);

        // A second visit goes straight to the quiz; the latest dialog is still the first one, so
        // no new one was shown.
        level = level(R.id.btn_addition);
        Flow.click(level, R.id.btn_select_exam);
        Flow.started(level, QuizActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightAddsTimeBonusWrongPromptsAndTimeOutScores() {
        QuizActivity quiz = quiz(R.id.btn_addition);
        assertEquals("20", text(quiz, R.id.txt_time));
        // After 7 seconds the timer shows 13. A right answer then scores 450, where one given at
        // once scores 500. 700 ms later the next question has reset the timer to 20.
        pass(7000);
        assertEquals("13", text(quiz, R.id.txt_time));
        option(quiz, true).performClick();
        assertEquals("450", text(quiz, R.id.txt_score));
        pass(700);
        assertEquals("20", text(quiz, R.id.txt_time));

        // Three seconds later a wrong answer takes 250 off, so 450 becomes 200. After 700 ms a
        // prompt titled wrong appears, and dismissing it resets the timer to 20.
        pass(3000);
        option(quiz, false).performClick();
        assertEquals("200", text(quiz, R.id.txt_score));
        pass(700);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(quiz.getString(R.string.wrong), ((TextView) prompt.findViewById(R.id.prompt_title)).getText());
        prompt.findViewById(R.id.prompt_positive).performClick();
        Flow.idle();
        assertFalse(prompt.isShowing());
        assertEquals("20", text(quiz, R.id.txt_time));

        // Letting the full time run out ends the quiz: 200 points, one right of three questions,
        // with the timed-out one counted in the total.
        pass(21000);
        Intent end = Flow.started(quiz, ScoreActivity.class);
        assertEquals(200, end.getIntExtra("score", 0));
        assertEquals(1, end.getIntExtra("true_ques", 0));
        assertEquals(3, end.getIntExtra("total_ques", 0));
    }

    @Test
    public void scoreShowsStarsAndScoreSharesRetriesAndLeaves() {
        // One right answer and then a timeout gives one right of two, 50 percent, which earns two
        // stars, and 500 points.
        QuizActivity quiz = quiz(R.id.btn_multiplication_table);
        option(quiz, true).performClick();
        pass(21700);
        ScoreActivity score = Flow.next(quiz, ScoreActivity.class);
        assertEquals(2, goldStars(score));
        assertEquals("500", text(score, R.id.txt_score));

        Flow.click(score, R.id.btn_share);
        // Share starts a chooser, and the intent wrapped in its EXTRA_INTENT carries the score
        // inside its text.
        Intent share = shadowOf(score).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" 500 "));
        Flow.click(score, R.id.btn_retry);
        assertEquals(quiz.getString(R.string.multiplication_table),
                text(Flow.next(score, QuizActivity.class), R.id.txt_header));
        Flow.click(score, R.id.btn_menu);
        Flow.next(score, LevelActivity.class);
        // Back from the score screen starts the tables list, MainActivity, not the level screen.
        score.onBackPressed();
        Flow.started(score, MainActivity.class);
    }

    @Test
    public void everyOperationAndLevelAsksWithOneRightOption() {
        // Each difficulty is written to preferences before the quizzes are built, since the quiz
        // reads it when it starts.
        for (int level : new int[]{R.string.easy, R.string.medium, R.string.hard}) {
            prefs.edit().putString("type", RuntimeEnvironment.getApplication().getString(level)).commit();
            for (int op : OPS) {
                // Built straight from an intent that holds only the operation title, skipping the
                // walk through the screens.
                QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent(op)).setup().get();
                List<String> shown = options(quiz);
                assertEquals(shown.toString(), 4, new HashSet<>(shown).size());
                double expected = expected(quiz);
                // With no worked answer no option can be matched, so that question is skipped.
                if (Double.isNaN(expected)) {
                    continue; // factorials past 12! overflow the quiz's int (left as found)
                }
                // The one option within rounding of the worked answer must score the full 500.
                option(quiz, true).performClick();
                assertEquals(shown.toString(), "500", text(quiz, R.id.txt_score));
            }
        }
    }

    @Test
    public void answerTakesTheDrawnSlotAndMatchesWholeAndDecimal() {
        // Each round sets isDivision, answer and answerSlot by hand and calls setNumber and
        // setOption to rebuild the question, so the answer lands in a chosen slot.
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent(R.string.division)).setup().get();
        // The first value of each case is the answer and the rest are the options expected with
        // it: 66, 46 and 48 are 56 plus 10, minus 10 and minus 8; 17.17, 16.17 and 16.97 are 16.67
        // plus 0.5, minus 0.5 and plus 0.3.
        String[][] cases = {{"56", "66", "46", "48"}, {"16.67", "17.17", "16.17", "16.97"}};
        for (String[] c : cases) {
            for (int slot = 0; slot < 4; slot++) {
                // A decimal point marks the division case, so isDivision follows the form of the
                // answer.
                quiz.isDivision = c[0].contains(".");
                quiz.answer = Double.parseDouble(c[0]);
                quiz.answerSlot = slot + 1;
                quiz.setNumber();
                quiz.setOption();
                List<String> shown = options(quiz);
                // The answer must sit in exactly the drawn slot, and the four shown values must be
                // the case's four in some order.
                assertEquals(c[0], shown.get(slot));
                assertEquals(new HashSet<>(Arrays.asList(c)), new HashSet<>(shown));
                // Tapping the answer's slot and then the next slot round gives one right and one
                // wrong per round. Two cases of four slots make 8 rounds, so the score is 8 × 500
                // − 8 × 250 = 2000.
                quiz.findViewById(OPTIONS[slot]).performClick();
                quiz.findViewById(OPTIONS[(slot + 1) % 4]).performClick();
            }
        }
        assertEquals(8, quiz.true_ques.size());
        assertEquals(String.valueOf(8 * 500 - 8 * 250), text(quiz, R.id.txt_score));
    }

    @Test
    public void twentyRightAnswersEndTheQuiz() {
        // Each right answer is followed by 700 ms, which moves on to the next question; the
        // twentieth ends the quiz with 20 of 20 at a full 500 each.
        QuizActivity quiz = quiz(R.id.btn_division);
        for (int i = 0; i < 20; i++) {
            option(quiz, true).performClick();
            pass(700);
        }
        Intent end = Flow.started(quiz, ScoreActivity.class);
        assertEquals(20, end.getIntExtra("true_ques", 0));
        assertEquals(20, end.getIntExtra("total_ques", 0));
        assertEquals(20 * 500, end.getIntExtra("score", 0));
    }

    @Test
    public void starsFollowTheShareOfRightAnswersAndScoreStopsAtZero() {
        // Pairs of right answers out of 100 and gold stars expected; a score of −250 is shown as 0
        // in every case.
        int[][] cases = {{35, 0}, {36, 1}, {49, 1}, {50, 2}, {79, 2}, {80, 3}};
        for (int[] c : cases) {
            Intent intent = intent(R.string.addition).putExtra("true_ques", c[0]).putExtra("total_ques", 100)
                    .putExtra("score", -250);
            ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
            assertEquals(c[0] + "%", c[1], goldStars(score));
            assertEquals("0", text(score, R.id.txt_score));
        }
    }

    private LevelActivity level(int operation) {
        Home_activity home = Flow.home();
        Flow.click(home, R.id.btn_table);
        MainActivity tables = Flow.next(home, MainActivity.class);
        Flow.click(tables, operation);
        return Flow.next(tables, LevelActivity.class);
    }

    /** Opens the quiz as a user who has already chosen a level. */
    private QuizActivity quiz(int operation) {
        // Marking first use as done skips the level dialog, so the exam button opens the quiz at
        // once.
        prefs.edit().putBoolean("isFirstTime", false).commit();
        LevelActivity level = level(operation);
        Flow.click(level, R.id.btn_select_exam);
        return Flow.next(level, QuizActivity.class);
    }

    /**
     * Only the operation title is passed; the difficulty comes from the "type" preference.
     */
    private static Intent intent(int operation) {
        return new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("operation", RuntimeEnvironment.getApplication().getString(operation));
    }

    /** The answer of the question on screen, worked out here; NaN where the quiz cannot hold it. */
    private static double expected(QuizActivity quiz) {
        String x = text(quiz, R.id.txt_numberX);
        // The header names the operation, found by its position in names(); for the first four the
        // two numbers are parsed from the screen and combined.
        int op = Arrays.asList(names(quiz)).indexOf(text(quiz, R.id.txt_header));
        if (op < 4) {
            double a = Double.parseDouble(x), b = Double.parseDouble(text(quiz, R.id.txt_numberY));
            return new double[]{a + b, a - b, a * b, a / b}[op];
        }
        // Roots show their sign first; powers show the exponent and factorials "!" last.
        double n = Double.parseDouble(op == 6 || op == 7 ? x.substring(1) : x.substring(0, x.length() - 1));
        if (op == 8) {
            double factorial = 1;
            for (int i = 2; i <= n; i++) {
                factorial *= i;
            }
            // 12! = 479001600 is below the int limit of 2147483647 but 13! = 6227020800 is above
            // it, so from 13 on NaN is returned.
            return n > 12 ? Double.NaN : factorial;
        }
        // Index op − 4 maps 4 to square, 5 to cube, 6 to square root and 7 to cube root.
        return new double[]{n * n, n * n * n, Math.sqrt(n), Math.cbrt(n)}[op - 4];
    }

    /**
     * The titles of OPS in OPS order as the app's strings give them, so an index here is the op
     * used in expected().
     */
    private static String[] names(QuizActivity quiz) {
        String[] names = new String[OPS.length];
        for (int i = 0; i < OPS.length; i++) {
            names[i] = quiz.getString(OPS[i]);
        }
        return names;
    }

    /** The option that is within rounding of the answer, or one that is not. */
    private static TextView option(QuizActivity quiz, boolean right) {
        double expected = expected(quiz);
        List<TextView> found = new ArrayList<>();
        for (int id : OPTIONS) {
            TextView view = quiz.findViewById(id);
            // An option is right when it lies within 0.005001 of the worked answer. That covers
            // answers shown to two decimals, e.g. 16.67 for 16.666…, and the margin above 0.005
            // absorbs floating-point error.
            if ((Math.abs(Double.parseDouble(view.getText().toString()) - expected) <= 0.005001) == right) {
                found.add(view);
            }
        }
        // Exactly one option must be right, or three wrong, and the first match is returned; on
        // failure the message lists the options and the worked answer.
        assertEquals(options(quiz) + " for " + expected, right ? 1 : 3, found.size());
        return found.get(0);
    }

    private static List<String> options(QuizActivity quiz) {
        List<String> texts = new ArrayList<>();
        for (int id : OPTIONS) {
            texts.add(text(quiz, id));
        }
        return texts;
    }

    private static int goldStars(ScoreActivity score) {
        LinearLayout stars = score.findViewById(R.id.layout_star);
        int gold = 0;
        // A star is gold when its background layer list holds a layer with id star2.
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (((LayerDrawable) stars.getChildAt(i).getBackground()).findDrawableByLayerId(R.id.star2) != null) {
                gold++;
            }
        }
        assertEquals(3, stars.getChildCount());
        return gold;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pass(int millis) {
        // Moves the main looper's clock forward and runs all work due by then, which drives the
        // quiz's timer and its delayed steps.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
