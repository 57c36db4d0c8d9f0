/*
 * Lets a user review a captured camera image, mark it up and file it as a patrol record. onCreate
 * reads the image path, camera, org, title and capture time from the launching intent, loads and
 * scales the image, wires the controls to one shared click listener and asks the presenter for a
 * default reformer. Patrol items, copy-to people, the reformer and scrawl edits come back through
 * onActivityResult and are held in fields. Applying saves the shown bitmap as a PNG and uploads
 * it; only when onUploadSuccess supplies the picture id is the ReqSubmit built and submitted, and
 * onApplySuccess then returns RESULT_OK and closes.
 */
package hik.business.bbg.pephone.capture;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gxlog.GLog;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqSubmit;
import hik.business.bbg.pephone.capture.handlepeople.ReformPeopleActivity;
import hik.business.bbg.pephone.capture.patrolcopyto.PatrolCopyToActivity;
import hik.business.bbg.pephone.capture.problems.PatrolItemsActivity;
import hik.business.bbg.pephone.commonlib.base.SubTitleBar;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonlib.utils.DateUtils;
import hik.business.bbg.pephone.commonlib.utils.EditTextUtil;
import hik.business.bbg.pephone.commonlib.utils.ImageCompressionUtil;
import hik.business.bbg.pephone.commonlib.widget.dialog.YesOrNoDialog;
import hik.business.bbg.pephone.commonlib.widget.imageview.HandWriteView;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.ebg.scrawl.BitmapCache;
import hik.business.ebg.scrawl.ScrawlActivity;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the View of the MVP pair: it calls getDefaultReformer, uploadImage and
 * applyPatrolCapture on mPresenter, and the presenter answers through the success and fail
 * callbacks at the end of the class.
 */
public class PatrolCaptureActivity extends MVPBaseActivity<PatrolCaptureContract.View, PatrolCapturePresenter> implements PatrolCaptureContract.View {
    // 巡查抓拍
    public static final String KEY_TITLE = "key_name";
    /**
     * Intent extra keys read in onCreate; KEY_IMAGE_PATH and KEY_CAMERA_UUID must be non-empty or
     * setup stops after a toast, while the others fall back to an empty string.
     */
    public static final String KEY_SUB_TITLE = "key_subtitle";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * Capture time is reformatted for the subtitle with the yyyy-MM-dd HH:mm:ss pattern and sent
     * unchanged as captureTime on submit.
     */
    public static final String KEY_CAPTURE_TIME = "key_capture_time";
    /**
     * Camera uuid also names the PNG written before upload, so every apply for one camera writes
     * to the same file path.
     */
    public static final String KEY_CAMERA_UUID = "key_camera_uuid";
    public static final String KEY_ORG_UUID = "key_org_uuid";

    SubTitleBar subTitleBar;
    HandWriteView iv;
    String mCameraUuid;
    /**
     * Bitmap handed to the scrawl screen; set first to the scaled Glide result, then replaced by
     * each bitmap returned from scrawl, so repeated scrawls build on earlier edits.
     */
    Bitmap mOriginalBitmap;
    TextView tvScrawl, tvDownload, tvPostil, tvPostilCancel, tvPostilApply;
    View root;
    View bottomMenu;
    View postilLayout;
    private TextView tvHandlePeople, tvCount;
    private EditText edt;
    CheckBox cbReform;
    private View reformPeopleView, reformPeopleLine; // 处理人选择框
    private LinearLayout llSelectedItems;// 已选的巡查项
    private TextView tvItemTotalScore, tvItemCount;
    private String mTitle, mSubTitle, mImagePath, mCaptureTime, mOrgUuid;

    /**
     * Copy-to people, replaced whole by each copy-to result and joined into a comma-separated uuid
     * list on submit.
     */
    ArrayList<People> mCopyTo = new ArrayList<>();
    /**
     * Reformer, filled by the user's pick or, while still null, by the presenter's default; apply
     * requires it only when cbReform is checked.
     */
    People mHandlePeople;
    /**
     * Selected patrol items, each carrying its sub-problems with a selected flag; apply refuses to
     * start while this is empty.
     */
    ArrayList<PatrolItem> mSelectedItems = new ArrayList<>();
    View ivProblems, ivCopyTo, ivHandlePeople;

