/*
 * Lists the levels of one quiz table in a four-column grid and opens the chosen level. onCreate
 * reads the quiz's extras in init, then loads the table's level rows; if there are none,
 * DataInsert writes Constants.LEVEL_SIZE rows off the main thread and reloads them, and either way
 * setLevels hands that list to the adapter. The tapped position indexes the same list, and the
 * level's number and row id are sent on together with the extras received here. A banner ad is
 * loaded at start and destroyed with the activity.
 */
package com.branozo.multiplicationtable;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.branozo.multiplicationtable.adapter.Quiz_LevelAdapter;
import com.branozo.multiplicationtable.utils.Constants;
import com.branozo.multiplicationtable.utils.DatabaseAccess;
import com.branozo.multiplicationtable.utils.LevelModel;

import java.util.ArrayList;
import java.util.List;

public class Quiz_LevelActivity extends AppCompatActivity implements Quiz_LevelAdapter.onClick {

    ImageView btn_back;
    RecyclerView recyclerView;
    RelativeLayout app_bar;
    TextView txt_header;

    DatabaseAccess databaseAccess;
    /**
     * The list given to the adapter, so onClick's position indexes it; reloads replace it rather
     * than edit it.
     */
    List<LevelModel> levelModelList;
    ProgressDialog progressDialog;
    /**
     * Extras received from QuizStartActivity and forwarded unchanged to the quiz screen.
     */
    String tableName, type, operationType;
    /**
     * Index into the Constants icon arrays; 0 when the extra is missing.
     */
    int iconPosition;

    LinearLayout banner_container;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_level);
        // init has to run first because it sets tableName, which the query below needs.
        init();
        facebook_banner();
        // Clears every notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        databaseAccess = DatabaseAccess.getInstance(Quiz_LevelActivity.this);
        databaseAccess.open();
        levelModelList = databaseAccess.getTabledata(tableName);
        databaseAccess.close();


        // First visit of this table: create its levels in the background
        if (levelModelList.size() == 0) {
            new DataInsert().execute();
        } else {
            Log.e("levelModelList", levelModelList.size() + "");
            setLevels(levelModelList);
        }

    }

    private void facebook_banner() {
        // A 50 dp high banner for the placement in Constants.banner; the view is kept in a field
        // so onDestroy can release it.
        adView = new AdView(this, Constants.banner, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

    }

    @Override
    protected void onDestroy() {
        // The ad is released before the activity is torn down; adView was set in onCreate.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view, int position) {
        // The position comes from the adapter built on this same list, so it indexes the matching
        // level row.
        LevelModel model = levelModelList.get(position);
        passIntent(tableName, model.getLevel_no(), model.getId());
    }

    /**
     * The memory table, recognised by its string resource name, opens MemoryActivity and every
     * other table opens math_QuizActivity; both get the same extras, with level number and row id
     * added to what this screen received.
     */
    public void passIntent(String tbl, String levelno, String id) {
        Intent intent;
        if (tbl.equals(getString(R.string.tbl_memory))) {
            intent = new Intent(this, MemoryActivity.class);
        } else {
            intent = new Intent(this, math_QuizActivity.class);
        }

        intent.putExtra(Constants.TABLE_NAME, tbl);
        intent.putExtra(Constants.LEVEL_NO, levelno);
        intent.putExtra(Constants.ID, id);
        intent.putExtra("type", type);
        intent.putExtra(Constants.OPERATION_TYPE, operationType);
        intent.putExtra(Constants.ICON_POSITION, iconPosition);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        backIntent();
    }

    /**
     * Starts QuizStartActivity without calling finish(), unlike the back route on that menu
     * screen.
     */
    public void backIntent() {
        Intent intent = new Intent(this, QuizStartActivity.class);
        startActivity(intent);
    }

    /**
     * Creates the level rows for tableName while a progress dialog shows, then reloads and shows
     * them on the main thread.
     */
    public class DataInsert extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Quiz_LevelActivity.this);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(String... strings) {

            // Only the first level starts unlocked
            for (int i = 0; i < Constants.LEVEL_SIZE; i++) {
                // Levels are stored 1-based, so pass i = 0 inserts level "1"; each insert opens
                // and closes the database on its own.
                databaseAccess = DatabaseAccess.getInstance(Quiz_LevelActivity.this);
                databaseAccess.open();
                if (i == 0) {
                    Log.e("i===", i + "");
                    databaseAccess.insertLevel(tableName, String.valueOf(i + 1), false, true);
                } else {
                    Log.e("i1===", i + "");
                    databaseAccess.insertLevel(tableName, String.valueOf(i + 1), false, false);
                }

                databaseAccess.close();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The freshly read list replaces the empty one, so onClick indexes the rows now held
            // by the adapter.
            progressDialog.dismiss();

            databaseAccess = DatabaseAccess.getInstance(Quiz_LevelActivity.this);
            databaseAccess.open();
            levelModelList = databaseAccess.getTabledata(tableName);
            databaseAccess.close();
            Log.e("levelModelList", levelModelList.size() + "");
            setLevels(levelModelList);
        }


    }

    public void setLevels(List<LevelModel> levelModels) {
        // The cell icon is chosen by iconPosition, and the adapter reports clicks back through
        // this activity's onClick.
        Quiz_LevelAdapter adapter = new Quiz_LevelAdapter(getApplicationContext(), levelModels, Constants.getCellIcon()[iconPosition]);
        recyclerView.setAdapter(adapter);
        adapter.setOperationListener(this);
    }


    private void init() {
        levelModelList = new ArrayList<>();
        tableName = getIntent().getStringExtra(Constants.TABLE_NAME);
        type = getIntent().getStringExtra("type");
        operationType = getIntent().getStringExtra(Constants.OPERATION_TYPE);
        iconPosition = getIntent().getIntExtra(Constants.ICON_POSITION, 0);
        btn_back = findViewById(R.id.btn_back);
        app_bar = findViewById(R.id.app_bar);
        txt_header = findViewById(R.id.txt_header);
        txt_header.setText(operationType);

        recyclerView = findViewById(R.id.recyclerView);
        // Four levels per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);

        recyclerView.setLayoutManager(layoutManager);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backIntent();
            }
        });
        // The header background follows the quiz chosen on the menu.
        app_bar.setBackgroundResource(Constants.getHeader()[iconPosition]);
    }

}
