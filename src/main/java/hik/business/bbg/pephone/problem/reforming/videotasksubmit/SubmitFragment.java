/*
 * Builds the reform feedback form: a free-text comment and a four-column grid of captured images
 * that ends in a fixed add-button item. Tapping the add item grabs a frame from the hosting video
 * activity and tags it with the camera and preset selected in the parent ContentFragment;
 * ContentFragment can also push captures in through addCapture. Tapping an image opens the scrawl
 * editor, and the list it returns replaces the grid in onActivityResult. getSubmitData packs the
 * comment and the images, without the add item, into a ReqReformSubmit, while a counter shows how
 * many more images may be added.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonui.ScrawlableImgsActivity;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.hui.edittext.HuiLongEditText;

import java.util.ArrayList;

public class SubmitFragment extends BaseFragment {

    /**
     * Request code that routes the scrawl editor's result back to onActivityResult.
     */
    private static final int REQ_SCRAWL = 103;

    private HuiLongEditText editText;
    private TextView tvImageCount;

    private ImageAdapter mImageAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_problemcenter_videotask_reform_submit_fragment;
    }

    @Override
    protected void initView(View view) {
        editText = view.findViewById(R.id.editText);

        mImageAdapter = new ImageAdapter(getActivity());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(mImageAdapter);
        tvImageCount = view.findViewById(R.id.tvImageCount);
        // Must run after tvImageCount is found, since it writes to that view.
        updateMaxImgSelectable();
    }

    void addCapture(CaptureBean captureBean) {
        if (mImageAdapter != null) {
            // getItemCount includes the add item, so the count minus one is the number of real
            // images; captures past the limit are dropped without notice.
            if (mImageAdapter.getItemCount() - 1 >= PephoneGlobalConfig.MAX_IMG_COUNT) {
                return;
            }
            mImageAdapter.add(captureBean);
            mImageAdapter.notifyDataSetChanged();
            updateMaxImgSelectable();
        }
    }

    ReqReformSubmit getSubmitData() {
        ReqReformSubmit data = new ReqReformSubmit();
        // A null text becomes an empty comment; this relies on initView having run, since editText
        // and mImageAdapter are set there.
        data.setReformComment(editText.getText() == null ? "" : editText.getText().toString());
        data.setReformPictureDetail(mImageAdapter.getDataList());
        return data;
    }

    private void updateMaxImgSelectable() {
        // Remaining slots are the limit minus the real images: three images plus the add item give
        // a count of four, so the limit minus three is shown. Math.max keeps an empty list from
        // counting as minus one image.
        tvImageCount.setText(getString(R.string.pephone_offline_image_limit, (PephoneGlobalConfig.MAX_IMG_COUNT - Math.max(0, mImageAdapter.getItemCount() - 1))));
    }

    /**
     * Keeps a placeholder CaptureBean with the LAST path as its last element; add, clear, getItem
     * and getDataList all work around that slot.
     */
    private class ImageAdapter extends BaseRecyclerViewAdapter<CaptureBean, ImageViewHolder> {

        // Path of the trailing placeholder item that shows the add button
        private static final String LAST = "LAST_ADD_IMAGE";

        ImageAdapter(Context context) {
            super(context);
            // Seeds the add-button placeholder, which must exist before any image is added because
            // add inserts in front of the last element.
            CaptureBean captureBean = new CaptureBean();
            captureBean.setPicturePath(LAST);
            super.add(captureBean);
        }

        private View.OnClickListener onClickListener = view -> {
            // The tag is the position set in onBindViewHolder, so the delete button removes the
            // image it was bound to.
            Integer position = (Integer) view.getTag();
            if (position != null) {
                remove(position);
                notifyDataSetChanged();
                updateMaxImgSelectable();
            }
        };

        private View.OnClickListener onPLusClickListener = view -> {
            // Only a hosting AbstractEBGVideoActivity can take a capture; in any other host the
            // tap does nothing.
            if (getActivity() instanceof AbstractEBGVideoActivity) {
                CaptureBean captureBean = new CaptureBean();

                if (getParentFragment() instanceof ContentFragment) {
                    VideoTaskCameraInfo cameraInfo = ((ContentFragment) getParentFragment()).getCurrentCameraInfo();
                    // Without a selected camera the capture is still kept, just without camera id
                    // and preset index.
                    if (cameraInfo != null) {
                        captureBean.setCameraUuid(cameraInfo.getCameraUuid());
                        captureBean.setPresetPointIndex(cameraInfo.getPresetPointIndex());
                    }
                }

                if (getActivity() instanceof AbstractEBGVideoActivity) {
                    HiMediaFile mediaFile = ((AbstractEBGVideoActivity) getActivity()).capture();
                    // A failed capture shows an error toast and adds nothing.
                    if (mediaFile == null) {
                        toastError("抓拍失败");
                        return;
                    }
                    captureBean.setPicturePath(mediaFile.getMediaFilePath());
                }
                mImageAdapter.add(captureBean);
                mImageAdapter.notifyDataSetChanged();
                updateMaxImgSelectable();
            }
        };


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_offline_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // A zero height, as left by the collapse below, is reset to the standard image size
            // before the view is bound again.
            if (lp.height == 0) {
                lp.height = (int) getContext().getResources().getDimension(R.dimen.pephone_img_size);
                lp.width = (int) getContext().getResources().getDimension(R.dimen.pephone_img_size);
                holder.itemView.setLayoutParams(lp);
            }

            if (position == getItemCount() - 1) {
                // Hide the add button once the image limit is reached
                if (position == PephoneGlobalConfig.MAX_IMG_COUNT) {
                    ViewGroup.LayoutParams hiddenParams = holder.itemView.getLayoutParams();
                    hiddenParams.height = 0;
                    hiddenParams.width = 0;
                    holder.itemView.setLayoutParams(hiddenParams);
                }
                Glide.with(mContext).load(R.mipmap.pephone_add_img).into(holder.iv);
                holder.ivDel.setVisibility(View.GONE);
                // The add item shows no delete button, and its click captures a new frame.
                holder.iv.setOnClickListener(onPLusClickListener);
            } else {
                Glide.with(mContext).load(getItem(position).getPicturePath()).into(holder.iv);
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(onClickListener);
                // The delete button carries its position for onClickListener.
                holder.ivDel.setTag(position);
                // The editor receives every image except the add item, and REQ_SCRAWL brings its
                // result back to onActivityResult.
                holder.iv.setOnClickListener(v -> ScrawlableImgsActivity.show(SubmitFragment.this, getDataList(), REQ_SCRAWL));
            }
        }

        @Override
        public void add(CaptureBean object) {
            // Inserts just before the placeholder: with only the placeholder present, a count of 1
            // gives index 0, and Math.max keeps an empty list at index 0.
            mDataList.add(Math.max(getItemCount() - 1, 0), object);
        }

        // Returns the images without the trailing placeholder item
        @Override
        public ArrayList<CaptureBean> getDataList() {
            // Copies the list so that dropping the last element, the placeholder, leaves the
            // adapter's own list untouched.
            ArrayList<CaptureBean> list = new ArrayList<>(mDataList);
            if (!list.isEmpty()) {
                list.remove(list.size() - 1);
            }
            return list;
        }

        @Override
        public void clear() {
            // Restores the placeholder after emptying, so the grid still shows the add button.
            super.clear();
            CaptureBean captureBean = new CaptureBean();
            captureBean.setPicturePath(LAST);
            super.add(captureBean);
        }

        @Override
        public CaptureBean getItem(int position) {
            // Positions from the placeholder on return null; only real images are returned.
            if (position < getItemCount() - 1) {
                return super.getItem(position);
            } else {
                return null;
            }
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDel;

        ImageViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            iv.setBackgroundColor(Color.parseColor("#00000000"));
            ivDel = view.findViewById(R.id.ivDel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed scrawl result is applied; a cancel leaves the grid as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_SCRAWL) {
                if (data == null) {
                    return;
                }
                ArrayList<CaptureBean> imgList = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                // A missing or empty list is ignored instead of wiping the current images.
                if (imgList == null || imgList.isEmpty()) {
                    return;
                }
                // clear puts the placeholder back and each add inserts before it, so the returned
                // order is kept with the add item last.
                mImageAdapter.clear();
                for (CaptureBean image : imgList) {
                    mImageAdapter.add(image);
                }
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }
}
