package hik.business.bbg.pephone.problem.checking.offlinesubmit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonui.ScrawlableImgsActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.common.ProblemCommon;
import hik.hui.edittext.HuiLongEditText;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ImgsCheckingSubmitActivity extends MVPBaseActivity<ImgsCheckingSubmitContract.View, ImgsCheckingSubmitPresenter> implements ImgsCheckingSubmitContract.View {
    /**
     * Intent extra keys; the caller must put the UUID, source type and parcelable CaptureBean list
     * under these names.
     */
    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    public static final String KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE";
    public static final String KEY_IMG_LIST_AFTER_REFORM = "KEY_IMG_LIST_AFTER_REFORM";
    private String mProblemUuid;
    private String mSourceType;
    private HuiLongEditText editText;
    private TextView tvPositive, tvNegative, tvBottomRight;
    /**
     * Beans from mAdapter.getDataList() that have a local picturePath, in upload order; the index
     * passed to upload and onUploadSuccess is a position in this list.
     */
    private List<CaptureBean> mScrawledImgList = new ArrayList<>();
    /**
     * Request code for the scrawl screen, checked in onActivityResult.
     */
    private static final int REQ_SCRAWL = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pephone_offline_checking_submit_act);
        mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);
        mSourceType = getIntent().getStringExtra(KEY_SOURCE_TYPE);

        initHeadView("审核");
        // The adapter is created even when no images arrive, because the submit path reads its
        // data list; it then stays empty and submit goes straight to the request.
        mAdapter = new ImgAdapter(this);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<CaptureBean> imgList = getIntent().getParcelableArrayListExtra(KEY_IMG_LIST_AFTER_REFORM);
        if (imgList == null || imgList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            mAdapter.addAll(imgList);
            recyclerView.setAdapter(mAdapter);
        }

        tvPositive = $(R.id.tvPositive);
        // tvPositive starts selected, so an untouched form submits checkResult 1.
        tvPositive.setSelected(true);
        tvPositive.setOnClickListener(onClickListener);
        tvNegative = $(R.id.tvNegative);
        tvNegative.setOnClickListener(onClickListener);
        editText = $(R.id.editText);
        $(R.id.tvBottomLeft).setVisibility(View.GONE);
        tvBottomRight = $(R.id.tvBottomRight);
        tvBottomRight.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two toggles are mutually exclusive; exactly one stays selected after each tap.
            if (v == tvPositive) {
                tvPositive.setSelected(true);
                tvNegative.setSelected(false);
            } else if (v == tvNegative) {
                tvNegative.setSelected(true);
                tvPositive.setSelected(false);
            } else if (v == tvBottomRight) {
                // An opinion is required; returning before showWait means no wait dialog is left
                // open.
                if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
                    toastError("请填写审核意见");
                    return;
                }
                showWait();
                // Cleared on each tap so a repeated submit rebuilds the list instead of appending
                // duplicates.
                mScrawledImgList.clear();
                for (CaptureBean data : mAdapter.getDataList()) {
                    // Beans with an empty local path are not uploaded.
                    if (!TextUtils.isEmpty(data.getPicturePath())) {
                        mScrawledImgList.add(data);
                    }
                }
                if (mScrawledImgList.isEmpty()) {
                    submit();
                } else {
                    // Starts the upload chain at index 0; onUploadSuccess drives the rest.
                    mPresenter.upload(0, mScrawledImgList.get(0).getPicturePath());
                }
            }
        }
    };

    /**
     * Builds the request from the current form state; called directly or after the last upload.
     */
    private void submit() {
        ReqCheckSubmit submit = new ReqCheckSubmit();
        submit.setCheckComment(editText.getText() == null ? "" : editText.getText().toString());
        submit.setProblemUuid(mProblemUuid);
        submit.setSourceType(mSourceType);
        // 1 when tvPositive is selected, 2 when tvNegative is.
        submit.setCheckResult(tvPositive.isSelected() ? 1 : 2);
        // Pictures go only with result 2; with result 1 pictureDetail is null even if uploads ran.
        submit.setPictureDetail(tvPositive.isSelected() ? null : mAdapter.getDataList());
        mPresenter.submit(submit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unknown request codes leave the images unchanged, as does a null
        // or empty "KEY_IMG_LIST".
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQ_SCRAWL) {
            if (data == null) return;
            ArrayList<CaptureBean> imgList = data.getParcelableArrayListExtra("KEY_IMG_LIST");
            if (imgList == null || imgList.isEmpty()) return;
            mAdapter.reset(imgList);
        }
    }

    private ImgAdapter mAdapter;

    /**
     * Every item shares one click listener, so tapping any image opens the scrawl screen with a
     * new list holding all current beans.
     */
    private class ImgAdapter extends BaseRecyclerViewAdapter<CaptureBean, ImageViewHolder> {
        private View.OnClickListener onClickListener;
        ImgAdapter(Context context) {
            super(context);
            onClickListener = view -> ScrawlableImgsActivity.show(mActivity, new ArrayList<>(getDataList()), REQ_SCRAWL);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_offline_image,
                    parent, false);
            // The delete icon of the shared item layout is hidden, so images cannot be removed
            // here.
            view.findViewById(R.id.ivDel).setVisibility(View.GONE);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            CaptureBean bean = getItem(position);
            // A local path is shown in preference to the remote URL; the remote URL is first
            // resolved through HiServiceManager.getGlideUrl.
            if (!TextUtils.isEmpty(bean.getPicturePath())) {
                Glide.with(mContext).load(bean.getPicturePath()).into(holder.imageView);
            } else {
                Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(bean.getPictureUrl())).into(holder.imageView);
            }
            holder.imageView.setOnClickListener(onClickListener);
        }
    }

    static  class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }

    @Override
    public void onUploadSuccess(int index, String url) {
        // Example with three local images: upload(0) leads to success(0), which starts upload(1),
        // then upload(2); success(2) has index 2 == size - 1 and calls submit.
        mScrawledImgList.get(index).setPictureUrl(url);
        // Uploads run one after another; submit once the last image is done
        if (index == mScrawledImgList.size() - 1) {
            submit();
        } else {
            mPresenter.upload(index + 1, mScrawledImgList.get(index + 1).getPicturePath());
        }
    }

    @Override
    public void onUploadFail(String errorMsg) {
        // A failure ends the chain with no retry; a new tap collects the local-path beans again
        // and restarts from index 0.
        toastError(errorMsg);
    }

    @Override
    public void onSubmitSuccess() {
        // Posts the problem UUID with tag "KEY_CHECK_SUBMIT_SUCCESS" so subscribers can react.
        toastShort(R.string.bbg_pephone_problem_check_apply_success);
        finish();
        ProblemCommon.refreshTodoList(mProblemUuid);
        EventBus.getDefault().post(mProblemUuid, "KEY_CHECK_SUBMIT_SUCCESS");
    }

    @Override
    public void onSubmitFail(String errorMsg) {
        // The presenter has already called hideWait.
        toastError(errorMsg);
    }
}
