/*
 * Screen for submitting the rectification of one problem. The user attaches photos from the
 * camera, an album picker or an annotation screen, types a comment and submits. Photo paths live
 * in ImageAdapter, whose list ends with an add-photo placeholder. Submitting uploads the photos
 * one at a time through the presenter. Each onUpload callback stores the returned URL and starts
 * the next upload. After the last one, a ReqReformSubmit is built and sent. onSubmit and the
 * failure callbacks close the wait dialog and report the result.
 */
package hik.business.bbg.pephone.problem.reforming.offlinesubmit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.dalsabex.hui.actionsheetview.ConfirmAgainDialog;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.CameraUtils;
import hik.business.bbg.pephone.commonlib.utils.FileUtil;
import hik.business.bbg.pephone.commonlib.utils.LocalFileUtil;
import hik.business.bbg.pephone.commonui.ScrawlableImgsActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.problem.common.ProblemCommon;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.common.ebg.pephonematisse.MimeType;
import hik.common.ebg.pephonematisse.PhotoPicker;
import hik.hui.edittext.HuiLongEditText;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OfflineReformingSubmitActivity
        extends MVPBaseActivity<OfflineReformingSubmitContract.View, OfflineReformingSubmitPresenter>
        implements OfflineReformingSubmitContract.View {

    /**
     * Intent extra key for the problem UUID. The UUID is sent in the request, used to refresh the
     * to-do list and posted with the success event.
     */
    public static final String KEY_PROBLEM_UUID = "KEY_PROBLEM_UUID";
    /**
     * Request codes tell camera, album and annotation results apart in onActivityResult.
     */
    private static final int REQ_CAMERA = 101;
    private static final int REQ_ALBUM = 102;
    private String mProblemUuid;
    private TextView tvImageCount;
    /**
     * Server URLs from finished uploads, in the same order as the adapter's images. It is cleared
     * at the start of every submit attempt.
     */
    private List<String> mImageUrlList = new ArrayList<>();
    /**
     * Set just before the camera is launched and read back when REQ_CAMERA returns, because the
     * camera writes its photo to this path.
     */
    private String mNextFilePath;
    /**
     * Holds local image paths followed by the add-photo placeholder.
     */
    ImageAdapter mImageAdapter;
    private ConfirmAgainDialog bottomDialog;
    private HuiLongEditText editText;
    private static final int REQ_SCRAWL = 106;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_offline_reforming_submit_activity);
        mProblemUuid = getIntent().getStringExtra(KEY_PROBLEM_UUID);

        initHeadView("整改验证");
        // Only the right bottom button is used; it acts as the submit button.
        $(R.id.tvBottomLeft).setVisibility(View.GONE);
        TextView tvSubmit = $(R.id.tvBottomRight);
        tvSubmit.setOnClickListener(onClickListener);

        mImageAdapter = new ImageAdapter(this);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new PatrolItemDecoration(0,0,0,0));
        recyclerView.setAdapter(mImageAdapter);
        tvImageCount = $(R.id.tvImageCount);
        // At this point the adapter holds only the placeholder, so the label shows the full
        // MAX_IMG_COUNT.
        updateMaxImgSelectable();

        editText = $(R.id.editText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing; for the camera, the file at mNextFilePath is
        // simply not added.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                mImageAdapter.add(mNextFilePath);
                mImageAdapter.notifyDataSetChanged();
                updateMaxImgSelectable();
                break;
            case REQ_ALBUM:
                if (null == data) {
                    return;
                }
                List<Uri> uriList = PhotoPicker.obtainResult(data);
                if (uriList != null) {
                    for (Uri uri : uriList) {
                        // Each picked Uri is turned into a file path so that it can be shown and
                        // uploaded like a camera photo.
                        mImageAdapter.add(FileUtil.getRealPathFromURI(mActivity, uri));
                    }
                }
                mImageAdapter.notifyDataSetChanged();
                updateMaxImgSelectable();
                break;
            case REQ_SCRAWL:
                if (null == data) {
                    return;
                }
                ArrayList<CaptureBean> scrawlList = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                if (null != scrawlList && !scrawlList.isEmpty()) {
                    // The annotation screen returns the complete, possibly edited list, so it
                    // replaces the current images. clear() puts the placeholder back before the
                    // list is refilled. A missing or empty list leaves the images as they are.
                    mImageAdapter.clear();
                    for (CaptureBean bean :
                            scrawlList) {
                        mImageAdapter.add(bean.getPicturePath());
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void updateMaxImgSelectable() {
        // The placeholder is not counted: with 3 photos, getItemCount() is 4, so the label shows
        // MAX_IMG_COUNT - 3. Math.max keeps an empty adapter from adding a slot.
        int count = PephoneGlobalConfig.MAX_IMG_COUNT - Math.max(0, mImageAdapter.getItemCount() - 1);
        tvImageCount.setText(getString(R.string.pephone_offline_image_limit, count));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A count of 1 or less means only the placeholder is present, so there is nothing to
            // upload.
            if (mImageAdapter.getItemCount() <= 1) {
                toastShort(getString(R.string.pephone_check_msg_image));
                return;
            }
            if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
                toastShort(getString(R.string.pephone_check_msg_reform_msg));
                return;
            }

            // Clearing here means a retry after a failed upload starts with no stale URLs. Only
            // index 0 is uploaded now; onUpload chains the rest.
            mImageUrlList.clear();
            showWait();
            mPresenter.upload(0, mImageAdapter.getItem(0));
        }
    };

    @Override
    public void onUpload(int index, String url) {
        mImageUrlList.add(url);
        String filePath = mImageAdapter.getItem(index + 1);
        if (filePath != null) {
            mPresenter.upload(index + 1, filePath);
        } else {
            ReqReformSubmit req = new ReqReformSubmit();
            req.setProblemUuid(mProblemUuid);
            req.setSourceType("spotPatrol");
            // The comment was checked as non-empty on click, but a null Editable still falls back
            // to "".
            req.setReformComment(editText.getText() == null ? "" : editText.getText().toString());
            List<CaptureBean> renovationUrls = new ArrayList<>();
            for (String imageUrl : mImageUrlList) {
                CaptureBean reformPictureDetailBean = new CaptureBean();
                reformPictureDetailBean.setPictureUrl(imageUrl);
                renovationUrls.add(reformPictureDetailBean);
            }
            req.setReformPictureDetail(renovationUrls);
            mPresenter.submit(req);
        }
    }

    @Override
    public void onUploadFail(String errMsg) {
        hideWait();
        toastError(errMsg);
    }

    @Override
    public void onSubmit() {
        // On success the screen closes, the to-do list for this problem is refreshed, and the UUID
        // is posted under the KEY_REFORM_SUBMIT_SUCCESS tag for subscribers.
        hideWait();
        toastShort(R.string.bbg_pephone_problem_reform_apply_success);
        finish();

        // 刷新待办事项
        ProblemCommon.refreshTodoList(mProblemUuid);

        //提交通知
        EventBus.getDefault().post(mProblemUuid, "KEY_REFORM_SUBMIT_SUCCESS");
    }

    @Override
    public void onSubmitFail(String errMsg) {
        hideWait();
        toastError(errMsg);
    }

    /**
     * Adapter over local image paths that always ends with the LAST sentinel. The add, clear and
     * getItem overrides keep the sentinel in place and hide it from callers.
     */
    class ImageAdapter extends BaseRecyclerViewAdapter<String, ImageViewHolder> {

        /**
         * The bottom dialog is built on the first tap and reused afterwards. The positive button
         * opens the system camera; the negative button asks for permissions and then opens the
         * album picker.
         */
        private View.OnClickListener onPLusClickListener = v -> {
            if (bottomDialog == null) {
                bottomDialog = new ConfirmAgainDialog(mActivity);
                bottomDialog.setTitle(null);
                bottomDialog.titleVisiable(false);
                bottomDialog.setTitleDescriptionText(null);
                bottomDialog.setPositiveText(getString(R.string.pephone_offline_capture));
                bottomDialog.setOnPositiveClickListener(confirmAgainDialog -> {
                    // The timestamp file name gives each capture its own temp file. The path must
                    // be stored before the camera starts so that onActivityResult can add it.
                    mNextFilePath = LocalFileUtil.getTempFileFullPath(System.currentTimeMillis() + ".JPEG", true);
                    CameraUtils.openSysCamera(mActivity, mNextFilePath, REQ_CAMERA);
                    bottomDialog.dismiss();
                });
                bottomDialog.setNegativeText(getString(R.string.pephone_offline_select_from_album));
                bottomDialog.setOnNegativeListener(confirmAgainDialog -> {
                    PermissionUtils
                            .permission(Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    PhotoPicker.init(mActivity);
                                    PhotoPicker.from(mActivity).choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), false)                        //选择图片格式
                                            .countable(false)
                                            .maxSelectable(PephoneGlobalConfig.MAX_IMG_COUNT - Math.max(0, mImageAdapter.getItemCount() - 1))                                                        //最大选择文件数
                                            .forResult(REQ_ALBUM);
                                }

                                // If the permission is denied, nothing opens; the dialog is still
                                // dismissed below.
                                @Override
                                public void onDenied() {
                                }
                            })
                            .request();
                    bottomDialog.dismiss();
                });
            }
            bottomDialog.show();
        };

        private View.OnClickListener onClickListener = v -> {
            // The tag holds the adapter position set in onBindViewHolder. A full
            // notifyDataSetChanged rebinds every tag, so the positions stay correct after a
            // removal.
            Integer index = (Integer) v.getTag();
            if (index != null) {
                remove(index);
                notifyDataSetChanged();
                updateMaxImgSelectable();
            }
        };

        /**
         * Sentinel entry that stands for the add-photo tile.
         */
        private static final String LAST = "LAST_ADD_IMAGE";

        ImageAdapter(Context context) {
            super(context);
            // super.add is used on purpose: the overridden add inserts before the last element,
            // and the list has no last element yet.
            super.add(LAST);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_offline_image, parent, false);

            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // A holder collapsed to 0x0 by the hidden-placeholder branch gets its normal size back
            // here when it is rebound to a real image.
            if (layoutParams.height == 0) {
                layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.pephone_img_size);
                layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.pephone_img_size);
                holder.itemView.setLayoutParams(layoutParams);
            }
            // The last position is always the placeholder.
            if (position == getItemCount() - 1) {
                // When the placeholder sits at index MAX_IMG_COUNT, the maximum number of photos
                // is attached, so the tile is collapsed to 0x0 and no more can be added.
                if (position == PephoneGlobalConfig.MAX_IMG_COUNT){
                    ViewGroup.LayoutParams hiddenParams = holder.itemView.getLayoutParams();
                    hiddenParams.height = 0;
                    hiddenParams.width = 0;
                    holder.itemView.setLayoutParams(hiddenParams);
                }
                Glide.with(mContext)
                        .load(R.mipmap.pephone_add_img2)
                        .into(holder.iv);
                holder.ivDel.setVisibility(View.GONE);
                holder.iv.setOnClickListener(onPLusClickListener);
            } else {


                holder.iv.setOnClickListener(v -> {
                    // The sentinel is removed and the paths are wrapped as CaptureBeans for the
                    // annotation screen. Its result comes back as REQ_SCRAWL and replaces the
                    // whole list.
                    ArrayList<String> paths = new ArrayList<>(getDataList());
                    paths.remove(LAST);
                    ArrayList<CaptureBean> temp = new ArrayList<>();
                    for (String urlStr : paths){
                        CaptureBean bean = new CaptureBean();
                        bean.setPicturePath(urlStr);
                        temp.add(bean);
                    }
                    ScrawlableImgsActivity.show(mActivity, temp, REQ_SCRAWL);
                });
                Glide.with(mContext)
                        .load(super.getItem(position))
                        .into(holder.iv);
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(onClickListener);
                holder.ivDel.setTag(position);
            }
        }

        @Override
        public void add(String s) {
            // 插入到添加按钮之前
            getDataList().add(Math.max(getDataList().size() - 1, 0), s);
        }

        @Override
        public void clear() {
            super.clear();
            super.add(LAST);
        }

        @Override
        public String getItem(int position) {
            // Returns null for the placeholder position and for anything past it. onUpload relies
            // on this to know that the last photo has been uploaded.
            if (position < getItemCount() - 1) {
                return super.getItem(position);
            }
            return null;
        }
    }

    /**
     * iv shows either a photo or the add icon; ivDel is the delete button, shown only on photos.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView ivDel;

        ImageViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            ivDel = view.findViewById(R.id.ivDel);
        }
    }
}
