/*
 * Shows a finished quiz's result and records progress. init reads the level identity, score and
 * question counts from the intent and themes the screen by iconPosition; onCreate turns the share
 * of correct answers into zero to three stars and draws them. When at least one star was earned,
 * it stores the score and stars on this level's row and calls updateNextLevel for the row with the
 * next id and for this row. The retry, next, menu and back buttons start other screens, and next
 * first looks up the following row's level number.
 */
package com.branozo.multiplicationtable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branozo.multiplicationtable.utils.Constants;
import com.branozo.multiplicationtable.utils.DatabaseAccess;
import com.branozo.multiplicationtable.utils.LevelModel;

import java.util.ArrayList;
import java.util.List;

public class Quiz_ScoreActivity extends AppCompatActivity {

    TextView txt_level_no, txt_score, txt_type;
    RelativeLayout app_bar;
    ImageView btn_back, img_level;

    LinearLayout btn_retry, btn_menu, btn_next;
    LinearLayout layout_star;

    String level_no, id, type, tableName, operationType;
    /**
     * score, true_ques and total_ques come from intent extras and are 0 when absent.
     */
    int iconPosition, true_ques, total_ques, score, color;

    /**
     * isMemory decides whether retry and next open MemoryActivity or math_QuizActivity.
     */
    boolean isComplete = false, isMemory;

    /**
     * Stays 0 when the percentage is 35 or lower, because no branch below assigns it then.
     */
    int starSize;
    DatabaseAccess databaseAccess;
    List<LevelModel> levelModelList;

