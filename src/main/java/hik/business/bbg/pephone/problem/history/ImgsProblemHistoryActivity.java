/*
 * Shows a problem's handling history as a vertical timeline built from the ProblemDetail passed in
 * the intent. onCreate reverses the detail's record list, and transfer turns each record into a
 * performed ProblemHistoryRecord. It then appends greyed future steps or closes the line,
 * depending on the problem status. HistoryAdapter binds each row: performed rows show handler,
 * comment, time and up to three thumbnails, and the newest one is highlighted. Future rows show
 * only a state label. VH caches the row views plus the layout's original state text colours, which
 * future rows fall back to.
 */
package hik.business.bbg.pephone.problem.history;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.ProblemHistoryRecord;
import hik.business.bbg.pephone.bean.ProblemRecord;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonui.ImgsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgsProblemHistoryActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the Parcelable ProblemDetail this screen reads.
     */
    public static final String KEY_PROBLEM_DETAIL = "KEY_PROBLEM_DETAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_problemcenter_imgs_problem_history_act);
        initHeadView("历史流程");

        ProblemDetail data = getIntent().getParcelableExtra(KEY_PROBLEM_DETAIL);
        // Closes at once when there is no detail or no records, which also guarantees transfer
        // gets a non-empty list so its get(size - 1) calls are valid.
        if (data == null || data.getRecordList() == null || data.getRecordList().isEmpty()) {
            finish();
            return;
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HistoryAdapter historyAdapter = new HistoryAdapter(this);

        ArrayList<ProblemRecord> recordList = data.getRecordList();
        // Reverses the detail's own list in place, so the record at its end becomes row 0 and gets
        // no lastFinished flag, while the record at its start becomes the last performed row.
        Collections.reverse(recordList);
        historyAdapter.addAll(transfer(data.getProblemStatus(), recordList));
        recyclerView.setAdapter(historyAdapter);
    }

    /**
     * Copies every record into a performed row with a line below it, marking only the final one as
     * lastFinished, then adjusts the tail by status. Example with two records A, B: status 1
     * yields A, B, future type 2, future type 3 (four rows, line on all but the last); status 2
     * yields A, B, future type 3; status 3 yields A, B with B's line hidden; any other status
     * leaves A, B unchanged.
     */
    private List<ProblemHistoryRecord> transfer(int problemStatus, List<ProblemRecord> recordList) {
        List<ProblemHistoryRecord> historyRecords = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            ProblemHistoryRecord record = new ProblemHistoryRecord();
            record.setCcPersonName(recordList.get(i).getCcPersonName());
            record.setComment(recordList.get(i).getComment());
            record.setHandlePerson(recordList.get(i).getHandlePerson());
            record.setHandleTime(recordList.get(i).getHandleTime());
            record.setProcessType(recordList.get(i).getProcessType());
            record.setReformerName(recordList.get(i).getReformerName());
            record.setPictureDetail(recordList.get(i).getPictureDetail());
            record.setPerformed(true);
            record.setShowLine(true);
            // Only the last copied record gets lastFinished, which the adapter uses to draw the
            // highlighted dot and selected state label.
            record.setLastFinished(i == recordList.size() - 1);
            historyRecords.add(record);
        }

        switch (problemStatus) {
            // Status 1 appends two unperformed steps, process types 2 then 3, and only the final
            // one drops the connecting line so the timeline ends there.
            case 1: {
                historyRecords.get(historyRecords.size() - 1).setShowLine(true);
                ProblemHistoryRecord history = new ProblemHistoryRecord();
                history.setProcessType(2);
                history.setShowLine(true);
                history.setPerformed(false);
                historyRecords.add(history);

                ProblemHistoryRecord lastHistory = new ProblemHistoryRecord();
                lastHistory.setProcessType(3);
                lastHistory.setShowLine(false);
                lastHistory.setPerformed(false);
                historyRecords.add(lastHistory);
            }
            break;
            case 2: {
                historyRecords.get(historyRecords.size() - 1).setShowLine(true);
                ProblemHistoryRecord lastHistory = new ProblemHistoryRecord();
                lastHistory.setProcessType(3);
                lastHistory.setShowLine(false);
                lastHistory.setPerformed(false);
                historyRecords.add(lastHistory);
            }
            break;
            // Status 3 adds no future rows; hiding the last performed row's line stops the
            // timeline at that record.
            case 3:
                historyRecords.get(historyRecords.size() - 1).setShowLine(false);
                break;
            default:
                break;
        }
        return historyRecords;
    }

    /**
     * Adapter over the rows built by transfer; every bind resets visibility, colours and listeners
     * because row views are recycled between performed and future items.
     */
    class HistoryAdapter extends BaseRecyclerViewAdapter<ProblemHistoryRecord, VH> {

        HistoryAdapter(Context ctx) {
            super(ctx);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, final int viewType) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.pephone_problemcenter_item_imgs_history, parent, false);
            return new VH(convertView);
        }

        @Override
        public void onBindViewHolder(VH vh, final int position) {
            final ProblemHistoryRecord item = getItem(position);

            // The line is set for every row before the performed/future split, so a recycled view
            // never keeps another item's line state.
            vh.line.setVisibility(item.isShowLine() ? View.VISIBLE : View.GONE);

            if (item.isPerformed()) {
                showPeformed(vh, item);
            } else {
                showFuture(vh, item);
            }
        }

        /**
         * Hides the detail views with INVISIBLE rather than GONE, so a future row keeps the same
         * layout space while showing only its state label, grey line and future dot.
         */
        private void showFuture(VH vh, ProblemHistoryRecord item) {
            vh.tvName.setVisibility(View.INVISIBLE);
            vh.tvComment.setVisibility(View.INVISIBLE);
            vh.tvTime.setVisibility(View.INVISIBLE);
            vh.llImages.setVisibility(View.INVISIBLE);
            vh.ivArrow.setVisibility(View.INVISIBLE);

            vh.tvState.setBackgroundResource(R.drawable.pephone_problemcenter_history_state_future);
            // Restores the colours captured in VH from the inflated layout, undoing any colour a
            // performed row set on this recycled view.
            vh.tvState.setTextColor(vh.stateTextColors);

            vh.line.setBackgroundResource(R.color.hui_neutral_12);

            vh.dot.setBackgroundResource(R.drawable.pephone_problemcenter_bg_dot_future);

            // Future rows only ever come from transfer as types 2 or 3; types 3 and 4 share the
            // same label, and any other type leaves the previous text.
            switch (item.getProcessType()) {
                case 2:
                    vh.tvState.setText("整改");
                    break;
                case 3:
                case 4:
                    vh.tvState.setText("审核");
                    break;
                default:
                    break;
            }
        }

        /**
         * Makes all detail views visible, then sets time, brand-coloured line, dot and label
         * styling, name and comment by process type, and finally the thumbnails and click
         * handling.
         */
        private void showPeformed(VH vh, ProblemHistoryRecord item) {
            vh.tvName.setVisibility(View.VISIBLE);
            vh.tvComment.setVisibility(View.VISIBLE);
            vh.tvTime.setVisibility(View.VISIBLE);
            vh.llImages.setVisibility(View.VISIBLE);
            vh.ivArrow.setVisibility(View.VISIBLE);

            vh.tvTime.setText(item.getHandleTime());

            vh.line.setBackgroundResource(R.color.hui_brand);

            // The newest performed record (lastFinished) gets the distinct dot and filled state
            // label with white-toned text; earlier ones use the normal dot and brand text.
            if (item.isLastFinished()) {
                vh.dot.setBackgroundResource(R.drawable.pephone_problemcenter_bg_egg);
                vh.tvState.setBackgroundResource(R.drawable.pephone_problemcenter_history_state_selected);
                vh.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_f));
            } else {
                vh.dot.setBackgroundResource(R.drawable.pephone_problemcenter_bg_dot);
                vh.tvState.setBackgroundResource(R.drawable.pephone_problemcenter_history_state_normal);
                vh.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
            }

            // Each known type picks a label and a comment format string; a null comment is passed
            // as an empty string so the format never prints "null".
            switch (item.getProcessType()) {
                case 1:
                    vh.tvState.setText("巡查");
                    // The name comes from the row being bound.
                    vh.tvName.setText(item.getHandlePerson());
                    vh.tvComment.setText(getString(R.string.pephone_problemcenter_kaopingyijian, item.getComment() == null ? "" : item.getComment()));
                    break;
                case 2:
                    vh.tvState.setText("整改");
                    // The name is taken from the first row in the adapter (the last record of the
                    // original list after the reverse), not from the row being bound.
                    vh.tvName.setText(getItem(0).getReformerName());
                    vh.tvComment.setText(getString(R.string.pephone_problemcenter_zhenggaishuoming, item.getComment() == null ? "" : item.getComment()));
                    break;
                case 3:
                    vh.tvState.setText("审核");
                    vh.tvName.setText(item.getHandlePerson());
                    vh.tvComment.setText(getString(R.string.pephone_problemcenter_shenhetongguo, item.getComment() == null ? "" : item.getComment()));
                    break;
                case 4:
                    vh.tvState.setText("审核");
                    vh.tvName.setText(item.getHandlePerson());
                    vh.tvComment.setText(getString(R.string.pephone_problemcenter_shenhebutongguo, item.getComment() == null ? "" : item.getComment()));
                    break;
                default:
                    break;
            }

            final List<CaptureBean> pictureDetail = item.getPictureDetail();
            if (pictureDetail != null) {
                // Three or more pictures fill all three thumbnails with the first three URLs and
                // show the arrow; extra pictures are only reachable through the viewer opened on
                // click.
                if (pictureDetail.size() >= 3) {
                    vh.llImages.setVisibility(View.VISIBLE);
                    vh.iv1.setVisibility(View.VISIBLE);
                    vh.iv2.setVisibility(View.VISIBLE);
                    vh.iv3.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(pictureDetail.get(0).getPictureUrl())).into(vh.iv1);
                    Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(pictureDetail.get(1).getPictureUrl())).into(vh.iv2);
                    Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(pictureDetail.get(2).getPictureUrl())).into(vh.iv3);
                    vh.ivArrow.setVisibility(View.VISIBLE);
                } else {
                    // With fewer than three pictures the arrow is hidden, and the unused
                    // thumbnails are set INVISIBLE so they keep their place in the strip.
                    vh.ivArrow.setVisibility(View.INVISIBLE);
                    switch (pictureDetail.size()) {
                        case 0:
                            vh.llImages.setVisibility(View.INVISIBLE);
                            vh.iv1.setVisibility(View.INVISIBLE);
                            vh.iv2.setVisibility(View.INVISIBLE);
                            vh.iv3.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            vh.llImages.setVisibility(View.VISIBLE);
                            vh.iv1.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(pictureDetail.get(0).getPictureUrl())).into(vh.iv1);
                            vh.iv2.setVisibility(View.INVISIBLE);
                            vh.iv3.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            vh.llImages.setVisibility(View.VISIBLE);
                            vh.iv1.setVisibility(View.VISIBLE);
                            vh.iv2.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(pictureDetail.get(0).getPictureUrl())).into(vh.iv1);
                            Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(pictureDetail.get(1).getPictureUrl())).into(vh.iv2);
                            vh.iv3.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Without a picture list the whole strip is hidden; the thumbnails keep whatever
                // image they last had but are not shown.
                vh.llImages.setVisibility(View.INVISIBLE);
            }

            // One listener is shared by all thumbnails and the arrow; it ignores clicks when there
            // are no pictures and otherwise opens the viewer with every picture's raw URL in list
            // order, not only the three shown.
            View.OnClickListener clickListener = v -> {
                if (pictureDetail == null || pictureDetail.isEmpty()) {
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                for (CaptureBean bean : pictureDetail) {
                    urls.add(bean.getPictureUrl());
                }
                ImgsActivity.show(mContext, urls, null, false);
            };

            vh.iv1.setOnClickListener(clickListener);
            vh.iv2.setOnClickListener(clickListener);
            vh.iv3.setOnClickListener(clickListener);
            vh.ivArrow.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds the row views found once per inflated item so binding does not repeat findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView dot, tvState, tvName, tvTime, tvComment;
        View line, llImages;
        ImageView iv1, iv2, iv3, ivArrow;
        ColorStateList stateTextColors;

        VH(@NonNull View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.dot);
            line = itemView.findViewById(R.id.line);
            tvState = itemView.findViewById(R.id.tvState);
            // Captured immediately after lookup, before any bind changes the colour, so it always
            // holds the layout's own text colours for showFuture to reuse.
            stateTextColors = tvState.getTextColors();
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvComment = itemView.findViewById(R.id.tvComment);
            llImages = itemView.findViewById(R.id.llImages);
            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            ivArrow = itemView.findViewById(R.id.ivArrow);
        }
    }
}
