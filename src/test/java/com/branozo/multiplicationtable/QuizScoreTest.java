/*
 * Robolectric tests of the quiz score screen. The screen is reached either by playing a level
 * through QuizLevelTest's helpers or by building it directly from an intent that carries the
 * right-answer count, the total and the score. The tests check the stars drawn for the share of
 * right answers. They check that a pass writes completion, score and stars into the level's row
 * and marks the next level running. They check that the next, retry and menu buttons start the
 * expected screens. The level list is then reopened to see the saved result on its cells.
 */
package com.branozo.multiplicationtable;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branozo.multiplicationtable.utils.Constants;
import com.branozo.multiplicationtable.utils.LevelModel;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizScoreTest extends QuizScreens {

    /** How many of the three stars in that row are filled, given the filled icon. */
    static int filled(LinearLayout stars, int icon) {
        // A star counts as filled when its drawable was built from the given resource id, so
        // callers pass the mode's filled icon on the score screen or the white star used on level
        // cells.
        assertEquals(3, stars.getChildCount());
        int filled = 0;
        for (int i = 0; i < 3; i++) {
            if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == icon) filled++;
        }
        return filled;
    }

    @Test
    public void passSavesTheLevelAndOpensTheNextWhichTheLevelsShowOpen() throws Exception {
        Quiz_LevelActivity levels = QuizLevelTest.levels(0);
        math_QuizActivity quiz = QuizLevelTest.play(levels, 0, math_QuizActivity.class);
        Flow.idle();
        MathQuizTest.answerRight(quiz);
        // One right answer, then 21 seconds of main-looper time, after which the quiz has started
        // the score screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
        Quiz_ScoreActivity score = Flow.next(quiz, Quiz_ScoreActivity.class);
        // The filled icon index matches the mode index used to open the levels, 0 here and 9 for
        // true_false below.
        assertEquals(2, filled(score.findViewById(R.id.layout_star), Constants.getStarIcon()[0]));
        assertEquals("500", ((TextView) score.findViewById(R.id.txt_score)).getText().toString());
        List<LevelModel> rows = QuizLevelTest.rows(score, "addition");
        // The pass is stored as strings: level 1 complete with score 500 and two stars, level 2
        // now running, level 3 still locked.
        assertEquals("1", rows.get(0).getComplete());
        assertEquals("500", rows.get(0).getScore());
        assertEquals("2", rows.get(0).getStar());
        assertEquals("1", rows.get(1).getRunning());
        assertEquals("0", rows.get(2).getRunning());

        // Next carries level 2's number and row id, retry carries level 1's row id, and menu
        // returns to the quiz start screen.
        Flow.click(score, R.id.btn_next);
        Intent next = Flow.started(score, math_QuizActivity.class);
        assertEquals("2", next.getStringExtra(Constants.LEVEL_NO));
        assertEquals(rows.get(1).getId(), next.getStringExtra(Constants.ID));
        Flow.click(score, R.id.btn_retry);
        Intent retry = Flow.started(score, math_QuizActivity.class);
        assertEquals(rows.get(0).getId(), retry.getStringExtra(Constants.ID));
        Flow.click(score, R.id.btn_menu);
        QuizStartActivity menu = Flow.next(score, QuizStartActivity.class);

        // Reopening addition's levels shows the saved result on the cells: score and two white
        // stars on level 1, no lock on level 2, a lock still on level 3, and level 2 now opens the
        // quiz.
        Flow.click(menu, QuizLevelTest.MODES[0]);
        levels = Flow.next(menu, Quiz_LevelActivity.class);
        View done = QuizLevelTest.cell(levels, 0), open = QuizLevelTest.cell(levels, 1);
        assertEquals("500", ((TextView) done.findViewById(R.id.txt_score)).getText().toString());
        assertEquals(2, filled(done.findViewById(R.id.star_layout), R.drawable.ic_star_white_24dp));
        assertEquals(View.GONE, open.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, QuizLevelTest.cell(levels, 2).findViewById(R.id.imageView).getVisibility());
        QuizLevelTest.play(levels, 1, math_QuizActivity.class);
    }

    @Test
    public void theLastLevelOffersNoNext() throws Exception {
        Quiz_LevelActivity levels = QuizLevelTest.levels(0);
        // The extras the score screen reads: table, the row id of level 20 (list index 19), its
        // level number, and 20 right of 20.
        Intent intent = new Intent(levels, Quiz_ScoreActivity.class).putExtra(Constants.TABLE_NAME, "addition")
                .putExtra(Constants.ID, QuizLevelTest.rows(levels, "addition").get(19).getId())
                .putExtra(Constants.LEVEL_NO, "20").putExtra("true_ques", 20).putExtra("total_ques", 20);
        Quiz_ScoreActivity score = Robolectric.buildActivity(Quiz_ScoreActivity.class, intent).setup().get();
        // Level 20 has no level after it, so the next button is hidden.
        assertEquals(View.GONE, score.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void starsFollowTheShareOfRightAnswersAndOnlyAPassIsSaved() throws Exception {
        // The same intent is reused for every case, with only the counts and the score replaced
        // before each build.
        Intent intent = MathQuizTest.levelOne(9).setClass(RuntimeEnvironment.getApplication(), Quiz_ScoreActivity.class);
        // Each pair is right answers out of 100 and the expected stars: 35 gives none, 36 to 49
        // one, 50 to 79 two, 80 and up three, so the bounds sit at 36, 50 and 80 percent.
        int[][] cases = {{35, 0}, {36, 1}, {49, 1}, {50, 2}, {79, 2}, {80, 3}, {100, 3}};
        for (int[] c : cases) {
            intent.putExtra("true_ques", c[0]).putExtra("total_ques", 100).putExtra("score", 100 * c[0]);
            Quiz_ScoreActivity score = Robolectric.buildActivity(Quiz_ScoreActivity.class, intent).setup().get();
            assertEquals(c[1], filled(score.findViewById(R.id.layout_star), Constants.getStarIcon()[9]));
            List<LevelModel> rows = QuizLevelTest.rows(score, "true_false");
            // Zero stars is a fail: the row stays incomplete with null stars and score, and level
            // 2 stays locked. Any star saves a score of 100 per right answer and opens level 2.
            // The 0-star case runs first, so the row is still untouched then, and each later case
            // overwrites it.
            assertEquals(c[1] > 0 ? "1" : "0", rows.get(0).getComplete());
            assertEquals(c[1] > 0 ? String.valueOf(c[1]) : null, rows.get(0).getStar());
            assertEquals(c[1] > 0 ? 100 * c[0] + "" : null, rows.get(0).getScore());
            assertEquals(c[1] > 0 ? "1" : "0", rows.get(1).getRunning());
        }
    }
}
