/*
 * Shows one problem awaiting a check. The user compares the patrol and reform pictures, can scrawl
 * on the reform picture, and submits a pass or fail result with a comment. onCreate reads the
 * problem UUID and source type from the intent and asks DetailPresenter for the detail.
 * onGetDetailSuccess either redirects to the reforming or finished screen, or fills the views and
 * stores mDetail. Pressing pass or fail goes through uploadImage only when a scrawl was made;
 * onUploadSuccess then builds a ReqCheckSubmit and calls checkSubmit. onSubmitSuccess closes the
 * screen and notifies other screens through ProblemCommon and EventBus.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.ProblemRecord;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.utils.EditTextUtil;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.common.ProblemCommon;
import hik.business.bbg.pephone.problem.finish.detail.FinishDetailActivity;
import hik.business.bbg.pephone.problem.history.ImgsProblemHistoryActivity;
import hik.business.bbg.pephone.problem.reforming.detail.ReformingDetailActivity;
import hik.business.ebg.scrawl.BitmapCache;
import hik.business.ebg.scrawl.ScrawlActivity;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CheckingDetailActivity extends MVPBaseActivity<DetailContract.View, DetailPresenter> implements DetailContract.View{

    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    public static final String KEY_SOUCE_TYPE = "KEY_SOUCE_TYPE";

    private ImageView ivBefore, ivAfter;
    private TextView tvBeforeReform, tvAfterReform, tvUnpass, tvPass, tvTime;
    private EditText edtComment;

    private static final int REQ_SCRAWL = 101;
    /**
     * Set only after ScrawlActivity returns RESULT_OK. It decides whether submitting first saves
     * and uploads the edited reform picture.
     */
    private boolean isScrawlPerformed = false;

    /**
     * Null until onGetDetailSuccess stores it; the history, submit and scrawl clicks return early
     * while it is null.
     */
    private ProblemDetail mDetail;

    public static final int RESULT_PASS = 1;
    public static final int RESULT_UNPASS = 2;
    /**
     * Holds RESULT_PASS or RESULT_UNPASS. It is set on the submit click and read later in
     * onUploadSuccess when the request is built.
     */
    private int mCheckResult; //被核查结果
    /**
     * Handle times shown in tvTime when the before or after tab is selected. Both stay null if the
     * record list has fewer than two entries.
     */
    private String mTimeBefore, mTimeAfter;
    /**
     * PNG path under the module directory where the scrawled picture is saved before upload. It is
     * built once per detail load from the problem UUID plus the current time in milliseconds.
     */
    private String mOutPath;
    private String mProblemUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_checking_activity);

        mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        String sourceType = getIntent().getStringExtra(KEY_SOUCE_TYPE);
        // getDetail needs both extras; without them the screen closes before any views are set up.
        if(stringEmpty(mProblemUuid) || stringEmpty(sourceType)){
            toastError("mProblemUuid或sourceType为空");
            finish();
            return;
        }
        initHeadView("");

        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.bbg_pephone_ic_24_jilu);
        // The header's right icon opens the problem history for the loaded detail.
        ivRight.setOnClickListener(onClickListener);

        TextView tvState = $(R.id.tvState);
        tvState.setText(R.string.bbg_pephone_problem_status_checking);
        tvState.setBackgroundResource(R.drawable.bbg_pephone_problem_head_tag_checking);

        tvTime = $(R.id.tvTime);

        ivBefore = $(R.id.ivBefore);
        ivAfter = $(R.id.ivAfter);
        ivAfter.setOnClickListener(onClickListener);

        tvBeforeReform = $(R.id.tvBefore);
        tvBeforeReform.setOnClickListener(onClickListener);
        tvAfterReform = $(R.id.tvAfter);
        tvAfterReform.setOnClickListener(onClickListener);

        tvUnpass = $(R.id.tvBottomLeft);
        tvUnpass.setText(R.string.bbg_pephone_problem_check_unpass);
        tvUnpass.setOnClickListener(onClickListener);

        tvPass = $(R.id.tvBottomRight);
        tvPass.setText(R.string.bbg_pephone_problem_check_pass);
        tvPass.setOnClickListener(onClickListener);

        edtComment = $(R.id.edtComment);
        // The filters block emoji and cap the comment at 256 characters.
        edtComment.setFilters(new InputFilter[]{EditTextUtil.getInputFilterProhibitEmoji(),
        new InputFilter.LengthFilter(256)});
        // stringFilter may strip further characters. When it changes the text, the field is
        // rewritten and the cursor moved to the end. The rewrite fires this watcher again; the
        // equals check means text is set only when the filter changed something.
        edtComment.addTextChangedListener(new DefaultTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String input = EditTextUtil.stringFilter(s.toString());
                if(!input.equals(s.toString())){
                    edtComment.setText(input);
                    edtComment.setSelection(input.length());
                }
            }
        });

        // The wait dialog is hidden by DetailCall or by the presenter's init-failure branch.
        showWait();
        mPresenter.getDetail(mProblemUuid, sourceType);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view == ivRight){
                if(mDetail == null) return;
                Intent intent = new Intent(mActivity, ImgsProblemHistoryActivity.class);
                intent.putExtra("KEY_PROBLEM_DETAIL", mDetail);
                startActivity(intent);

            }else if(view == tvUnpass || view == tvPass){
                if(mDetail == null) return;
                showWait();
                // Pass and fail share this path; only the stored result value differs.
                mCheckResult = view == tvUnpass ? RESULT_UNPASS : RESULT_PASS;
                // With a scrawl, the drawn bitmap in ivAfter is written as PNG to mOutPath and
                // uploaded, and submission continues in onUploadSuccess. If the save fails, the
                // wait dialog is dismissed and nothing is submitted.
                if(isScrawlPerformed){
                    Bitmap bitmap = getBitmap(ivAfter);
                    if(ImageUtils.save(bitmap, mOutPath, Bitmap.CompressFormat.PNG)){
                        mPresenter.uploadImage(mOutPath, 1);
                    }else{
                        hideWait();
                        toastError("图片上传失败，请检查应用权限");
                    }
                }else{
                    //不立即上传
                    onUploadSuccess("", 0);
                }

            }else if(view == tvBeforeReform){
                // The before tab makes ivBefore visible and shows mTimeBefore; the after tab hides
                // ivBefore and shows mTimeAfter.
                tvBeforeReform.setSelected(true);
                tvAfterReform.setSelected(false);
                ivBefore.setVisibility(View.VISIBLE);
                tvTime.setText(mTimeBefore);

            }else if(view == tvAfterReform){
                tvBeforeReform.setSelected(false);
                tvAfterReform.setSelected(true);
                ivBefore.setVisibility(View.GONE);
                tvTime.setText(mTimeAfter);
                
            }else if(view == ivAfter){
                if(mDetail == null) return;
                // getBitmap returns null here when ivAfter's drawable is not a BitmapDrawable.
                gotoScrawl(getBitmap(ivAfter));

            }
        }
    };

    /**
     * Returns the bitmap behind an ImageView only when its drawable is a BitmapDrawable, otherwise
     * null.
     */
    private Bitmap getBitmap(ImageView imageView){
        Bitmap bitmap = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            bitmap = bitmapDrawable.getBitmap();
        }
        return bitmap;
    }

    /**
     * The bitmap is passed through BitmapCache rather than the intent, and onActivityResult takes
     * the edited result back from the same cache.
     */
    private void gotoScrawl(Bitmap bitmap) {
        BitmapCache.save(bitmap);
        Intent intent = new Intent(mActivity, ScrawlActivity.class);
        goForResult(intent, REQ_SCRAWL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed scrawl marks the picture as edited and replaces ivAfter; a cancelled
        // scrawl leaves both unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SCRAWL) {
                isScrawlPerformed = true;
                ivAfter.setImageBitmap(BitmapCache.take());
            }
        }
    }

    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {
        // Status 1 opens the reforming screen and status 3 the finished screen, closing this one;
        // any other status is shown here.
        switch (detail.getProblemStatus()) {
            case 1:
                Intent intent = new Intent(mActivity, ReformingDetailActivity.class);
                intent.putExtra("KEY_PROBLEM_UUID", detail.getProblemUuid());
                goTo(intent);
                finish();
                return;
            case 3:
                Intent finishIntent = new Intent(mActivity, FinishDetailActivity.class);
                finishIntent.putExtra("KEY_PROBLEM_UUID", detail.getProblemUuid());
                goTo(finishIntent);
                finish();
                return;
        }

        mDetail = detail;
        // The timestamp suffix gives each loaded detail its own output file name.
        mOutPath = HiModuleManager.getInstance().getCurrentModuleDirectory(mActivity) + "/"
                + mDetail.getProblemUuid() + System.currentTimeMillis() + ".png";
        tvTitle.setText(mDetail.getEvaluateItem());

        tvBeforeReform.setEnabled(true);
        tvBeforeReform.setSelected(true);
        Glide.with(mActivity).load(HiServiceManager.getInstance().getGlideUrl(
                ProblemCommon.getFirstPicUrl(mDetail.getPatrolPicUrl())))
                .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                .into(ivBefore);
        // asBitmap makes ivAfter hold a bitmap, which getBitmap reads back for scrawling and
        // saving.
        Glide.with(mActivity).asBitmap().load(HiServiceManager.getInstance().getGlideUrl(
                ProblemCommon.getFirstPicUrl(mDetail.getReformPicUrl())))
                .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                .into(ivAfter);
        tvAfterReform.setEnabled(true);

        ((TextView) $(R.id.tvName)).setText(detail.getCameraName());
        ((TextView) $(R.id.tvItemName)).setText(Html.fromHtml(String.format(
                getResources().getString(R.string.bbg_pephone_problem_itemname_score), detail.getEvaluateItem(), detail.getScore()
        )));
        ((TextView) $(R.id.tvReformerName)).setText(detail.getReformerName());
        // Joins the problem descriptions with '|' and drops the trailing separator. For ["A", "B"]
        // the loop gives "A|B|" and the substring gives "A|B". An empty list leaves the text
        // empty.
        if (detail.getProblemDescList() != null) {
            String problemText = "";
            for (String problem : detail.getProblemDescList()) {
                problemText += problem + "|";
            }
            if (problemText.length() > 0) {
                problemText = problemText.substring(0, problemText.length() - 1);
            }
            ((TextView) $(R.id.tvProblems)).setText(problemText);
        }

        List<ProblemRecord> recordList = detail.getRecordList();
        // Records are read only when there are at least two. The last one supplies the reform
        // comment and the before time; the first one supplies the reformer comment and the after
        // time.
        if (recordList != null && recordList.size() > 1) {
            ProblemRecord reformRecord = recordList.get(recordList.size() - 1);
            ((TextView) $(R.id.tvReformComment)).setText(reformRecord.getComment());
            tvTime.setText(reformRecord.getHandleTime());
            mTimeBefore = reformRecord.getHandleTime();

            // The first non-empty carbon-copy name in the list is shown; the line is hidden if no
            // record has one.
            String cc = "";
            for(ProblemRecord record : recordList){
                if(!stringEmpty(record.getCcPersonName())){
                    cc = record.getCcPersonName();
                    break;
                }
            }
            if(stringEmpty(cc)){
                $(R.id.tvCopyTo).setVisibility(View.GONE);
            }else{
                ((TextView) $(R.id.tvCopyTo)).setText(getString(R.string.bbg_pephone_problem_copyto_format, cc));
            }

            String reformerComment = recordList.get(0).getComment();

            if(stringEmpty(reformerComment)){
                $(R.id.tvReformerComment).setVisibility(View.GONE);
            }else{
                ((TextView) $(R.id.tvReformerComment)).setText(reformerComment);
            }

            mTimeAfter = recordList.get(0).getHandleTime();
        }
        // Without privilege, the comment box and the pass/fail bar are hidden and the picture
        // click handlers removed, so no scrawl or submit can start.
        if(!mDetail.isHasPrivilege()){
            $(R.id.rlComment).setVisibility(View.GONE);
            $(R.id.rlBottom).setVisibility(View.GONE);
            ivAfter.setOnClickListener(null);
            ivBefore.setOnClickListener(null);
        }
    }

    @Override
    public void onGetDetailFail(String errorMsg) {
        toastError(errorMsg);
    }

    @Override
    public void onSubmitSuccess() {
        toastLong(R.string.bbg_pephone_problem_check_apply_success);
        setResult(RESULT_OK);
        finish();
        ProblemCommon.refreshTodoList(mProblemUuid);
        EventBus.getDefault().post(mProblemUuid, "KEY_CHECK_SUBMIT_SUCCESS");
    }

    @Override
    public void onSubmitFail(String errorMsg) {
        hideWait();
        toastError(errorMsg);
    }

    @Override
    public void onUploadSuccess(String picUrl, int jumpWhat) {
        ReqCheckSubmit require = new ReqCheckSubmit();
        require.setCheckComment(edtComment.getText().toString());
        require.setProblemUuid(mDetail.getProblemUuid());
        require.setCheckResult(mCheckResult);
        require.setSourceType(mDetail.getSourceType());

        // A picture detail entry is attached only for a non-empty URL, tied to the problem's
        // camera and preset point.
        if(!TextUtils.isEmpty(picUrl)){
            List<CaptureBean> list = new ArrayList<>();
            CaptureBean bean = new CaptureBean();
            bean.setCameraUuid(mDetail.getCameraUuid());
            bean.setPresetPointIndex(String.valueOf(mDetail.getPresetPointIndex()));
            bean.setPictureUrl(picUrl);
            list.add(bean);
            require.setPictureDetail(list);
        }

        mPresenter.checkSubmit(require);
    }

    @Override
    public void onUploadFail(String errorMsg) {
        // Ends this submit attempt. Pressing pass or fail again saves and uploads the picture
        // again.
        hideWait();
        toastLong(R.string.bbg_pephone_problem_image_upload_fail);
    }
}
