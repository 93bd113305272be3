/*
 * Shows the quiz menu: eleven quiz buttons and a back button, each quiz button opening
 * Quiz_LevelActivity for its quiz. init finds the views, puts them into viewList in a fixed order,
 * gives them the press animation and click handlers, and then loadArray fills lists whose entries
 * line up by index with viewList. A tap is matched to its index in viewList, and that index picks
 * the table name, symbol and label sent on and is itself passed as the icon position. Leaving goes
 * to Home_activity.
 */
package com.branozo.multiplicationtable;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;

public class QuizStartActivity extends AppCompatActivity {

    ImageView img_setting;
    ImageView btn_addition, btn_subtraction, btn_addition_subtraction, btn_multiplication,
            btn_division, btn_division_type, btn_mix, btn_multiplication_type, btn_equality,
            btn_true_false, btn_memory, btn_cell_back;

    /**
     * Buttons in the order the lists in loadArray follow: a button's index here is the index used
     * to read stringArray, tableArray and typeArray, so adding or moving a button needs the same
     * change in every list.
     */
    List<ImageView> viewList;
    /**
     * Header label per button, sent as OPERATION_TYPE; it has one more entry than there are quiz
     * buttons, the last matching the back button.
     */
    List<String> stringArray;
    /**
     * Symbol per quiz button, sent under the "type" key; entries 4 and 5 both hold "/" and entries
     * 3 and 7 both "*", so only the table name tells those quizzes apart.
     */
    List<String> typeArray;
    /**
     * Table name per quiz button; Quiz_LevelActivity loads and stores that quiz's levels under it.
     */
    List<String> tableArray;

