/*
 * Home menu that lists nine table types and starts LevelActivity for the chosen one. Each table
 * button hands passIntent a localized title, a sign string and a theme index, and passIntent
 * forwards all three as extras; LevelActivity uses the sign to choose its grid and the index to
 * pick its colours. init finds the views, paints the app bar with theme 0 and fills two preview
 * labels with superscripted sample powers. setClick then wires the buttons, so init has to run
 * first. The remaining buttons open settings or the app's store listing.
 */
package com.branozo.multiplicationtable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class MainActivity extends AppCompatActivity {
    ImageView btn_multiplication_table, btn_addition, btn_subtraction, btn_square_cube, btn_division, btn_setting, btn_cube_root, btn_square, btn_rate_us, btn_square_root, btn_factorial;
    RelativeLayout app_bar;
    TextView txt_square, txt_cube;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Constants.setDefaultLanguage(this);
        init();
        setClick();
    }

    @Override
    public void onBackPressed() {
        // Opens Home_activity, then the default back handling finishes this activity, so it is not
        // left underneath.
        startActivity(new Intent(this, Home_activity.class));
        super.onBackPressed();
    }

    private void setClick() {

        btn_multiplication_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Theme indices are one per table type: 0 multiplication, 1 addition, 2
                // subtraction, 3 factorial, 4 square, 5 square root, 6 square and cube, 7 cube
                // root, 8 division.
                passIntent(getString(R.string.multiplication_table), getString(R.string.sign_multiplication), 0);
            }
        });

        btn_addition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.addition), getString(R.string.sign_addition), 1);
            }
        });

        btn_subtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.subtraction), getString(R.string.sign_subtraction), 2);
            }
        });

        btn_division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.division), getString(R.string.sign_division), 8);
            }
        });


        btn_square_cube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The square-and-cube button sends the cube sign, which puts LevelActivity into
                // its ten-level, three-column grid.
                passIntent(getString(R.string.square_cube_table), getString(R.string.sign_cube), 6);

            }
        });


        btn_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.square_table), getString(R.string.sign_square), 4);

            }
        });


        btn_square_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.square_root_table), getString(R.string.sign_square_root), 5);
            }
        });


        btn_cube_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.cube_root_table), getString(R.string.sign_cube_root), 7);
            }
        });


        btn_factorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passIntent(getString(R.string.factorial_table), getString(R.string.sign_factorial), 3);
            }
        });


        btn_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name doubles as the store listing id.
                String appId = getPackageName();
                try {
                    // Tries the store app's URI scheme first; if no installed app handles it,
                    // startActivity throws ActivityNotFoundException and the same listing opens as
                    // a web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));

                }

            }
        });


        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        // Gives the listed buttons a press-down shrink of 5 dp with the library's default push and
        // release timings.
        PushDownAnim.setPushDownAnimTo(btn_addition, btn_subtraction, btn_multiplication_table, btn_square_cube, btn_division, btn_setting, btn_cube_root, btn_square, btn_square_root)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

    }

    /**
     * The extra keys "operation", "sign" and "theme_position" must match the ones LevelActivity
     * reads.
     */
    public void passIntent(String operation, String sign, int theme_position) {
        Intent intent = new Intent(MainActivity.this, LevelActivity.class);
        intent.putExtra("operation", operation);
        intent.putExtra("sign", sign);
        intent.putExtra("theme_position", theme_position);
        startActivity(intent);
    }


    private void init() {
        btn_multiplication_table = findViewById(R.id.btn_multiplication_table);
        btn_addition = findViewById(R.id.btn_addition);
        btn_subtraction = findViewById(R.id.ban_subtraction);
        btn_division = findViewById(R.id.btn_division);
        btn_square_cube = findViewById(R.id.btn_square_cube);
        btn_setting = findViewById(R.id.btn_setting);
        btn_cube_root = findViewById(R.id.btn_cube_root);
        btn_square = findViewById(R.id.btn_square);
        btn_rate_us = findViewById(R.id.btn_rate_us);
        btn_square_root = findViewById(R.id.btn_square_root);
        btn_factorial = findViewById(R.id.btn_factorial);

        app_bar = findViewById(R.id.app_bar);
        // The menu always uses the first theme, the same colours LevelActivity uses for the
        // multiplication table.
        int startColor = Constants.getStartColor()[0];
        int endColor = Constants.getEndColor()[0];
        app_bar.setBackgroundDrawable(Constants.getDrawable(getApplicationContext(), startColor, endColor));

        txt_square = findViewById(R.id.txt_square);
        txt_cube = findViewById(R.id.txt_cube);

        // Html.fromHtml renders each exponent as a superscript shrunk twice by the nested small
        // tags, giving rows such as 2² = 4; append adds the later rows below the first.
        txt_square.setText(Html.fromHtml("1<sup><small><small>2</small></small></sup> = 1"));
        txt_square.append("\n");
        txt_square.append(Html.fromHtml("2<sup><small><small>2</small></small></sup> = 4"));
        txt_square.append("\n");
        txt_square.append(Html.fromHtml("3<sup><small><small>2</small></small></sup> = 9"));

        // The cube label follows the same pattern with exponent 3, e.g. 3³ = 27.
        txt_cube.setText(Html.fromHtml("1<sup><small><small>3</small></small></sup> = 1"));
        txt_cube.append("\n");
        txt_cube.append(Html.fromHtml("2<sup><small><small>3</small></small></sup> = 8"));
        txt_cube.append("\n");
        txt_cube.append(Html.fromHtml("3<sup><small><small>3</small></small></sup> = 27"));


    }


}
