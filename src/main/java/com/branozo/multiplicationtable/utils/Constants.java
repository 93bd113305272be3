/*
 * Gathers string keys, resource-id lookup tables and small helpers shared across the app. The
 * helpers build GradientDrawables from colour resource ids, force the English locale on an
 * activity, and read and write a boolean in the "myPrefs" SharedPreferences file. The private
 * arrays are reached only through getters that return copies. Arrays of equal length line up by
 * index.
 */
package com.branozo.multiplicationtable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.branozo.multiplicationtable.R;

import java.util.Locale;

public class Constants {

    /**
     * MYPREF names the preferences file that setFormatChange and isFormatChange use, and the
     * string isFormatChange is also the key they read and write.
     */
    public static final String TABLE_NO="tbl_no";
    public static final String MULTI_NO="multi_no";
    public static final String MYPREF="myPrefs";
    public static final String PH_VOLUME="phone_volume";
    public static final String isSound="isSound";
    public static final String isVibration="isVibration";
    public static final String isFirstTime="isFirstTime";
    public static final String isFormatChange="isFormatChange";
    public static final String SPEECHRATE="speech_rate";

    public static final String THEMEPOSITION="theme_position";
    public static final String AUTO_PLAY="auto_play";

    public static final String TYPE="type";
    public static final String FIRSTNUMBER="first_number";
    public static final String TRUE_QUES="true_ques";
    public static final String SECONDNUMBER="second_number";
    public static final String TOTAL_QUES="total_ques";
    public static final String SCORE="score";
    public static final String SIGN="sign";
    public static final String FORMAT="format";
    public static final String OPERATION="operation";
    /**
     * From here on the keys are not final, so any code can reassign them at run time and every
     * later reader sees the new value.
     */
    public static String TABLE_NAME="table_name";
    public static final String ISCUBE="isCube";
    public static String ICON_POSITION="icon_pos";
    public static String NOTIFICATION="notification";
    public static String LANGUAGE="language";
    public static String OPERATION_TYPE="opeartion_type";
    public static String LEVEL_NO="level_no";
    public static String ID="id";
    public static String LANGUAGECODE="language_code";
    public static String STRINGLANGUAGE="slanguage";

    /**
     * LEVEL_SIZE is 20 and, like banner, is a mutable static field rather than a constant.
     */
    public static int LEVEL_SIZE = 20;
    public static String banner = "YOUR_BANNER_PLACEMENT_ID";

    public static String MEMORY = "memory";

    /**
     * startColor, endColor, sign and levelCell have nine entries each and line up by index: index
     * 0 gives the multiplication colour pair, the multiply sign and cell_multiply, and index 8
     * gives the division ones. Reordering one of them means reordering all four.
     */
    private static int[] startColor = {R.color.multiplication_start_color,R.color.addition_start_color,R.color.subtraction_start_color,R.color.pow_start_color
            ,R.color.square_start_color,R.color.squareroot_start_color,R.color.squarecube_start_color,R.color.cuberoot_start_color,R.color.division_start_color};

    private static int[] endColor = {R.color.multiplication_end_color,R.color.addition_end_color,R.color.subtraction_end_color,R.color.pow_end_color
            ,R.color.square_end_color,R.color.squareroot_end_color,R.color.squarecube_end_color,R.color.cuberoot_end_color,R.color.division_end_color};
    private static int[] sign = {R.drawable.multiply,R.drawable.plus,R.drawable.minus,R.drawable.factorial,R.drawable.square,R.drawable.square_roots,R.drawable.cube,R.drawable.cube_roots,R.drawable.divide };
    private static int[] levelCell ={R.drawable.cell_multiply,R.drawable.cell_addition,R.drawable.cell_minus, R.drawable.cell_factorial,R.drawable.cell_square,R.drawable.cell_square_root,R.drawable.cell_cube,R.drawable.cell_cube_root,R.drawable.cell_division};
    /**
     * levelIcon and most arrays below hold eleven entries; unFillIcon holds twelve, so an index
     * that is valid for it can be one past the end of the others.
     */
    private static int[] levelIcon = {R.drawable.addition_cell,R.drawable.subtraction_cell,R.drawable.addition_subtraction_cell,R.drawable.multiplication_cell,R.drawable.division_cell,R.drawable.division_cell_1,R.drawable.mix_cell,R.drawable.multiplication_cell_2,R.drawable.equality_cell,R.drawable.true_fales_cell,R.drawable.memory_cell};

