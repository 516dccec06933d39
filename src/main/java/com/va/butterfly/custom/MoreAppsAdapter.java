/*
 * Binds the MoreApp list into rows showing name, short description and an icon that Picasso loads,
 * sized from Share.height. Tapping a row stores that app's id in Share.checked_id, sets
 * Share.isRefresh, finishes the host activity and calls Share.Show_AD. The adapter reads the size
 * of the list reference it was given on each call.
 */
package com.va.butterfly.custom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.va.butterfly.R;
import com.va.butterfly.share.Share;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ListItemViewHolder> {

    private Activity activity;
    private List<MoreApp> moreApps;

    public MoreAppsAdapter(Activity activity, List<MoreApp> moreApps) {

        this.activity = activity;
        // Keeps the reference it was passed, so a later reassignment of MoreAppsActivity.menuList
        // does not reach this adapter.
        this.moreApps = moreApps;
    }

    @Override
    public MoreAppsAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.inflate_more_apps_row, parent, false);
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MoreAppsAdapter.ListItemViewHolder holder, final int position) {
        try {
            // Rows are never reused, so a Picasso callback that arrives late can only touch the
            // row it was started for.
            holder.setIsRecyclable(false);
            final MoreApp model = moreApps.get(position);
            Log.d("TAG", "" + model.toString());

            holder.tv_draw_more_name.setText(model.getName());
            holder.tv_draw_more_sd.setText(model.getShort_description());
            // A square of 20% of screen height, truncated by the cast: 1920 px gives 384 px. If
            // Share.height is still 0, the icon gets size 0.
            holder.iv_draw_more.getLayoutParams().width = (int) (Share.height * 0.2);
            holder.iv_draw_more.getLayoutParams().height = (int) (Share.height * 0.2);
            try {
                Picasso.with(activity).
                        load(model.getIcon()).into(holder.iv_draw_more, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The spinner is hidden only on success; after an error it keeps showing.
                        holder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (OutOfMemoryError e) {

            }
            holder.ll_draw_more_row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                       // A non-numeric id throws here, which is logged, and the activity stays
                       // open.
                       Share.checked_id=Integer.valueOf(model.getApp_id());
                        Share.isRefresh = true;
                        // The activity is finished before the ad call is made.
                        activity.finish();
                        Share.Show_AD();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // Reads the held list on each call; a null list would throw here.
        return moreApps.size();
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_draw_more_name, tv_draw_more_sd;
        ImageView iv_draw_more;
        LinearLayout ll_draw_more_row;
        ProgressBar progress;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            tv_draw_more_name = (TextView) itemView.findViewById(R.id.tv_more_apps_name);
            tv_draw_more_sd = (TextView) itemView.findViewById(R.id.tv_more_apps_sd);
            iv_draw_more = (ImageView) itemView.findViewById(R.id.iv_more_apps);
            ll_draw_more_row = (LinearLayout) itemView.findViewById(R.id.ll_more_row);
            progress=(ProgressBar)itemView.findViewById(R.id.view_progress_more);

        }
    }

}
