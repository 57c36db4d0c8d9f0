/*
 * Shows one captured task image for review and lets the user either pass it directly or fail it
 * with an annotated image, selected patrol items and scores, an optional reform person, copy-to
 * people and a comment. The image is loaded with Glide, and the flag isPictureLoadSuccess gates
 * the pass, fail, scrawl and download actions. A pass sends a ReqTaskSubmit at once. A fail first
 * saves and uploads the annotated bitmap, then onUploadSuccess builds the full request, and
 * onApplySuccess posts refresh events, sends a push message and either finishes or fetches the
 * next image. The switch data from the presenter enables horizontal flings to the previous or next
 * image, which either opens TaskDetailActivity or starts this activity again with new extras,
 * handled in onNewIntent.
 */
package hik.business.bbg.pephone.task.taskapply;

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
import android.view.GestureDetector;
import android.view.MotionEvent;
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

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqTaskSubmit;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
import hik.business.bbg.pephone.bean.TodoObj;
import hik.business.bbg.pephone.capture.handlepeople.ReformPeopleActivity;
import hik.business.bbg.pephone.capture.patrolcopyto.PatrolCopyToActivity;
import hik.business.bbg.pephone.capture.problems.PatrolItemsActivity;
import hik.business.bbg.pephone.commonlib.base.SubTitleBar;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultOnGestureListener;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonlib.utils.DateUtils;
import hik.business.bbg.pephone.commonlib.utils.EditTextUtil;
import hik.business.bbg.pephone.commonlib.utils.ImageCompressionUtil;
import hik.business.bbg.pephone.commonlib.widget.dialog.YesOrNoDialog;
import hik.business.bbg.pephone.commonlib.widget.imageview.HandWriteView;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.task.taskdetail.TaskDetailActivity;
import hik.business.ebg.scrawl.BitmapCache;
import hik.business.ebg.scrawl.ScrawlActivity;
import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class TaskApplyActivity extends MVPBaseActivity<TaskApplyContract.View, TaskApplyPresenter> implements TaskApplyContract.View {
    /**
     * Request codes 100 to 103 are distinct so that onActivityResult can route each picker's
     * result to its own case.
     */
    private static final int REQ_COPY_TO = 100;
    private static final int REQ_HANDLE_PEOPLE = 101;
    private static final int REQ_PROBLEMS = 102;
    private static final int REQ_SCRAWL = 103;

    /**
     * Image location passed to HiServiceManager.getGlideUrl; if it is empty, onCreate and
     * onNewIntent stop after a toast.
     */
    private String mImagePath;
    private String mSubTaskUuid;

    SubTitleBar subTitleBar;
    HandWriteView iv;
    View root, bottomMenu, ivScrawl, tvUnpass, tvPass, ivDownload, postilLayout;
    View ivProblems, ivCopyTo, ivHandlePeople;
    TextView tvPostilCancel, tvPostilApply;

    /**
     * Reform person, set by ReformPeopleActivity or by the default reformer; onUploadSuccess reads
     * it only while cbReform is checked.
     */
    People mHandlePeople;
    /**
     * Copy-to people, replaced as a whole by the picker result and sent as comma-joined user
     * uuids.
     */
    ArrayList<People> mCopyTo = new ArrayList<>();
    /**
     * Patrol items picked in PatrolItemsActivity; they are shown in llSelectedItems and turned
     * into ProblemsBean entries on submit.
     */
    ArrayList<PatrolItem> mSelectedItems = new ArrayList<>();

    /**
     * Set when the activity is created and on each onNewIntent, then formatted as the viewTime of
     * both pass and fail requests.
     */
    long mEnterTime;
    /**
     * Scaled loaded image, replaced by the scrawl result; it is the bitmap handed to
     * ScrawlActivity.
     */
    Bitmap mOriginalBitmap;

    public static final String KEY_SUB_TASK_UUID = "KEY_SUB_TASK_UUID";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_PIC_UUID = "KEY_PIC_UUID";
    public static final String BG_COLOR_NORMAL = "#FFFFFF";
    public static final String BG_COLOR_SCRAWL = "#1E1E1E";
    YesOrNoDialog exitDialog;

    String mSubTaskPicUuid;
    /**
     * Set only by the Glide listener; until it becomes true, pass, fail, scrawl and download stop
     * with a toast.
     */
    boolean isPictureLoadSuccess = false;
    TaskDetail mTaskDetail;

    private TextView tvHandlePeople, tvCopyTo, tvCount, tvItemCount, tvItemTotalScore;
    private LinearLayout llSelectedItems;
    private EditText edt;
    private GestureDetector detector;
    private View reformPeopleView, reformPeopleLine;
    CheckBox cbReform;
    private TaskSwitchBean mTaskSwitchBean;
    private PushModuleRegistry provide;

    /**
     * Routes gestures that onTouchListener forwards from the image view.
     */
    private GestureDetector.OnGestureListener onGestureListener = new DefaultOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // bottomMenu is INVISIBLE only while the fail panel is open, so a single tap opens the
            // scrawl editor only in that state.
            if (bottomMenu.getVisibility() == View.INVISIBLE) {
                showScrawl();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Navigation needs the switch bean from onSwitchSuccess; before it arrives, flings do
            // nothing.
            if (mTaskSwitchBean == null) {
                return false;
            }

            // A negative difference means the finger moved right and goes to the previous image.
            // For example, a fling from x=100 to x=300 gives -200, so it goes back, while 300 to
            // 100 gives 200 and goes to the next image; a difference of 0 does nothing.
            if (e1.getX() - e2.getX() < 0) {
                if (stringEmpty(mTaskSwitchBean.getPrevUuid())) {
                    toastLong("已经是第一张了");
                    return false;
                }
                showWait();
                // The "prev"/"next" tag is returned in onGetPreOrNextDetailSuccess and used there
                // to pick the neighbouring index.
                mPresenter.getPreOrNextDetail(mTaskSwitchBean.getPrevUuid(), "prev");
            } else if ((e1.getX() - e2.getX()) > 0) {
                if (stringEmpty(mTaskSwitchBean.getNextUuid())) {
                    toastLong("已经是最后一张了");
                    return false;
                }
                showWait();
                mPresenter.getPreOrNextDetail(mTaskSwitchBean.getNextUuid(), "next");
            }

            return false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is fed to the detector and consumed; returning true on the down event
            // keeps the rest of the gesture coming to this view.
            detector.onTouchEvent(event);
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are matched by view identity, so each field must hold the same view that got
            // this listener in onCreate.
            if (v == ivScrawl) {
                showScrawl();
            } else if (v == tvPass) {
                if (!isPictureLoadSuccess) {
                    toastShort(R.string.bbg_pephone_task_image_load_fail);
                    return;
                }
                showWait();

                // A pass needs no upload: only isPass 1, the picture uuid and the view time are
                // sent.
                ReqTaskSubmit req = new ReqTaskSubmit();
                req.setIsPass(1);
                req.setSubTaskPicUuid(mSubTaskPicUuid);
                req.setViewTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(mEnterTime)));

                mPresenter.applyPatrolTask(req);
            } else if (v == tvUnpass) {
                if (!isPictureLoadSuccess) {
                    toastShort(R.string.bbg_pephone_task_image_load_fail);
                    return;
                }
                // Move the image up under the toolbar and expand the postil panel below it
                ValueAnimator va1 = ValueAnimator.ofInt((int) getResources().getDimension(R.dimen.ly_patrol_image_margin_top), subTitleBar.toolbar.getHeight());
                // Both animators run for 200 ms and start together, so the image moves up while
                // the panel grows.
                va1.setDuration(200);
                va1.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    params.topMargin = (int) animation.getAnimatedValue();
                    iv.setLayoutParams(params);
                });

                // The panel fills the space left below the moved image. For example, a root of
                // 1800 px, a toolbar of 150 px and an image of 600 px give a panel of 1050 px.
                ValueAnimator va2 = ValueAnimator.ofInt(0, root.getHeight() - subTitleBar.toolbar.getHeight() - iv.getHeight());
                va2.setDuration(200);
                va2.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) postilLayout.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    postilLayout.setLayoutParams(params);
                });

                // Hiding the menu here is also what switches single taps on the image to opening
                // the scrawl editor.
                bottomMenu.setVisibility(View.INVISIBLE);
                va1.start();
                va2.start();
            } else if (v == tvPostilCancel) {
                // Restore the image position and collapse the postil panel
                ValueAnimator va1 = ValueAnimator.ofInt(subTitleBar.toolbar.getHeight(), (int) getResources().getDimension(R.dimen.ly_patrol_image_margin_top));
                va1.setDuration(200);
                va1.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    params.topMargin = (int) animation.getAnimatedValue();
                    iv.setLayoutParams(params);
                });

                // The start height is computed again from the current sizes, so collapsing mirrors
                // the expand step only if the layout has not changed in between.
                ValueAnimator va2 = ValueAnimator.ofInt(root.getHeight() - subTitleBar.toolbar.getHeight() - iv.getHeight(), 0);
                va2.setDuration(200);
                va2.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) postilLayout.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    postilLayout.setLayoutParams(params);
                });

                bottomMenu.setVisibility(View.VISIBLE);
                va1.start();
                va2.start();
            } else if (v == tvPostilApply) {
                // Checks run in order: at least one patrol item, then a reform person only when
                // reform is checked.
                if (mSelectedItems == null || mSelectedItems.isEmpty()) {
                    toastShort(R.string.bbg_pephone_problems_not_selected);
                    return;
                }
                if (cbReform.isChecked() && (mHandlePeople == null)) {
                    toastShort(R.string.bbg_pephone_patroller_not_selected);
                    return;
                }
                // The annotated bitmap is saved as PNG in the module directory, named by the
                // picture uuid, then uploaded with type 1; the flow continues in onUploadSuccess.
                String path = HiModuleManager.getInstance().getCurrentModuleDirectory(mActivity) + "/" + mSubTaskPicUuid + ".png";
                if (ImageUtils.save(iv.getLastBitmap(), path, Bitmap.CompressFormat.PNG)) {
                    GLog.i(TAG, "file size=:" + new File(path).length());
                    showWait();
                    mPresenter.uploadImage(path, 1);
                } else {
                    toastError(R.string.bbg_pephone_picture_save_fail);
                }
            } else if (v == ivProblems) {
                // All three pickers wait for the task detail; this one passes the current
                // selection, the task uuid and module 2.
                if (mTaskDetail == null) return;
                Intent intent = new Intent(mActivity, PatrolItemsActivity.class);
                intent.putExtra("KEY_SELECTED", mSelectedItems);
                intent.putExtra("UUID", mTaskDetail.getUuid());
                intent.putExtra("MODULE", 2);
                goForResult(intent, REQ_PROBLEMS);
            } else if (v == ivHandlePeople) {
                if (mTaskDetail == null) return;
                Intent intent = new Intent(mActivity, ReformPeopleActivity.class);
                goForResult(intent, REQ_HANDLE_PEOPLE);
            } else if (v == ivCopyTo) {
                if (mTaskDetail == null) return;
                Intent intent = new Intent(mActivity, PatrolCopyToActivity.class);
                // The current copy-to list is sent as the preselection, and the picker returns the
                // full new list.
                intent.putParcelableArrayListExtra("key_people_selected", mCopyTo);
                goForResult(intent, REQ_COPY_TO);
            } else if (v == ivDownload) {
                if (!isPictureLoadSuccess) {
                    toastShort(R.string.bbg_pephone_task_image_download_fail);
                    return;
                }

                // Storage permission is asked for only when missing; if it is denied, nothing is
                // saved.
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
                // The exit dialog is built once on first use and reused; its positive button
                // closes the activity.
                if (exitDialog == null) {
                    YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(mActivity);
                    exitDialog = builder.setTitle("确定退出？")
                            .setNegativeButton(R.string.bbg_pephone_cancel, v1 -> exitDialog.dismiss())
                            .setPositiveListener(R.string.bbg_pephone_sure, v1 -> finish()).setMessage("").build();
                }
                exitDialog.show();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_taskapply_activity);
        setTransparentStatusbar($(R.id.toolBar), ContextCompat.getColor(this, PatrolConstants.COLOR_TITLE_BAR));

        // View time starts counting here and is reset for each new image in onNewIntent.
        mEnterTime = System.currentTimeMillis();
        if (this.getIntent().getExtras() != null) {
            mImagePath = this.getIntent().getExtras().getString(KEY_IMAGE_PATH, "");
            mSubTaskUuid = this.getIntent().getExtras().getString(KEY_SUB_TASK_UUID, "");
            mSubTaskPicUuid = this.getIntent().getExtras().getString(KEY_PIC_UUID, "");
        }

        // Without an image path, setup ends before any view is bound or any request is made.
        if (stringEmpty(mImagePath)) {
            toastLong(R.string.bbg_pephone_param_not_complete);
            return;
        }

        subTitleBar = new SubTitleBar();
        subTitleBar.init(this, "", "");
        subTitleBar.ivLeft.setOnClickListener(onClickListener);

        iv = $(R.id.iv);
        // submit() loads without a view target, so the listener puts the bitmap in place; it may
        // run off the UI thread, which is why the view is updated through runOnUiThread.
        Glide.with(this).asBitmap().load(HiServiceManager.getInstance().getGlideUrl(mImagePath)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                isPictureLoadSuccess = false;
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                GLog.i(TAG, "onResourceReady");
                isPictureLoadSuccess = true;
                mOriginalBitmap = resource;

                // Scale the image to the screen width and the image area height
                mOriginalBitmap = ImageCompressionUtil.scale(mOriginalBitmap, ScreenUtils.getScreenWidth(), (int) getResources().getDimension(R.dimen.ly_patrol_image_height));
                runOnUiThread(() -> iv.setImageBitmap(mOriginalBitmap));
                return false;
            }
        }).submit();
        detector = new GestureDetector(this, onGestureListener);
        iv.setOnTouchListener(onTouchListener);

        root = $(R.id.root);
        bottomMenu = $(R.id.bottomMenu);
        ivScrawl = $(R.id.ivScrawl);
        ivScrawl.setOnClickListener(onClickListener);
        tvUnpass = $(R.id.tvUnpass);
        tvUnpass.setOnClickListener(onClickListener);
        tvPass = $(R.id.tvPass);
        tvPass.setOnClickListener(onClickListener);
        ivDownload = $(R.id.ivDownload);
        ivDownload.setOnClickListener(onClickListener);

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
        tvCopyTo = $(R.id.tvCopyTo);
        tvCount = $(R.id.tvCount);
        edt = $(R.id.edt);
        reformPeopleView = $(R.id.reformPeopleView);
        reformPeopleLine = $(R.id.reformPeopleLine);
        cbReform = $(R.id.cbReform);
        // The reform person row and its divider are shown or hidden together with the checkbox.
        cbReform.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reformPeopleView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            reformPeopleLine.setVisibility(reformPeopleView.getVisibility());
        });

        // The counter starts at zero and is updated on every edit with the filtered length.
        tvCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_edit_max_count), 0)));
        edt.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Text changed by stringFilter is written back with the cursor at the end; this
                // fires the watcher again, which stops once the filter returns its input
                // unchanged.
                String str = EditTextUtil.stringFilter(editable.toString());
                tvCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_edit_max_count),
                        str.length())));
                if (!str.equals(editable.toString())) {
                    edt.setText(str);
                    edt.setSelection(str.length());
                }
            }
        });
        // Input filters block emoji and cap the comment at 256 characters.
        edt.setFilters(new InputFilter[]{EditTextUtil.getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(256)});

        llSelectedItems = $(R.id.llSelectedItems);
        tvItemCount = $(R.id.tvItemCount);
        tvItemTotalScore = $(R.id.tvItemTotalScore);

        // switchTask (mode 2) fills mTaskSwitchBean, and getTaskDetail leads to
        // onGetDetailSuccess, which then requests the default reformer.
        showWait();
        mPresenter.switchTask(2, mSubTaskPicUuid, mSubTaskUuid);

        mPresenter.getTaskDetail(mSubTaskPicUuid);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras read below.
        setIntent(intent);
        mEnterTime = System.currentTimeMillis();
        if (this.getIntent().getExtras() != null) {
            mImagePath = this.getIntent().getExtras().getString(KEY_IMAGE_PATH, "");
            mSubTaskUuid = this.getIntent().getExtras().getString(KEY_SUB_TASK_UUID, "");
            mSubTaskPicUuid = this.getIntent().getExtras().getString(KEY_PIC_UUID, "");
        }
        if (stringEmpty(mImagePath)) {
            toastLong(R.string.bbg_pephone_param_not_complete);
            return;
        }
        // Clears every choice from the previous image so that nothing carries over into the next
        // submission.
        mCopyTo.clear();
        tvCopyTo.setText("");
        mSelectedItems.clear();
        tvItemTotalScore.setVisibility(View.GONE);
        tvItemCount.setVisibility(View.GONE);
        llSelectedItems.removeAllViews();
        mHandlePeople = null;
        tvHandlePeople.setText(getString(R.string.ly_patrol_reform_people));
        edt.setText("");
        // If the fail panel is still open, it is collapsed by reusing the cancel button's
        // animation.
        if (bottomMenu.getVisibility() != View.VISIBLE) {
            tvPostilCancel.performClick();
        }
        Glide.with(this).asBitmap().load(HiServiceManager.getInstance().getGlideUrl(mImagePath)).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                isPictureLoadSuccess = false;
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                mOriginalBitmap = resource;

                // Scaled the same way as in onCreate, so scrawl and save see the same size for
                // every image.
                mOriginalBitmap = ImageCompressionUtil.scale(mOriginalBitmap, ScreenUtils.getScreenWidth(), (int) getResources().getDimension(R.dimen.ly_patrol_image_height));
                isPictureLoadSuccess = true;
                runOnUiThread(() -> iv.setImageBitmap(mOriginalBitmap));

                return false;
            }
        }).submit();

        // Navigation data and detail are fetched again for the new picture uuid, just as in
        // onCreate.
        showWait();
        mPresenter.switchTask(2, mSubTaskPicUuid, mSubTaskUuid);

        mPresenter.getTaskDetail(mSubTaskPicUuid);
    }

    /**
     * Opens the scrawl editor with the current image.
     */
    final void showScrawl() {
        if (!isPictureLoadSuccess) {
            toastShort(R.string.bbg_pephone_task_image_scrawl_fail);
            return;
        }

        // The bitmap goes to ScrawlActivity through BitmapCache and not through intent extras; the
        // edited result is read back in the REQ_SCRAWL case.
        BitmapCache.save(mOriginalBitmap);
        Intent intent = new Intent(this, ScrawlActivity.class);
        goForResult(intent, REQ_SCRAWL);
    }

    /**
     * Saves the annotated image to the Download folder.
     */
    final void savePicture() {
        // Saves the bitmap as currently shown, including annotations, to the external Download
        // folder; the file is named by the picture uuid, or by the current millis when that uuid
        // is empty.
        Bitmap bitmap = iv.getLastBitmap();

        GLog.i(TAG, "下载图片: " + mImagePath);

        String imageName = stringEmpty(mSubTaskPicUuid) ? System.currentTimeMillis() + ".png" : mSubTaskPicUuid + ".png";
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + imageName;
        if (ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)) {
            toastLong(R.string.bbg_pephone_img_download_success);
            // The media scan registers the new PNG so that gallery apps can list it.
            MediaScannerConnection.scanFile(mActivity, new String[]{filePath}, new String[]{"image/png"},
                    (path, uri) -> {
                        GLog.i("ExternalStorage", "Scanned " + path + ":");
                        GLog.i("ExternalStorage", "-> uri=" + uri);
                    });
        } else {
            toastLong(R.string.bbg_pephone_img_download_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and results without data leave the current choices unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQ_COPY_TO:
                mCopyTo = data.getParcelableArrayListExtra("key_people_selected");

                String names = "";
                if (mCopyTo != null) {
                    for (People people : mCopyTo) {
                        // Names are joined with a separator and the last one is cut off: A and B
                        // give "A、B、", which becomes "A、B".
                        names += people.getDisplayName() + "、";
                    }
                }

                if (names.length() > 0) {
                    names = names.substring(0, names.length() - 1);
                }

                TextView tvCopyTo = $(R.id.tvCopyTo);
                tvCopyTo.setText(names);
                // Posted so that autoSplitText runs after layout, when the TextView width is
                // known; its result is used only when it is not empty.
                tvCopyTo.post(() -> {
                    String text = BBGStringUtil.autoSplitText(tvCopyTo);
                    if (!stringEmpty(text)) {
                        tvCopyTo.setText(text);
                    }
                });
                break;

            case REQ_HANDLE_PEOPLE:
                // A null result keeps the previous reform person and label.
                mHandlePeople = data.getParcelableExtra("key_people");
                if (mHandlePeople != null) {
                    tvHandlePeople.setText(mHandlePeople.getDisplayName());
                }
                break;

            case REQ_PROBLEMS:
                ArrayList<PatrolItem> mSelected = data.getParcelableArrayListExtra("KEY_SELECTED");
                llSelectedItems.removeAllViews();

                // A null list clears the selection, empties the rows and hides the count and
                // score.
                if (mSelected == null) {
                    tvItemTotalScore.setVisibility(View.GONE);
                    tvItemCount.setVisibility(View.GONE);
                    this.mSelectedItems.clear();
                    return;
                }

                this.mSelectedItems = mSelected;
                // The score total is the sum of item scores, for example 2 and 3 give 5; each item
                // also gets its own inflated row.
                int totalScore = 0;

                for (PatrolItem item : mSelectedItems) {
                    totalScore += item.getItemScore();
                    View view = getLayoutInflater().inflate(R.layout.bbg_pephone_selected_patrol_item, llSelectedItems, false);
                    ((TextView) view.findViewById(R.id.tvScore)).setText(String.valueOf(item.getItemScore()));

                    TextView tvName = view.findViewById(R.id.tvName);
                    // The label lists the selected problems in brackets after the item name.
                    StringBuilder sb = new StringBuilder(item.getName());
                    if (item.getItemList() != null && !item.getItemList().isEmpty()) {
                        sb.append("（");
                        for (PatrolProblem problem : item.getItemList()) {
                            if (problem.isSelected()) {
                                sb.append(problem.getName()).append("|");
                            }
                        }
                        // Drop the trailing separator, or the opening bracket when nothing was selected
                        sb.deleteCharAt(sb.length() - 1);
                        // Example: "Door" with "Lock" and "Hinge" selected becomes
                        // "Door（Lock|Hinge|", is trimmed to "Door（Lock|Hinge" and gets "）". With
                        // none selected, "Door（" is trimmed back to "Door", the lengths match and
                        // no bracket is added.
                        if (item.getName() != null && sb.length() > item.getName().length()) {
                            sb.append("）");
                        }
                    }

                    tvName.setText(sb.toString());
                    llSelectedItems.addView(view);
                }

                tvItemTotalScore.setVisibility(View.VISIBLE);
                tvItemTotalScore.setText(String.valueOf(totalScore));
                tvItemCount.setVisibility(View.VISIBLE);
                tvItemCount.setText(getString(R.string.bbg_pephone_patrol_item_selected_count, mSelectedItems.size()));
                break;

            case REQ_SCRAWL:
                // The edited bitmap replaces both the display and mOriginalBitmap, so a later
                // scrawl starts from the annotated version.
                Bitmap bitmap = BitmapCache.take();
                if (bitmap != null) {
                    mOriginalBitmap = bitmap;
                    iv.setImageBitmap(bitmap);
                }
                break;
        }
    }

    @Override
    public void onGetDetailSuccess(TaskDetail detail) {
        // Storing the detail enables the three pickers, and the org uuid it carries is used to
        // request the default reformer.
        mTaskDetail = detail;
        subTitleBar.tvTitle.setText(detail.getOrgName());
        subTitleBar.tvSubTitle.setText(getString(R.string.bbg_pephone_sutitle_format, detail.getCameraName(), DateUtils.formatTime(detail.getCaptureTime(), "yyyy-MM-dd HH:mm:ss")));

        mPresenter.getDefaultReformer(detail.getOrgUuid());
    }

    @Override
    public void onGetDetailFail(String errMsg) {
        toastError(errMsg);
        // The screen cannot work without the detail, so a failure closes it.
        finish();
    }

    @Override
    public void onGetPreOrNextDetailSuccess(TaskDetail taskDetail, String type) {
        // An image that has already been checked opens read-only in TaskDetailActivity, which gets
        // the index next to the current one and the total, and this screen closes.
        if (taskDetail.getHandlerStatus() == PatrolConstants.STATUS_TASK_IMAGE_CHECKED) {
            // Already handled: open the detail page instead
            Intent intent = new Intent(mActivity, TaskDetailActivity.class);
            intent.putExtra("KEY_SUB_TASK_PIC_UUID", taskDetail.getUuid());
            intent.putExtra("KET_SUB_TASK_UUID", taskDetail.getCaptureTaskUuid());
            if (mTaskSwitchBean != null) {
                intent.putExtra("KEY_CURRENT_INDEX", type.equals("prev") ? mTaskSwitchBean.getIndex() - 1 : mTaskSwitchBean.getIndex() + 1);
                intent.putExtra("KEY_TOTAL", mTaskSwitchBean.getTatol());
            }
            goTo(intent);
            finish();
        } else {
            // Reuses this activity; the new data arrives in onNewIntent
            Intent intent = new Intent(mActivity, TaskApplyActivity.class);
            intent.putExtra(TaskApplyActivity.KEY_IMAGE_PATH, taskDetail.getPicUrl());
            intent.putExtra(TaskApplyActivity.KEY_PIC_UUID, taskDetail.getUuid());
            intent.putExtra(TaskApplyActivity.KEY_SUB_TASK_UUID, taskDetail.getCaptureTaskUuid());
            goTo(intent);
        }
    }

    @Override
    public void onGetPreOrNextDetailFail(String errMsg) {
        toastError(errMsg);
    }

    @Override
    public void onApplySuccess(ReqTaskSubmit req) {
        if (mTaskDetail != null) {
            // Two tagged events tell other screens to refresh the image and the sub-task; they are
            // sent only when the detail is loaded.
            EventBus.getDefault().post(mTaskDetail.getUuid(), "EVENT_BUS_TASK_IMAGE_REFRESH");
            EventBus.getDefault().post(mSubTaskUuid, "EVENT_BUS_SUB_TASK_REFRESH");
        }

        // The push module is found once and cached; any exception from sendMsg is caught so that
        // the submission flow still goes on.
        if (provide == null) {
            provide = HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
        }

        if (provide != null) {
            TodoObj todoObj = new TodoObj();
            todoObj.setMsgId((mTaskDetail != null) ? mTaskDetail.getCaptureTaskUuid() : "");
            try {
                provide.sendMsg("pephone", "tlnphone", todoObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without switch data the screen returns RESULT_OK and closes; with it, the last image
        // closes the screen, and otherwise the next image is fetched through
        // onGetPreOrNextDetailSuccess.
        if (mTaskSwitchBean == null) {
            hideWait();
            toastShort("提交成功");
            setResult(RESULT_OK);
            finish();
        } else {
            if (stringEmpty(mTaskSwitchBean.getNextUuid())) {
                toastLong("已考评最后一张图片");
                finish();
                return;
            }
            toastShort("提交成功");
            mPresenter.getPreOrNextDetail(mTaskSwitchBean.getNextUuid(), "next");
        }
    }

    @Override
    public void onApplyFail(String errMsg) {
        toastError(errMsg);
    }

    @Override
    public void onUploadSuccess(String filePath, int type) {
        // Builds the fail request from the uploaded picture path; isPass is not set here, only on
        // the pass path.
        ReqTaskSubmit req = new ReqTaskSubmit();
        req.setPictureUrl(filePath);
        // mHandlePeople is read only while reform is checked, and the apply button already refuses
        // that case when no person is set.
        req.setReformUserUuid(cbReform.isChecked() ? mHandlePeople.getUserUuid() : "");

        String ccUserUuid = "";
        for (People people : mCopyTo) {
            ccUserUuid += people.getUserUuid() + ",";
        }
        // Cuts the trailing comma, so "u1,u2," becomes "u1,u2", and an empty list stays "".
        req.setCcUserUuid((ccUserUuid.length() > 0) ? ccUserUuid.substring(0, ccUserUuid.length() - 1) : ccUserUuid);
        req.setComment(edt.getText().toString());
        req.setIsReform(cbReform.isChecked() ? 1 : 0);

        List<ReqTaskSubmit.ProblemsBean> beanList = new ArrayList<>();

        int totalScore = 0;
        // Each item gives one ProblemsBean with its uuid, its score and the comma-joined uuids of
        // its selected problems; the scores are summed into the request score.
        for (PatrolItem item : mSelectedItems) {
            ReqTaskSubmit.ProblemsBean problemsBean = new ReqTaskSubmit.ProblemsBean();
            beanList.add(problemsBean);

            problemsBean.setUuid(item.getUuid());
            problemsBean.setScore(item.getItemScore());
            totalScore += item.getItemScore();

            String proUuid = "";
            if (item.getItemList() != null) {
                for (PatrolProblem problem : item.getItemList()) {
                    if (problem.isSelected()) {
                        proUuid += problem.getUuid() + ",";
                    }
                }
            }
            if (proUuid.length() > 0) {
                proUuid = proUuid.substring(0, proUuid.length() - 1);
            }
            problemsBean.setProUuid(proUuid);
        }
        req.setProblems(beanList);

        // The total is sent as a string, for example items scoring 2 and 3 send "5".
        req.setScore(totalScore + "");
        req.setViewTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(mEnterTime)));
        req.setSubTaskPicUuid(mSubTaskPicUuid);

        mPresenter.applyPatrolTask(req);
    }

    @Override
    public void onUploadFail(String errMsg) {
        toastError(errMsg);
    }

    @Override
    public void onGetDefaultReformerFail(String errMsg) {
    }

    @Override
    public void onGetDefaultReformerSuccess(People default_people) {
        // The default only fills an empty choice, so a person the user has already picked is kept.
        if (mHandlePeople == null && default_people != null) {
            mHandlePeople = default_people;
            tvHandlePeople.setText(mHandlePeople.getDisplayName());
        }
    }

    @Override
    public void onSwitchSuccess(TaskSwitchBean taskSwitchBean) {
        // Once set, this enables flings and lets onApplySuccess move on to the next image.
        mTaskSwitchBean = taskSwitchBean;
    }

    @Override
    public void onSwitchFail(String errMsg) {
        toastError(errMsg);
    }

}
