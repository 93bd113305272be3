/*
 * Builds one row per operand for a chosen operation on table_no and renders each row as HTML text.
 * onBindViewHolder turns the row position into the operand no = position + 1. It then picks the
 * formula by comparing sign with the operation-sign string resources and formats the result, with
 * checkString, calcFactorial and cubicRoot doing that work. getItemCount fixes the row count, so
 * operands run from 1 to multiplyNumber.
 */
package com.branozo.multiplicationtable.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.R;
import com.branozo.multiplicationtable.utils.Constants;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.MyViewHolder> {
    private int table_no, multiplyNumber;
    private Context context;
    private String string;
    private String sign;

    /**
     * Locale.US keeps the decimal separator as "." so that Double.parseDouble can read the
     * formatted value back and checkString can find the point; the optional comma is applied only
     * when the text is displayed.
     */
    private DecimalFormat twoDForm = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));

    public DetailsAdapter(Context context, int table_no, int multiplyNumber, String sign) {
        this.context = context;
        this.table_no = table_no;
        this.multiplyNumber = multiplyNumber;
        this.sign = sign;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_level, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position 0 shows operand 1, so with table_no 5 and addition the first row reads "5 + 1 =
        // 6".
        int no = position + 1;
        if (sign.equals(context.getString(R.string.sign_addition))) {
            string = table_no + " " + sign + " " + no + " = " + (table_no + no);

        } else if (sign.equals(context.getString(R.string.sign_subtraction))) {
            string = table_no + " " + sign + " " + no + " = " + (table_no - no);

        } else if (sign.equals(context.getString(R.string.sign_multiplication))) {
            string = table_no + " " + sign + " " + no + " = " + (int) ((double) table_no * no);

        } else if (sign.equals(context.getString(R.string.sign_division))) {
            // 6 ÷ 4 formats to "1.50" and keeps its fraction, while 6 ÷ 3 formats to "2.00", which
            // checkString cuts to "2".
            string = table_no + " " + sign + " " + no + " = " + checkString(twoDForm.format((double) table_no / no));

        } else if (sign.equals(context.getString(R.string.sign_cube))) {
            // Cube and square take the sum table_no + no as their base: table_no 0 on the row with
            // no 2 shows 2 cubed = 8.
            String result = " = " + (int) ((double) (table_no + no) * (table_no + no) * (table_no + no));
            string = (table_no + no) + "<sup><small>3</small></sup>" + result;

        } else if (sign.equals(context.getString(R.string.sign_square))) {
            String result = " = " + (int) ((table_no + no) * (double) (table_no + no));
            string = (table_no + no) + "<sup><small>2</small></sup>" + result;

        } else if (sign.equals(context.getString(R.string.sign_cube_root))) {
            double res = cubicRoot(table_no + no);
            // Rounding passes through the two-decimal string and back to a double, so 1.2599
            // becomes 1.26 and 2.00 prints as "2.0".
            res = Double.parseDouble(twoDForm.format(res));
            string = context.getString(R.string.sign_cube_root) + (table_no + no) + " = " + res;

        } else if (sign.equals(context.getString(R.string.sign_square_root))) {
            double res = Math.sqrt(table_no + no);
            res = Double.parseDouble(twoDForm.format(res));
            // sqrt(4) gives 2.0, which prints as "2.0" and checkString reduces to "2".
            string = context.getString(R.string.sign_square_root) + (table_no + no) + " = " + checkString(String.valueOf(res));

        } else if (sign.equals(context.getString(R.string.sign_factorial))) {
            double res = calcFactorial(no + table_no);
            BigDecimal big = new BigDecimal(res);
            string = (table_no + no) + context.getString(R.string.sign_factorial) + " = " + checkString(String.valueOf(big.doubleValue()));
        }

        if (Constants.isFormatChange(context)) {
            // In the comma format every "." becomes ",", so "1.26" shows as "1,26".
            holder.textView.setText(Html.fromHtml(string.replace(".", ",")));
        } else
            holder.textView.setText(Html.fromHtml(string));
    }

    /**
     * Drops a trailing ".0" or ".00" and keeps any other fraction: "120.0" becomes "120" and
     * "2.50" stays as it is.
     */
    private String checkString(String q) {
        if (!TextUtils.isEmpty(q)) {
            int index = q.indexOf(".");
            if (q.substring(index).equals(".0") || q.substring(index).equals(".00")) {
                q = q.substring(0, index);
            }
        }

        return q;
    }

    /**
     * Multiplies 1 through no as a double, so an input of 0 or less returns 1 and 5 returns 120.0.
     */
    private double calcFactorial(int no) {
        double res = 1;
        for (int i = 1; i <= no; i++) {
            res = (res * i);
            Log.e("i-====", "" + i);
        }
        return res;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        private MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_tbl);
        }
    }

    @Override
    public int getItemCount() {
        return multiplyNumber;
    }

    /**
     * Bisects the range from 0 to x until mid cubed is within 1e-7 of x. For 8 the first mid is 4,
     * whose cube exceeds 8, so hi becomes 4.
     */
    private double cubicRoot(double x) {
        double lo = 0, hi = x;
        for (; ; ) {
            double mid = (lo + hi) / 2;
            if (diff(x, mid) <= 1e-7) return mid;
            if (mid * mid * mid > x)//take mini
                hi = mid;
            else
                lo = mid;
        }
    }

    private double diff(double x, double mid) {
        return x > mid * mid * mid ? x - mid * mid * mid : mid * mid * mid - x;
    }

}
