/*
 * Shows a list of question strings; while the test is not complete, the last row is the open
 * question. That row shows the text before "=" and an editable answer field, and every edit goes
 * to the GetAnswer listener. Every other row, and all rows once setComplete(true) is called, go
 * through setView and show the full string read-only in the theme color. All strings are rendered
 * as HTML.
 */
package com.branozo.multiplicationtable.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.R;
import com.branozo.multiplicationtable.utils.Constants;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
    private Context context;
    private List<String> stringList;
    /**
     * While false the last row takes input; while true every row is read-only.
     */
    private boolean isComplete;
    private int themePosition;
    private String sign;

    public TestAdapter(Context context, List<String> stringList, boolean isComplete, int themePosition, String sign) {
        this.context = context;
        this.stringList = stringList;
        this.isComplete = isComplete;
        this.themePosition = themePosition;
        this.sign = sign;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_test, parent, false);
        return new ViewHolder(view);
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
        // notifyDataSetChanged rebinds all rows, so the open row switches between editable and
        // read-only with no further calls.
        notifyDataSetChanged();
    }

    public interface GetAnswer {
        void onGetAnswer(String s);
    }

    private GetAnswer getAnswer;

    /**
     * The watcher checks getAnswer at each edit, so the listener can be set before or after the
     * rows are bound.
     */
    public void setEditTextString(GetAnswer getAnswer) {
        this.getAnswer = getAnswer;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int po) {

        if (!isComplete) {
            // Only the last entry is the open question, e.g. with three strings only position 2
            // gets the field.
            if ((po + 1 == stringList.size())) {
                // For "3 × 4=12" the row shows "3 × 4=" and the answer goes in the field; a string
                // with no "=" is shown whole, with "=" added.
                String[] t = stringList.get(po).split("=");

                holder.textView.setText(Html.fromHtml(t[0] + "="));
                // Clears the answer left in a reused holder. This runs while the old watcher is
                // still attached, so that watcher reports "" first.
                holder.editText.setText(null);
                holder.editText.setVisibility(View.VISIBLE);
                holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                holder.editText.setFocusable(true);
                holder.editText.setFocusableInTouchMode(true);
                holder.editText.setCursorVisible(true);
                holder.editText.requestFocus();
                holder.editText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                holder.editText.setTextColor(context.getResources().getColor(R.color.black));
                // This later call replaces the numeric input type, so factorial answers use a
                // plain text keyboard.
                if (sign.equals(context.getString(R.string.sign_factorial)))
                    holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);

                // Each edit reports the trimmed text to the listener. An empty field reports "".
                // The holder keeps one watcher, so a rebound row reports each edit once.
                holder.editText.removeTextChangedListener(holder.watcher);
                holder.watcher = new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        if (getAnswer != null) {
                            getAnswer.onGetAnswer(s.toString().trim());
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                };
                holder.editText.addTextChangedListener(holder.watcher);
            } else {
                setView(holder.editText, holder.textView, stringList.get(po));
            }
        } else {
            setView(holder.editText, holder.textView, stringList.get(po));
        }

    }

    private void setView(EditText editText, TextView textView, String s) {
        // Focus is cleared before focusability is turned off, so a holder that was the open row
        // gives up its focus and cursor.
        editText.clearFocus();

        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);

        if (sign.equals(context.getString(R.string.sign_factorial)))
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Read-only rows hide the field and show the whole string, answer included, in the text
        // view.
        editText.setVisibility(View.GONE);
        textView.setText(Html.fromHtml(s));
        // themePosition indexes Constants.getStartColor(), so it must be in range.
        textView.setTextColor(context.getResources().getColor(Constants.getStartColor()[themePosition]));
        editText.setTextColor(context.getResources().getColor(Constants.getStartColor()[themePosition]));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView textView;
        EditText editText;
        TextWatcher watcher;

        ViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.add_texView);
            textView = view.findViewById(R.id.textView);
            editText = view.findViewById(R.id.editText);
        }
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
