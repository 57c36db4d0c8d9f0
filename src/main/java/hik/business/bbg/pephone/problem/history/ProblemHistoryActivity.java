/*
 * Shows a problem's handling history as a vertical timeline, with an overlay for viewing a picture
 * at full size. onCreate reads the record list and the problem status from the launching Intent
 * and hands both to HistoryAdapter. It also wires a row-click handler that opens the rlImage
 * overlay with the record's first picture, but only when that row's thumbnail is visible. The
 * overlay closes when it or the enlarged image is tapped, or on back; back finishes the activity
 * only once the overlay is hidden. The adapter fills each row's handler, time, tag, comment,
 * timeline dot and thumbnail, and treats the first row differently when the status is 3.
 */
package hik.business.bbg.pephone.problem.history;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.ProblemRecord;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 问题历史
 */
@Deprecated
public class ProblemHistoryActivity extends BaseActivity {

    /**
     * Intent extra key for the parcelable ArrayList of ProblemRecord; if the extra is missing, an
     * empty list is shown instead.
     */
    public static final String KEY_HISTORY_LIST = "KEY_HISTORY_LIST";
    /**
     * Intent extra key for the int problem status; an absent extra gives -1, which fails every
     * comparison with 3 in the adapter.
     */
    public static final String KEY_PROBLEM_STATUS = "KEY_PROBLEM_STATUS";