    private static int[] starIcon = {R.drawable.fill_1,R.drawable.fill_2,R.drawable.fill_3,R.drawable.fill_4,R.drawable.fill_5,R.drawable.fill_6,R.drawable.fill_7,R.drawable.fill_8,R.drawable.fill_9,R.drawable.fill_10,R.drawable.fill_11};
    private static int[] unFillIcon = {R.drawable.unfill_1,R.drawable.unfill_2,R.drawable.unfill_3,R.drawable.unfill_4,R.drawable.unfill_5,R.drawable.unfill_6,R.drawable.unfill_7,R.drawable.unfill_8,R.drawable.unfill_9,R.drawable.unfill_10,R.drawable.unfill_11,R.drawable.unfill_12};
    /**
     * Entries may repeat: cellIcon has quiz_cell_9 at index 2 and 4, and header has header_6 at
     * index 5 and 7.
     */
    private static int[] cellIcon = {R.drawable.quiz_cell_11,R.drawable.quiz_cell_4,R.drawable.quiz_cell_9,R.drawable.quiz_cell_1,R.drawable.quiz_cell_9,R.drawable.quiz_cell_10,R.drawable.quiz_cell_5,R.drawable.quiz_cell_6,R.drawable.quiz_cell_7,R.drawable.quiz_cell_2,R.drawable.quiz_cell_3};
    private static int[] header = {R.drawable.header_10,R.drawable.header_4,R.drawable.header_12,R.drawable.header_1,R.drawable.header_9,R.drawable.header_6,R.drawable.header_5,R.drawable.header_6,R.drawable.header_7,R.drawable.header_2,R.drawable.header_3};
    private static int[] floatIcon = {R.drawable.float_action_1,R.drawable.float_action_2,R.drawable.float_action_3,R.drawable.float_action_4,R.drawable.float_action_5,R.drawable.flaot_action_6,R.drawable.flaot_action_7,R.drawable.flaot_action_8,R.drawable.flaot_action_9,R.drawable.flaot_action_10,R.drawable.float_action_11};
    private static int[] audianceIcon = {R.drawable.audiance_icon_1,R.drawable.audiance_icon_2,R.drawable.audiance_icon_3,R.drawable.audiance_icon_4,R.drawable.audiance_icon_5,R.drawable.audiance_icon_6,R.drawable.audiance_icon_7,R.drawable.audiance_icon_8,R.drawable.audiance_icon_9,R.drawable.audiance_icon_10,R.drawable.audiance_icon_11};
    private static int[] optionIcon = {R.drawable.new_cell_1,R.drawable.new_cell_2,R.drawable.new_cell_3,R.drawable.new_cell_4,R.drawable.new_cell_5,R.drawable.new_cell_6,R.drawable.new_cell_7,R.drawable.new_cell_8,R.drawable.new_cell_9,R.drawable.new_cell_10,R.drawable.new_cell_11};

    private static int[] timerIcon = {R.drawable.timer_1,R.drawable.timer_2,R.drawable.timer_3,R.drawable.timer_4,R.drawable.timer_5,R.drawable.timer_6,R.drawable.timer_7,R.drawable.timer_8,R.drawable.timer_9,R.drawable.timer_10,R.drawable.timer_11};
    private static int[] fiftyIcon = {R.drawable.fifty_icon_1,R.drawable.fifty_icon_2,R.drawable.fifty_icon_3,R.drawable.fifty_icon_4,R.drawable.fifty_icon_5,R.drawable.fifty_icon_6,R.drawable.fifty_icon_7,R.drawable.fifty_icon_8,R.drawable.fifty_icon_9,R.drawable.fifty_icon_10,R.drawable.fifty_icon_11};


    /**
     * color lists colour resource ids, not colour ints, so they must be resolved through Resources
     * before painting.
     */
    private static int[] color={R.color.orangeStart,R.color.pinkStart,R.color.redStart,R.color.colorPrimary,R.color.liteRedStart,R.color.skyBlueStart,R.color.greenStart,R.color.blueStart,R.color.lightGreenStart,R.color.parrote,R.color.darkOrange};

