/*
 * Runs a form for submitting one offline evaluation of the entity whose id and name arrive in the
 * launching intent. The user adds images from the camera or the album, and each batch goes through
 * the scrawl screen and comes back as edited files. The user also picks patrol items, chooses
 * whether reform is needed, and names a reformer and copy-to people; the presenter fills in
 * defaults for the last two at start. On submit the form is checked, the images are uploaded one
 * by one through a chain of presenter calls and view callbacks, and then a single request is built
 * and sent. The image adapter's list, which always ends in an add-image entry, is the shared state
 * that uploads and result handling index into.
 */
package hik.business.bbg.pephone.offline.submit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.dalsabex.hui.actionsheetview.ConfirmAgainDialog;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.DefaultPeople;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqOfflineSubmit;
import hik.business.bbg.pephone.capture.handlepeople.ReformPeopleActivity;
import hik.business.bbg.pephone.capture.patrolcopyto.PatrolCopyToActivity;
import hik.business.bbg.pephone.capture.problems.PatrolItemsActivity;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonlib.utils.CameraUtils;
import hik.business.bbg.pephone.commonlib.utils.FileUtil;
import hik.business.bbg.pephone.commonlib.utils.LocalFileUtil;
import hik.business.bbg.pephone.commonui.EditablePatrolItemAdpter;
import hik.business.bbg.pephone.commonui.ScrawlableImgsActivity;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;
import hik.common.ebg.pephonematisse.ImagePicker;
import hik.common.ebg.pephonematisse.MimeType;
import hik.hui.dialog.HuiModalDialog;
import hik.hui.edittext.HuiLongEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * The presenter reports back through the SubmitContract.View callbacks below: defaults in
 * onGetDefault, each image upload in onUploadSuccess or onUploadFail, and the final request in
 * onSubmitSuccess or onSubmitFail.
 */
