package com.branozo.multiplicationtable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.branozo.multiplicationtable.utils.Constants;

/**
 * Launcher screen. Its two entries open the tables home and the quiz menu; both come back here
 * by starting this screen again, so this one finishes when it leaves.
 */
public class Home_activity extends AppCompatActivity {
    Button btn_table, btn_quiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.setDefaultLanguage(this);
        setContentView(R.layout.activity_home);
        btn_table = findViewById(R.id.btn_table);
        btn_quiz = findViewById(R.id.btn_quiz);

        btn_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_activity.this, MainActivity.class));
                finish();
            }
        });

        btn_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_activity.this, QuizStartActivity.class));
                finish();
            }
        });
    }
}
