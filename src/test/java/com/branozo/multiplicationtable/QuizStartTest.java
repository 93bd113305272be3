package com.branozo.multiplicationtable;

import android.content.Intent;
import android.widget.TextView;

import com.branozo.multiplicationtable.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt's package is instrumented so that its clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.erish.andialog")
public class QuizStartTest extends QuizScreens {

    private static QuizStartActivity launch() {
        Home_activity home = Flow.home();
        Flow.click(home, R.id.btn_quiz);
        return Flow.next(home, QuizStartActivity.class);
    }

    @Test
    public void eachModeOpensItsLevelsAndBackGoesHome() throws Exception {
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
            assertEquals(i, intent.getIntExtra(Constants.ICON_POSITION, -1));
        }
        Quiz_LevelActivity levels = QuizLevelTest.levels(5);
        assertEquals("Division Table", ((TextView) levels.findViewById(R.id.txt_header)).getText().toString());
        Flow.click(menu, R.id.button_back);
        Flow.started(menu, Home_activity.class);
    }

    @Test
    public void ratePromptWaitsForThreeDays() {
        for (int i = 0; i < 5; i++) launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(2));
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(1));
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratePromptWaitsForFiveLaunches() {
        launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(3));
        for (int i = 2; i < 5; i++) launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
