/*
 * Shows one finished problem with a single before/after photo. onCreate reads the problem UUID and
 * source type from the intent, wires the header icon and the two tabs, and asks the presenter for
 * the detail. onGetDetailSuccess stores the ProblemDetail, fills the text views and takes the
 * before and after times from the record list. The shared click listener then swaps the photo and
 * time between the first patrol picture and the first reform picture. The header icon opens the
 * history screen with the stored detail.
 */
package hik.business.bbg.pephone.problem.finish.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.ProblemRecord;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.common.ProblemCommon;
import hik.business.bbg.pephone.problem.history.ImgsProblemHistoryActivity;

public class FinishDetailActivity extends MVPBaseActivity<FinishDetailContract.View, FinishDetailPresenter> implements FinishDetailContract.View {

    /**
     * Intent extra keys. The UUID is required; the source type is passed on to the presenter as
     * read, so it may be null if the extra is absent.
     */
    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";

    private TextView tvBeforeReform;
    private TextView tvAfterReform;
    private ImageView iv;
    private TextView tvTime;
    /**
     * Set only by onGetDetailSuccess and null until the fetch succeeds, which the history icon
     * checks.
     */
    private ProblemDetail mDetail;
    /**
     * Times shown in tvTime for the before and after tabs. mTimeAfter is assigned only when the
     * record list has more than two entries.
     */
    private String mTimeBefore;
    private String mTimeAfter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_finishdetail_activity);
        String mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        String mSourceType = getIntent().getStringExtra(KEY_SOURCE_TYPE);
        // Without a UUID there is nothing to fetch, so the screen closes; the return skips all
        // view setup below.
        if (stringEmpty(mProblemUuid)) {
            toastError("mProblemUuid为空");
            finish();
            return;
        }
        // The title starts blank and is set to the evaluate item once the detail arrives.
        initHeadView("");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.bbg_pephone_ic_24_jilu);
        ivRight.setOnClickListener(onClickListener);

        TextView tvState = $(R.id.tvState);
        tvState.setText(R.string.bbg_pephone_problem_status_finish);
        tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_head_tag_finish);
        tvTime = $(R.id.tvTime);
        iv = $(R.id.iv);
        tvBeforeReform = $(R.id.tvBefore);
        tvBeforeReform.setOnClickListener(onClickListener);
        tvAfterReform = $(R.id.tvAfter);
        tvAfterReform.setOnClickListener(onClickListener);
        // The wait indicator stays up until onGetDetailSuccess or onGetDetailFail calls hideWait.
        showWait();
        mPresenter.getDetail(mProblemUuid,mSourceType);
    }

    /**
     * One listener serves the history icon and both tabs, told apart by view identity.
     */
    private View.OnClickListener onClickListener = view -> {
        if (view == ivRight) {
            // Taps are ignored until the detail has loaded, because the history screen is given
            // mDetail.
            if (mDetail == null) {
                return;
            }
            Intent intent = new Intent(mActivity, ImgsProblemHistoryActivity.class);
            intent.putExtra("KEY_PROBLEM_DETAIL", mDetail);
            startActivity(intent);
        } else if (view == tvBeforeReform) {
            tvBeforeReform.setSelected(true);
            tvAfterReform.setSelected(false);
            tvTime.setText(mTimeBefore);
            // Only the first URL of the picture list is shown, with the default picture as
            // placeholder while loading.
            Glide.with(mActivity)
                    .load(HiServiceManager.getInstance().getGlideUrl(ProblemCommon.getFirstPicUrl(mDetail.getPatrolPicUrl())))
                    .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                    .into(iv);
        } else if (view == tvAfterReform) {
            // After tab: the first reform photo and the handle time taken from the second record.
            tvBeforeReform.setSelected(false);
            tvAfterReform.setSelected(true);
            tvTime.setText(mTimeAfter);
            Glide.with(mActivity)
                    .load(HiServiceManager.getInstance().getGlideUrl(ProblemCommon.getFirstPicUrl(mDetail.getReformPicUrl())))
                    .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                    .into(iv);
        }
    };

    @Override
    public void onGetDetailSuccess(ProblemDetail problemDetail) {
        // Stored first so the click listener and the history icon can use it.
        mDetail = problemDetail;
        tvTitle.setText(problemDetail.getEvaluateItem());
        tvBeforeReform.setEnabled(true);
        tvAfterReform.setEnabled(true);
        Glide.with(mActivity)
                .load(HiServiceManager.getInstance().getGlideUrl(ProblemCommon.getFirstPicUrl(problemDetail.getPatrolPicUrl())))
                .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                .into(iv);
        // Marks the before tab as selected to match the patrol photo just loaded.
        tvBeforeReform.setSelected(true);
        ((TextView) $(R.id.tvName)).setText(problemDetail.getCameraName());
        ((TextView) $(R.id.tvItemName)).setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_problem_itemname_score), problemDetail.getEvaluateItem(), problemDetail.getScore())));
        ((TextView) $(R.id.tvReformerName)).setText(problemDetail.getReformerName());

        // A null or empty description list hides the problems line instead of showing blank text.
        if (problemDetail.getProblemDescList() == null || problemDetail.getProblemDescList().isEmpty()) {
            $(R.id.tvProblems).setVisibility(View.GONE);
        } else {
            // Descriptions are joined with '|' and the trailing separator is cut, e.g. ["A", "B"]
            // builds "A|B|" and ends as "A|B".
            String problems = "";
            for (String problem : problemDetail.getProblemDescList()) {
                problems += problem + "|";
            }
            if (problems.length() > 0) {
                problems = problems.substring(0, problems.length() - 1);
            }
            ((TextView) $(R.id.tvProblems)).setText(problems);
        }

        // With no records, the copy-to line, the comments and tvTime are left as the layout
        // defines them.
        if (problemDetail.getRecordList() == null) {
            hideWait();
            return;
        }
        // Takes the cc person name of the first record that has a non-empty one. If no record has
        // one, the copy-to line is hidden.
        String ccPersonName = "";
        for (ProblemRecord record : problemDetail.getRecordList()) {
            if (!stringEmpty(record.getCcPersonName())) {
                ccPersonName = record.getCcPersonName();
                break;
            }
        }
        TextView tvCopyTo = $(R.id.tvCopyTo);
        tvCopyTo.setText(getString(R.string.bbg_pephone_problem_copyto_format, ccPersonName));
        tvCopyTo.setVisibility(stringEmpty(ccPersonName) ? View.GONE : View.VISIBLE);
        String reformComment;

        mTimeBefore = problemDetail.getEvaluateTime();
        // One record: its comment becomes the reform comment, and the reformer, comment and
        // image-switch sections are hidden, so only the before photo can be shown.
        if (problemDetail.getRecordList().size() == 1) {
            reformComment = problemDetail.getRecordList().get(0).getComment();
            ((TextView) $(R.id.tvReformComment)).setText(reformComment);
            $(R.id.tvReformComment).setVisibility(stringEmpty(reformComment) ? View.GONE : View.VISIBLE);
            $(R.id.rlReformer).setVisibility(View.GONE);
            $(R.id.tvReformerComment).setVisibility(View.GONE);
            $(R.id.rlComment).setVisibility(View.GONE);
            $(R.id.llImageSwitch).setVisibility(View.GONE);
        } else if (problemDetail.getRecordList().size() > 2) {
            // Any exception while reading the last record's comment falls back to an empty
            // comment, which hides the view.
            try {
                reformComment = problemDetail.getRecordList().get(problemDetail.getRecordList().size() - 1).getComment();
            } catch (Exception e) {
                reformComment = "";
            }
            ((TextView) $(R.id.tvReformComment)).setText(reformComment);
            $(R.id.tvReformComment).setVisibility(stringEmpty(reformComment) ? View.GONE : View.VISIBLE);

            reformComment = problemDetail.getRecordList().get(1).getComment();
            ((TextView) $(R.id.tvReformerComment)).setText(reformComment);
            $(R.id.tvReformerComment).setVisibility(stringEmpty(reformComment) ? View.GONE : View.VISIBLE);

            // An empty first comment is replaced by a single space before it is put into
            // edtComment.
            reformComment = problemDetail.getRecordList().get(0).getComment();
            if (stringEmpty(reformComment)) {
                reformComment = " ";
            }
            ((EditText) $(R.id.edtComment)).setText(reformComment);

            mTimeAfter = problemDetail.getRecordList().get(1).getHandleTime();
        }

        // The before time is shown by default, matching the before tab selected above.
        tvTime.setText(mTimeBefore);

        hideWait();
    }

    @Override
    public void onGetDetailFail(String message) {
        hideWait();
        toastError(message);
    }

}
