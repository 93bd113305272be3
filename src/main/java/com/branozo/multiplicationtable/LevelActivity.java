/*
 * Shows the level grid for one operation chosen on the main screen and routes taps onward. init
 * reads the operation name, sign and theme index from the launching intent, colours the bar and
 * buttons, and sizes a LevelAdapter grid from the sign. The adapter calls back into onclick or
 * oncubeclick, which open DetailsLevelActivity with the same extras. The exam button opens
 * QuizActivity, the first time through a difficulty dialog whose choice is saved in the "myPrefs"
 * preferences, and the custom button collects two numbers for MultipleActivity. A banner ad view
 * is created in onCreate and destroyed in onDestroy.
 */
package com.branozo.multiplicationtable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.branozo.multiplicationtable.adapter.LevelAdapter;
import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class LevelActivity extends AppCompatActivity implements LevelAdapter.onClick, LevelAdapter.onCubeClick {
    RecyclerView recyclerView;
    TextView txt_header;

    ImageView btn_back;
    /**
     * cellSize is the grid's column count and level_size the number of levels, both chosen in init
     * from the sign; startColor and endColor are filled in by setTheme.
     */
    int cellSize, level_size, startColor, endColor;
    String operation, sign, levelType;
    LinearLayout background;
    Button btn_multiple, btn_select_exam;
    /**
     * isCube is true for the five power, root and factorial signs and is forwarded to later
     * screens; isFirstTime mirrors the stored flag that decides whether the difficulty dialog
     * appears.
     */
    boolean isCube, isFirstTime = true;
    RelativeLayout app_bar;
    ImageView btn_level_type;
    /**
     * table_no is set by onclick just before ContinueIntent reads it.
     */
    int table_no, themePosition;

    ConnectionDetector cd;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it configures is already in place when the
        // layout is inflated.
        Constants.setDefaultLanguage(this);

        setContentView(R.layout.activity_level);
        init();
        facebook_banner();
    }

    private void facebook_banner() {
        // The view is kept in a field so onDestroy can release it later.
        adView = new AdView(this, Constants.banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is assigned in onCreate, so it is set by now; it is destroyed before the
        // superclass tears the activity down.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Saves the chosen difficulty label under the key "type" in the private "myPrefs" file, the
     * same file that holds the isFirstTime flag; apply writes in the background so the click
     * handler does not block.
     */
    public void setSharedPreference(String type) {
        SharedPreferences sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("type", type);
        editor.apply();
    }

    /**
     * themePosition indexes both colour arrays, so it must be a valid index into each.
     * MainActivity sends values 0 to 8.
     */
    public void setTheme() {
        // Needs themePosition and the app bar and both buttons to be set already, which is why
        // init calls this only after reading the extra and finding those views.
        startColor = Constants.getStartColor()[themePosition];
        endColor = Constants.getEndColor()[themePosition];

        app_bar.setBackgroundDrawable(Constants.getDrawable(getApplicationContext(), startColor, endColor));
        btn_select_exam.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));
        btn_multiple.setBackgroundDrawable(Constants.getButtonDrawable(5, 15, getApplicationContext(), startColor, endColor));

    }

    private void init() {
        SharedPreferences sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        // Defaults to true when the key has never been written, so a fresh install shows the
        // difficulty dialog on the first exam tap.
        isFirstTime = sharedPref.getBoolean("isFirstTime", true);

        operation = getIntent().getStringExtra("operation");
        // The launching intent must carry "sign", since it is compared with equals below and a
        // missing extra would throw there.
        sign = getIntent().getStringExtra("sign");
        // Falls back to theme 0 when the extra is absent.
        themePosition = getIntent().getIntExtra("theme_position", 0);

        btn_multiple = findViewById(R.id.btn_multiple);
        btn_select_exam = findViewById(R.id.btn_select_exam);
        txt_header = findViewById(R.id.txt_header);
        recyclerView = findViewById(R.id.recyclerView);

        btn_back = findViewById(R.id.btn_back);
        btn_level_type = findViewById(R.id.btn_level_type);
        background = findViewById(R.id.background);
        app_bar = findViewById(R.id.app_bar);
        setTheme();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backIntent();
            }
        });

        txt_header.setText(operation);

        // Power, root and factorial tables use a smaller grid of levels
        if (sign.equals(getString(R.string.sign_cube)) || sign.equals(getString(R.string.sign_square))
                || sign.equals(getString(R.string.sign_cube_root)) || sign.equals(getString(R.string.sign_square_root))
                || sign.equals(getString(R.string.sign_factorial))) {
            // Example: a square sign gives 10 levels over 3 columns, four rows with one level
            // alone in the last; any other sign gives 100 levels over 4 columns, 25 full rows.
            isCube = true;
            level_size = 10;
            cellSize = 3;
        } else {
            isCube = false;
            level_size = 100;
            cellSize = 4;
        }


        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), cellSize);
        recyclerView.setLayoutManager(manager);
        // The adapter builds its cells from level_size and isCube and reports taps through the two
        // listeners set next, onclick and oncubeclick, both implemented in this activity.
        LevelAdapter adapter = new LevelAdapter(getApplicationContext(), level_size, isCube, themePosition);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setCubeListener(this);

        PushDownAnim.setPushDownAnimTo(btn_select_exam, btn_multiple)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        btn_select_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the first exam the dialog picks a difficulty and starts QuizActivity itself;
                // after that the quiz opens directly with whatever type is stored.
                if (isFirstTime)
                    showLevelTypeDialog();
                else {
                    Intent intent = new Intent(LevelActivity.this, QuizActivity.class);
                    intent.putExtra("operation", operation);
                    intent.putExtra("sign", sign);
                    intent.putExtra("theme_position", themePosition);
                    startActivity(intent);
                }
            }
        });

        btn_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultipleDialog();
            }
        });

        btn_level_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

    }

    /**
     * Asks for a table number and a count, and opens MultipleActivity only when both fields
     * contain text.
     */
    public void showMultipleDialog() {
        View mView = LayoutInflater.from(LevelActivity.this).inflate(R.layout.dialog_multiple, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LevelActivity.this);
        builder.setView(mView);

        TextView dialogTitle = mView.findViewById(R.id.dialogTitle);
        final EditText edit_number = mView.findViewById(R.id.edit_number);
        final EditText edit_number_cell = mView.findViewById(R.id.edit_number_cell);
        dialogTitle.setText(operation);
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // close it.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only emptiness is checked here, while MultipleActivity parses both
                        // strings as integers; builder buttons dismiss the dialog after this
                        // handler returns, so on empty input the toast shows and the dialog still
                        // closes.
                        if (!TextUtils.isEmpty(edit_number.getText().toString()) && !TextUtils.isEmpty(edit_number_cell.getText().toString())) {
                            Intent intent = new Intent(LevelActivity.this, MultipleActivity.class);
                            // Unlike ContinueIntent, tbl_no goes out as a String here, which
                            // matches MultipleActivity's getStringExtra.
                            intent.putExtra("tbl_no", edit_number.getText().toString());
                            intent.putExtra("multi_no", edit_number_cell.getText().toString());
                            intent.putExtra("operation", operation);
                            intent.putExtra("sign", sign);
                            intent.putExtra("isCube", isCube);
                            intent.putExtra("theme_position", themePosition);
                            startActivity(intent);
                            dialog.cancel();
                        } else {
                            Toast.makeText(LevelActivity.this, "Please enter number..", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .
                    setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void backIntent() {
        // Starts MainActivity without finishing this activity, so this screen stays in the back
        // stack beneath it.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The system back action is replaced by the same navigation as the on-screen back arrow.
        backIntent();
    }

    @Override
    public void onclick(int position) {

        // Adapter positions are zero-based while tables start at one: position 4 opens table 5.
        table_no = position + 1;
        // ContinueIntent reads the field, so it has to be assigned first.
        ContinueIntent();

    }

    private void ContinueIntent() {
        Intent i = new Intent(LevelActivity.this, DetailsLevelActivity.class);
        // tbl_no is sent as an int on this path.
        i.putExtra("tbl_no", table_no);
        i.putExtra("operation", operation);
        i.putExtra("sign", sign);
        i.putExtra("theme_position", themePosition);
        startActivity(i);


    }

    public void showMenu(View v) {
        final PopupMenu popup = new PopupMenu(LevelActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.setting) {
                    Intent intent = new Intent(LevelActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
                // Returns true for every item, so the click counts as handled even when it is not
                // the settings entry.
                return true;
            }
        });
        popup.show();
    }


    public void showLevelTypeDialog() {
        SharedPreferences sharedPref = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The flag is stored and cleared before the dialog appears, so later exam taps skip the
        // dialog even if this one is closed without pressing Ok.
        editor.putBoolean("isFirstTime", false);
        editor.apply();
        isFirstTime = false;


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.level));
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_level_type, null);

        final RadioGroup rg = view.findViewById(R.id.rg_main);
        RadioButton rb_easy = view.findViewById(R.id.rd_easy);
        RadioButton rb_medium = view.findViewById(R.id.rd_medium);
        RadioButton rb_hard = view.findViewById(R.id.rd_hard);
        rb_easy.setText(getResources().getString(R.string.easy));
        rb_medium.setText(getResources().getString(R.string.medium));
        rb_hard.setText(getResources().getString(R.string.hard));
        // Easy is checked when the dialog opens, so OK without a change keeps easy.
        levelType = rb_easy.getText().toString();

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // levelType holds whatever is checked in the radio group.
                setSharedPreference(levelType);
                dialog.dismiss();
                Intent intent = new Intent(LevelActivity.this, QuizActivity.class);
                intent.putExtra("operation", operation);
                intent.putExtra("sign", sign);
                intent.putExtra("theme_position", themePosition);
                // Same extras as the direct quiz path in init, so the quiz starts the same way
                // after a choice is made.
                startActivity(intent);

            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                RadioButton radioButton = group.findViewById(checkedId);
                // Keeps levelType in step with the checked button, because the Ok handler reads
                // this field rather than the group.
                levelType = radioButton.getText().toString();

            }
        });

        builder.setView(view);
        builder.create();
        builder.show();
    }

    @Override
    public void oncubeclick(int first_number, int second_number, int position) {
        // Unlike onclick's intent, this one also carries the adapter's two numbers and isCube,
        // with tbl_no again the zero-based position plus one.
        Intent i = new Intent(LevelActivity.this, DetailsLevelActivity.class);
        i.putExtra("first_number", first_number);
        i.putExtra("tbl_no", position + 1);
        i.putExtra("operation", operation);
        i.putExtra("second_number", second_number);
        i.putExtra("sign", sign);
        i.putExtra("theme_position", themePosition);
        i.putExtra("isCube", isCube);
        startActivity(i);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