    /**
     * Full-screen overlay whose visibility is the state that the click handlers and onBackPressed
     * switch on.
     */
    private View rlImage;
    /**
     * Target inside the overlay for the enlarged first picture of a tapped record.
     */
    private ImageView ivFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbg_pephone_problem_history_activity);

        initHeadView(getString(R.string.bbg_pephone_problem_title_history));
        // Reuses the title's current typeface and only adds the bold style, so the font family is
        // kept.
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);

        rlImage = $(R.id.rlImage);
        // Tapping anywhere on the overlay hides it again.
        rlImage.setOnClickListener(v -> rlImage.setVisibility(View.GONE));
        ivFull = $(R.id.ivFull);
        // Routes image taps to the overlay's own listener, so tapping the enlarged image also
        // hides the overlay.
        ivFull.setOnClickListener(v -> rlImage.performClick());

        List<ProblemRecord> list;
        int problemStatus;
        // 获取问题历史
        list = getIntent().getParcelableArrayListExtra(KEY_HISTORY_LIST);
        // 问题状态
        problemStatus = getIntent().getIntExtra(KEY_PROBLEM_STATUS, -1);
        // getParcelableArrayListExtra returns null when the extra is absent; falling back to an
        // empty list keeps addAll from receiving null.
        if (list == null) {
            list = new ArrayList<>();
        }

        HistoryAdapter adapter = new HistoryAdapter(mActivity, problemStatus);
        adapter.addAll(list);

        SwipeRecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setOnItemClickListener((itemView, adapterPosition) -> {
            // Returns null when the row is not currently laid out, and the instanceof check below
            // rejects that null as well.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
            if (!(holder instanceof VH)) {
                return;
            }

            // The thumbnail's visibility serves as the flag for whether a picture can be enlarged.
            // It is GONE on the first row when the status is 3 and after a failed thumbnail load,
            // so taps on those rows do nothing.
            if (((VH) holder).iv.getVisibility() == View.VISIBLE) {
                // The overlay is shown before the load starts, so the placeholder is visible while
                // Glide fetches the picture.
                rlImage.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(HiServiceManager.getInstance().getGlideUrl(
                                adapter.getItem(adapterPosition).getPictureDetail().get(0).getPictureUrl()))
                        .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                        .into(ivFull);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // With the overlay open, back only closes it; a second back with the overlay hidden
        // finishes the activity.
        if (rlImage.getVisibility() == View.VISIBLE) {
            rlImage.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Caches a row's views. v1 is hidden on the first row and v3 on the last, and v2 takes the dot
     * drawable, so together they draw the timeline segment for that row.
     */
    static class VH extends RecyclerView.ViewHolder {
        View v1, v2, v3;
        TextView tvName;
        TextView tvState;
        TextView tvTime;
        ImageView ivState;
        TextView tvExplanation;
        ImageView iv;

        VH(@NonNull View itemView) {
            super(itemView);
            v1 = itemView.findViewById(R.id.v1);
            v2 = itemView.findViewById(R.id.v2);
            v3 = itemView.findViewById(R.id.v3);
            tvName = itemView.findViewById(R.id.tvName);
            tvState = itemView.findViewById(R.id.tvState);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivState = itemView.findViewById(R.id.ivState);
            tvExplanation = itemView.findViewById(R.id.tvExplanation);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    static class HistoryAdapter extends BaseRecyclerViewAdapter<ProblemRecord, VH> {

        /**
         * Status from the Intent; it is only compared with 3, which controls the first row's state
         * icon, thumbnail and dot drawable.
         */
        private int mProblemStatus;

        HistoryAdapter(Context context, int problemStatus) {
            super(context);
            mProblemStatus = problemStatus;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_problem_history_item, parent, false);
            return new VH(view);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the item id, so ids follow positions rather than
            // particular records.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {

            ProblemRecord problemRecord = getItem(position);

            // The handler's name goes through calString with a limit of 5 and an "..." suffix
            // before display.
            holder.tvName.setText(BBGStringUtil.calString(problemRecord.getHandlePerson(), 5, "..."));
            holder.tvTime.setText(problemRecord.getHandleTime());

            // 第一条且问题状态为 3 时显示状态图标，不加载图片
            if (position == 0 && mProblemStatus == 3) {
                holder.ivState.setVisibility(View.VISIBLE);
                holder.iv.setVisibility(View.GONE);
            } else {
                // Both views are reset here because holders are recycled; otherwise a holder
                // reused from row 0 with status 3 would keep the state icon and a hidden
                // thumbnail.
                holder.ivState.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);

                // preload fetches the image without binding it to a view, so the listener does the
                // work: on success it copies the drawable into holder.iv, and on failure it hides
                // the thumbnail.
                Glide.with(mContext)
                        .load(HiServiceManager.getInstance().getGlideUrl(problemRecord.getPictureDetail().get(0).getPictureUrl()))
                        .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The holder may have been rebound by the time the callback runs.
                                // For example, if it was bound at position 2 and then recycled for
                                // position 7, getAdapterPosition returns 7 and the stale result is
                                // ignored.
                                if (holder.getAdapterPosition() == position) {
                                    holder.iv.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide carry on with its default failure
                                // handling.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Posts the image update to the main thread through the Activity;
                                // with any other Context type the drawable is never applied.
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).runOnUiThread(() -> {
                                        if (holder.getAdapterPosition() == position) {
                                            holder.iv.setImageDrawable(resource);
                                        }
                                    });
                                }
                                // Returning false lets Glide finish its normal success handling.
                                return false;
                            }
                        })
                        .preload();
            }

            // 时间轴点颜色
            if (getItemCount() == 1) {
                // A single record gets no timeline at all: both connectors and the dot are GONE.
                holder.v1.setVisibility(View.GONE);
                holder.v2.setVisibility(View.GONE);
                holder.v3.setVisibility(View.GONE);
            } else if (position == 0) {
                // 第一个
                holder.v1.setVisibility(View.INVISIBLE);
                holder.v3.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.INVISIBLE);
                // The first dot uses the point drawable only when the status is 3; every other
                // row, and the first row with any other status, uses the hole drawable.
                holder.v2.setBackgroundResource(mProblemStatus == 3 ? R.drawable.bbg_pephone_problem_history_bg_point : R.drawable.bbg_pephone_problem_history_bg_hole);
            } else if (position == getItemCount() - 1) {
                // 最后一个
                holder.v1.setVisibility(View.VISIBLE);
                // Hiding v3 on the last row and v1 on the first row keeps connectors only between
                // rows. For 3 records: row 0 shows v3, row 1 shows both, row 2 shows v1.
                // INVISIBLE, unlike GONE, keeps each view's space in the layout.
                holder.v3.setVisibility(View.INVISIBLE);
                holder.v2.setBackgroundResource(R.drawable.bbg_pephone_problem_history_bg_hole);
            } else {
                // 中间
                holder.v1.setVisibility(View.VISIBLE);
                holder.v3.setVisibility(View.VISIBLE);
                holder.v2.setBackgroundResource(R.drawable.bbg_pephone_problem_history_bg_hole);
            }

            // 标签 和 问题说明
            switch (problemRecord.getProcessType()) {
                // processType chooses the tag colour, background, label and comment template; 3
                // and 4 share the check styling.
                case 2:
                    holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_problem_reforming));
                    holder.tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_tag_bg_reform);
                    holder.tvState.setText(R.string.bbg_pephone_reform);
                    // A null comment is replaced with "" so that the format argument does not
                    // render as the text "null".
                    holder.tvExplanation.setText(mContext.getString(
                            R.string.bbg_pephone_problem_history_comment_reform,
                            problemRecord.getComment() == null ? "" : problemRecord.getComment()));
                    break;
                case 3:
                case 4:
                    holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_problem_checking));
                    holder.tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_tag_bg_check);
                    holder.tvState.setText(R.string.bbg_pephone_check);
                    holder.tvExplanation.setText(mContext.getString(
                            R.string.bbg_pephone_problem_history_comment_check,
                            problemRecord.getComment() == null ? "" : problemRecord.getComment()));
                    break;
                case 1:
                    holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_problem_patrol));
                    holder.tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_tag_bg_patrol);
                    holder.tvState.setText(R.string.bbg_pephone_patrol);
                    holder.tvExplanation.setText(mContext.getString(
                            R.string.bbg_pephone_problem_history_comment_patrol,
                            problemRecord.getComment() == null ? "" : problemRecord.getComment()));
                    break;
                default:
                    break;
            }
        }
    }
}
