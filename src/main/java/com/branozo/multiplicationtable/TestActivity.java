/*
 * Runs an arithmetic drill for one base number and operation passed in the launching intent. Each
 * step builds the next question string and its expected answer, appends the string to a shared
 * list and rebuilds the RecyclerView adapter over that list. The adapter reports typed text back
 * through onGetAnswer, and the Go button compares that text with the expected answer before
 * advancing. init must run before createTest, since it reads the extras, finds the views and sets
 * the row count that createTest counts up to. A format preference decides whether decimals are
 * shown and compared with a comma instead of a point.
 */
package com.branozo.multiplicationtable;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.adapter.TestAdapter;
import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TestActivity extends AppCompatActivity implements TestAdapter.GetAnswer {

    RecyclerView recyclerView;
    TestAdapter testAdapter;
    Button btn_go;
    ImageView btn_info;
    TextView txt_title, txtTableNo;
    RelativeLayout background,test_bg;
    List<EditText> editTexts;
    /**
     * Fixed to US symbols so the formatted text always uses "." and Double.parseDouble can read it
     * back; the comma form is produced separately by string replacement.
     */
    DecimalFormat twoDForm = new DecimalFormat("#0.00",new DecimalFormatSymbols(Locale.US));
    /**
     * table_no is the base operand from the intent; themePosition indexes the colour arrays in
     * Constants.
     */
    int table_no, themePosition, startColor, endColor;
    /**
     * editTextAnswer holds the latest text reported through onGetAnswer; it stays null until the
     * first callback, which TextUtils.isEmpty treats as empty.
     */
    String sign, editTextAnswer;
    String operation;
    /**
     * Second operand of the current question; createTest increments it before computing, so the
     * first question uses 1 and division never divides by 0.
     */
    int multiplyNumber = 0;
    /**
     * Number of questions in a run: the multi_no preference (20 when unset), forced to 10 in cube
     * mode.
     */
    int rowCount;
    boolean isComplete = false;
    /**
     * Expected value of the most recent question, already rounded to two decimals for division and
     * the roots.
     */
    double answer;
    String string;
    /**
     * The one list that every adapter instance is built on; each question appends to it, so
     * earlier questions stay in the list.
     */
    List<String> strings;
    boolean isCube;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.setDefaultLanguage(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        setContentView(R.layout.activity_test);
        // init must come first: it reads the extras and finds the views that createTest and the
        // adapter below need.
        init();
        createTest();
        Log.e("isFormatChange",""+Constants.isFormatChange(getApplicationContext()));

        // createTest has already installed an adapter; this replaces it with an equivalent one
        // over the same list and registers this activity for typed answers.
        testAdapter = new TestAdapter(getApplicationContext(), strings,isComplete,themePosition,sign);
        recyclerView.setAdapter(testAdapter);
        testAdapter.setEditTextString(this);

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // multiplyNumber equals the number of questions added so far, so this targets the
                // end of the list.
                recyclerView.scrollToPosition(multiplyNumber);
                if (!TextUtils.isEmpty(editTextAnswer)) {
                    Log.e("editTextAnswer", editTextAnswer + "  " + answer);
                    SpannableString s,ss;
                    // Both candidate spellings get commas when the format preference is on,
                    // matching the comma that onGetAnswer puts into editTextAnswer.
                    if (Constants.isFormatChange(getApplicationContext())){
                        s = new SpannableString(convert((answer)).replace(".",","));
                        ss = new SpannableString(String.valueOf((answer)).replace(".",","));
                    }else {
                        s = new SpannableString(convert((answer)));
                        ss = new SpannableString(String.valueOf((answer)));
                    }
                    String value=s.toString();
                    Log.e("editTextAnswer1",""+getPrintAnswer(twoDForm.format((answer))+"  "));

                    // The typed answer is accepted in any of three spellings of the expected
                    // value. For 4.0 these are "4", "4.0" and "4.00"; for 2.5 they are "2.5",
                    // "2.5" and "2.50". With the comma format all three use "," instead. A match
                    // falls through to createTest(); a mismatch shows "Wrong" and leaves the
                    // current question in place.
                    if (editTextAnswer.equals(value) || ss.toString().equals(editTextAnswer) ||
                            editTextAnswer.equals(getPrintAnswer(twoDForm.format((answer))))){
                    } else {
                        Toast.makeText(TestActivity.this, "Wrong", Toast.LENGTH_SHORT).show();
                        // Returning here leaves multiplyNumber unchanged, so the same question can
                        // be retried.
                        return;
                    }
                    createTest();
                } else {
                    Toast.makeText(TestActivity.this, "Please enter answer..", Toast.LENGTH_SHORT).show();
                }

            }
        });


        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false lets the RecyclerView
                // still handle the touch for scrolling.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog(TestActivity.this);
            }
        });

    }

    /**
     * Paints btn_go, both backgrounds, the header badge and, from Lollipop on, the status bar with
     * this theme's start and end colours, so the views must already be found.
     */
    public void setTheme(){
        // themePosition indexes the colour arrays, so it must be a valid position in both.
        startColor = Constants.getStartColor()[themePosition];
        endColor = Constants.getEndColor()[themePosition];
        btn_go.setBackgroundDrawable(Constants.getButtonDrawable(6,15,getApplicationContext(),startColor,endColor));
        background.setBackgroundDrawable(Constants.getBGDrawable(20,getApplicationContext(),Constants.getEndColor()[themePosition]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = TestActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(TestActivity.this.getResources().getColor(Constants.getEndColor()[themePosition]));
        }
        int[] colors = {getResources().getColor(Constants.getStartColor()[themePosition]), getResources().getColor(Constants.getEndColor()[themePosition])};
        // The layered drawables are searched by layer id, so bg_rect and gradient_oval must
        // contain layers with ids rect and oval whose shapes are GradientDrawables, or the casts
        // fail.
        LayerDrawable bgDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_rect);
        final GradientDrawable shape =  (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.rect);
        shape.setColors(colors);
        test_bg.setBackgroundDrawable(bgDrawable);
        LayerDrawable bgDrawable1 = (LayerDrawable) getResources().getDrawable(R.drawable.gradient_oval);
        final GradientDrawable shape1 =  (GradientDrawable) bgDrawable1.findDrawableByLayerId(R.id.oval);
        shape1.setColors(colors);
        txtTableNo.setBackgroundDrawable(bgDrawable1);
    }

    /**
     * Picks the operation by comparing sign with string resources, sets answer and the display
     * string for the current multiplyNumber, and appends that string to strings.
     */
    public void getAnswer(){

        if (sign.equals(getString(R.string.sign_addition))){
            answer= table_no + multiplyNumber;
            // The int cast drops the ".0" of the double, so 7 + 3 shows "= 10".
            string=table_no+" "+sign+" "+multiplyNumber+" = "+(int)answer;

        }else if (sign.equals(getString(R.string.sign_subtraction))){
            answer= table_no - multiplyNumber;
            string=table_no+" "+sign+" "+multiplyNumber+" = "+(int)answer;

        }else if (sign.equals(getString(R.string.sign_multiplication))){
            answer= table_no * multiplyNumber;
            string=table_no+" "+sign+" "+multiplyNumber+" = "+(int)answer;

        }else if (sign.equals(getString(R.string.sign_division))){
            // Rounding through the format keeps answer at two decimals: 7 / 3 gives the text
            // "2.33" and answer 2.33, which is the value the Go check compares against.
            answer=Double.parseDouble(twoDForm.format((double) table_no / (double) multiplyNumber));

            string=table_no+" "+sign+" "+multiplyNumber+" = "+getPrintAnswer(twoDForm.format(answer));

        }else if (sign.equals(getString(R.string.sign_cube))){
            // Cube, square and both roots use the sum table_no + multiplyNumber as their single
            // operand, so with table_no 0 the questions run over 1, 2, 3 and onward.
            answer= (table_no + multiplyNumber) * (table_no + multiplyNumber)*(table_no + multiplyNumber);
            // Both operands are ints, so they are added before the string join: 2 and 3 give
            // "5<sup><small>3</small></sup> = 125", with HTML tags for the superscript.
            string=table_no+multiplyNumber+"<sup><small>3</small></sup> = "+(int)answer;

        }else if (sign.equals(getString(R.string.sign_square))){
            Log.e("table_no==",table_no+" multi===="+multiplyNumber);
            answer= (table_no + multiplyNumber) * (table_no + multiplyNumber);
            string=table_no+multiplyNumber+"<sup><small>2</small></sup> = "+(int)answer;
        }else if (sign.equals(getString(R.string.sign_cube_root))){
            answer=Double.parseDouble(twoDForm.format(cubicRoot((table_no+multiplyNumber))));
            SpannableString s;
            if (Constants.isFormatChange(getApplicationContext())){
                // convert drops a zero fraction, so the root of 8 shows as "2", while 9 gives
                // 2.0800838 rounded to "2.08"; the square root branch instead always shows two
                // decimals.
                s = new SpannableString(convert(Double.parseDouble(twoDForm.format(answer))).replace(".",","));
            }else {
                s = new SpannableString(convert(Double.parseDouble(twoDForm.format(answer))));
            }
            string= getString(R.string.sign_cube_root)+(table_no+multiplyNumber)+" = "+s.toString();
        }
        else if (sign.equals(getString(R.string.sign_square_root))){
            answer=Double.parseDouble(twoDForm.format(Math.sqrt((table_no+multiplyNumber))));
            string=getString(R.string.sign_square_root)+(table_no+multiplyNumber) +" = "+ getPrintAnswer(twoDForm.format(answer));
        }
        else if (sign.equals(getString(R.string.sign_factorial))){
            // Only the factorial mode reveals the info button, whose dialog shows the full value
            // of answer.
            btn_info.setVisibility(View.VISIBLE);
            // Computed as a double, so large factorials keep only about 16 significant digits.
            answer = calcFactorial(table_no + multiplyNumber);
            answer = new BigDecimal(answer).doubleValue();
            // The value is shown with two decimals, so for an operand of 5 the part after "=" is
            // "120.00".
            string = (table_no + multiplyNumber) +getString(R.string.sign_factorial)+" = "+getPrintAnswer(twoDForm.format(answer));
        }

        Log.e("answer=====",answer+"     "+string);
        strings.add(string);

    }

    /**
     * Returns an integer spelling when the value has no fraction and Double.toString otherwise:
     * 4.0 gives "4", 2.5 gives "2.5".
     */
    private String convert(double val) {
        int iPart = (int) val;
        if (val - iPart != 0) {
            return String.valueOf(val);
        }
        return String.valueOf(iPart);
    }

    /**
     * Swaps the decimal point for a comma when the format preference is set, otherwise returns the
     * text unchanged.
     */
    public String getPrintAnswer(String answer) {
        SpannableString s;
        if (Constants.isFormatChange(getApplicationContext())){
            s = new SpannableString(answer.replace(".",","));
        }else {
            s = new SpannableString(answer);
        }
        return s.toString();
    }

    /**
     * Multiplies 1 through tableNo; for 0 or a negative argument the loop does not run and the
     * result is 1.
     */
    private double calcFactorial(int tableNo){
        double factorial = 1;
        for (int i=1;i<=tableNo;i++){
            factorial = factorial * i;
            Log.e("i-====",i+"");
        }
        return factorial;
    }

    private void init(){
        // Theme and table number fall back to 0 when absent; sign has no default and is later
        // compared with equals, so the caller must supply it.
        themePosition = getIntent().getIntExtra("theme_position",0);
        rowCount = getSharedPreferences("myPrefs", MODE_PRIVATE).getInt("multi_no",20);
        strings = new ArrayList<>();
        editTexts = new ArrayList<>();
        table_no = getIntent().getIntExtra("tbl_no",0);
        sign = getIntent().getStringExtra("sign");
        isCube=getIntent().getBooleanExtra("isCube",false);
        operation=getIntent().getStringExtra("operation");
        Log.e("firstNumber==",""+table_no);

        btn_go = findViewById(R.id.btn_go);
        txt_title = findViewById(R.id.txt_title);
        txtTableNo = findViewById(R.id.table_no);
        recyclerView = findViewById(R.id.recyclerView);
        background = findViewById(R.id.background);
        test_bg = findViewById(R.id.test_bg);
        btn_info = findViewById(R.id.btn_i);

        // Called only after all views are found, because setTheme paints several of them.
        setTheme();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Cube mode ignores the stored preference and always asks ten questions.
        if (isCube){
            rowCount=10;
        }
        Log.e("sign",""+rowCount);

        txt_title.setText(""+operation);

        PushDownAnim.setPushDownAnimTo(btn_go)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

        // In cube mode the header shows X with a superscript 3 for cube root, X with a superscript
        // 2 for square, or the sign itself; otherwise it shows the table number followed by the
        // sign.
        if (isCube){
            if (sign.equals(getString(R.string.sign_cube_root))){
                txtTableNo.setText(Html.fromHtml("X<sup><small>3</small></sup>"));
            }else if (sign.equals(getString(R.string.sign_square))) {
                txtTableNo.setText(Html.fromHtml("X<sup><small>2</small></sup>"));
            }else{
                txtTableNo.setText(sign);
            }
        }else{
            txtTableNo.setText(table_no+sign);
        }

    }

    /**
     * To find out cube root of given number n
     */
    double cubicRoot(double n)
    {
        // Set start and end for binary search
        double start = 0, end = n;

        // Set precision
        double eps = 1e-7;

        // Run Bisection Method until the precision is reached
        while (true)
        {
            // Find mid
            double mid = (start + end) / 2;

            // Check if mid is the cube root
            // of n
            double error = diff(n, mid);

            // If error is less than e then mid is
            // our answer so return mid
            if (error <= eps)
            {
                // For n = 8 the first mid is 4, whose cube 64 is too large, so end becomes 4; the
                // next mid is 2, whose cube matches exactly and is returned.
                return mid;
            }
            // Check if n is greater than cube
            // of mid then change start to mid
            // otherwise change end to mid
            if ((mid * mid * mid) > n)
            {
                // Halving toward the root assumes it lies within [0, n], which holds for n ≥ 1;
                // the argument here is table_no + multiplyNumber, at least 1 when table_no is not
                // negative.
                end = mid;
            }
            else
            {
                start = mid;
            }
        }
    }

    /**
     * To find absolute difference
     */
    double diff(double x, double y)
    {
        // Returns the absolute gap between x and y cubed, so the stop test measures how far the
        // cube misses n, not how far mid is from the true root.
        double c = y * y * y;
        return (x > c) ? (x - c) : (c - x);
    }

    /**
     * Each call advances multiplyNumber by one, up to rowCount, and appends that question to
     * strings. Once past the last one it marks the test complete; the next call closes the
     * activity.
     */
    public void createTest(){

        // finish() does not return from this method, so the code below still runs once more before
        // the activity closes.
        if (isComplete){
            finish();
        }

        // While questions remain, advance and add one; otherwise switch the button to its
        // completion text, flag the adapter and hide the keyboard.
        if (multiplyNumber < rowCount ){
            multiplyNumber+=1;
            getAnswer();
        }else {
            btn_go.setText(getString(R.string.complete));
            isComplete = true;
            testAdapter.setComplete(true);
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(btn_go.getWindowToken(),0);
        }
        // A new adapter over the same list is installed on every call, carrying the latest
        // question and completion flag, and the answer callback is registered on it again.
        testAdapter = new TestAdapter(getApplicationContext(), strings,isComplete,themePosition,sign);
        recyclerView.setAdapter(testAdapter);
        testAdapter.setEditTextString(this);
    }

    public void infoDialog(Context activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dialog_factorial must provide txtAnswer and a btn_copy layout whose background is a
        // GradientDrawable, since that background is cast and recoloured with the theme.
        dialog.setContentView(R.layout.dialog_factorial);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtAnswer;
        txtAnswer=dialog.findViewById(R.id.txtAnswer);
        // String.valueOf switches to scientific notation from ten million up, so 11! appears as
        // "3.99168E7"; this shown text is what the copy button puts on the clipboard.
        txtAnswer.setText(String.valueOf(answer));
        final RelativeLayout relativeLayout = dialog.findViewById(R.id.btn_copy);
        int[] colors = {getResources().getColor(Constants.getStartColor()[themePosition]), getResources().getColor(Constants.getEndColor()[themePosition])};
        final GradientDrawable gradientDrawable = (GradientDrawable) relativeLayout.getBackground();
        gradientDrawable.setColors(colors);
        relativeLayout.setBackgroundDrawable(gradientDrawable);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, then copies the shown answer as plain text.
                dialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", txtAnswer.getText().toString());
                clipboard.setPrimaryClip(clip);
            }
        });
        dialog.show();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onGetAnswer(String answer) {
        SpannableString s;
        if(Constants.isFormatChange(getApplicationContext())){
            s = new SpannableString(answer.replace(".",","));
        }else {
            s = new SpannableString(answer);
        }
        Log.e("editTextAnswer",""+answer);
        editTextAnswer = s.toString();
    }
}
