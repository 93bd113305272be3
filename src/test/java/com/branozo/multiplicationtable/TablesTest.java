/*
 * Robolectric tests of the tables side of the app, entered from Home_activity. They cover the
 * operation list, each operation's level grid of table numbers or ranges, and the table screen
 * with its spoken reading. They also cover the custom table dialog, the practice screen and the
 * settings. Helpers chain the screens from main to level, table, practice and settings, and read
 * every row of a screen's RecyclerView; the tall h3000dp screen lays out all of them, so each
 * position has a view holder. Spoken text is checked on the shadow of the last TextToSpeech made,
 * after its init callback is forced to succeed. Settings are saved as preferences, and later
 * screens are checked to follow them.
 */
package com.branozo.multiplicationtable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.utils.Constants;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tables jobs, run from Home_activity; a tall screen lays out every row and cell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TablesTest {

    /**
     * Button order on MainActivity: the first four open a grid of 100 table numbers, the other
     * five a grid of ten ranges.
     */
    private static final int[] BUTTONS = {R.id.btn_multiplication_table, R.id.btn_addition, R.id.ban_subtraction,
            R.id.btn_division, R.id.btn_square, R.id.btn_square_root, R.id.btn_square_cube, R.id.btn_cube_root, R.id.btn_factorial};

    @Test
    public void homeOpensEachOperationSettingsAndStore() {
        MainActivity main = main();
        int[] titles = {R.string.multiplication_table, R.string.addition, R.string.subtraction, R.string.division,
                R.string.square_table, R.string.square_root_table, R.string.square_cube_table, R.string.cube_root_table, R.string.factorial_table};
        int[] signs = {R.string.sign_multiplication, R.string.sign_addition, R.string.sign_subtraction, R.string.sign_division,
                R.string.sign_square, R.string.sign_square_root, R.string.sign_cube, R.string.sign_cube_root, R.string.sign_factorial};
        // Theme index per button into Constants.getStartColor(), which is not the button order:
        // division uses 8 and factorial 3.
        int[] themes = {0, 1, 2, 8, 4, 5, 6, 7, 3};
        for (int i = 0; i < BUTTONS.length; i++) {
            Flow.click(main, BUTTONS[i]);
            Intent intent = Flow.started(main, LevelActivity.class);
            assertEquals(main.getString(signs[i]), intent.getStringExtra("sign"));
            LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
            assertEquals(main.getString(titles[i]), text(level, R.id.txt_header));
            // The app bar's gradient must start with the operation's start color.
            int[] colors = ((GradientDrawable) level.findViewById(R.id.app_bar).getBackground()).getColors();
            assertEquals(main.getColor(Constants.getStartColor()[themes[i]]), colors[0]);
        }
        Flow.click(main, R.id.btn_setting);
        Flow.started(main, SettingActivity.class);
        // Rate us starts a VIEW intent on the store page of the app's own package id.
        Flow.click(main, R.id.btn_rate_us);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.branozo.multiplicationtable", store.getDataString());
    }

    @Test
    public void levelGridOpensTablesRangesSettingsAndGoesBack() {
        for (int i = 0; i < BUTTONS.length; i++) {
            List<String> cells = rows(level(BUTTONS[i]));
            // Positions 0 to 99 show 1 to 100.
            if (i < 4) {
                assertEquals(100, cells.size());
                assertEquals("1", cells.get(0));
                assertEquals("100", cells.get(99));
            } else {
                assertEquals(Arrays.asList("0-10", "10-20", "20-30", "30-40", "40-50", "50-60", "60-70", "70-80",
                        "80-90", "90-100"), cells);
            }
        }
        LevelActivity level = level(R.id.btn_addition);
        // Positions count from 0, so addition's cell 6 is table 7.
        cell(level, 6).performClick();
        Intent table = Flow.started(level, DetailsLevelActivity.class);
        assertEquals(7, table.getIntExtra("tbl_no", 0));
        level = level(R.id.btn_factorial);
        // Factorial cell 3 is the range 30-40, passed as first_number 30, with isCube true marking
        // a range.
        cell(level, 3).performClick();
        table = Flow.started(level, DetailsLevelActivity.class);
        assertEquals(30, table.getIntExtra("first_number", -1));
        assertTrue(table.getBooleanExtra("isCube", false));

        // Settings sits in the level type button's popup menu, and the item listener is called
        // directly with the menu item.
        Flow.click(level, R.id.btn_level_type);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.setting));
        Flow.started(level, SettingActivity.class);
        Flow.click(level, R.id.btn_back);
        Flow.started(level, MainActivity.class);
        // Both the back button and system back start MainActivity.
        level.onBackPressed();
        Flow.started(level, MainActivity.class);
        // A banner ad view is placed as the first child of the banner container.
        assertTrue(((ViewGroup) level.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void tableShowsTwentyRowsOrTenForARange() {
        // Cell 6 is table 7, with twenty rows from 7 × 1 to 7 × 20 = 140.
        List<String> rows = rows(table(R.id.btn_multiplication_table, 6));
        assertEquals(20, rows.size());
        assertEquals("7 × 1 = 7", rows.get(0));
        assertEquals("7 × 20 = 140", rows.get(19));
        rows = rows(table(R.id.btn_square_cube, 1));
        assertEquals(10, rows.size());
        // Range cell 1 covers 11 to 20, and the exponent follows the base with no sign, so "113 =
        // 1331" is 11 cubed.
        assertEquals("113 = 1331", rows.get(0));
        assertEquals("203 = 8000", rows.get(9));
    }

    @Test
    public void playReadsRowsRestartsAndPauseStops() {
        DetailsLevelActivity table = table(R.id.btn_multiplication_table, 6);
        ShadowTextToSpeech tts = tts();
        // Play speaks the first row at once and then one more every 4.5 seconds of looper time.
        Flow.click(table, R.id.btn_floating);
        assertEquals("7 times 1 equal 7", tts.getLastSpokenText());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("7 times 2 equal 14", tts.getLastSpokenText());
        // 4.5 s plus 19 × 4.5 s reaches 90 s: rows 1 to 20 are spoken from 0 to 85.5 s and row 1
        // again at 90 s, 21 texts in all.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500 * 19));
        assertEquals(21, tts.getSpokenTextList().size());
        assertEquals("7 times 20 equal 140", tts.getSpokenTextList().get(19));
        assertEquals("7 times 1 equal 7", tts.getLastSpokenText());
        // A second tap pauses, so twenty more seconds add nothing.
        Flow.click(table, R.id.btn_floating);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(21, tts.getSpokenTextList().size());
    }

    @Test
    public void leavingTheTableStopsReadingAndShutsTheSpeechEngine() {
        ActivityController<DetailsLevelActivity> table = Robolectric.buildActivity(DetailsLevelActivity.class,
                extras(DetailsLevelActivity.class, R.string.sign_multiplication, 7, false)).setup();
        ShadowTextToSpeech tts = tts();
        Flow.click(table.get(), R.id.btn_floating);
        // Pause, stop and destroy run the screen's teardown; afterwards no further row is read and
        // the engine is shut down.
        table.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500 * 5));
        assertEquals(Arrays.asList("7 times 1 equal 7"), tts.getSpokenTextList());
        assertTrue(tts.isShutdown());
    }

    @Test
    public void customTableDialogOpensThatTableOrToastsWhenEmpty() {
        LevelActivity level = level(R.id.btn_multiplication_table);
        // An empty row count gives a toast and starts nothing; 12 with 3 rows opens the custom
        // screen listing three rows of the 12 table.
        customDialog(level, "12", "");
        assertEquals("Please enter number..", ShadowToast.getTextOfLatestToast());
        Flow.idle();
        assertNull(shadowOf(level).getNextStartedActivity());
        customDialog(level, "12", "3");
        MultipleActivity custom = Flow.next(level, MultipleActivity.class);
        assertEquals(Arrays.asList("12 × 1 = 12", "12 × 2 = 24", "12 × 3 = 36"), rows(custom));
        assertEquals("12×", text(custom, R.id.table_no));
    }

    @Test
    public void practiceChecksEachAnswerAndClosesWhenComplete() {
        TestActivity test = practice(R.id.btn_multiplication_table, 6);
        // Go with an empty field gives a toast; 8 for 7 × 1 is wrong and the single open row stays
        // as it was.
        Flow.click(test, R.id.btn_go);
        assertEquals("Please enter answer..", ShadowToast.getTextOfLatestToast());
        answer(test, "8");
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("7 × 1 ="), rows(test));
        // Each right answer fills its row and opens the next; after the twentieth the button reads
        // complete, and only another tap finishes the screen.
        for (int i = 1; i <= 20; i++) {
            answer(test, String.valueOf(7 * i));
        }
        assertEquals(20, rows(test).size());
        assertEquals("7 × 20 = 140", rows(test).get(19));
        assertEquals(test.getString(R.string.complete), text(test, R.id.btn_go));
        assertFalse(test.isFinishing());
        Flow.click(test, R.id.btn_go);
        assertTrue(test.isFinishing());
    }

    @Test
    public void factorialPracticeInfoShowsAndCopiesTheFullValue() {
        TestActivity test = practice(R.id.btn_factorial, 1);
        assertEquals(View.VISIBLE, test.findViewById(R.id.btn_i).getVisibility());
        // Factorial range cell 1 starts at 11, so the filled row shows 11! with two decimals. The
        // info dialog then shows 4.790016E8, which is 12!, the row now open, in double notation;
        // copying puts that text on the clipboard and closes the dialog.
        answer(test, "39916800");
        assertEquals("11! = 39916800.00", rows(test).get(0));
        Flow.click(test, R.id.btn_i);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("4.790016E8", ((TextView) info.findViewById(R.id.txtAnswer)).getText().toString());
        info.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) test.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4.790016E8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(info.isShowing());
    }

    @Test
    public void settingsAreSavedShownAgainAndFollowed() {
        SettingActivity settings = settings();
        // Each click flips a default: auto play and vibration off, then medium level, range 10 and
        // simple format chosen.
        for (int id : new int[]{R.id.check_auto_play, R.id.rd_medium, R.id.range_10, R.id.rd_simple, R.id.switch_vibrate}) {
            Flow.click(settings, id);
        }
        ((SeekBar) settings.findViewById(R.id.seeker_speech_speed)).setProgress(15);
        ((SeekBar) settings.findViewById(R.id.seeker_phone_volume)).setProgress(3);
        // Progress 15 is stored as speech_rate 1.5 and volume 3 as 3; the TreeMap sorts the keys
        // so the string compares in a fixed order.
        SharedPreferences prefs = settings.getSharedPreferences("myPrefs", 0);
        assertEquals("{auto_play=false, format=Simple, isVibration=false, multi_no=10, phone_volume=3, "
                + "speech_rate=1.5, type=Medium}", new TreeMap<>(prefs.getAll()).toString());
        // A fresh settings screen reads the preferences back; sound is still on because it was
        // never touched.
        settings = settings();
        for (int id : new int[]{R.id.rd_medium, R.id.range_10, R.id.rd_simple, R.id.switch_sound}) {
            assertTrue(((CompoundButton) settings.findViewById(id)).isChecked());
        }
        assertFalse(((CompoundButton) settings.findViewById(R.id.check_auto_play)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_vibrate)).isChecked());
        assertEquals(15, ((SeekBar) settings.findViewById(R.id.seeker_speech_speed)).getProgress());
        assertEquals(3, ((SeekBar) settings.findViewById(R.id.seeker_phone_volume)).getProgress());

        DetailsLevelActivity table = table(R.id.btn_multiplication_table, 6);
        // multi_no 10 cuts the table to ten rows.
        assertEquals(10, rows(table).size());
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ShadowTextToSpeech tts = tts();
        // The engine's rate parameter holds 150 for a speech_rate of 1.5.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(150, params.getInt("rate"));
        Flow.click(table, R.id.btn_floating);
        // Simple format speaks "7 1 Za 7.0" instead of a sentence. After 54 s rows 1 to 10 have
        // been spoken at 0 to 40.5 s, ten texts, and with auto play off reading does not wrap back
        // to row one.
        assertEquals("7 1 Za 7.0", tts.getLastSpokenText());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500 * 12));
        assertEquals("7 10 Za 70.0", tts.getLastSpokenText());
        assertEquals(10, tts.getSpokenTextList().size());
        // Tapping play again restarts at row one.
        Flow.click(table, R.id.btn_floating);
        assertEquals(11, tts.getSpokenTextList().size());
        assertEquals("7 1 Za 7.0", tts.getLastSpokenText());
        // Practice follows the same ten rows and is complete after the tenth answer.
        TestActivity test = practice(R.id.btn_multiplication_table, 6);
        for (int i = 1; i <= 10; i++) {
            answer(test, String.valueOf(7 * i));
        }
        assertEquals(test.getString(R.string.complete), text(test, R.id.btn_go));

        // With sound switched off, play speaks nothing at all.
        Flow.click(settings(), R.id.switch_sound);
        table = table(R.id.btn_multiplication_table, 6);
        tts = tts();
        Flow.click(table, R.id.btn_floating);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(tts.getSpokenTextList().isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void rangeCellsKeepTheirRangesAfterScrolling() {
        LevelActivity level = level(R.id.btn_square);
        RecyclerView grid = level.findViewById(R.id.recyclerView);
        // In landscape the grid scrolls, so going down and back reuses cells; cell 2 must still
        // read 20-30 and open the range from 20, and cell 0 must pass second_number 10.
        grid.scrollBy(0, 2000);
        grid.scrollBy(0, -2000);
        Flow.idle();
        View cell = cell(level, 2);
        assertEquals("20-30", ((TextView) cell.findViewById(R.id.txt_level)).getText().toString());
        cell.performClick();
        assertEquals(20, Flow.started(level, DetailsLevelActivity.class).getIntExtra("first_number", -1));
        cell(level, 0).performClick();
        assertEquals(10, Flow.started(level, DetailsLevelActivity.class).getIntExtra("second_number", -1));
    }

    @Test
    public void rowsAndSpokenRowsPerOperation() {
        // Each case gives the sign, number, range flag, 1-based row to read, that row's text, and
        // the spoken first row or null when speech is not checked. Division shows two decimals
        // unless the result is whole. The factorial range from 10 lists 11! to 20!, so row 10 is
        // 20!, shown in double E notation.
        Object[][] cases = {
                {R.string.sign_addition, 7, false, 3, "7 + 3 = 10", "7 plus 1 equal 8"},
                {R.string.sign_subtraction, 7, false, 9, "7 - 9 = -2", "7 minus 1 equal 6"},
                {R.string.sign_division, 7, false, 1, "7 ÷ 1 = 7", "7 divide 1 equal 7.00"},
                {R.string.sign_division, 7, false, 2, "7 ÷ 2 = 3.50", null},
                {R.string.sign_division, 7, false, 3, "7 ÷ 3 = 2.33", null},
                {R.string.sign_square, 10, true, 1, "112 = 121", "11 Square  equal 121.00"},
                {R.string.sign_cube, 10, true, 1, "113 = 1331", "11 cube  equal 1331.00"},
                {R.string.sign_square_root, 0, true, 4, "√4 = 2", "1 Square root  equal 1.00"},
                {R.string.sign_square_root, 0, true, 2, "√2 = 1.41", null},
                {R.string.sign_cube_root, 0, true, 10, "∛10 = 2.15", "1 cube root equal 1.00"},
                {R.string.sign_factorial, 0, true, 5, "5! = 120", "1 factorial equal 1.00"},
                {R.string.sign_factorial, 10, true, 10, "20! = 2.43290200817664E18", null},
        };
        for (Object[] c : cases) {
            DetailsLevelActivity table = Robolectric.buildActivity(DetailsLevelActivity.class,
                    extras(DetailsLevelActivity.class, (int) c[0], (int) c[1], (boolean) c[2])).setup().get();
            // c[3] counts rows from 1.
            assertEquals(c[4], rows(table).get((int) c[3] - 1));
            if (c[5] != null) {
                ShadowTextToSpeech tts = tts();
                Flow.click(table, R.id.btn_floating);
                assertEquals(c[5], tts.getLastSpokenText());
            }
        }
    }

    @Test
    public void practiceAcceptsEachSpellingOfTheValueOnly() {
        TestActivity division = practiceOf(R.string.sign_division, 7, false);
        // answer() returns the row count, which grows by one only for an accepted answer. 7 ÷ 1
        // accepts 7.00 and 7 ÷ 2 accepts 3.5. For 7 ÷ 3, 2.333 is wrong and 2.33 is right, so the
        // answer must match the shown rounding.
        assertEquals(2, answer(division, "7.00"));
        assertEquals(3, answer(division, "3.5"));
        assertEquals(3, answer(division, "2.333"));
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(4, answer(division, "2.33"));
        TestActivity subtraction = practiceOf(R.string.sign_subtraction, 1, false);
        // Table 1 of subtraction: 1 − 1 = 0 and then 1 − 2 = −1.
        assertEquals(2, answer(subtraction, "0"));
        assertEquals(3, answer(subtraction, "-1"));
        TestActivity root = practiceOf(R.string.sign_square_root, 0, true);
        // √1 accepts 1.0. For √2, 1.4142 leaves the count at 2 while 1.41 is accepted.
        assertEquals(2, answer(root, "1.0"));
        assertEquals(2, answer(root, "1.4142"));
        assertEquals(3, answer(root, "1.41"));
    }

    private static MainActivity main() {
        Home_activity home = Flow.home();
        Flow.click(home, R.id.btn_table);
        return Flow.next(home, MainActivity.class);
    }

    private static LevelActivity level(int button) {
        MainActivity main = main();
        Flow.click(main, button);
        return Flow.next(main, LevelActivity.class);
    }

    private static DetailsLevelActivity table(int button, int cell) {
        LevelActivity level = level(button);
        cell(level, cell).performClick();
        return Flow.next(level, DetailsLevelActivity.class);
    }

    private static TestActivity practice(int button, int cell) {
        DetailsLevelActivity table = table(button, cell);
        Flow.click(table, R.id.btn_practice);
        return Flow.next(table, TestActivity.class);
    }

    private static View cell(Activity activity, int position) {
        // No scrolling is done here: the tall screen lays out every row, so each position already
        // has a holder.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of every row or cell of the screen's list. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = cell(activity, i);
            // A row is either a TextView itself or a group whose first child holds its text.
            TextView text = (TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShadowTextToSpeech tts() {
        // The last engine made belongs to the screen just built; its init listener is called with
        // SUCCESS by hand so the screen can speak, and then pending work runs.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Flow.idle();
        return tts;
    }

    private static void customDialog(LevelActivity level, String number, String rows) {
        // Opens the custom table dialog, fills in the number and the row count, presses OK and
        // lets the result settle.
        Flow.click(level, R.id.btn_multiple);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_number)).setText(number);
        ((EditText) dialog.findViewById(R.id.edit_number_cell)).setText(rows);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.idle();
    }

    private static SettingActivity settings() {
        MainActivity main = main();
        Flow.click(main, R.id.btn_setting);
        return Flow.next(main, SettingActivity.class);
    }

    /** The extras LevelActivity sends for table number, or for the range from number if range. */
    private static Intent extras(Class<? extends Activity> screen, int sign, int number, boolean range) {
        // tbl_no and first_number both get the number, so one intent serves both table and range
        // screens.
        Context context = RuntimeEnvironment.getApplication();
        return new Intent(context, screen).putExtra("sign", context.getString(sign)).putExtra("isCube", range)
                .putExtra("tbl_no", number).putExtra("first_number", number);
    }

    private static TestActivity practiceOf(int sign, int number, boolean range) {
        return Robolectric.buildActivity(TestActivity.class, extras(TestActivity.class, sign, number, range)).setup().get();
    }

    /** Types the answer in the open row, taps the check button and returns the number of rows. */
    private static int answer(TestActivity test, String answer) {
        // The open row is always the list's last one.
        RecyclerView list = test.findViewById(R.id.recyclerView);
        ((EditText) cell(test, list.getAdapter().getItemCount() - 1).findViewById(R.id.editText)).setText(answer);
        Flow.click(test, R.id.btn_go);
        return list.getAdapter().getItemCount();
    }
}