    int[] drawable;
    int[] cell_icon;
    int[] option_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_start);
        init();
        // The thresholds are set and this launch is counted first, so the check below has
        // settings and counts to compare against.
        AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(5)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

    }

    /**
     * The click handlers are attached before loadArray fills the lists; that works because a click
     * is dispatched on the main thread only after onCreate has returned, by which time the lists
     * are full.
     */
    private void init() {
        stringArray = new ArrayList<String>();
        tableArray = new ArrayList<String>();
        typeArray = new ArrayList<String>();
        viewList = new ArrayList<ImageView>();

        btn_addition = findViewById(R.id.btn_addition);
        btn_subtraction = findViewById(R.id.btn_subtraction);
        btn_addition_subtraction = findViewById(R.id.btn_add_subtraction);
        btn_multiplication = findViewById(R.id.btn_multiplication);
        btn_division = findViewById(R.id.btn_division);
        btn_division_type = findViewById(R.id.btn_type_division);
        btn_mix = findViewById(R.id.btn_mix);
        btn_multiplication_type = findViewById(R.id.btn_multi_type);
        btn_equality = findViewById(R.id.btn_equality);
        btn_true_false = findViewById(R.id.btn_true_false);
        btn_memory = findViewById(R.id.btn_memory);
        btn_cell_back = findViewById(R.id.button_back);
        img_setting = findViewById(R.id.img_setting);


        viewList.add(btn_addition);
        viewList.add(btn_subtraction);

        viewList.add(btn_addition_subtraction);
        viewList.add(btn_multiplication);
        viewList.add(btn_division);
        viewList.add(btn_division_type);
        viewList.add(btn_mix);
        viewList.add(btn_multiplication_type);
        viewList.add(btn_equality);
        viewList.add(btn_true_false);
        viewList.add(btn_memory);
        viewList.add(btn_cell_back);

        // Each listed view shrinks by 5 dp while pressed and springs back on release, with the
        // library's default durations and interpolator.
        PushDownAnim.setPushDownAnimTo(btn_addition,
                btn_subtraction,
                btn_addition_subtraction,
                btn_multiplication,
                btn_division,
                btn_division_type,
                btn_mix,
                btn_multiplication_type,
                btn_equality,
                btn_true_false,
                btn_memory,
                btn_cell_back)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        // The eleven quiz buttons share one handler that works out which button was tapped; the
        // back button gets its own listener below.
        setClick(btn_addition);
        setClick(btn_subtraction);
        setClick(btn_addition_subtraction);
        setClick(btn_multiplication);
        setClick(btn_division);
        setClick(btn_division_type);
        setClick(btn_mix);
        setClick(btn_multiplication_type);
        setClick(btn_equality);
        setClick(btn_true_false);
        setClick(btn_memory);

        btn_cell_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });

        loadArray();
    }

    /**
     * Passes the tapped view itself on, so onButtonClick can match it against viewList.
     */
    public void setClick(View view) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

    }

    /**
     * Compares the tapped view with each entry of viewList by reference; at a match on index i it
     * sends tableArray[i], typeArray[i], stringArray[i] and i. Example: btn_division sits at index
     * 4, so the level screen gets tbl_simple_division, "/", the quiz_division label and icon
     * position 4, which later screens use to index the Constants icon and color arrays.
     */
    public void onButtonClick(View v) {
        for (int i = 0; i < viewList.size(); i++) {
            // Logged on every pass of the loop, so once per list entry rather than once per click.
            Log.e("view====", "" + v);
            if (viewList.get(i) == v) {
                Intent intent = new Intent(QuizStartActivity.this, Quiz_LevelActivity.class);
                intent.putExtra(Constants.TABLE_NAME, tableArray.get(i));
                intent.putExtra("type", typeArray.get(i));
                intent.putExtra(Constants.OPERATION_TYPE, stringArray.get(i));
                intent.putExtra(Constants.ICON_POSITION, i);

                startActivity(intent);
                Log.e("getColor", Constants.getColor()[i] + "");

            }
        }

    }

    /**
     * Position i of each list belongs to the button at position i of viewList.
     */
    public void loadArray() {
        // All Values in String format
        stringArray.add(getString(R.string.quiz_addition));
        stringArray.add(getString(R.string.quiz_subtraction));
        stringArray.add(getString(R.string.addition_subtraction));
        stringArray.add(getString(R.string.multiplication));
        stringArray.add(getString(R.string.quiz_division));
        stringArray.add(getString(R.string.division));
        stringArray.add(getString(R.string.mix));
        stringArray.add(getString(R.string.multiplication));
        stringArray.add(getString(R.string.equality));
        stringArray.add(getString(R.string.true_false));
        stringArray.add(getString(R.string.memory));
        // The twelfth label lines up with btn_cell_back, which has no table or type entry.
        stringArray.add(getString(R.string.back));

        tableArray.add(getString(R.string.tbl_addtion));
        tableArray.add(getString(R.string.tbl_subtraction));
        tableArray.add(getString(R.string.tbl_addition_subtraction));

        tableArray.add(getString(R.string.tbl_simple_multiplication));
        tableArray.add(getString(R.string.tbl_simple_division));
        tableArray.add(getString(R.string.tbl_division));
        tableArray.add(getString(R.string.tbl_mix));
        tableArray.add(getString(R.string.tbl_multiplication));
        tableArray.add(getString(R.string.tbl_equality));
        tableArray.add(getString(R.string.tbl_true_false));
        tableArray.add(getString(R.string.tbl_memory));

        typeArray.add("+");
        typeArray.add("-");
        typeArray.add("+-");
        typeArray.add("*");
        typeArray.add("/");
        typeArray.add("/");
        typeArray.add("+-/*");
        typeArray.add("*");
        typeArray.add("==");
        typeArray.add("✓/x");
        typeArray.add("?");

        // all ids in int formats
        drawable = new int[]{R.drawable.header_10, R.drawable.header_4, R.drawable.header_12,
                R.drawable.header_1, R.drawable.header_9, R.drawable.header_6, R.drawable.header_5,
                R.drawable.header_6, R.drawable.header_7, R.drawable.header_2, R.drawable.header_3};

        cell_icon = new int[]{R.drawable.cell_1, R.drawable.cell_4, R.drawable.cell_9, R.drawable.cell_1,
                R.drawable.cell_9, R.drawable.cell_10, R.drawable.cell_5, R.drawable.cell_6,
                R.drawable.cell_7, R.drawable.cell_2, R.drawable.cell_3};

        option_icon = new int[]{R.drawable.new_cell_1, R.drawable.new_cell_2, R.drawable.new_cell_3,
                R.drawable.new_cell_4, R.drawable.new_cell_5,
                R.drawable.new_cell_6, R.drawable.new_cell_7,
                R.drawable.new_cell_8, R.drawable.new_cell_9,
                R.drawable.new_cell_10, R.drawable.new_cell_11};
    }

    /**
     * The system back action takes the same route as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * Finishing removes this menu from the back stack after Home_activity is started.
     */
    public void backIntent() {
        Intent intent = new Intent(this, Home_activity.class);
        startActivity(intent);
        finish();
    }
}