    /**
     * Request codes that route each returning screen to its case in onActivityResult.
     */
    private static final int REQ_COPY_TO = 100;
    private static final int REQ_HANDLE_PEOPLE = 101;
    private static final int REQ_PROBLEMS = 102;
    private static final int REQ_SCRAWL = 103;// 涂鸦

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbg_pephone_patrol_capture_activity);

        // Status bar is made transparent and tinted with the shared title bar color.
        setTransparentStatusbar($(R.id.toolBar), ContextCompat.getColor(this, PatrolConstants.COLOR_TITLE_BAR));

        // Each extra falls back to an empty string, and with no extras at all the fields stay
        // null; either way a missing image path or camera uuid fails the check below.
        if (getIntent().getExtras() != null) {
            mTitle = getIntent().getExtras().getString(KEY_TITLE, "");
            mSubTitle = getIntent().getExtras().getString(KEY_SUB_TITLE, "");
            mImagePath = getIntent().getExtras().getString(KEY_IMAGE_PATH, "");
            mCameraUuid = getIntent().getExtras().getString(KEY_CAMERA_UUID, "");
            mCaptureTime = getIntent().getExtras().getString(KEY_CAPTURE_TIME, "");
            mOrgUuid = getIntent().getExtras().getString(KEY_ORG_UUID, "");
        }

        // Returning here skips all view wiring, the image load and the reformer request, so the
        // screen shows only its layout and toolbar.
        if (stringEmpty(mImagePath) || stringEmpty(mCameraUuid)) {
            toastLong(R.string.bbg_pephone_param_not_complete);
            return;
        }

        subTitleBar = new SubTitleBar();
        subTitleBar.init(this, mTitle, getString(R.string.bbg_pephone_sutitle_format, mSubTitle, DateUtils.formatTime(mCaptureTime, "yyyy-MM-dd HH:mm:ss")));
        // The back arrow goes through the shared listener, which shows the exit confirmation.
        subTitleBar.ivLeft.setOnClickListener(onClickListener);

        iv = $(R.id.iv);
        // 加载后按图片显示区域缩放
        Glide.with(this).asBitmap().load(mImagePath).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // mOriginalBitmap is assigned only in onResourceReady, so after a failed load it
                // stays null; returning false lets Glide carry on with its own failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                mOriginalBitmap = resource;
                // The bitmap is scaled with ScreenUtils.getScreenWidth() and the image area height before it is
                // displayed. This scaled bitmap, not the source file, is what scrawl receives.
                mOriginalBitmap = ImageCompressionUtil.scale(mOriginalBitmap, ScreenUtils.getScreenWidth(), (int) getResources().getDimension(R.dimen.ly_patrol_image_height));
                // runOnUiThread keeps setImageBitmap on the UI thread whichever thread Glide calls
                // this listener on.
                runOnUiThread(() -> iv.setImageBitmap(mOriginalBitmap));
                // Returning false lets Glide also deliver the resource to its target.
                return false;
            }
        }).submit();

        root = $(R.id.root);
        bottomMenu = $(R.id.bottomMenu);
        tvScrawl = $(R.id.tvScrawl);
        // All these controls share onClickListener, which tells them apart by object identity.
        tvScrawl.setOnClickListener(onClickListener);
        tvPostil = $(R.id.tvPostil);
        tvPostil.setOnClickListener(onClickListener);
        tvDownload = $(R.id.tvDownload);
        tvDownload.setOnClickListener(onClickListener);
        postilLayout = $(R.id.postilLayout);
        tvPostilCancel = $(R.id.tvPostilCancel);
        tvPostilCancel.setOnClickListener(onClickListener);
        tvPostilApply = $(R.id.tvPostilApply);
        tvPostilApply.setOnClickListener(onClickListener);
        ivProblems = $(R.id.rlProblems);
        ivProblems.setOnClickListener(onClickListener);
        ivCopyTo = $(R.id.copyToView);
        ivCopyTo.setOnClickListener(onClickListener);
        ivHandlePeople = $(R.id.reformPeopleView);
        ivHandlePeople.setOnClickListener(onClickListener);
        tvHandlePeople = $(R.id.tvReformer);
        tvCount = $(R.id.tvCount);
        edt = $(R.id.edt);
        reformPeopleView = $(R.id.reformPeopleView);
        reformPeopleLine = $(R.id.reformPeopleLine);

        cbReform = $(R.id.cbReform);

        // The reformer row and its divider are shown or hidden together; the divider copies the
        // row's visibility so both stay in step.
        cbReform.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reformPeopleView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            reformPeopleLine.setVisibility(reformPeopleView.getVisibility());
        });

        // 输入字数限制
        tvCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_edit_max_count), 0)));
        // After each edit the text runs through stringFilter; the counter shows the filtered
        // length, and if filtering changed the text it is written back with the cursor at the end.
        // For example, a 10-character entry that the filter returns as 8 characters shows 8 and is
        // reset to those 8.
        edt.addTextChangedListener(new DefaultTextWatcher() {//输入字数限制
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String editable = s.toString();
                String myEditable = EditTextUtil.stringFilter(editable);
                tvCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_edit_max_count), myEditable.length())));
                if (!myEditable.equals(editable)) {
                    edt.setText(myEditable);
                    edt.setSelection(myEditable.length());
                }
            }
        });
        edt.setFilters(new InputFilter[]{EditTextUtil.getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(256)});// 禁止输入表情 一次最多输入256个字

        llSelectedItems = $(R.id.llSelectedItems);
        tvItemCount = $(R.id.tvItemCount);
        tvItemTotalScore = $(R.id.tvItemTotalScore);

        // Asks for the org's default reformer; the answer arrives in onGetDefaultReformerSuccess
        // or onGetDefaultReformerFail.
        mPresenter.getDefaultReformer(mOrgUuid);
    }

    /**
     * The bitmap goes through BitmapCache rather than the intent; the edited result comes back the
     * same way in the REQ_SCRAWL case.
     */
    final void showScrawl() {
        // 跳转涂鸦页面前，先把Bitmap放到缓存中
        BitmapCache.save(mOriginalBitmap);
        goForResult(new Intent(this, ScrawlActivity.class), REQ_SCRAWL);
    }

    /**
     * Writes what iv.getLastBitmap returns, not mOriginalBitmap, as a PNG in the shared Download
     * folder, named by the current time in milliseconds. On success the media scanner is told
     * about the file so gallery apps can list it; the scan callback only logs.
     */
    final void savePicture() {
        Bitmap bitmap = iv.getLastBitmap();// 获取新图
        GLog.i(TAG, "下载图片: " + mImagePath);
        String fileName = System.currentTimeMillis() + ".png";
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/" + fileName;
        if (ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)) {
            // 图片保存成功，更新gallery
            toastLong(R.string.bbg_pephone_img_download_success);
            MediaScannerConnection.scanFile(mActivity,
                    new String[]{path}, new String[]{"image/png"},
                    (path1, uri) -> {
                        GLog.i("ExternalStorage", "Scanned " + path1 + ":");
                        GLog.i("ExternalStorage", "-> uri=" + String.valueOf(uri));
                    });
        } else {
            toastLong(R.string.bbg_pephone_img_download_fail);
        }
    }

    /**
     * Single dispatcher for all clicks, matched by view identity; iv reaches it only while the
     * postil panel is open.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvScrawl || v == iv) {
                showScrawl();
            } else if (v == tvPostil) {
                // Opening the postil panel runs two 200 ms animations together: the image's top
                // margin moves from the ly_patrol_image_margin_top dimension to the toolbar
                // height, and the panel grows from 0 to the height left below the image. For
                // example, with root 1800, toolbar 150 and image 600 pixels, the panel ends at
                // 1050.
                ValueAnimator animator1 = ValueAnimator.ofInt((int) getResources().getDimension(R.dimen.ly_patrol_image_margin_top), subTitleBar.toolbar.getHeight());// 上动画
                animator1.setDuration(200);
                animator1.addUpdateListener(animation -> {
                    // 获取当前的属性值
                    // 为控件设置这个属性
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    iv.setLayoutParams(layoutParams);
                });

                ValueAnimator animator2 = ValueAnimator.ofInt(0, root.getHeight() - subTitleBar.toolbar.getHeight() - iv.getHeight());// 下动画
                animator2.setDuration(200);
                animator2.addUpdateListener(animation -> {
                    // 获取当前的属性值
                    // 为控件设置这个属性
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) postilLayout.getLayoutParams();
                    layoutParams.height = (int) animation.getAnimatedValue();
                    postilLayout.setLayoutParams(layoutParams);
                });

                // INVISIBLE rather than GONE keeps the bottom menu's space in the layout.
                bottomMenu.setVisibility(View.INVISIBLE);
                animator1.start();
                animator2.start();

                // While the panel is open, tapping the image opens scrawl; cancel removes this
                // listener again.
                iv.setOnClickListener(onClickListener);
            } else if (v == tvPostilCancel) {
                // Cancel runs the same two animations in reverse, from the sizes measured now back
                // to the dimension margin and a zero-height panel.
                ValueAnimator animator1 = ValueAnimator.ofInt(subTitleBar.toolbar.getHeight(), (int) getResources().getDimension(R.dimen.ly_patrol_image_margin_top));// 上动画
                animator1.setDuration(200);
                animator1.addUpdateListener(animation -> {
                    // 获取当前的属性值
                    // 为控件设置这个属性
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    iv.setLayoutParams(layoutParams);
                });

                ValueAnimator animator2 = ValueAnimator.ofInt(root.getHeight() - subTitleBar.toolbar.getHeight() - iv.getHeight(), 0);// 下动画
                animator2.setDuration(200);
                animator2.addUpdateListener(animation -> {
                    // 获取当前的属性值
                    // 为控件设置这个属性
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) postilLayout.getLayoutParams();
                    layoutParams.height = (int) animation.getAnimatedValue();
                    postilLayout.setLayoutParams(layoutParams);
                });

                bottomMenu.setVisibility(View.VISIBLE);
                animator1.start();
                animator2.start();

                iv.setOnClickListener(null);
            } else if (v == tvPostilApply) {
                // Apply needs at least one patrol item, and a reformer when reform is checked;
                // each miss shows a toast and stops before any file work.
                if (mSelectedItems == null || mSelectedItems.isEmpty()) {
                    toastShort(R.string.bbg_pephone_problems_not_selected);
                    return;
                }
                if (cbReform.isChecked() && mHandlePeople == null) {
                    toastShort(R.string.bbg_pephone_patroller_not_selected);
                    return;
                }
                showWait();
                // The edited bitmap is saved in the module directory as the camera uuid plus .png
                // and uploaded with count 1; the submit itself waits for onUploadSuccess.
                String path = HiModuleManager.getInstance().getCurrentModuleDirectory(mActivity) + "/" + mCameraUuid + ".png";
                if (ImageUtils.save(iv.getLastBitmap(), path, Bitmap.CompressFormat.PNG)) {
                    GLog.i(TAG, "file size=:" + new File(path).length());
                    mPresenter.uploadImage(path, 1);
                } else {
                    // A failed save hides the wait dialog at once, since no upload callback will
                    // follow.
                    hideWait();
                    toastError(R.string.bbg_pephone_picture_save_fail);
                }
            } else if (v == ivProblems) {
                Intent intent = new Intent(mActivity, PatrolItemsActivity.class);
                // The current selection is sent under KEY_SELECTED, the same key read back in the
                // REQ_PROBLEMS case.
                intent.putExtra("KEY_SELECTED", mSelectedItems);
                goForResult(intent, REQ_PROBLEMS);
            } else if (v == ivHandlePeople) {
                Intent intent = new Intent(mActivity, ReformPeopleActivity.class);
                goForResult(intent, REQ_HANDLE_PEOPLE);
            } else if (v == ivCopyTo) {
                Intent intent = new Intent(mActivity, PatrolCopyToActivity.class);
                // The current copy-to list is sent under key_people_selected, the key read back in
                // the REQ_COPY_TO case.
                intent.putParcelableArrayListExtra("key_people_selected", mCopyTo);
                goForResult(intent, REQ_COPY_TO);
            } else if (v == tvDownload) {
                // Saving to external storage needs the storage permission; if missing it is
                // requested and savePicture runs only once granted, while a denial does nothing.
                if (!PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
                    PermissionUtils.permission(PermissionConstants.STORAGE)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    savePicture();
                                }

                                @Override
                                public void onDenied() {

                                }
                            })
                            .request();
                } else {
                    savePicture();
                }
            } else if (v == subTitleBar.ivLeft) {
                // The exit dialog is built once and reused; cancel dismisses it and confirm
                // finishes the activity without setting a result.
                if (exitDialog == null) {
                    YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(mActivity);
                    exitDialog = builder.setTitle("确定退出？")
                            .setNegativeButton(R.string.bbg_pephone_cancel, v2 -> exitDialog.dismiss())
                            .setPositiveListener(R.string.bbg_pephone_sure, v2 -> finish())
                            .setMessage("")
                            .build();
                }
                exitDialog.show();
            }
        }
    };

    YesOrNoDialog exitDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves all state as it was.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQ_COPY_TO:
                // Display names are joined with the 、 separator and the trailing one is cut, so
                // people A and B give A、B; an empty or null list gives an empty string.
                mCopyTo = data.getParcelableArrayListExtra("key_people_selected");
                String s = "";
                if (mCopyTo != null) {
                    for (People people : mCopyTo) {
                        s = s + people.getDisplayName() + "、";
                    }
                }
                if (s.length() > 0) s = s.substring(0, s.length() - 1);

                TextView tvCopyTo = $(R.id.tvCopyTo);
                tvCopyTo.setText(s);
                // autoSplitText works on the laid-out TextView, so it runs in a post, and its
                // result replaces the text only when non-empty.
                tvCopyTo.post(() -> {
                    String autoSplitText = BBGStringUtil.autoSplitText(tvCopyTo);
                    if (!stringEmpty(autoSplitText)) {
                        tvCopyTo.setText(autoSplitText);
                    }
                });
                break;
            case REQ_HANDLE_PEOPLE:
                // A null person leaves the label text as it was but clears mHandlePeople, so apply
                // asks for a new pick when reform is checked.
                mHandlePeople = data.getParcelableExtra("key_people");
                if (mHandlePeople != null)
                    tvHandlePeople.setText(mHandlePeople.getDisplayName());
                break;
            case REQ_PROBLEMS:
                ArrayList<PatrolItem> list = data.getParcelableArrayListExtra("KEY_SELECTED");
                llSelectedItems.removeAllViews();
                // A null list clears the rows, hides the count and total, and empties the
                // selection.
                if (list == null) {
                    tvItemTotalScore.setVisibility(View.GONE);
                    tvItemCount.setVisibility(View.GONE);
                    mSelectedItems.clear();
                    return;
                }
                mSelectedItems = list;
                // The shown total is the plain sum of item scores; each row shows its score and
                // its name followed by the selected sub-problem names in full-width brackets.
                int totalScore = 0;
                for (PatrolItem problem : mSelectedItems) {
                    totalScore += problem.getItemScore();
                    View itemView = getLayoutInflater().inflate(R.layout.bbg_pephone_selected_patrol_item, llSelectedItems, false);
                    TextView tvScore = itemView.findViewById(R.id.tvScore);
                    tvScore.setText(String.valueOf(problem.getItemScore()));
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    StringBuilder problemsStr = new StringBuilder(problem.getName());
                    if (problem.getItemList() != null && !problem.getItemList().isEmpty()) {
                        problemsStr.append("（");
                        for (PatrolProblem patrolProblem : problem.getItemList()) {
                            if (patrolProblem.isSelected()) {
                                problemsStr.append(patrolProblem.getName()).append("|");
                            }
                        }
                        // With sub-problems present, deleteCharAt removes either the last
                        // separator or, when none was selected, the opening bracket; the length
                        // check then adds the closing bracket only in the first case. For example,
                        // name Fire with A and B selected gives Fire（A|B）, and with none selected
                        // gives Fire.
                        problemsStr.deleteCharAt(problemsStr.length() - 1);//去掉最后一个"|"
                        if (problem.getName() != null && problemsStr.length() > problem.getName().length()) {// 子巡查项目不为空时了才拼接“）”
                            problemsStr.append("）");
                        }
                    }
                    tvName.setText(problemsStr.toString());
                    llSelectedItems.addView(itemView);
                }
                tvItemTotalScore.setVisibility(View.VISIBLE);
                tvItemTotalScore.setText(String.valueOf(totalScore));
                tvItemCount.setVisibility(View.VISIBLE);
                tvItemCount.setText(getString(R.string.bbg_pephone_patrol_item_selected_count, mSelectedItems.size()));
                break;
            case REQ_SCRAWL:
                // Takes the edited bitmap from the cache; null leaves the shown image and the
                // scrawl source unchanged.
                Bitmap bitmap = BitmapCache.take();
                if (bitmap != null) {
                    mOriginalBitmap = bitmap;
                    iv.setImageBitmap(bitmap);
                }
                break;
        }
    }

    @Override
    public void onApplySuccess() {
        toastShort("提交成功");
        // RESULT_OK tells the launching screen that a record was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onApplyFail(String error) {
        toastError(error);
    }

    @Override
    public void onUploadSuccess(String patrolUuid, int count) {
        // Runs after the image upload; the returned id becomes the picture URL of the request.
        ReqSubmit reqSubmit = new ReqSubmit();
        reqSubmit.setPictureUrl(patrolUuid);

        // Copy-to uuids are comma-joined with the trailing comma cut, so u1 and u2 give u1,u2.
        String ccUserUuid = "";
        for (People p : mCopyTo) {
            ccUserUuid = ccUserUuid + p.getUserUuid() + ",";
        }
        if (ccUserUuid.length() > 0) ccUserUuid = ccUserUuid.substring(0, ccUserUuid.length() - 1);
        reqSubmit.setCcUserUuid(ccUserUuid);//抄送人列表

        reqSubmit.setComment(edt.getText().toString());//文字描述
        reqSubmit.setIsReform(cbReform.isChecked() ? 1 : 0);//是否整改
        // When reform is checked, apply already required a reformer before the upload started.
        reqSubmit.setReformUserUuid(cbReform.isChecked() ? mHandlePeople.getUserUuid() : "");//整改人,不整改时ReformUserUuid为空字符串

        List<ReqSubmit.ProblemsBean> problems = new ArrayList<>();
        int score = 0;
        // Each item becomes a bean whose score is forced negative and whose selected sub-problem
        // uuids are comma-joined, while the request total sums the raw scores. For example, items
        // scored 5 and 3 give bean scores -5 and -3 and a total of 8.
        for (PatrolItem patrolItem : mSelectedItems) {
            ReqSubmit.ProblemsBean bean = new ReqSubmit.ProblemsBean();
            problems.add(bean);

            bean.setUuid(patrolItem.getUuid());
            bean.setScore(-Math.abs(patrolItem.getItemScore()));
            score += patrolItem.getItemScore();
            String proUuid = "";
            if (patrolItem.getItemList() != null) {
                for (PatrolProblem problem : patrolItem.getItemList()) {
                    if (problem.isSelected()) {
                        proUuid += problem.getUuid() + ",";
                    }
                }
            }
            if (proUuid.length() > 0) proUuid = proUuid.substring(0, proUuid.length() - 1);
            bean.setProUuid(proUuid);
        }
        reqSubmit.setProblems(problems);
        reqSubmit.setScore(String.valueOf(score));//子项总扣分值

        reqSubmit.setCaptureTime(mCaptureTime);
        reqSubmit.setOrgUuid(mOrgUuid);
        reqSubmit.setCameraUuid(mCameraUuid);
        mPresenter.applyPatrolCapture(reqSubmit);
    }

    @Override
    public void onUploadFail(String error) {
        toastError(error);
    }

    @Override
    public void onGetDefaultReformerSuccess(People people) {
        // Fills only an empty reformer, so a pick the user made before this answer arrived is
        // kept; a null person is ignored.
        if (mHandlePeople == null && people != null) {
            mHandlePeople = people;
            tvHandlePeople.setText(mHandlePeople.getDisplayName());
        }
    }

    @Override
    public void onGetDefaultReformerFail(String msg) {

    }

}
