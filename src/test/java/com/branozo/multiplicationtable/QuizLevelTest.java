/*
 * Robolectric tests of the quiz level screen. Static helpers walk from the home screen through the
 * quiz menu to one mode's level list, read a level's cell, tap a level to build the screen it
 * opens, and read a level table's rows straight from the database. The test checks four things
 * about a first visit to a mode. It writes twenty level rows with only the first running. Locked
 * cells show a lock and start nothing. Level 1 opens the quiz with its level number and row id.
 * QuizScoreTest and QuizStartTest reuse these helpers and MODES.
 */
package com.branozo.multiplicationtable;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.utils.Constants;
import com.branozo.multiplicationtable.utils.DatabaseAccess;
import com.branozo.multiplicationtable.utils.LevelModel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizLevelTest extends QuizScreens {

    /** The quiz menu's mode buttons in the order of their icon positions. */
    static final int[] MODES = {R.id.btn_addition, R.id.btn_subtraction, R.id.btn_add_subtraction,
            R.id.btn_multiplication, R.id.btn_division, R.id.btn_type_division, R.id.btn_mix,
            R.id.btn_multi_type, R.id.btn_equality, R.id.btn_true_false, R.id.btn_memory};

    /** From home through the quiz menu to the levels of mode m, once they are listed. */
    static Quiz_LevelActivity levels(int m) throws InterruptedException {
        Home_activity home = Flow.home();
        Flow.click(home, R.id.btn_quiz);
        QuizStartActivity menu = Flow.next(home, QuizStartActivity.class);
        Flow.click(menu, MODES[m]);
        Quiz_LevelActivity levels = Flow.next(menu, Quiz_LevelActivity.class);
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        // The adapter is only set once the level rows are loaded, so this polls up to 500 times
        // with 10 ms sleeps (about five seconds), running main-looper work each pass; if it never
        // appears the method returns anyway and the later cell lookups find nothing.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            Flow.idle();
        }
        return levels;
    }

    /** The cell of level i (from 0) on the level screen. */
    static View cell(Quiz_LevelActivity levels, int i) {
        RecyclerView list = levels.findViewById(R.id.recyclerView);
        // Scrolling brings position i on screen and idling lays it out; a RecyclerView gives no
        // view holder for a position that is not laid out, so without this the lookup below
        // returns null.
        list.scrollToPosition(i);
        Flow.idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps level i (from 0) and builds the screen it opens. */
    static <T extends Activity> T play(Quiz_LevelActivity levels, int i, Class<T> screen) {
        // The click goes to the bg_cell view inside the cell, which carries the level's click
        // handling, not to the cell root.
        cell(levels, i).findViewById(R.id.bg_cell).performClick();
        return Flow.next(levels, screen);
    }

    /**
     * Reads every row of the named level table through the DatabaseAccess singleton, opening it
     * around the query and closing it after; values come back as strings such as "0" and "1".
     */
    static List<LevelModel> rows(Activity activity, String table) {
        DatabaseAccess db = DatabaseAccess.getInstance(activity);
        db.open();
        List<LevelModel> rows = db.getTabledata(table);
        db.close();
        return rows;
    }

    /**
     * The w360dp-h320dp screen is short, so only a few cells are laid out at once and scrolling
     * forces cells to be reused for other levels.
     */
    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void firstVisitCreatesLevelsWithTheFirstOpenAndTheRestLocked() throws Exception {
        Quiz_LevelActivity levels = levels(3);
        List<LevelModel> rows = rows(levels, "simple_multiplication");
        assertEquals(20, rows.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(String.valueOf(i + 1), rows.get(i).getLevel_no());
            assertEquals(i == 0 ? "1" : "0", rows.get(i).getRunning());
            assertEquals("0", rows.get(i).getComplete());
        }
        // Down the list and back, so that cells are reused for other levels.
        for (int k = 0; k < 40; k++) {
            // k runs 0 to 19 and then i runs back down, e.g. k = 20 gives i = 19 and k = 39 gives
            // i = 0, so each level is checked once on the way down and once on the way up.
            int i = k < 20 ? k : 39 - k;
            View cell = cell(levels, i);
            // An open level shows three stars and its text with no lock; a locked one shows no
            // stars and the lock image, and a reused cell must not keep the other state.
            assertEquals(i == 0 ? 3 : 0, ((LinearLayout) cell.findViewById(R.id.star_layout)).getChildCount());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, cell.findViewById(R.id.imageView).getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.textView).getVisibility());
            if (i > 0) {
                cell.findViewById(R.id.bg_cell).performClick();
                // Tapping a locked level's cell starts no activity at all.
                assertNull(shadowOf(levels).getNextStartedActivity());
            }
        }
        // Tapping the lock image itself answers with a toast instead.
        cell(levels, 19).findViewById(R.id.imageView).performClick();
        assertEquals("Clear the previous level first", ShadowToast.getTextOfLatestToast());

        // Level 1 passes its number and the database id of its row as extras to the quiz.
        math_QuizActivity quiz = play(levels, 0, math_QuizActivity.class);
        assertEquals("1", quiz.getIntent().getStringExtra(Constants.LEVEL_NO));
        assertEquals(rows.get(0).getId(), quiz.getIntent().getStringExtra(Constants.ID));
        // Back from the level list starts the quiz menu again.
        levels.onBackPressed();
        Flow.started(levels, QuizStartActivity.class);

        // Mode index 10 is memory, which opens its own screen rather than the math quiz and passes
        // on its table name.
        MemoryActivity memory = play(levels(10), 0, MemoryActivity.class);
        assertEquals("memory", memory.getIntent().getStringExtra(Constants.TABLE_NAME));
    }
}
