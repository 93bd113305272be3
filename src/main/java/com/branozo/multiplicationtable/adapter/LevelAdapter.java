/*
 * Fills a grid of tappable level cells, each with a background drawn from the theme at
 * themePosition. In plain mode cell p shows p + 1, and a tap passes p to the onClick listener. In
 * cube mode each cell shows a ten-wide range, and a tap passes the range ends and p to the
 * onCubeClick listener. Listeners are set after construction through setListener and
 * setCubeListener, and a tap does nothing while the matching listener is null.
 */
package com.branozo.multiplicationtable.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.R;
import com.branozo.multiplicationtable.utils.Constants;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.MyViewHolder> {
    private int LEVELS;
    private boolean isCube;
    /**
     * Written on every cube-mode bind and read only within that same bind.
     */
    private int cube_no = 0;
    private Context context;
    private onClick onClick;
    private onCubeClick onCubeClick;
    private int themePosition;

    public interface onClick {
        /**
         * Receives the zero-based position of the tapped plain cell.
         */
        void onclick(int position);
    }

    public void setListener(onClick onClick) {
        this.onClick = onClick;
    }

    public interface onCubeClick {
        /**
         * first_number and second_number are the ends of the range, e.g. 10 and 20 for position 1.
         */
        void oncubeclick(int first_number, int second_number, int position);
    }

    public void setCubeListener(onCubeClick onClick) {
        this.onCubeClick = onClick;
    }

    public LevelAdapter(Context context, int LEVELS, boolean isCube, int themePosition) {
        this.context = context;
        this.LEVELS = LEVELS;
        this.isCube = isCube;
        this.themePosition = themePosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_level, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int p) {
        // themePosition indexes Constants.getLevelCell(), so it must be a valid index into that
        // array.
        Drawable repeat = context.getResources().getDrawable(Constants.getLevelCell()[themePosition]);
        // The background is set on every bind, so a reused cell takes the current theme.
        holder.cell.setBackgroundDrawable(repeat);

        if (isCube) {
            // cube_no is the end of the cell's range: position 0 shows "0-10", position 1 "10-20".
            cube_no = (p + 1) * 10;
            holder.textView.setText(cube_no - 10 + "-" + cube_no);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCubeClick != null) {
                        // The range start and end are parsed back from the cell's own label.
                        String[] t = holder.textView.getText().toString().split("-");
                        onCubeClick.oncubeclick(Integer.parseInt(t[0]), Integer.parseInt(t[1]), p);
                    }
                }
            });
        } else {
            // Only plain cells set a text size of 20; cube cells keep the layout's size.
            holder.textView.setTextSize(20);
            holder.textView.setText("" + (p + 1));
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClick != null) {
                        onClick.onclick(p);
                    }
                }
            });
        }

        // Each bind attaches the press animation to the cell, scaling it down by 5 dp while it is
        // pressed.
        PushDownAnim.setPushDownAnimTo(holder.cell)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout cell;

        MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.txt_level);
            cell = view.findViewById(R.id.cell);
        }
    }

    @Override
    public int getItemCount() {
        // LEVELS is the cell count, so plain labels run from 1 to LEVELS and cube ranges end at
        // LEVELS × 10.
        return LEVELS;
    }
}