public class OfflineSubmitActivity extends MVPBaseActivity<SubmitContract.View, SubmitPresenter> implements SubmitContract.View {
    /**
     * onCreate reads the extras with literal strings equal to these two keys, so the two must stay
     * the same.
     */
    public static final String KEY_ENTITY_ID = "KEY_ENTITY_ID";
    public static final String KEY_ENTITY_NAME = "KEY_ENTITY_NAME";
    /**
     * Request codes must stay distinct because onActivityResult dispatches on them alone. Camera
     * and album results each launch a second request to the scrawl screen.
     */
    private static final int REQ_ALBUM = 102;
    private static final int REQ_ALBUM_SCRAWL = 108;
    private static final int REQ_CAMERA = 101;
    private static final int REQ_CAPTURE_SCRAWL = 107;
    private static final int REQ_COPY_TO = 104;
    private static final int REQ_PROBLEMS = 105;
    private static final int REQ_REFORMER = 103;
    private static final int REQ_SCRAWL = 106;
    private ConfirmAgainDialog bottomDialog;
    private TextView btnSubmit;
    private HuiLongEditText editText;
    private HuiModalDialog huiModalDialog;
    /**
     * Sent to the presenter when loading defaults, and used as the org uuid of the submit request.
     */
    private String mEntityId;
    ImageAdapter mImageAdapter;
    /**
     * Set just before the system camera starts and read back when REQ_CAMERA returns.
     */
    private String mNextFilePath;
    private EditablePatrolItemAdpter mPatrolItemAdapter;
    /**
     * Null until the user picks someone or onGetDefault supplies one. Submit is blocked while
     * reform is selected and this is null.
     */
    private People mReformer;
    private View rlCopyTo;
    private View rlProblems;
    private View rlReformer;
    private TextView tvCopyTo;
    private TextView tvImageCount;
    private TextView tvNeedNotReform;
    private TextView tvNeedReform;
    private TextView tvProblems;
    private TextView tvReformer;
    /**
     * Replaced by the picker's list on a REQ_COPY_TO result, so it is not always the instance
     * created here.
     */
    private ArrayList<People> mCopyToList = new ArrayList<>();
    private ArrayList<PatrolItem> mSelectedItems = new ArrayList<>();
    /**
     * Receives uploaded image urls in upload order. It is cleared on every accepted submit press,
     * so a retry starts from an empty list.
     */
    private List<String> mImageUrlList = new ArrayList<>();
    /**
     * One listener serves every clickable view in the form and tells them apart by identity
     * comparison.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            if (view == btnSubmit) {
                // the image adapter always holds the trailing add-image cell
                if (mImageAdapter.getItemCount() <= 1) {
                    toastShort(getString(R.string.pephone_check_msg_image));
                } else if (mPatrolItemAdapter.getItemCount() < 1) {
                    toastShort(getString(R.string.pephone_check_msg_patrol_item));
                } else if (!tvNeedReform.isSelected() || mReformer != null) {
                    mImageUrlList.clear();
                    showWait();
                    // Uploads start at the first image only. onUploadSuccess then moves on to the
                    // next index until it reaches the add-image entry.
                    mPresenter.upload(0, mImageAdapter.getItem(0));
                } else {
                    toastShort(getString(R.string.pephone_check_msg_reformer));
                }
            } else if (view == rlReformer) {
                // The chosen person comes back under key_people and is read in the REQ_REFORMER
                // case.
                intent = new Intent(mActivity, ReformPeopleActivity.class);
                goForResult(intent, REQ_REFORMER);
            } else if (view == rlCopyTo) {
                intent = new Intent(mActivity, PatrolCopyToActivity.class);
                // The current copy-to list is passed so the picker can show it. The picker's
                // result replaces the whole list.
                intent.putParcelableArrayListExtra("key_people_selected", mCopyToList);
                goForResult(intent, REQ_COPY_TO);
            } else if (view == rlProblems) {
                intent = new Intent(mActivity, PatrolItemsActivity.class);
                // The picker returns the full new selection under the same key, read in case REQ_PROBLEMS.
                intent.putExtra("KEY_SELECTED", mSelectedItems);
                goForResult(intent, REQ_PROBLEMS);
            } else if (view == tvNeedReform) {
                tvNeedReform.setSelected(true);
                tvNeedNotReform.setSelected(false);
                // The reformer row is shown only while reform is selected.
                rlReformer.setVisibility(View.VISIBLE);
            } else if (view == tvNeedNotReform) {
                tvNeedNotReform.setSelected(true);
                tvNeedReform.setSelected(false);
                rlReformer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Backs the image grid. Real file paths come first and the LAST entry always sits at the end,
     * so the item count is the image count plus one.
     */
    class ImageAdapter extends BaseRecyclerViewAdapter<String, ImageViewHolder> {
        // placeholder entry for the add-image cell, always kept last
        private static final String LAST = "LAST_ADD_IMAGE";
        private OnClickListener onClickListener;
        /**
         * onPLusClickListener opens the camera or album choice, and onClickListener deletes the
         * image whose position is tagged on the delete icon.
         */
        private OnClickListener onPLusClickListener;

