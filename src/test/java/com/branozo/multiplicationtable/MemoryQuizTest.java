/*
 * Plays the memory mode, in which three terms flash one after another in txt_numberX before four
 * options appear. watch reads each term, checks that the options stay hidden until the third has
 * passed, and works the answer out left to right; tap then picks an option by its text. The tests
 * cover a full level with its stored score and retry, uneven first divisions, a comma locale, and
 * the lifelines.
 */
package com.branozo.multiplicationtable;

import android.content.Intent;
import android.view.View;

import com.branozo.multiplicationtable.utils.Constants;
import com.branozo.multiplicationtable.utils.LevelModel;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.branozo.multiplicationtable.MathQuizTest.OPTIONS;
import static com.branozo.multiplicationtable.MathQuizTest.TWO_DECIMALS;
import static com.branozo.multiplicationtable.MathQuizTest.calc;
import static com.branozo.multiplicationtable.MathQuizTest.options;
import static com.branozo.multiplicationtable.MathQuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryQuizTest extends QuizScreens {

    /**
     * Runs main-looper time forward, so the quiz's delayed steps happen without real waiting.
     */
    private static void wait(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Watches the three terms flash, checks the options come only then, and returns the answer. */
    private static String watch(View s) {
        String[] terms = new String[3];
        for (int i = 0; i < 3; i++) {
            // The options must stay hidden while each term is on show.
            assertFalse(s.findViewById(R.id.optionView).isShown());
            terms[i] = text(s, R.id.txt_numberX);
            // Waiting 3 seconds of looper time lets the next term replace this one.
            wait(3000);
        }
        assertTrue(s.findViewById(R.id.optionView).isShown());
        // The first term is a bare number; the second and third are a sign and a number separated
        // by a space, such as "+ 4".
        String[] second = terms[1].split(" "), third = terms[2].split(" ");
        double first = calc(Integer.parseInt(terms[0]), second[0], Integer.parseInt(second[1]));
        double answer = calc(first, third[0], Integer.parseInt(third[1]));
        // The terms are worked left to right and written with two decimals that keep trailing
        // zeros. For example, "6", "+ 4", "/ 4" gives 10/4, written as "2.50", and a whole result
        // such as 10 is written as "10.00". The options must match this form.
        return TWO_DECIMALS.format(answer);
    }

    private static void tap(View s, String option) {
        // The option's position among those on show picks the view to tap. The 700 ms wait lets
        // the quiz move on.
        s.findViewById(OPTIONS[options(s).indexOf(option)]).performClick();
        wait(700);
    }

    @Test
    public void termsFlashThenTwentyRightAnswersOpenTheScore() throws Exception {
        MemoryActivity memory = QuizLevelTest.play(QuizLevelTest.levels(10), 0, MemoryActivity.class);
        View s = memory.getWindow().getDecorView();
        for (int i = 1; i <= 20; i++) {
            String answer = watch(s);
            assertEquals(4, options(s).size());
            assertTrue(options(s).contains(answer));
            tap(s, answer);
            // The last answer ends the level, so the score text is checked only up to answer 19.
            if (i < 20) assertEquals(500 * i + "", text(s, R.id.txt_score));
        }
        Quiz_ScoreActivity score = Flow.next(memory, Quiz_ScoreActivity.class);
        // The first memory row read back from the score screen must hold the full 10000 and three
        // stars.
        LevelModel level = QuizLevelTest.rows(score, "memory").get(0);
        assertEquals("10000", level.getScore());
        assertEquals("3", level.getStar());
        Flow.click(score, R.id.btn_retry);
        // Retry must start MemoryActivity again with the ID of that same level row.
        assertEquals(level.getId(), Flow.started(score, MemoryActivity.class).getStringExtra(Constants.ID));
    }

    @Test
    public void aFirstDivisionKeepsItsFraction() throws Exception {
        Intent intent = MathQuizTest.levelOne(10);
        // Up to 200 fresh quizzes are built until one has "/" as its sign and a remainder between
        // value1 and value2, for example 7 and 2, whose answer is fractional.
        for (int i = 0; i < 200; i++) {
            MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class, intent).setup().get();
            if (memory.sign.equals("/") && memory.value1 % memory.value2 != 0) {
                View s = memory.getWindow().getDecorView();
                String answer = watch(s);
                assertTrue(options(s) + " for " + answer, options(s).contains(answer));
                return;
            }
        }
        // Reached only if none of the 200 quizzes had such a division.
        fail("no question began with an uneven division");
    }

    /** The quiz opened straight from a notification on a device whose decimal separator is a comma. */
    @Test
    public void optionsShowWhereTheDecimalSeparatorIsAComma() throws Exception {
        Intent intent = MathQuizTest.levelOne(10);
        // Set after levelOne, so only the memory quiz runs under a comma separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            View s = Robolectric.buildActivity(MemoryActivity.class, intent).setup().get().getWindow().getDecorView();
            String answer = watch(s);
            assertTrue(options(s).contains(answer));
        } finally {
            // The default locale is process-wide, so it is put back even if an assertion fails.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void lifelinesWorkOnceALevelAndOneAQuestion() throws Exception {
        MemoryActivity memory = QuizLevelTest.play(QuizLevelTest.levels(10), 0, MemoryActivity.class);
        View s = memory.getWindow().getDecorView();
        String answer = watch(s);
        Flow.click(memory, R.id.btn_help_line);
        assertEquals(View.VISIBLE, s.findViewById(R.id.menu_layout).getVisibility());
        // The timer lifeline must leave only the right answer on show.
        Flow.click(memory, R.id.btn_timer);
        assertEquals(Collections.singletonList(answer), options(s));
        Flow.click(memory, R.id.btn_fifty);
        // Fifty-fifty on the same question must change nothing, as only one lifeline works per
        // question.
        assertEquals(Collections.singletonList(answer), options(s));
        tap(s, answer);

        answer = watch(s);
        Flow.click(memory, R.id.btn_timer);
        // The timer lifeline was used on the previous question, so it must leave all four options.
        assertEquals(4, options(s).size());
        Flow.click(memory, R.id.btn_fifty);
        for (int i = 0; i < 100; i++) {
            assertEquals(2, options(s).size());
            assertTrue(options(s).contains(answer));
            // Each further call must again leave two options, one of them the answer.
            memory.helpLineMethod();
        }
        tap(s, answer);

        answer = watch(s);
        // The audience must give the right answer at least 70% and every other option at most 70%.
        Flow.click(memory, R.id.btn_audiance);
        for (int i = 0; i < 4; i++) {
            int percent = Integer.parseInt(text(s, MathQuizTest.PERCENTAGES[i]).replace("%", ""));
            assertTrue(text(s, OPTIONS[i]).equals(answer) ? percent >= 70 : percent <= 70);
        }
        tap(s, answer);
        watch(s);
        // Once the next question's terms have flashed, the percentages must be hidden.
        assertFalse(s.findViewById(R.id.txt_percentage_a).isShown());
    }
}
