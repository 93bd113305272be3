/*
 * Shows one cell per LevelModel, in one of three states. A level whose getComplete() is "1" shows
 * its number, score and earned stars. One whose getRunning() is "1" shows its number and three
 * outline stars. Any other non-empty running value shows a lock, and tapping the lock raises a
 * toast. Taps on complete or running cells pass the view and position to the listener from
 * setOperationListener, and a null listener ignores them. createStars rebuilds the star row
 * whenever a complete or running cell is bound.
 */
package com.branozo.multiplicationtable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branozo.multiplicationtable.R;
import com.branozo.multiplicationtable.utils.LevelModel;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.List;

public class Quiz_LevelAdapter extends RecyclerView.Adapter<Quiz_LevelAdapter.ViewHolder> {
    private List<LevelModel> levelModelList;
    private Context context;
    private onClick onClick;
    /**
     * Drawable resource id used as the background of every cell.
     */
    private int drawable;

    public interface onClick {
        void onClick(View v, int position);
    }

    public void setOperationListener(onClick onClick) {
        this.onClick = onClick;
    }

    public Quiz_LevelAdapter(Context context, List<LevelModel> levelModelList, int drawable) {
        this.context = context;
        this.levelModelList = levelModelList;
        this.drawable = drawable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz_level, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int po) {

        // The model is read by position, so position po must be within levelModelList.
        final LevelModel levelModel = levelModelList.get(po);

        holder.cell.setBackgroundResource(drawable);

        PushDownAnim.setPushDownAnimTo(holder.cell)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
        Log.e("levelModellevelModel", "" + levelModel.getComplete() + "   " + levelModel.getRunning());
        // Completion is the string "1". getComplete() must be non-null, and getStar() must parse
        // as an int for createStars.
        if (levelModel.getComplete().equals("1")) {
            holder.txt_score.setVisibility(View.VISIBLE);
            // The score string is shown exactly as stored in the model.
            holder.txt_score.setText(levelModelList.get(po).getScore());
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(levelModel.getLevel_no());
            // A getStar() of "2" gives two filled stars and one outline star.
            createStars(context, Integer.parseInt(levelModel.getStar()), holder.star_layout);
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClick != null)
                        onClick.onClick(view, po);
                }
            });
        } else {

            // When a level is not complete and getRunning() is null or empty, neither branch runs,
            // and this bind leaves the row's views as they were.
            if (!TextUtils.isEmpty(levelModel.getRunning())) {
                if (levelModel.getRunning().equals("1")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.txt_score.setVisibility(View.VISIBLE);
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setText(levelModel.getLevel_no());
                    // A running level has no score yet, so any score left over from a reused cell
                    // is cleared.
                    holder.txt_score.setText("");
                    createStars(context, 0, holder.star_layout);
                    Log.e("getRunning", "" + levelModel.getRunning());
                    holder.cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onClick != null)
                                onClick.onClick(view, po);
                        }
                    });
                } else {
                    holder.textView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.lock);
                    // A reused cell drops the score, stars and tap of the level it showed before.
                    holder.txt_score.setText("");
                    holder.star_layout.removeAllViews();
                    holder.cell.setOnClickListener(null);
                    // On a locked cell only the lock image reacts to taps, showing the
                    // clear_pre_level string as a short toast.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context, "" + context.getString(R.string.clear_pre_level), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the row's stars with exactly three star views: the first `star` are filled and the
     * rest are outlines. For example, 0 gives three outlines and 3 or more gives three filled.
     */
    private void createStars(Context context, int star, LinearLayout star_layout) {
        star_layout.removeAllViews();
        for (int i = 0; i < 3; i++) {
            ImageView iv = new ImageView(context);
            // Each star gets weight 1, so the three share the row's width equally.
            LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LP_WW.weight = 1;
            iv.setLayoutParams(LP_WW);
            if (i < star)
                iv.setImageResource(R.drawable.ic_star_white_24dp);
            else
                iv.setImageResource(R.drawable.ic_star_border_black_24dp);
            star_layout.addView(iv);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_score, textView;
        ImageView imageView;
        LinearLayout star_layout, cell;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        ViewHolder(View view) {
            super(view);
            txt_score = view.findViewById(R.id.txt_score);
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
            star_layout = view.findViewById(R.id.star_layout);
            cell = view.findViewById(R.id.bg_cell);
        }
    }

    @Override
    public int getItemCount() {
        return levelModelList.size();
    }
}