        ImageAdapter(Context context) {
            super(context);
            this.onPLusClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice sheet is built on the first tap only and reused after that.
                    if (bottomDialog == null) {
                        bottomDialog = new ConfirmAgainDialog(mActivity);
                        bottomDialog.setTitle(null);
                        bottomDialog.titleVisiable(false);
                        bottomDialog.setTitleDescriptionText(null);
                        bottomDialog.setPositiveText(getString(R.string.pephone_offline_capture));
                        bottomDialog.setOnPositiveClickListener(v -> {
                            // The path is kept in a field because the camera result for REQ_CAMERA
                            // carries no path, and onActivityResult reads it from here.
                            mNextFilePath = LocalFileUtil.getTempFileFullPath(System.currentTimeMillis() + ".JPEG", true);
                            CameraUtils.openSysCamera(mActivity, mNextFilePath, REQ_CAMERA);
                            bottomDialog.dismiss();
                        });
                        bottomDialog.setNegativeText(getString(R.string.pephone_offline_select_from_album));
                        bottomDialog.setOnNegativeListener(v -> {
                            // The album opens only after both camera and storage permissions are
                            // granted. On denial nothing happens.
                            PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // With 3 images the adapter holds 4 entries, and max(0, 4 - 1)
                                    // is 3, so at most MAX_IMG_COUNT minus 3 may be picked.
                                    ImagePicker.init(mActivity);
                                    // only as many images as are still free may be picked
                                    ImagePicker.from(mActivity).choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), false).countable(false).maxSelectable(PephoneGlobalConfig.MAX_IMG_COUNT - Math.max(0, mImageAdapter.getItemCount() - 1)).forResult(REQ_ALBUM);
                                }

                                @Override
                                public void onDenied() {
                                }
                            }).request();
                            // This runs right after the permission request is made, so the sheet
                            // closes without waiting for the answer.
                            bottomDialog.dismiss();
                        });
                    }
                    bottomDialog.show();
                }
            };
            this.onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the position set in onBindViewHolder. Deleting by it removes that
                    // image from the data list.
                    Integer position = (Integer) view.getTag();
                    if (position != null) {
                        remove(position);
                        // A full refresh is needed because later images shift down one place and
                        // their delete tags must be bound again.
                        notifyDataSetChanged();
                        updateMaxImgSelectable();
                    }
                }
            };
            // super.add appends, which places LAST as the only entry. The overridden add below
            // inserts before the last entry instead.
            super.add(LAST);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.pephone_offline_image, parent, false));
        }

        // inserts before the trailing add-image cell
        @Override
        public void add(String data) {
            // [a, LAST] has size 2, so the new path goes in at index 1 and gives [a, new, LAST].
            // On an empty list Math.max keeps the index at 0.
            getDataList().add(Math.max(getDataList().size() - 1, 0), data);
        }

        @Override
        public void clear() {
            // super.clear empties the list, and LAST is put back so the add-image cell survives
            // every clear.
            super.clear();
            super.add(LAST);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // A holder that was shrunk to zero for the hidden add cell keeps that size when
            // reused. Here it gets the image size back before binding a real image.
            if (params.height == 0) {
                params.height = (int) getContext().getResources().getDimension(R.dimen.pephone_img_size);
                params.width = (int) getContext().getResources().getDimension(R.dimen.pephone_img_size);
                holder.itemView.setLayoutParams(params);
            }
            if (position == getItemCount() - 1) {
                // hide the add-image cell once the limit is reached
                if (position == PephoneGlobalConfig.MAX_IMG_COUNT) {
                    ViewGroup.LayoutParams hiddenParams = holder.itemView.getLayoutParams();
                    hiddenParams.height = 0;
                    hiddenParams.width = 0;
                    holder.itemView.setLayoutParams(hiddenParams);
                }
                Glide.with(this.mContext).load(R.mipmap.pephone_add_img2).into(holder.iv);
                holder.ivDel.setVisibility(View.GONE);
                holder.iv.setOnClickListener(this.onPLusClickListener);
                return;
            }
            // Tapping any real image opens the scrawl screen with every image, not just the tapped
            // one.
            holder.iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>(getDataList());
                    // Only real paths go to the scrawl screen. Its result under request REQ_SCRAWL
                    // replaces the whole list.
                    list.remove("LAST_ADD_IMAGE");
                    ArrayList<CaptureBean> capturedImgs = new ArrayList<>();
                    for (String imgPath : list) {
                        CaptureBean captureBean = new CaptureBean();
                        captureBean.setPicturePath(imgPath);
                        capturedImgs.add(captureBean);
                    }
                    ScrawlableImgsActivity.show(mActivity, capturedImgs, REQ_SCRAWL);
                }
            });
            Glide.with(this.mContext).load(super.getItem(position)).into(holder.iv);
            holder.ivDel.setVisibility(View.VISIBLE);
            holder.ivDel.setOnClickListener(this.onClickListener);
            // The delete listener reads this tag as the position to remove.
            holder.ivDel.setTag(position);
        }

        // returns null for the add-image cell
        @Override
        public String getItem(int position) {
            // Any position at or past the add cell yields null. onUploadSuccess relies on this to
            // know the upload chain is done.
            if (position < getItemCount() - 1) {
                return super.getItem(position);
            }
            return null;
        }
    }

    /**
     * Holds the image view and its delete icon for one grid cell.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDel;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.iv);
            this.ivDel = itemView.findViewById(R.id.ivDel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_offline_submit_act);
        this.mEntityId = getIntent().getStringExtra("KEY_ENTITY_ID");
        initHeadView(getIntent().getStringExtra("KEY_ENTITY_NAME"));
        this.tvTitle.setTypeface(this.tvTitle.getTypeface(), Typeface.BOLD);
        this.mImageAdapter = new ImageAdapter(this);
        RecyclerView imageRecyclerView = $(R.id.imageRecyclerView);
        // Images are laid out in a grid of four columns.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecyclerView.addItemDecoration(new PatrolItemDecoration(0, 0, 0, 0));
        imageRecyclerView.setAdapter(this.mImageAdapter);
        this.mPatrolItemAdapter = new EditablePatrolItemAdpter(this);
        // Called when a patrol item is removed in the list. The count text uses the adapter's
        // count, and an empty list blanks it.
        this.mPatrolItemAdapter.setListener(patrolItem -> {
            mSelectedItems.remove(patrolItem);
            if (mPatrolItemAdapter.getItemCount() == 0) {
                tvProblems.setText("");
            } else {
                tvProblems.setText(getString(R.string.pephone_patrolitem_selected_count, mPatrolItemAdapter.getItemCount()));
            }
        });
        RecyclerView problemRecyclerView = $(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        problemRecyclerView.setAdapter(this.mPatrolItemAdapter);
        this.tvImageCount = $(R.id.tvImageCount);
        this.tvImageCount.setText(getString(R.string.pephone_offline_image_limit, PephoneGlobalConfig.MAX_IMG_COUNT));
        this.editText = $(R.id.editText);
        this.tvProblems = $(R.id.tvProblems);
        this.tvCopyTo = $(R.id.tvCopyTo);
        this.tvNeedReform = $(R.id.tvPositive);
        this.tvNeedReform.setText(R.string.pephone_offline_reform_true);
        // Reform starts out selected, so a reformer is required until the user picks the other
        // option.
        this.tvNeedReform.setSelected(true);
        this.tvNeedReform.setOnClickListener(this.onClickListener);
        this.tvNeedNotReform = $(R.id.tvNegative);
        this.tvNeedNotReform.setText(R.string.pephone_offline_reform_false);
        this.tvNeedNotReform.setOnClickListener(this.onClickListener);
        this.rlProblems = $(R.id.rlProblems);
        this.rlProblems.setOnClickListener(this.onClickListener);
        this.rlReformer = $(R.id.rlReformer);
        this.rlReformer.setOnClickListener(this.onClickListener);
        this.rlCopyTo = $(R.id.rlCopyTo);
        this.rlCopyTo.setOnClickListener(this.onClickListener);
        this.btnSubmit = $(R.id.btnSubmit);
        this.tvReformer = $(R.id.tvReformer);
        this.btnSubmit.setOnClickListener(this.onClickListener);
        // This is called after every view lookup because onGetDefault writes to tvReformer and
        // tvCopyTo.
        this.mPresenter.getDefaultReformerAndCopyTo(this.mEntityId);
    }

    private void updateMaxImgSelectable() {
        // With 2 images the adapter holds 3 entries, so the label shows MAX_IMG_COUNT minus 2.
        this.tvImageCount.setText(getString(R.string.pephone_offline_image_limit, PephoneGlobalConfig.MAX_IMG_COUNT - Math.max(0, this.mImageAdapter.getItemCount() - 1)));
    }

    private void updateCopyTo() {
        // Names are joined with a full-width comma and the trailing one is cut. For example,
        // "A，B，" becomes "A，B", and an empty list gives "".
        String copyTo = "";
        if (this.mCopyToList != null) {
            Iterator<People> it = this.mCopyToList.iterator();
            while (it.hasNext()) {
                People people = it.next();
                copyTo = copyTo + people.getDisplayName() + "，";
            }
        }
        if (copyTo.length() > 0) {
            copyTo = copyTo.substring(0, copyTo.length() - 1);
        }
        this.tvCopyTo.setText(copyTo);
        // The runnable is posted so it runs after layout, when the view has a width. Its split
        // text replaces the plain text only when it is not empty.
        this.tvCopyTo.post(new Runnable() {
            @Override
            public void run() {
                String splitCopyTo = BBGStringUtil.autoSplitText(tvCopyTo);
                if (!stringEmpty(splitCopyTo)) {
                    tvCopyTo.setText(splitCopyTo);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CAMERA:
                    // The captured image is appended first and then opened for scrawling under
                    // REQ_CAPTURE_SCRAWL, which swaps it for the edited file.
                    this.mImageAdapter.add(this.mNextFilePath);
                    this.mImageAdapter.notifyDataSetChanged();
                    updateMaxImgSelectable();
                    CaptureBean captureBean = new CaptureBean();
                    captureBean.setPicturePath(this.mNextFilePath);
                    ScrawlableImgsActivity.show(this, new ArrayList<>(Collections.singletonList(captureBean)), REQ_CAPTURE_SCRAWL);
                    return;
                case REQ_ALBUM:
                    if (data == null) {
                        return;
                    }
                    // Each picked Uri is resolved to a file path and inserted before the add cell
                    // in picked order.
                    List<Uri> paths = ImagePicker.obtainResult(data);
                    ArrayList<CaptureBean> img = new ArrayList<>();
                    if (paths != null) {
                        for (Uri path : paths) {
                            String filePath = FileUtil.getRealPathFromURI(this.mActivity, path);
                            this.mImageAdapter.add(filePath);
                            CaptureBean bean = new CaptureBean();
                            bean.setPicturePath(filePath);
                            img.add(bean);
                        }
                    }
                    this.mImageAdapter.notifyDataSetChanged();
                    updateMaxImgSelectable();
                    // The scrawl screen gets the picked images in the order they were appended.
                    // Case REQ_ALBUM_SCRAWL relies on that count to remove them again.
                    ScrawlableImgsActivity.show(this, img, REQ_ALBUM_SCRAWL);
                    return;
                case REQ_REFORMER:
                    if (data == null) {
                        return;
                    }
                    this.mReformer = data.getParcelableExtra("key_people");
                    if (this.mReformer != null) {
                        this.tvReformer.setText(this.mReformer.getDisplayName());
                        return;
                    }
                    return;
                case REQ_COPY_TO:
                    if (data == null) {
                        return;
                    }
                    // The picker's list replaces the current one wholesale, and the label is
                    // rebuilt from it.
                    this.mCopyToList = data.getParcelableArrayListExtra("key_people_selected");
                    updateCopyTo();
                    return;
                case REQ_PROBLEMS:
                    if (data == null) {
                        return;
                    }
                    ArrayList<PatrolItem> selectedPatrolItems = data.getParcelableArrayListExtra("KEY_SELECTED");
                    // A result without the list clears every selection and shows a count of zero.
                    if (selectedPatrolItems == null) {
                        this.tvProblems.setText(getString(R.string.pephone_patrolitem_selected_count, 0));
                        this.mSelectedItems.clear();
                        this.mPatrolItemAdapter.clear();
                        this.mPatrolItemAdapter.notifyDataSetChanged();
                        return;
                    }
                    this.tvProblems.setText(getString(R.string.pephone_patrolitem_selected_count, selectedPatrolItems.size()));
                    // The field now points at the returned list, so the next picker launch passes
                    // this same selection.
                    this.mSelectedItems = selectedPatrolItems;
                    this.mPatrolItemAdapter.reset(this.mSelectedItems);
                    return;
                case REQ_SCRAWL:
                    if (data == null) {
                        return;
                    }
                    ArrayList<CaptureBean> imgs = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                    if (imgs != null && !imgs.isEmpty()) {
                        // clear leaves only the add cell. The returned paths are then re-added in
                        // the order the scrawl screen returned them.
                        this.mImageAdapter.clear();
                        Iterator<CaptureBean> it = imgs.iterator();
                        while (it.hasNext()) {
                            this.mImageAdapter.add(it.next().getPicturePath());
                        }
                        this.mImageAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case REQ_CAPTURE_SCRAWL:
                    if (data == null) {
                        return;
                    }
                    ArrayList<CaptureBean> images = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                    if (images != null && !images.isEmpty()) {
                        // replace the just captured image with its scrawled version
                        this.mImageAdapter.remove(this.mImageAdapter.getItemCount() - 2);
                        this.mImageAdapter.add(images.get(0).getPicturePath());
                        this.mImageAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case REQ_ALBUM_SCRAWL:
                    if (data == null) {
                        return;
                    }
                    ArrayList<CaptureBean> scrawledImgs = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                    if (scrawledImgs == null || scrawledImgs.isEmpty()) {
                        return;
                    }
                    // replace the images just picked from the album with their scrawled versions
                    for (int i = 0; i < scrawledImgs.size(); i++) {
                        // With [a, p1, p2, LAST] and 2 results, indexes 2 and then 1 are removed,
                        // leaving [a, LAST]. The loop below then gives [a, s1, s2, LAST].
                        this.mImageAdapter.remove(this.mImageAdapter.getItemCount() - 2);
                    }
                    for (int index = 0; index < scrawledImgs.size(); index++) {
                        this.mImageAdapter.add(scrawledImgs.get(index).getPicturePath());
                    }
                    this.mImageAdapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the success dialog if it is still showing when the activity goes away.
        if (this.huiModalDialog != null) {
            this.huiModalDialog.dismiss();
        }
    }

    @Override
    public void onGetDefault(DefaultPeople data) {
        // Defaults only fill fields the user has not set yet, so a choice made before the response
        // arrives is kept. Only the first rectify entry is used.
        if (this.mReformer == null && data.getRectify() != null && data.getRectify().size() > 0) {
            this.mReformer = data.getRectify().get(0);
            if (this.mReformer != null) {
                this.tvReformer.setText(this.mReformer.getDisplayName());
            }
        }
        if (this.mCopyToList.isEmpty() && data.getCopy() != null && data.getCopy().size() > 0) {
            // Null entries from the response are skipped.
            for (People people : data.getCopy()) {
                if (people != null) {
                    this.mCopyToList.add(people);
                }
            }
            updateCopyTo();
        }
    }

    @Override
    public void onUploadSuccess(int index, String url) {
        // index is the position of the image just uploaded. Appending its url keeps the url list
        // in the same order as the images.
        this.mImageUrlList.add(url);
        index++;
        // After the last image the next index is the add cell, and getItem returns null there,
        // which ends the chain and moves on to the request.
        String path = this.mImageAdapter.getItem(index);
        if (path != null) {
            this.mPresenter.upload(index, path);
            return;
        }
        ReqOfflineSubmit req = new ReqOfflineSubmit();
        req.setPictureDetail(this.mImageUrlList);
        req.setOrgUuid(this.mEntityId);
        // A null editor text is sent as an empty comment.
        req.setComment(this.editText.getText() == null ? "" : this.editText.getText().toString());
        // Reform is sent as 1 when the reform option is selected and 0 otherwise.
        req.setIsReform(this.tvNeedReform.isSelected() ? 1 : 0);
        // The copy-to user list is set only when someone is chosen, and is left unset otherwise.
        if (!this.mCopyToList.isEmpty()) {
            List<String> ccUserUuid = new ArrayList<>();
            for (People tempPeople : this.mCopyToList) {
                ccUserUuid.add(tempPeople.getUserUuid());
            }
            req.setCcUserUuid(ccUserUuid);
        }
        if (this.mReformer != null) {
            req.setHandler(this.mReformer.getUserUuid());
        }
        List<ReqOfflineSubmit.ProblemsBean> problems = new ArrayList<>();
        for (PatrolItem item : this.mPatrolItemAdapter.getDataList()) {
            ReqOfflineSubmit.ProblemsBean bean = new ReqOfflineSubmit.ProblemsBean();
            bean.setUuid(item.getUuid());
            // Scores are always sent as negative or zero. An item score of 5 becomes -5, and -3
            // stays -3.
            bean.setScore(-Math.abs(item.getItemScore()));
            StringBuilder problemUuids = new StringBuilder();
            if (item.getItemList() != null) {
                for (PatrolProblem problem : item.getItemList()) {
                    if (problem.isSelected()) {
                        problemUuids.append(problem.getUuid());
                        problemUuids.append(",");
                    }
                }
            }
            // Selected problem uuids are joined with commas and the trailing one is dropped.
            // "u1,u2," becomes "u1,u2", and no selection sends "".
            if (problemUuids.length() > 0) {
                problemUuids.deleteCharAt(problemUuids.length() - 1);
            }
            bean.setProUuid(problemUuids.toString());
            problems.add(bean);
        }
        req.setProblems(problems);
        this.mPresenter.submit(req);
    }

    @Override
    public void onUploadFail(String msg) {
        toastError(msg);
    }

    @Override
    public void onSubmitSuccess() {
        // Ends the wait started when the submit button was pressed.
        hideWait();
        // The dialog is built on the first success only and reused on later ones.
        if (this.huiModalDialog == null) {
            this.huiModalDialog = new HuiModalDialog.Builder(this).setButtons("继续考评", "返回实体列表").setCancelable(false).build();
            TextView dialogTitle = this.huiModalDialog.getDialog().findViewById(R.id.hui_dialog_title);
            dialogTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogTitle.getLayoutParams();
            // The title wraps its content and is centred horizontally within the dialog.
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dialogTitle.setLayoutParams(params);
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.pephone_offline_ic_success);
            if (drawable != null) {
                drawable.setBounds(0, 0, SizeUtils.dp2px(48.0f), SizeUtils.dp2px(48.0f));
                dialogTitle.setCompoundDrawables(drawable, null, null, null);
            }
            dialogTitle.setGravity(Gravity.CENTER);
            dialogTitle.setText("考评提交成功");
            // The first button resets the form for another evaluation of the same entity, and the
            // second closes this screen.
            this.huiModalDialog.setOnButtonClickListeners(new OnClickListener[]{new OnClickListener() {
                @Override
                public void onClick(View v) {
                    huiModalDialog.dismiss();
                    // clear keeps the add cell, so the grid shows only the add-image cell again.
                    mImageAdapter.clear();
                    mImageAdapter.notifyDataSetChanged();
                    // With no images left the full limit applies again.
                    tvImageCount.setText(getString(R.string.pephone_offline_image_limit, PephoneGlobalConfig.MAX_IMG_COUNT));
                    if (mPatrolItemAdapter != null) {
                        mPatrolItemAdapter.clear();
                        mPatrolItemAdapter.notifyDataSetChanged();
                    }
                    mSelectedItems.clear();
                    tvProblems.setText("");
                    mCopyToList.clear();
                    tvCopyTo.setText("");
                    mReformer = null;
                    tvReformer.setText("");
                    editText.setText("");
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    huiModalDialog.dismiss();
                    finish();
                }
            }});
        }
        this.huiModalDialog.show();
    }

    @Override
    public void onSubmitFail(String msg) {
        toastError(msg);
    }
}
