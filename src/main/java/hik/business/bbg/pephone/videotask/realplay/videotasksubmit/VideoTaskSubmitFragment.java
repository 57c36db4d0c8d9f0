/*
 * Drives the form for judging one patrol item during a video task. The form has a pass/fail
 * toggle, a problem checklist, a grid of captured images, a score stepper, a comment, a
 * reform-required toggle, and pickers for the reformer and copy-to people. updatePatrolItem stores
 * the item and resets every widget; for an item evaluated before, it asks the presenter for the
 * saved detail, and onGetPatrolItemDetailSuccess then refills the widgets from it. getSubmitData
 * reads the current widget state into a ReqVideoTaskItem, so initView must have run first. Images
 * come from the host video activity's capture(), and every pass/fail or image change is posted on
 * EventBus under "capture_update".
 */
package hik.business.bbg.pephone.videotask.realplay.videotasksubmit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gxlog.GLog;
import com.dalsabex.hui.stepper.HuiStepperTypeRoundedRectCanEdit;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.PictureBean;
import hik.business.bbg.pephone.bean.Req.ReqVideoTaskItem;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.bean.VideoTaskProblem;
import hik.business.bbg.pephone.capture.handlepeople.ReformPeopleActivity;
import hik.business.bbg.pephone.capture.patrolcopyto.PatrolCopyToActivity;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonui.ScrawlableImgsActivity;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.bbg.pephone.videotask.realplay.VideoTaskContentFragment;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.hui.edittext.HuiLongEditText;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class VideoTaskSubmitFragment extends MVPBaseFragment<VideoTaskSubmitContract.View, VideoTaskSubmitPresenter> implements VideoTaskSubmitContract.View {
    /**
     * Request codes that route the picker and image-editor results in onActivityResult.
     */
    private static final int REQ_REFORMER = 101;
    private static final int REQ_COPY_TO = 102;
    private static final int REQ_SCRAWL = 103;
    private VideoTaskPatrolItem mPatrolItem;
    private String mSubTaskUuid;
    private String mSceneUuid;
    private View viewProblem;
    private View viewCapture;
    private View viewScore;
    private View viewReformResult;
    private View viewReformer;
    private View viewCopyTo;
    private View divider;

    private TextView tvPass;
    private TextView tvUnpass;

    private TextView tvReform;
    private TextView tvUnReform;

    private TextView tvReformer;
    private TextView tvCopyTo;

    private ProblemAdapter mProblemAdapter;
    private ImageAdapter mImageAdapter;

    private HuiStepperTypeRoundedRectCanEdit stepper;
    private HuiLongEditText editText;

    /**
     * Reformer chosen in the picker or restored from saved detail; null means none is chosen, and
     * getSubmitData then sends no reformer uuid.
     */
    private People mReformer;
    /**
     * Current copy-to selection; it is passed to the picker as its starting selection and joined
     * into the submitted cc uuid string.
     */
    private ArrayList<People> mCopyTo = new ArrayList<>();

    /**
     * Shared by the toggles and the two picker rows, branching on which view was clicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Pass hides every detail section, so a passing item shows only the result toggle.
            if (view == tvPass) {
                tvPass.setSelected(true);
                tvUnpass.setSelected(false);
                viewProblem.setVisibility(View.GONE);
                viewCapture.setVisibility(View.GONE);
                viewScore.setVisibility(View.GONE);
                viewReformResult.setVisibility(View.GONE);
                viewReformer.setVisibility(View.GONE);
                viewCopyTo.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                // Each pass/fail switch re-broadcasts the capture state so listeners can react to
                // the new result.
                notifyCaptureBtnChange();
            } else if (view == tvUnpass) {
                tvUnpass.setSelected(true);
                tvPass.setSelected(false);
                viewProblem.setVisibility(View.VISIBLE);
                viewCapture.setVisibility(View.VISIBLE);
                viewScore.setVisibility(View.VISIBLE);
                viewReformResult.setVisibility(View.VISIBLE);
                viewReformer.setVisibility(View.VISIBLE);
                viewCopyTo.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                notifyCaptureBtnChange();
            } else if (view == tvReform) {
                tvReform.setSelected(true);
                tvUnReform.setSelected(false);
                viewReformer.setVisibility(View.VISIBLE);
            } else if (view == tvUnReform) {
                tvUnReform.setSelected(true);
                tvReform.setSelected(false);
                viewReformer.setVisibility(View.GONE);
            } else if (view == viewReformer) {
                Intent intent = new Intent(mActivity, ReformPeopleActivity.class);
                goForResult(intent, REQ_REFORMER);
            } else if (view == viewCopyTo) {
                Intent intent = new Intent(mActivity, PatrolCopyToActivity.class);
                intent.putParcelableArrayListExtra("key_people_selected", mCopyTo);
                goForResult(intent, REQ_COPY_TO);
            }
        }
    };


    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_submit_frg;
    }

    @Override
    protected void initView(View view) {
        View viewResult = view.findViewById(R.id.viewResult);
        viewProblem = view.findViewById(R.id.viewProblem);
        viewCapture = view.findViewById(R.id.viewCapture);
        viewScore = view.findViewById(R.id.viewScore);
        viewReformResult = view.findViewById(R.id.viewReformResult);
        viewReformer = view.findViewById(R.id.viewReformer);
        viewCopyTo = view.findViewById(R.id.viewCopyTo);

        tvPass = viewResult.findViewById(R.id.tvPositive);
        tvPass.setOnClickListener(onClickListener);
        tvUnpass = viewResult.findViewById(R.id.tvNegative);
        tvUnpass.setSelected(true);
        tvUnpass.setOnClickListener(onClickListener);

        mProblemAdapter = new ProblemAdapter(getActivity());
        // An item set before the view existed is applied here, because updatePatrolItem skips the
        // widgets while there is no activity.
        if (mPatrolItem != null && mPatrolItem.getList() != null) {
            mProblemAdapter.addAll(mPatrolItem.getList());
        }
        RecyclerView problemRecyclerView = view.findViewById(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        problemRecyclerView.setAdapter(mProblemAdapter);

        mImageAdapter = new ImageAdapter(getActivity());
        RecyclerView imgRecyclerView = view.findViewById(R.id.imgRecyclerView);
        // Four images per row; the item decoration is given zero for all four values.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        imgRecyclerView.addItemDecoration(new PatrolItemDecoration(0, 0, 0, 0));
        imgRecyclerView.setAdapter(mImageAdapter);

        stepper = view.findViewById(R.id.stepper);
        editText = view.findViewById(R.id.editText);
        divider = view.findViewById(R.id.divider);

        tvReform = viewReformResult.findViewById(R.id.tvPositive);
        tvReform.setSelected(true);
        tvReform.setText(R.string.pephone_videotask_reformation_required);
        tvReform.setOnClickListener(onClickListener);
        tvUnReform = viewReformResult.findViewById(R.id.tvNegative);
        tvUnReform.setOnClickListener(onClickListener);
        tvUnReform.setText(R.string.pephone_videotask_reformation_not_necessary);

        tvReformer = viewReformer.findViewById(R.id.tvReformer);
        tvCopyTo = viewCopyTo.findViewById(R.id.tvCopyTo);

        viewReformer.setOnClickListener(onClickListener);
        viewCopyTo.setOnClickListener(onClickListener);

        // Replays the stored item so the fresh widgets are reset and, if needed, the saved detail
        // is fetched.
        if (mPatrolItem != null) {
            updatePatrolItem(mSubTaskUuid, mPatrolItem, mSceneUuid);
        }
    }

    /**
     * Inserts before the add-button placeholder and broadcasts the change; before initView the
     * adapter is null and the capture is dropped.
     */
    public void addCapture(CaptureBean captureBean) {
        if (mImageAdapter != null) {
            mImageAdapter.add(captureBean);
            mImageAdapter.notifyDataSetChanged();
            notifyCaptureBtnChange();
        }
    }

    /**
     * The adapter count includes the placeholder, so one is subtracted: three captures give a
     * count of 4 and a result of MAX_IMG_COUNT minus 3; an empty adapter still counts as zero
     * used.
     */
    public int getCaptureAvailableCount() {
        if (mImageAdapter != null) {
            return PephoneGlobalConfig.MAX_IMG_COUNT - Math.max(0, mImageAdapter.getItemCount() - 1);
        }
        return PephoneGlobalConfig.MAX_IMG_COUNT;
    }

    /**
     * Fields are stored before the activity check so that initView can apply them later;
     * patrolItem must be non-null whenever the activity exists.
     */
    public void updatePatrolItem(String subTaskUuid, VideoTaskPatrolItem patrolItem, String sceneUuid) {
        mPatrolItem = patrolItem;
        mSubTaskUuid = subTaskUuid;
        mSceneUuid = sceneUuid;
        if (getActivity() == null) {
            return;
        }
        if (tvUnpass != null) {
            // Clicking the views runs the same listener, so the visibility, selection and
            // broadcast all reset the way a user tap would.
            tvUnpass.performClick();
        }
        if (mProblemAdapter != null) {
            mProblemAdapter.clearSelected();
            // Selections are cleared first so that problems checked for the previous item are not
            // carried over.
            mProblemAdapter.reset(mPatrolItem.getList() != null ? mPatrolItem.getList() : new ArrayList<VideoTaskProblem>());
        }
        if (mImageAdapter != null) {
            mImageAdapter.clear();
            mImageAdapter.notifyDataSetChanged();
        }
        if (stepper != null) {
            // Shown as a positive number; getSubmitData negates it again when building the
            // request.
            stepper.getContentView().setText(String.valueOf(Math.abs(mPatrolItem.getScore())));
        }
        if (editText != null) {
            editText.setText("");
        }
        if (tvReform != null) {
            tvReform.performClick();
        }
        if (tvReformer != null) {
            tvReformer.setText(R.string.pephone_hint5);
            mReformer = null;
        }
        if (tvCopyTo != null) {
            tvCopyTo.setText(R.string.pephone_hint6);
            mCopyTo.clear();
        }

        // The wait dialog stays up until the presenter answers through
        // onGetPatrolItemDetailSuccess or onGetPatrolItemDetailFail.
        if (mPatrolItem.getIsEvaluate() == ItemEvaluateStatus.yes) {
            //has evaluated before, get patrolItemDetail
            showWait();
            mPresenter.getPatrolItemDetail(subTaskUuid, mPatrolItem.getItemUuid(), sceneUuid);
        }
    }

    /**
     * Requires initView to have run, since the adapters, stepper, edit text and toggles are used
     * without null checks.
     */
    public ReqVideoTaskItem getSubmitData() {
        ReqVideoTaskItem item = new ReqVideoTaskItem();
        if (mPatrolItem != null) {
            item.setItemUuid(mPatrolItem.getItemUuid());
        }
        item.setPictureList(mImageAdapter.getDataList());
        if (mCopyTo != null) {
            // Copy-to uuids are joined with commas and the last comma is trimmed, so people u1 and
            // u2 give "u1,u2", and an empty list gives "".
            String str = "";
            for (People p : mCopyTo) {
                str += p.getUserUuid() + ",";
            }
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
            item.setCcUserUuid(str);
        }
        if (mReformer != null) {
            item.setReformUserUuid(mReformer.getUserUuid());
        }
        try {
            // The stepper shows a magnitude, so "5" is sent as -5; text that is not a number sends
            // 0.
            item.setScore(-Integer.valueOf(stepper.getContentView().getText().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            item.setScore(0);
        }
        item.setComment(editText.getText() == null ? "" : editText.getText().toString());
        String uuids = "";
        // Each selected problem uuid is followed by a comma, so two selected problems a and b give
        // "a,b,".
        for (VideoTaskProblem problem : mProblemAdapter.getSelected()) {
            uuids += problem.getItemUuid() + ",";
        }
        item.setProblemUuid(uuids);
        item.setIsPass(tvPass.isSelected() ? ItemPassStatus.yes : ItemPassStatus.no);
        // A passing item never requests reform, whatever the reform toggle shows.
        if (item.getIsPass() == ItemPassStatus.yes) {
            item.setIsReform(0);
        } else {
            item.setIsReform(tvReform.isSelected() ? 1 : 0);
        }

        return item;
    }

    /**
     * Posts 1 when pass is selected and 0 otherwise, tagged "capture_update".
     */
    private void notifyCaptureBtnChange() {
        GLog.i(TAG, "notifyCaptureBtnChange(): ");
        EventBus.getDefault().post(tvPass.isSelected() ? 1 : 0, "capture_update");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current reformer, copy-to list and images as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_REFORMER:
                mReformer = data.getParcelableExtra("key_people");
                if (mReformer != null) {
                    tvReformer.setText(mReformer.getDisplayName());
                }
                break;
            case REQ_COPY_TO:
                // A result without the list leaves mCopyTo empty.
                mCopyTo = data.getParcelableArrayListExtra("key_people_selected");
                if (mCopyTo == null) {
                    mCopyTo = new ArrayList<>();
                }
                String str = "";
                if (mCopyTo != null) {
                    for (People p : mCopyTo) {
                        // Display names are joined with "、" and the last separator is trimmed, so
                        // Ann and Bo give "Ann、Bo".
                        str += p.getDisplayName() + "、";
                    }
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }
                tvCopyTo.setText(str);
                // The text split is sent through the view's message queue instead of running
                // inline.
                tvCopyTo.post(() -> BBGStringUtil.autoSplitTextAndPost(tvCopyTo));
                break;
            case REQ_SCRAWL: {
                if (data == null) {
                    return;
                }
                // The image editor returns the full edited list, which replaces every current
                // image; a missing or empty list keeps the grid unchanged.
                ArrayList<CaptureBean> captureBeans = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                if (captureBeans == null || captureBeans.isEmpty()) {
                    return;
                }
                mImageAdapter.clear();
                for (CaptureBean param : captureBeans) {
                    mImageAdapter.add(param);
                }
                mImageAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail patrolDetail) {
        if (patrolDetail.getIsPass() == ItemPassStatus.yes) {
            tvPass.performClick();
        } else {
            tvUnpass.performClick();
        }
        // The item's own problem flags are reset and then set again by matching each saved problem
        // through indexOf, which relies on VideoTaskProblem equality; saved problems not in the
        // item are ignored.
        if(patrolDetail.getProblemList() != null && mPatrolItem.getList() != null){
            for (VideoTaskProblem p : mPatrolItem.getList()) {
                p.setSelected(false);
            }
            for(VideoTaskProblem problem :  patrolDetail.getProblemList()){
                int index = mPatrolItem.getList().indexOf(problem);
                if(index >= 0){
                    mPatrolItem.getList().get(index).setSelected(true);
                }
            }
            // Copies the flagged problems into the adapter's selection set, which updatePatrolItem
            // has just cleared.
            mProblemAdapter.syncSelected();
            mProblemAdapter.notifyDataSetChanged();
        }
        if (patrolDetail.getPictureList() != null) {
            // Saved pictures carry only a URL, which the image adapter loads through the service's
            // Glide URL because the picture path is empty.
            for (PictureBean pb : patrolDetail.getPictureList()) {
                CaptureBean cb = new CaptureBean();
                cb.setCameraUuid(pb.getCameraUuid());
                cb.setCameraName(pb.getCameraName());
                cb.setPictureUrl(pb.getPictureUrl());
                addCapture(cb);
            }
        }
        // Saved scores are shown as a magnitude, so a stored -3 appears as 3.
        stepper.getContentView().setText(String.valueOf(Math.abs(patrolDetail.getScore())));
        editText.setText(patrolDetail.getComment());
        if (patrolDetail.getIsReform() == 0) {
            tvUnReform.performClick();
        } else {
            tvReform.performClick();
        }
        if (!TextUtils.isEmpty(patrolDetail.getPatrolUserUuid())) {
            mReformer = new People();
            mReformer.setUserUuid(patrolDetail.getPatrolUserUuid());
            mReformer.setDisplayName(patrolDetail.getPatrolUserName());
            tvReformer.setText(patrolDetail.getPatrolUserName());
        }
        if (!TextUtils.isEmpty(patrolDetail.getCcUserUuid()) && !TextUtils.isEmpty(patrolDetail.getCcUserName())) {
            // A limit of -1 keeps trailing empty entries; uuids and names are paired by index up
            // to the shorter array, so "a,b" with "Ann,Bo" adds two people.
            String[] uuidArr = patrolDetail.getCcUserUuid().split(",", -1);
            String[] nameArr = patrolDetail.getCcUserName().split(",", -1);
            int length = Math.min(uuidArr.length, nameArr.length);
            for (int i = 0; i < length; i++) {
                People people = new People();
                people.setUserUuid(uuidArr[i]);
                people.setDisplayName(nameArr[i]);
                mCopyTo.add(people);
            }
            tvCopyTo.setText(patrolDetail.getCcUserName().replace(",", "、"));
        }
    }

    @Override
    public void onGetPatrolItemDetailFail(String errorMsg) {
        toastError(errorMsg);
    }

    /**
     * The last entry is always a placeholder whose path is LAST, and it is drawn as the add
     * button; the overrides keep it last and hide it from callers.
     */
    private class ImageAdapter extends BaseRecyclerViewAdapter<CaptureBean, ImageViewHolder> {

        private final static String LAST = "LAST_ADD_IMAGE";

        ImageAdapter(Context context) {
            super(context);
            CaptureBean cb = new CaptureBean();
            cb.setPicturePath(LAST);
            super.add(cb);// add a last one as add_image btn
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_offline_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            ViewGroup.LayoutParams vlp = holder.itemView.getLayoutParams();
            // A holder shrunk to zero size for the hidden add button gets its normal size back
            // when it is rebound.
            if (vlp.height == 0) {
                vlp.height = (int) mContext.getResources().getDimension(R.dimen.pephone_img_size);
                vlp.width = (int) mContext.getResources().getDimension(R.dimen.pephone_img_size);
                holder.itemView.setLayoutParams(vlp);
            }
            if (position == getItemCount() - 1) {//the last one: Add image btn
                // The placeholder sits at index MAX_IMG_COUNT only when MAX_IMG_COUNT images are
                // present, so the add button is collapsed to zero size at the limit.
                if (position == PephoneGlobalConfig.MAX_IMG_COUNT) {//hide add btn when image count reach max
                    vlp = holder.itemView.getLayoutParams();
                    vlp.height = 0;
                    vlp.width = 0;
                    holder.itemView.setLayoutParams(vlp);
                }
                Glide.with(mContext).load(R.mipmap.pephone_add_img).into(holder.iv);
                holder.ivDel.setVisibility(View.GONE);
                holder.iv.setOnClickListener(onPLusClickListener);
            } else {
                CaptureBean cb = super.getItem(position);
                // Local captures load from their file path; pictures restored from the server load
                // from their URL.
                if (!TextUtils.isEmpty(cb.getPicturePath())) {
                    Glide.with(mContext).load(cb.getPicturePath()).into(holder.iv);
                } else {
                    Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(cb.getPictureUrl())).into(holder.iv);
                }
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(onClickListener);
                // The position is stored on the delete icon so the shared delete listener knows
                // which entry to remove.
                holder.ivDel.setTag(position);

                // Tapping any image opens the editor on every real image; its result returns as
                // REQ_SCRAWL.
                holder.iv.setOnClickListener(aty ->
                        ScrawlableImgsActivity.show(getOuter(), getDataList(), REQ_SCRAWL));
            }
        }

        @Override
        public void add(CaptureBean item) {
            // Inserts just before the placeholder; max(…, 0) covers an empty list, where the item
            // goes at index 0.
            mDataList.add(Math.max(getItemCount() - 1, 0), item);
        }

        @Override
        public ArrayList<CaptureBean> getDataList() {
            // Returns a copy without the trailing placeholder, so callers get only real images.
            ArrayList<CaptureBean> resultList = new ArrayList<>(mDataList);
            if (!resultList.isEmpty()) {
                resultList.remove(resultList.size() - 1);
            }
            return resultList;
        }

        @Override
        public void clear() {
            // The placeholder is re-added after clearing so the add button survives.
            super.clear();
            CaptureBean cb = new CaptureBean();
            cb.setPicturePath(LAST);
            super.add(cb);// add a last one as add_image btn
        }

        @Override
        public CaptureBean getItem(int position) {
            // The placeholder position yields null, so callers never receive the add-button entry.
            if (position < getItemCount() - 1) {// not the last one
                return super.getItem(position);
            }
            return null;
        }

        private View.OnClickListener onPLusClickListener = view -> {
            // Captures only when hosted by the video activity; in any other host the tap does
            // nothing.
            if (getOuter().getActivity() instanceof AbstractEBGVideoActivity) {
                CaptureBean cb = new CaptureBean();
                // The capture is tagged with the camera and preset point currently playing in the
                // parent fragment, when one is known.
                if (getOuter().getParentFragment() instanceof VideoTaskContentFragment) {
                    VideoTaskCameraInfo cameraInfo = ((VideoTaskContentFragment) getOuter().getParentFragment()).getCurrentCameraInfo();
                    if (cameraInfo != null) {
                        cb.setCameraUuid(cameraInfo.getCameraUuid());
                        cb.setPresetPointIndex(cameraInfo.getPresetPointIndex());
                    }
                }
                if (getOuter().getActivity() instanceof AbstractEBGVideoActivity) {
                    HiMediaFile capture = ((AbstractEBGVideoActivity) getOuter().getActivity()).capture();
                    // A failed capture shows an error toast and adds no image.
                    if (capture == null) {
                        getOuter().toastError("抓拍失败");
                        return;
                    }
                    cb.setPicturePath(capture.getMediaFilePath());
                }
                getOuter().mImageAdapter.add(cb);
                getOuter().mImageAdapter.notifyDataSetChanged();
                getOuter().notifyCaptureBtnChange();
            }
        };

        /**
         * Removes the image whose position was stored in the tag at bind time, then refreshes the
         * grid and the broadcast.
         */
        private View.OnClickListener onClickListener = view -> {
            Integer i = (Integer) view.getTag();
            if (i != null) {
                remove(i);
                notifyDataSetChanged();
                getOuter().notifyCaptureBtnChange();
            }
        };

        private VideoTaskSubmitFragment getOuter() {
            return VideoTaskSubmitFragment.this;
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ImageView ivDel;

        ImageViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            iv.setBackgroundColor(Color.parseColor("#00000000"));
            ivDel = itemView.findViewById(R.id.ivDel);
        }
    }

    class ProblemAdapter extends BaseRecyclerViewAdapter<VideoTaskProblem, ProblemVH> {

        /**
         * The adapter's own selection set; getSubmitData reads it, separately from each problem's
         * selected flag.
         */
        private List<VideoTaskProblem> mSelected = new ArrayList<>();

        ProblemAdapter(Context context) {
            super(context);
        }

        void clearSelected() {
            mSelected.clear();
        }

        /**
         * Adds every flagged problem without clearing first, so it relies on clearSelected having
         * run before.
         */
        void syncSelected(){
            for(VideoTaskProblem p : getDataList()){
                if(p.isSelected()) {
                    mSelected.add(p);
                }
            }
        }

        @Override
        public ProblemVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_item_patrol_problem, parent, false);
            return new ProblemVH(view);
        }

        @Override
        public void onBindViewHolder(ProblemVH holder, int position) {
            VideoTaskProblem problem = super.getItem(position);
            holder.tvName.setText(problem.getItemName());

            // The old listener is detached first; otherwise setChecked on a recycled holder would
            // fire it and change the selection of another problem.
            holder.cb.setOnCheckedChangeListener(null);
            holder.cb.setChecked(mSelected.contains(problem));
            holder.cb.setTag(position);
            // The position comes from the tag so that the listener acts on the problem bound at
            // that moment.
            holder.cb.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    mSelected.add(getItem((Integer) compoundButton.getTag()));
                } else {
                    mSelected.remove(getItem((Integer) compoundButton.getTag()));
                }
            });
        }

        public List<VideoTaskProblem> getSelected() {
            return mSelected;
        }
    }

    static class ProblemVH extends RecyclerView.ViewHolder {
        CheckBox cb;
        TextView tvName;

        ProblemVH(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
