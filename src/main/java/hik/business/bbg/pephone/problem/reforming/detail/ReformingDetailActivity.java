/*
 * Shows one problem that is being reformed, and lets a user with privilege take a new snapshot
 * from the problem's camera and submit it with a comment. onCreate reads the problem uuid and
 * source type from the intent, shows the wait dialog and asks the presenter for the detail. The
 * presenter answers through the View callbacks, which fill the screen or move to another screen.
 * The detail, the first patrol picture url and the captured url are kept in fields that the click
 * handler reads. A capture must succeed before a submit is allowed.
 */
package hik.business.bbg.pephone.problem.reforming.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.utils.EditTextUtil;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.checking.detail.CheckingDetailActivity;
import hik.business.bbg.pephone.problem.common.ProblemCommon;
import hik.business.bbg.pephone.problem.finish.detail.FinishDetailActivity;
import hik.business.bbg.pephone.problem.history.ImgsProblemHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 整改
 */
public class ReformingDetailActivity extends
    MVPBaseActivity<ReformingDetailContract.View,ReformingDetailPresenter> implements ReformingDetailContract.View {

  /**
   * Intent extra key holding the problem uuid; it is also passed on when this screen forwards to
   * the checking or finished screen.
   */
  public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";

  /**
   * Intent extra key for the source type, passed unchanged to getDetail.
   */
  public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";

  private String mProblemUuid;

  private ProblemDetail mDetail;

  private ImageView iv;

  private View tvBefore, tvAfter;

  private TextView tvBottomLeft, tvBottomRight;

  /**
   * The first patrol picture url, shown by tvBefore; it stays empty until a detail with records
   * loads, or when reading it throws.
   */
  private String errorUrl = "";

  /**
   * Url of the latest successful capture; while it is empty, submit is refused.
   */
  private String captureUrl = "";

  private EditText edtComment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bbg_pephone_reforming_activity);

    mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);

    String sourceType = getIntent().getStringExtra(KEY_SOURCE_TYPE);

    // Without a uuid no detail can be fetched, so the screen closes at once, and the return skips
    // all view setup and the request.
    if (stringEmpty(mProblemUuid)) {
      toastError("mProblemUuid为空");
      finish();
      return;
    }

    initHeadView("");

    // The right header icon opens the problem history once the detail has loaded.
    ivRight.setVisibility(View.VISIBLE);
    ivRight.setImageResource(R.mipmap.bbg_pephone_ic_24_jilu);
    ivRight.setOnClickListener(onClickListener);

    ((TextView) $(R.id.tvState)).setText(R.string.bbg_pephone_problem_status_reforming);

    iv = $(R.id.iv);

    tvBefore = $(R.id.tvBefore);
    tvBefore.setOnClickListener(onClickListener);
    // The before/after toggles stay hidden until a capture succeeds, because until then there is
    // no after picture to compare.
    tvBefore.setVisibility(View.GONE);

    tvAfter = $(R.id.tvAfter);
    tvAfter.setOnClickListener(onClickListener);
    tvAfter.setVisibility(View.GONE);

    tvBottomLeft = $(R.id.tvBottomLeft);
    tvBottomLeft.setOnClickListener(onClickListener);

    tvBottomRight = $(R.id.tvBottomRight);
    tvBottomRight.setOnClickListener(onClickListener);

    edtComment = $(R.id.edtComment);
    // Input is limited to 256 characters, and emoji are blocked as they are typed.
    edtComment.setFilters(new InputFilter[] { EditTextUtil.getInputFilterProhibitEmoji(),
        new InputFilter.LengthFilter(256)});
    edtComment.addTextChangedListener(new DefaultTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Text that gets past the filters, such as pasted text, is cleaned here. Setting the
        // cleaned text fires this method again, but the second pass finds no change, so the loop
        // stops.
        String filterContent = EditTextUtil.stringFilter(s.toString());
        if (!filterContent.equals(s.toString())) {
          edtComment.setText(filterContent);
          edtComment.setSelection(filterContent.length());
        }
      }
    });

    // 初始化
    showWait();
    // The wait dialog shown just above is closed by the presenter on success and on failure alike.
    mPresenter.getDetail(mProblemUuid, sourceType);
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {

      // Clicks on the header icon, the two bottom buttons and the two toggles all go through this
      // one listener.
      if (view == ivRight) {

        // 历史
        if (mDetail == null) {
          return;
        }

        Intent intent = new Intent(mActivity, ImgsProblemHistoryActivity.class);
        intent.putExtra("KEY_PROBLEM_DETAIL", mDetail);
        startActivity(intent);

      } else if (view == tvBottomLeft) {

        // 改变监控抓拍图片
        if (mDetail == null) {
          return;
        }

        showWait();

        // The camera of the first patrol picture is preferred. If the picture list is null or
        // empty, get(0) or the null access throws, and the problem's own camera uuid is used
        // instead.
        String updatedCameraUuid;
        try {
          updatedCameraUuid = mDetail.getPatrolPicUrl().get(0).getCameraUuid();
        } catch (Exception e) {
          updatedCameraUuid = mDetail.getCameraUuid();
        }

        // The wait dialog must be closed here, because the presenter is never called on this path.
        if (TextUtils.isEmpty(updatedCameraUuid)) {
          hideWait();
          toastError("抓图失败，cameraUuid=null");
          return;
        }
        mPresenter.capture(updatedCameraUuid, mDetail.getPresetPointIndex());
      } else if (view == tvBottomRight) {

        // captureUrl is only set by onCaptureSuccess, and a capture can only start once mDetail is
        // loaded, so mDetail is set past this check.
        if (stringEmpty(captureUrl)) {
          toastShort(R.string.bbg_pephone_problem_capture_not_perform);
          return;
        }

        String reformComment = edtComment.getText().toString();
        ReqReformSubmit reqReformSubmit = new ReqReformSubmit();
        reqReformSubmit.setReformComment(reformComment);
        reqReformSubmit.setProblemUuid(mDetail.getProblemUuid());
        reqReformSubmit.setSourceType(mDetail.getSourceType());
        List<CaptureBean> captureList = new ArrayList<>();
        CaptureBean captureBean = new CaptureBean();
        captureBean.setPictureUrl(captureUrl);
        captureBean.setCameraUuid(mDetail.getCameraUuid());
        // The preset index is turned into a String by concatenation, so a null value becomes the
        // text "null".
        captureBean.setPresetPointIndex(mDetail.getPresetPointIndex() + "");

        captureList.add(captureBean);

        reqReformSubmit.setReformPictureDetail(captureList);

        showWait();
        mPresenter.reformSubmit(reqReformSubmit);

      } else if (view == tvBefore) {
        // Puts the patrol picture back in the image view and marks tvBefore as the selected
        // toggle.
        Glide.with(mActivity).load(HiServiceManager.getInstance().getGlideUrl(errorUrl))
            .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
            .into(iv);

        tvBefore.setSelected(true);
        tvAfter.setSelected(false);
      } else if (view == tvAfter) {
        Glide.with(mActivity).load(HiServiceManager.getInstance().getGlideUrl(captureUrl))
            .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
            .into(iv);

        tvBefore.setSelected(false);
        tvAfter.setSelected(true);
      }
    }
  };

  @Override
  public void onGetDetailSuccess(ProblemDetail problemDetail) {

    // problemStatus状态跳转
    switch (problemDetail.getProblemStatus()) {
      case 2: {

        Intent intent = new Intent(mActivity, CheckingDetailActivity.class);
        intent.putExtra(KEY_PROBLEM_UUID, problemDetail.getProblemUuid());
        intent.putExtra(CheckingDetailActivity.KEY_SOUCE_TYPE, problemDetail.getSourceType());
        goTo(intent);
        finish();
      }
      return;

      case 3: {

        // 已完成
        Intent intent = new Intent(mActivity, FinishDetailActivity.class);
        intent.putExtra(KEY_PROBLEM_UUID, problemDetail.getProblemUuid());
        goTo(intent);
        finish();
      }
      return;
    }

    mDetail = problemDetail;

    tvTitle.setText(mDetail.getEvaluateItem());

    // 1 点位名称
    ((TextView) $(R.id.tvName)).setText(problemDetail.getCameraName());

    // 2 点检时间
    ((TextView) $(R.id.tvTime)).setText(problemDetail.getEvaluateTime());

    // 3 项目及分值
    ((TextView) $(R.id.tvItemName)).setText(Html.fromHtml(String.format(getResources()
            .getString(R.string.bbg_pephone_problem_itemname_score), problemDetail.getEvaluateItem(),
        problemDetail.getScore())));

    // 4 责任人
    ((TextView) $(R.id.tvReformerName)).setText(problemDetail.getReformerName());

    // 5 问题描述
    List<String> problemDescList = problemDetail.getProblemDescList();
    // The descriptions are joined with "|". For example, ["a","b"] builds "a|b|", and the trailing
    // bar is then cut off to give "a|b".
    if (problemDescList != null && !problemDescList.isEmpty()) {
      String problemText = "";
      for (String desc : problemDescList) {
        problemText = problemText + desc + "|";
      }
      if (problemText.length() > 0) {
        problemText = problemText.substring(0, problemText.length() - 1);
      }
      ((TextView) $(R.id.tvProblems)).setText(problemText);
    } else {
      $(R.id.tvProblems).setVisibility(View.GONE);
    }

    // 问题图片
    if (problemDetail.getRecordList() != null && !problemDetail.getRecordList().isEmpty()) {
      String reformComment;
      try {
        // If the patrol picture list is null or empty, this throws, and both the picture url and
        // the comment fall back to empty.
        errorUrl = problemDetail.getPatrolPicUrl().get(0).getPictureUrl();
        reformComment =
            problemDetail.getRecordList().get(problemDetail.getRecordList().size() - 1)
                .getComment();
      } catch (Exception e) {
        errorUrl = "";
        reformComment = "";
      }

      ((TextView) $(R.id.tvTime)).setText(problemDetail.getEvaluateTime());
      Glide.with(mActivity).load(HiServiceManager.getInstance().getGlideUrl(errorUrl)).placeholder(
          R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng).into(iv);

      ((TextView) $(R.id.tvReformComment)).setText(reformComment);

      // The carbon copy names come from the last record. When they are empty the row is hidden;
      // otherwise they fill a formatted string.
      String copyTo = problemDetail.getRecordList()
          .get(problemDetail.getRecordList().size() - 1).getCcPersonName();
      if (stringEmpty(copyTo)) {
        $(R.id.tvCopyTo).setVisibility(View.GONE);
      } else {
        ((TextView) $(R.id.tvCopyTo)).setText(
            getString(R.string.bbg_pephone_problem_copyto_format, copyTo));
      }
    }

    // With privilege, the reformer row is hidden and the capture and submit controls stay. Without
    // it, the bottom buttons and the comment box are hidden, so this user cannot capture or
    // submit.
    if (problemDetail.isHasPrivilege()) {
      $(R.id.rlReformer).setVisibility(View.GONE);
    } else {
      $(R.id.rlBottom).setVisibility(View.GONE);
      $(R.id.rlComment).setVisibility(View.GONE);
      $(R.id.rlReformer).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onGetDetailFail(String errorMsg) {
    toastError(errorMsg);
  }

  @Override
  public void onCaptureSuccess(String pictureUrl) {
    // 图片
    this.captureUrl = pictureUrl;

    // 按钮
    tvBefore.setVisibility(View.VISIBLE);
    // The toggles are shown and set to "after" to match the picture loaded below.
    tvAfter.setVisibility(View.VISIBLE);
    tvBefore.setEnabled(true);
    tvAfter.setEnabled(true);
    tvBefore.setSelected(false);
    tvAfter.setSelected(true);

    Glide.with(mActivity).load(HiServiceManager.getInstance().getGlideUrl(captureUrl)).placeholder(
        R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng).into(iv);

    toastShort(R.string.bbg_pephone_problem_reform_capture_success);
  }

  @Override
  public void onCaptureFail(String errorMsg) {
    toastError(errorMsg);
  }

  @Override
  public void onSubmitSuccess() {
    toastLong(R.string.bbg_pephone_problem_reform_apply_success);
    setResult(Activity.RESULT_OK);
    finish();
    ProblemCommon.refreshTodoList(mProblemUuid);
    EventBus.getDefault().post(mProblemUuid, "KEY_REFORM_SUBMIT_SUCCESS");
  }

  @Override
  public void onSubmitFail(String errorMsg) {
    toastError(errorMsg);
  }

}
