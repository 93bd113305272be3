/*
 * Shows a custom table built from the two numbers typed in LevelActivity's dialog. init reads the
 * table number and count as strings, parses them into a DetailsAdapter list together with the
 * sign, then applies the theme colours and fills the round label. It reuses the detail-level
 * layout and hides that layout's practice and floating buttons in setMethods, which runs after
 * init has found them.
 */
package com.branozo.multiplicationtable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.branozo.multiplicationtable.adapter.DetailsAdapter;
import com.branozo.multiplicationtable.utils.Constants;

public class MultipleActivity extends AppCompatActivity {
    DetailsAdapter detailsAdapter;
    RecyclerView recyclerView;
    Button btn_practice;
    FloatingActionButton btn_floating;
    /**
     * table_no and multiplyNumber hold the raw text typed in the dialog.
     */
    String table_no, operation, sign, multiplyNumber;
    TextView txtTableNo, txt_title;
    int themePosition;
    RelativeLayout background;
    int startColor, endColor;
    boolean isCube;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.setDefaultLanguage(this);
        setContentView(R.layout.activity_detail_level);
        init();

        setMethods();

    }

    private void setMethods() {

        btn_practice.setVisibility(View.GONE);
        btn_floating.setVisibility(View.GONE);
    }


    public void setTheme() {
        startColor = Constants.getStartColor()[themePosition];
        endColor = Constants.getEndColor()[themePosition];
        // The background uses only endColor; the title and label below get a two-colour gradient.
        background.setBackgroundDrawable(Constants.getBGDrawable(25, getApplicationContext(), endColor));


        // Both gradients use the same start and end colours as the background, chosen by
        // themePosition.
        int[] colors = {getResources().getColor(Constants.getStartColor()[themePosition]), getResources().getColor(Constants.getEndColor()[themePosition])};


        // The inner gradient layer is recoloured in place, then the whole layer set becomes the
        // title's background.
        LayerDrawable shape = (LayerDrawable) getResources().getDrawable(R.drawable.bg_rect);


        GradientDrawable gradientDrawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.rect);
        gradientDrawable.setColors(colors);

        txt_title.setBackgroundDrawable(shape);

        LayerDrawable oval = (LayerDrawable) getResources().getDrawable(R.drawable.gradient_oval);
        GradientDrawable ovalgd = (GradientDrawable) oval.findDrawableByLayerId(R.id.oval);
        ovalgd.setColors(colors);

        txtTableNo.setBackgroundDrawable(oval);

    }

    private void init() {
        // Falls back to theme 0 when the extra is absent.
        themePosition = getIntent().getIntExtra("theme_position", 0);
        table_no = getIntent().getStringExtra("tbl_no");
        multiplyNumber = getIntent().getStringExtra("multi_no");
        operation = getIntent().getStringExtra("operation");
        sign = getIntent().getStringExtra("sign");
        // True when LevelActivity had one of its five power, root or factorial signs.
        isCube = getIntent().getBooleanExtra("isCube", false);
        btn_practice = findViewById(R.id.btn_practice);
        btn_floating = findViewById(R.id.btn_floating);
        recyclerView = findViewById(R.id.recyclerView);
        background = findViewById(R.id.background);
        txt_title = findViewById(R.id.txt_title);

        txtTableNo = findViewById(R.id.table_no);
        txt_title.setText(operation);


        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        Log.e("table_no===", table_no + " ==" + multiplyNumber);

        // parseInt throws NumberFormatException unless both strings are decimal integers, such as
        // "7" and "12".
        detailsAdapter = new DetailsAdapter(getApplicationContext(), Integer.parseInt(table_no), Integer.parseInt(multiplyNumber), sign);
        recyclerView.setAdapter(detailsAdapter);

        // Runs after txt_title and txtTableNo are found, because it sets both their backgrounds.
        setTheme();

        // Power-type tables show a formula instead of a number: the cube-root sign shows X³, the
        // square sign X², and any other such sign, such as factorial, shows its own text.
        if (isCube) {
            if (sign.equals(getString(R.string.sign_cube_root))) {
                txtTableNo.setText(Html.fromHtml("X<sup><small>3</small></sup>"));

            }
            else if (sign.equals(getString(R.string.sign_square))) {
                txtTableNo.setText(Html.fromHtml("X<sup><small>2</small></sup>"));

            }
            else{
                txtTableNo.setText(sign);
            }


        } else {
            // Other tables show the typed number followed by the sign, e.g. "7" directly joined to
            // the sign string.
            txtTableNo.setText(table_no + sign);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
