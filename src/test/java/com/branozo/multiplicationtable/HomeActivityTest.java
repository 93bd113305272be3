/*
 * Checks that each launcher entry opens its screen and finishes home, and that pressing back there
 * starts home again. The second round builds a fresh home because the first one has already
 * finished.
 */
package com.branozo.multiplicationtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void entriesOpenTablesAndQuizMenuWhichComeBack() {
        Home_activity home = Flow.home();
        Flow.click(home, R.id.btn_table);
        assertTrue(home.isFinishing());
        MainActivity tables = Flow.next(home, MainActivity.class);
        tables.onBackPressed();
        Flow.started(tables, Home_activity.class);

        home = Flow.home();
        Flow.click(home, R.id.btn_quiz);
        QuizStartActivity quizMenu = Flow.next(home, QuizStartActivity.class);
        quizMenu.onBackPressed();
        Flow.started(quizMenu, Home_activity.class);
    }
}
