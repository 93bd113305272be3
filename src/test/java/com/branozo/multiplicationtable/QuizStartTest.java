/*
 * Robolectric tests of the quiz start menu. Each of its eleven mode buttons must start the level
 * list with the mode's table name, sign, title and icon position, and back must return home. Two
 * more tests drive the rate prompt, which needs both enough launches of the menu and an install
 * date old enough. The install date is written straight into the rate library's preferences, and
 * the library's singleton is cleared before each test.
 */
package com.branozo.multiplicationtable;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.branozo.multiplicationtable.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import hotchemi.android.rate.AppRate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuizStartTest extends QuizScreens {

    /** The rate library keeps one instance, holding the application of the test that made it. */
    @Before
    public void forgetRatePrompt() {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    /** The rate library reads the wall clock, so the install date is moved back instead. */
    private static void installedDaysAgo(int days) {
        // Stores the install time as now minus the given days; commit writes synchronously, so the
        // next launch already reads the new date.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .edit().putLong("android_rate_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
                .commit();
    }

    private static QuizStartActivity launch() {
        Home_activity home = Flow.home();
        Flow.click(home, R.id.btn_quiz);
        return Flow.next(home, QuizStartActivity.class);
    }

    @Test
    public void eachModeOpensItsLevelsAndBackGoesHome() throws Exception {
        // The four arrays are indexed like QuizLevelTest.MODES: index 4 is simple division and
        // index 5 the division table, titled "Division Table" and stored in table division.
        String[] tables = {"addition", "subtraction", "addition_subtraction", "simple_multiplication",
                "simple_division", "division", "mix", "multiplication", "equality", "true_false", "memory"};
        String[] types = {"+", "-", "+-", "*", "/", "/", "+-/*", "*", "==", "✓/x", "?"};
        String[] titles = {"Addition", "Subtraction", "Addition Subtraction", "Multiplication", "Division",
                "Division Table", "Mix", "Multiplication", "Equality", "True False", "Memory"};
        QuizStartActivity menu = launch();
        for (int i = 0; i < 11; i++) {
            Flow.click(menu, QuizLevelTest.MODES[i]);
            Intent intent = Flow.started(menu, Quiz_LevelActivity.class);
            assertEquals(tables[i], intent.getStringExtra(Constants.TABLE_NAME));
            assertEquals(types[i], intent.getStringExtra("type"));
            assertEquals(titles[i], intent.getStringExtra(Constants.OPERATION_TYPE));
            // The icon position extra equals the button's index in MODES.
            assertEquals(i, intent.getIntExtra(Constants.ICON_POSITION, -1));
        }
        // Opening mode 5 through the real flow checks that the title extra reaches the level
        // screen's header.
        Quiz_LevelActivity levels = QuizLevelTest.levels(5);
        assertEquals("Division Table", ((TextView) levels.findViewById(R.id.txt_header)).getText().toString());
        Flow.click(menu, R.id.button_back);
        Flow.started(menu, Home_activity.class);
    }

    @Test
    public void ratePromptWaitsForThreeDays() {
        for (int i = 0; i < 5; i++) launch();
        // Five launches are enough, but an install two days old is too recent, so the sixth launch
        // shows no dialog; at three days the seventh launch shows it.
        installedDaysAgo(2);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        installedDaysAgo(3);
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratePromptWaitsForFiveLaunches() {
        launch();
        // The install date is three days old after the first launch, yet launches two to four are
        // too few; the fifth launch is the first to show the dialog.
        installedDaysAgo(3);
        for (int i = 2; i < 5; i++) launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