    // Each getter hands out a fresh copy so callers cannot change the shared arrays.
    public static int[] getColor() {
        return color.clone();
    }

    public static int[] getStartColor() {
        return startColor.clone();
    }

    public static int[] getEndColor() {
        return endColor.clone();
    }

    public static int[] getSign() {
        return sign.clone();
    }

    public static int[] getLevelCell() {
        return levelCell.clone();
    }

    public static int[] getLevelIcon() { return levelIcon.clone(); }

    public static int[] getStarIcon() {
        return starIcon.clone();
    }

    public static int[] getunFillIcon() {
        return unFillIcon.clone();
    }

    public static int[] getCellIcon() {
        return cellIcon.clone();
    }

    public static int[] getHeader() {
        return header.clone();
    }

    public static int[] getFloatIcon() {
        return floatIcon.clone();
    }

    public static int[] getAudianceIcon() {
        return audianceIcon.clone();
    }

    public static int[] getOptionIcon() {
        return optionIcon.clone();
    }

    public static int[] getTimerIcon() {
        return timerIcon.clone();
    }

    public static int[] getfiftyIcon() {
        return fiftyIcon.clone();
    }

    /**
     * startColor and endColor are colour resource ids, resolved through the context's Resources
     * into a two-stop left-to-right gradient with a fixed 4 px corner radius. A new drawable is
     * built on each call, so a caller can change it without affecting others.
     */
    public static GradientDrawable getDrawable(Context context, int startColor, int endColor){
        int color[];
        color = new int[2];
        color[0]=context.getResources().getColor(startColor);
        color[1]=context.getResources().getColor(endColor);
        final GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,color);
        d.setCornerRadius(4f);
        return d;
    }

    /**
     * Runs right to left, so startColor shows at the right edge. width is the white border width
     * in pixels, and radius is the corner radius in pixels.
     */
    public static GradientDrawable getButtonDrawable(int width, int radius, Context context, int startColor, int endColor ){

        int color[];
        color = new int[2];
        color[0]=context.getResources().getColor(startColor);
        color[1]=context.getResources().getColor(endColor);
        final GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,color);
        // radius is applied as is, with no dp conversion, so 10 gives 10 px corners on every
        // screen density.
        d.setCornerRadius(radius);
        d.setShape(GradientDrawable.RECTANGLE);
        d.setStroke(width, Color.WHITE);
        return d;
    }

    /**
     * Both gradient stops are the same dull_white, so the fill looks solid. color is a colour
     * resource id for a 7 px border; for example, R.color.redStart gives a dull white box with a
     * redStart edge.
     */
    public static GradientDrawable getBGDrawable(int radius, Context context, int color){
        int color1[];
        color1 = new int[2];
        color1[0]=context.getResources().getColor(R.color.dull_white);
        color1[1]=context.getResources().getColor(R.color.dull_white);
        final GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,color1);
        d.setCornerRadius(radius);
        d.setShape(GradientDrawable.RECTANGLE);
        d.setStroke(7, context.getResources().getColor(color));
        return d;
    }


    /**
     * Forces English for both Locale.getDefault() and the activity's base resources, whatever the
     * device language. The Configuration is new, so only its locale is set before it is applied.
     * Text already shown in views keeps its old strings until it is set again, so this must run
     * before layouts are inflated.
     */
    public static void setDefaultLanguage(Activity activity) {
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(
                config,
                activity.getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * commit writes synchronously and blocks until the value is stored, unlike apply.
     */
    public static void setFormatChange(Context context, boolean flag){
        SharedPreferences prefs = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(isFormatChange, flag);
        editor.commit();
    }

    /**
     * Returns false until setFormatChange has stored a value, because false is the default for a
     * missing key.
     */
    public static boolean isFormatChange(Context context){
        SharedPreferences ref = context.getSharedPreferences( Constants.MYPREF, Context.MODE_PRIVATE);
        boolean isChange = ref.getBoolean(isFormatChange, false);
        return isChange;
    }

}