    int option_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_score);
        init();
        setClick();
        // Both extras default to 0. total_ques must be above zero, or the percentage below divides
        // by zero.
        // Integer percentage, truncated. Example: 7 of 9 correct gives 77, not 78, so 2 stars.
        int per = (100 * true_ques) / total_ques;
        // Bands: above 35 and below 50 gives 1 star, 50 to 79 gives 2, 80 and up gives 3. Example:
        // 4 of 10 correct is 40, so 1 star; 3 of 9 is 33, so none. The & on booleans gives the
        // same result as && here.
        if (per < 50 & per > 35) {
            starSize = 1;
        } else if (per < 80 & per >= 50) {
            starSize = 2;
        } else if (per >= 80) {
            starSize = 3;
        }

        // A score of 0 leaves txt_score with the text it already has.
        if (score > 0) {
            txt_score.setText(score + "");
        }

        txt_level_no.setText(getString(R.string.level) + " " + level_no);
        // The last level of a table has no next level to open.
        if (Integer.parseInt(level_no) == Constants.LEVEL_SIZE) {
            btn_next.setVisibility(View.GONE);
        }
        txt_type.setText(type);
        createStars(getApplicationContext(), starSize, layout_star);

        // Passed: save the result and unlock the next level
        if (starSize >= 1) {
            isComplete = true;
            databaseAccess = DatabaseAccess.getInstance(this);
            databaseAccess.open();
            // Stores the result against this level's row id, with score and star count as strings.
            databaseAccess.updateLevel(true, String.valueOf(score), String.valueOf(starSize), id);
            databaseAccess.close();
            // The next level is taken to be the row whose id is one higher.
            int nextId = Integer.parseInt(id) + 1;

            databaseAccess = DatabaseAccess.getInstance(this);
            databaseAccess.open();
            levelModelList = databaseAccess.getTabledata(tableName);

            databaseAccess.close();


            databaseAccess = DatabaseAccess.getInstance(this);
            databaseAccess.open();
            databaseAccess.updateNextLevel(true, String.valueOf(nextId));
            databaseAccess.close();


            databaseAccess = DatabaseAccess.getInstance(this);
            databaseAccess.open();
            databaseAccess.updateNextLevel(true, id);
            databaseAccess.close();
        }

    }

    /**
     * Adds three equally weighted star images to layout: the first selected are filled and the
     * rest unfilled, both from the icon set at iconPosition. Example: selected 2 gives filled,
     * filled, unfilled. Views are appended without clearing layout, so one call per screen gives
     * three stars.
     */
    public void createStars(Context context, int selected, LinearLayout layout) {
        for (int i = 0; i < 3; i++) {
            ImageView img_star = new ImageView(context);
            LinearLayout.LayoutParams params_w = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_w.weight = 1.0f;
            img_star.setLayoutParams(params_w);
            if (i >= selected) {
                img_star.setImageResource(Constants.getunFillIcon()[iconPosition]);
            } else {
                img_star.setImageResource(Constants.getStarIcon()[iconPosition]);
            }
            layout.addView(img_star);
        }

    }

    /**
     * next must set level_no through getData before passIntent, because passIntent sends the
     * current level_no field; retry sends this level's own id and level_no.
     */
    private void setClick() {
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Quiz_ScoreActivity.this, QuizStartActivity.class);
                startActivity(intent);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nextId = Integer.parseInt(id) + 1;
                getData(String.valueOf(nextId));
                passIntent(String.valueOf(nextId));
            }
        });
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passIntent(id);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backIntent();
            }
        });

    }


    /**
     * Replaces levelModelList with the rows whose id is table_id and takes the level number from
     * the first one; if no row matches, get(0) throws.
     */
    public void getData(String table_id) {
        levelModelList.clear();
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        levelModelList = databaseAccess.getTableIddata(table_id);
        databaseAccess.close();
        level_no = levelModelList.get(0).getLevel_no();
    }

    /**
     * Sends the table, the given row id, level_no and the theme extras; score and question counts
     * are not passed on.
     */
    public void passIntent(String levelId) {
        Intent intent;
        if (isMemory) {
            intent = new Intent(this, MemoryActivity.class);
        } else {
            intent = new Intent(this, math_QuizActivity.class);
        }
        intent.putExtra(Constants.TABLE_NAME, tableName);
        intent.putExtra(Constants.ID, String.valueOf(levelId));
        intent.putExtra(Constants.LEVEL_NO, level_no);
        intent.putExtra("type", type);
        intent.putExtra(Constants.ICON_POSITION, iconPosition);
        intent.putExtra(Constants.OPERATION_TYPE, operationType);
        startActivity(intent);

    }

    private void init() {
        levelModelList = new ArrayList<>();
        // Extras are read before the views are themed, so iconPosition is known below.
        id = getIntent().getStringExtra(Constants.ID);
        level_no = getIntent().getStringExtra(Constants.LEVEL_NO);
        tableName = getIntent().getStringExtra(Constants.TABLE_NAME);
        type = getIntent().getStringExtra("type");
        operationType = getIntent().getStringExtra(Constants.OPERATION_TYPE);
        score = getIntent().getIntExtra("score", 0);
        true_ques = getIntent().getIntExtra("true_ques", 0);
        total_ques = getIntent().getIntExtra("total_ques", 0);
        isMemory = getIntent().getBooleanExtra(Constants.MEMORY, false);
        iconPosition = getIntent().getIntExtra(Constants.ICON_POSITION, 0);


        txt_level_no = findViewById(R.id.txt_level_no);
        txt_type = findViewById(R.id.txt_type);
        txt_score = findViewById(R.id.txt_score);

        btn_retry = findViewById(R.id.btn_retry);
        btn_menu = findViewById(R.id.btn_menu);
        btn_next = findViewById(R.id.btn_next);
        layout_star = findViewById(R.id.layout_star);
        app_bar = findViewById(R.id.app_bar);
        btn_back = findViewById(R.id.btn_back);
        img_level = findViewById(R.id.img_level);

        // iconPosition indexes four Constants arrays here, so each needs an entry for every quiz
        // index from the menu.
        app_bar.setBackgroundResource(Constants.getHeader()[iconPosition]);

        option_icon = Constants.getOptionIcon()[iconPosition];
        btn_menu.setBackgroundResource(option_icon);
        btn_next.setBackgroundResource(option_icon);
        btn_retry.setBackgroundResource(option_icon);

        img_level.setImageResource(Constants.getLevelIcon()[iconPosition]);

        color = Constants.getColor()[iconPosition];
        // color holds a color resource id, resolved through getResources().
        txt_level_no.setTextColor(getResources().getColor(color));
        txt_score.setTextColor(getResources().getColor(color));
        txt_type.setTextColor(getResources().getColor(color));

    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * Opens the menu without calling finish().
     */
    public void backIntent() {
        Intent intent = new Intent(this, QuizStartActivity.class);
        startActivity(intent);
    }
}
