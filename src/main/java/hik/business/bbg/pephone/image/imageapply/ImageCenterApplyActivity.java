/*
 * Shows one patrol picture from a filtered image-center list and lets the user draw on it, pick
 * patrol problems, a reform handler and copy-to people, and write a comment before submitting.
 * After onCreate asks the presenter for the picture detail, onGetDetailSuccess loads the bitmap
 * with Glide, requests a default handler and then the previous/next picture ids. A horizontal
 * fling uses those ids to open a new instance of this screen and finish the current one. Applying
 * saves the edited bitmap as a PNG, uploads it, builds the submit request in onUploadSuccess and
 * finishes in onApplySuccess. The selections live in mSelectedItems, mCopyTo and mHandlePeople,
 * filled by onActivityResult and read when the request is built.
 */
package hik.business.bbg.pephone.image.imageapply;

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
import hik.business.bbg.pephone.bean.ImageCenterDetail;
import hik.business.bbg.pephone.bean.ImageSwitchBean;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqImageCenterSubmit;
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
import hik.business.ebg.scrawl.BitmapCache;
import hik.business.ebg.scrawl.ScrawlActivity;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * Description: 巡查图片申请 <br>
 */
public class ImageCenterApplyActivity extends MVPBaseActivity<ImageCenterApplyContract.View, ImageCenterApplyPresenter> implements
        ImageCenterApplyContract.View {
    /**
     * Intent extra keys. The picture uuid and the four search filters are read in onCreate and
     * passed on unchanged when a fling opens the neighbouring picture, so the neighbour is looked
     * up against the same filtered list.
     */
    public static final String KEY_PIC_UUID = "KEY_PIC_UUID";
    public static final String KEY_ORG_UUID_FOR_SEARCH = "KEY_ORG_UUID_FOR_SEARCH";
    public static final String KEY_SCENE_UUID_FOR_SEARCH = "KEY_SCENE_UUID_FOR_SEARCH";
    public static final String KEY_START_TIME_FOR_SEARCH = "KEY_START_TIME_FOR_SEARCH";
    public static final String KEY_END_TIME_FOR_SEARCH = "KEY_END_TIME_FOR_SEARCH";
    /**
     * 复制给
     */
    private static final int REQ_COPY_TO = 100;
    /**
     * 选择处理人
     */
    private static final int REQ_HANDLE_PEOPLE = 101;
    /**
     * 巡查问题
     */
    private static final int REQ_PROBLEMS = 102;
    /**
     * 涂鸦
     */
    private static final int REQ_SCRAWL = 103;
    /**
     * 当前图片
     */
    private static final int TYPE_CURRENT = 1;
    /**
     * 上一张或下一张图片
     */
    private static final int TYPE_PRE_OR_NEXT = 2;
    /**
     * 图片数据
     */
    ImageCenterDetail mDetail;
    /**
     * 图片UUID
     */
    String mPicUuid;
    /**
     * 根据组织UUID查询图片中心巡查图片时使用的过滤条件
     */
    String mOrgUuid4Search;
    /**
     * 根据场景UUID查询图片中心巡查图片时使用的过滤条件
     */
    String mSceneUuid4Search;
    /**
     * 查询图片中心巡查图片时 开始时间
     */
    String mStartTime4Search;
    /**
     * 查询图片中心巡查图片时 结束时间
     */
    String mEndTime4Search;
    /**
     * 图片
     */
    Bitmap mOriginalBitmap;
    /**
     * 复制给人员
     */
    ArrayList<People> mCopyTo = new ArrayList<>();
    /**
     * 处理人
     */
    People mHandlePeople;
    /**
     * 已选的问题
     */
    ArrayList<PatrolItem> mSelectedItems = new ArrayList<>();

    /**
     * Image view for the picture; its getLastBitmap() result is what both savePicture and the
     * apply step write to disk.
     */
    HandWriteView iv;

    /**
     * Root height is used by the postil animations to work out how tall the comment panel may
     * grow.
     */
    View root;
    /**
     * Its visibility also serves as state: INVISIBLE while the postil panel is open, VISIBLE after
     * it is cancelled; a single tap on the image checks it.
     */
    View bottomMenu;

    TextView tvScrawl;
    TextView tvPostil;
    TextView tvDownload;
    /**
     * Comment panel whose height is animated between 0 and the space left below the image.
     */
    View postilLayout;
    TextView tvPostilCancel;
    TextView tvPostilApply;
    /**
     * Shows how many characters the filtered comment text has, in an HTML-formatted resource
     * string.
     */
    private TextView tvCount;
    private EditText edt;

    View ivProblems;
    View ivCopyTo;
    View ivHandlePeople;
    private TextView tvHandlePeople;

    /**
     * When checked, the handler row is shown, apply demands a handler, and the request carries the
     * handler uuid and isReform 1; unchecked sends an empty handler and 0.
     */
    CheckBox cbReform;
    private View reformPeopleView;
    private View reformPeopleLine;

    private LinearLayout llSelectedItems;
    private TextView tvItemTotalScore;
    private TextView tvItemCount;

    SubTitleBar subTitleBar;

    /**
     * Built on the first tap of the back icon and reused after that.
     */
    YesOrNoDialog exitDialog;
    private YesOrNoDialog yesOrNoDialog;
    /**
     * Stays null until onSwitchSuccess runs; flings are ignored until then.
     */
    private ImageSwitchBean mImageSwitchBean;
    /**
     * 图片加载状态
     */
    boolean imageLoadSuccess = false;
    /**
     * 进入时间
     */
    private long mEnterTime;

    /**
     * Records the entry time, reads the extras, binds the views and then requests the detail; the
     * steps depend on each other only in that the detail request must come after mPicUuid is read.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_imagecenterapply_act);
        setTransparentStatusbar($(R.id.toolBar), ContextCompat.getColor(this, PatrolConstants.COLOR_TITLE_BAR));

        // 进入页面记录时间
        mEnterTime = System.currentTimeMillis();

        // Missing extras default to empty strings; with no bundle at all the fields stay null and
        // the detail request is sent with a null uuid.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPicUuid = bundle.getString(KEY_PIC_UUID, "");
            mOrgUuid4Search = bundle.getString(KEY_ORG_UUID_FOR_SEARCH, "");
            mSceneUuid4Search = bundle.getString(KEY_SCENE_UUID_FOR_SEARCH, "");
            mStartTime4Search = bundle.getString(KEY_START_TIME_FOR_SEARCH, "");
            mEndTime4Search = bundle.getString(KEY_END_TIME_FOR_SEARCH, "");
        }

        // Title and subtitle start empty and are filled from the detail in onGetDetailSuccess.
        subTitleBar = new SubTitleBar();
        subTitleBar.init(this, "", "");
        subTitleBar.ivLeft.setOnClickListener(onClickListener);

        iv = $(R.id.iv);
        // Every touch on the image is fed to a gesture detector, which handles single taps and
        // left/right flings.
        iv.setOnTouchListener(onTouchListener);
        root = $(R.id.root);
        bottomMenu = $(R.id.bottomMenu);

        tvScrawl = $(R.id.tvScrawl);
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
        // The divider line copies the row's visibility, so both appear or vanish together as the
        // box is toggled.
        cbReform.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reformPeopleView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            reformPeopleLine.setVisibility(reformPeopleView.getVisibility());
        });

        // The counter starts at zero before any text is typed.
        tvCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_edit_max_count), 0)));
        // Runs a character filter over the text after each change and updates the counter with the
        // filtered length. If the filter removed anything, the text is replaced and the cursor
        // moved to the end. setText calls this watcher again; that pass finds nothing to change,
        // which ends the cycle.
        edt.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String filterStr = EditTextUtil.stringFilter(s.toString());
                tvCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.bbg_pephone_edit_max_count),
                        filterStr.length())));

                if (!filterStr.equals(s.toString())) {
                    edt.setText(filterStr);
                    edt.setSelection(filterStr.length());
                }
            }
        });
        // Emoji are blocked and input is capped at 256 characters before the watcher sees the
        // text.
        edt.setFilters(new InputFilter[]{EditTextUtil.getInputFilterProhibitEmoji(), new InputFilter.LengthFilter(256)});

        llSelectedItems = $(R.id.llSelectedItems);
        tvItemCount = $(R.id.tvItemCount);
        tvItemTotalScore = $(R.id.tvItemTotalScore);

        // The wait indicator stays up until the detail call returns; TYPE_CURRENT marks this as a
        // request for the current picture.
        showWait();
        mPresenter.getDetail(mPicUuid, TYPE_CURRENT);
    }

    /**
     * Handles taps and flings on the image for the touch listener below.
     */
    private GestureDetector.OnGestureListener onGestureListener = new DefaultOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap opens the scrawl screen only while the bottom menu is hidden, that is, while
            // the postil panel is open.
            if (bottomMenu.getVisibility() == View.INVISIBLE) {
                showScrawl();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning false with no switch info yet means a fling does nothing until the
            // neighbour ids arrive.
            if (mImageSwitchBean == null) return false;
            // 手指由左向右移动，将出现前一张图片
            if (e1.getX() - e2.getX() < 0) {
                // e1 is the down event and e2 the up event, so a negative difference means a
                // rightward swipe: from x=100 to x=300 gives -200 and opens the previous picture.
                // An empty previous id stops at the first picture. Equal x values match neither
                // branch.
                if (stringEmpty(mImageSwitchBean.getPrevUuid())) {
                    toastShort("已经是第一张了");
                    return false;
                }
                // Opens a fresh instance for the previous picture with the same filters and then
                // finishes this one, so swiping never stacks screens.
                Intent intent = new Intent(mActivity, ImageCenterApplyActivity.class);
                intent.putExtra(KEY_PIC_UUID, mImageSwitchBean.getPrevUuid());
                intent.putExtra(KEY_ORG_UUID_FOR_SEARCH, mOrgUuid4Search);
                intent.putExtra(KEY_SCENE_UUID_FOR_SEARCH, mSceneUuid4Search);
                intent.putExtra(KEY_START_TIME_FOR_SEARCH, mStartTime4Search);
                intent.putExtra(KEY_END_TIME_FOR_SEARCH, mEndTime4Search);
                goTo(intent);
                overridePendingTransition(R.anim.pephone_slide_in_left, android.R.anim.slide_out_right);
                // Finishing right after the start keeps only the new picture's screen on the
                // stack.
                finish();
            } else if (e1.getX() - e2.getX() > 0) {
                // 手指由右向左移动，将出现后一张图片
                if (stringEmpty(mImageSwitchBean.getNextUuid())) {
                    toastShort("已经是最后一张了");
                    return false;
                }
                // Mirror of the previous branch for a leftward swipe: opens the next picture with
                // the same filters, slides in from the right and finishes this screen.
                Intent intent = new Intent(mActivity, ImageCenterApplyActivity.class);
                intent.putExtra(KEY_PIC_UUID, mImageSwitchBean.getNextUuid());
                intent.putExtra(KEY_ORG_UUID_FOR_SEARCH, mOrgUuid4Search);
                intent.putExtra(KEY_SCENE_UUID_FOR_SEARCH, mSceneUuid4Search);
                intent.putExtra(KEY_START_TIME_FOR_SEARCH, mStartTime4Search);
                intent.putExtra(KEY_END_TIME_FOR_SEARCH, mEndTime4Search);
                goTo(intent);
                overridePendingTransition(R.anim.pephone_slide_in_right, R.anim.pephone_slide_out_left);
                finish();
            }
            // Same return value whether or not a new screen was opened.
            return false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Created on the first touch and kept for every later event, so the detector keeps its
        // gesture state across events.
        private GestureDetector detector;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (detector == null) {
                detector = new GestureDetector(mActivity, onGestureListener);
            }
            detector.onTouchEvent(event);
            // Consuming every event makes sure the MOVE and UP events that follow reach the
            // detector; without it no fling would be seen.
            return true;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onClick(View v) {
            if (v == tvScrawl) {
                showScrawl();
            } else if (v == tvPostil) {
                // Opening the postil panel runs two 200 ms animations together: the image's top
                // margin goes from the dimension resource down to the toolbar height, and the
                // panel grows from 0 to the space under the image. For example, a 1920 px root,
                // 150 px toolbar and 800 px image give a 970 px panel. The sizes are measured when
                // the tap happens.
                ValueAnimator animator1 = ValueAnimator.ofInt((int) getResources().getDimension(R.dimen.ly_patrol_image_margin_top),
                        subTitleBar.toolbar.getHeight());
                animator1.setDuration(200);
                animator1.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    iv.setLayoutParams(layoutParams);
                });

                ValueAnimator animator2 = ValueAnimator.ofInt(0, root.getHeight() - subTitleBar.toolbar.getHeight() - iv.getHeight());
                animator2.setDuration(200);
                animator2.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) postilLayout.getLayoutParams();
                    layoutParams.height = (int) animation.getAnimatedValue();
                    postilLayout.setLayoutParams(layoutParams);
                });

                // Hiding the menu marks the panel as open for the tap handler.
                bottomMenu.setVisibility(View.INVISIBLE);

                animator1.start();
                animator2.start();
            } else if (v == tvPostilCancel) {
                // Cancelling plays the open animation backwards: margin back to the dimension
                // value and panel height back to 0, then the menu shows again.
                ValueAnimator animator1 = ValueAnimator.ofInt(subTitleBar.toolbar.getHeight(),
                        (int) getResources().getDimension(R.dimen.ly_patrol_image_margin_top));
                animator1.setDuration(200);
                animator1.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    iv.setLayoutParams(layoutParams);
                });

                ValueAnimator animator2 =
                        ValueAnimator.ofInt(root.getHeight() - subTitleBar.toolbar.getHeight() - iv.getHeight(), 0);
                animator2.setDuration(200);
                animator2.addUpdateListener(animation -> {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) postilLayout.getLayoutParams();
                    lp.height = (int) animation.getAnimatedValue();
                    postilLayout.setLayoutParams(lp);
                });

                bottomMenu.setVisibility(View.VISIBLE);

                animator1.start();
                animator2.start();
            } else if (v == tvPostilApply) {
                // Apply requires at least one selected patrol item and, when reform is checked, a
                // chosen handler; otherwise it shows a toast and stops before any saving.
                if (mSelectedItems == null || mSelectedItems.isEmpty()) {
                    toastShort(R.string.bbg_pephone_problems_not_selected);
                    return;
                }
                if (cbReform.isChecked() && mHandlePeople == null) {
                    toastShort(R.string.bbg_pephone_patroller_not_selected);
                    return;
                }

                showWait();
                // The edited bitmap is written as a PNG named after the picture uuid in the module
                // directory and then uploaded; the server path comes back in onUploadSuccess.
                String filePath = HiModuleManager.getInstance().getCurrentModuleDirectory(mActivity) + "/"
                        + mPicUuid + ".png";
                boolean result = ImageUtils.save(iv.getLastBitmap(), filePath, Bitmap.CompressFormat.PNG);
                if (result) {
                    GLog.i(TAG, "file size=:" + new File(filePath).length());
                    mPresenter.uploadImage(filePath, TYPE_CURRENT);
                } else {
                    toastError(R.string.bbg_pephone_picture_save_fail);
                }
            } else if (v == ivProblems) {
                // The problem picker gets the current selection so it can pre-check it, plus the
                // scene uuid (empty if the detail has not loaded) and a module value of 1; its
                // result comes back under REQ_PROBLEMS.
                Intent toProblems = new Intent(mActivity, PatrolItemsActivity.class);
                toProblems.putExtra("KEY_SELECTED", mSelectedItems);
                toProblems.putExtra("UUID", mDetail == null ? "" : mDetail.getSceneUuid());
                toProblems.putExtra("MODULE", 1);
                goForResult(toProblems, REQ_PROBLEMS);
            } else if (v == ivHandlePeople) {
                // The handler picker gets no current selection; its choice comes back under
                // REQ_HANDLE_PEOPLE.
                Intent toReform = new Intent(mActivity, ReformPeopleActivity.class);
                goForResult(toReform, REQ_HANDLE_PEOPLE);
            } else if (v == ivCopyTo) {
                Intent toCopyTo = new Intent(mActivity, PatrolCopyToActivity.class);
                // The copy-to picker gets the current list so earlier choices are pre-selected.
                toCopyTo.putParcelableArrayListExtra("key_people_selected", mCopyTo);
                goForResult(toCopyTo, REQ_COPY_TO);
            } else if (v == tvDownload) {
                // Saving asks for storage permission first if it has not been granted; if the user
                // denies it, nothing happens.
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
                            }).request();
                } else {
                    savePicture();
                }
            } else if (v == subTitleBar.ivLeft) {
                // The back icon asks for confirmation; the positive button finishes the screen
                // without submitting.
                if (exitDialog == null) {
                    YesOrNoDialog.Builder builder = new YesOrNoDialog.Builder(mActivity);
                    exitDialog = builder.setTitle("确定退出？").setNegativeButton(R.string.bbg_pephone_cancel,
                            view -> exitDialog.dismiss())
                            .setPositiveListener(R.string.bbg_pephone_sure,
                                    view -> finish()).setMessage("").build();
                }
                exitDialog.show();
            }
        }
    };

    /**
     * Passes the current bitmap to the scrawl screen through BitmapCache rather than intent
     * extras; the drawn result is picked up in onActivityResult under REQ_SCRAWL.
     */
    final void showScrawl() {
        BitmapCache.save(mOriginalBitmap);
        Intent toScrawl = new Intent(this, ScrawlActivity.class);
        goForResult(toScrawl, REQ_SCRAWL);
    }

    /**
     * Saves the currently shown bitmap as a PNG in the Download folder on external storage. The
     * file is named after the picture uuid, or after the current milliseconds when the uuid is
     * empty. On success the media scanner is told about the file so gallery apps can list it.
     */
    final void savePicture() {
        Bitmap bitmap = iv.getLastBitmap();
        String picName = stringEmpty(mPicUuid) ? System.currentTimeMillis() + ".png" : mPicUuid + ".png";
        String path = Environment.getExternalStorageDirectory().getPath() + "/Download/" + picName;

        boolean result = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);

        if (result) {
            toastLong(R.string.bbg_pephone_img_download_success);
            MediaScannerConnection.scanFile(mActivity, new String[]{path},
                    new String[]{"image/png"}, (path1, uri) -> {
                        GLog.i("ExternalStorage", "Scanned " + path1 + ":");
                        GLog.i("ExternalStorage", "-> uri=" + uri);
                    });
        } else {
            toastLong(R.string.bbg_pephone_img_download_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no data leaves every selection as it was.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQ_COPY_TO:
                // Replaces the whole copy-to list with what the picker returned.
                mCopyTo = data.getParcelableArrayListExtra("key_people_selected");
                // Joins display names with "、" and drops the last separator: "A、B、" becomes "A、B".
                String copyTo = "";
                if (mCopyTo != null) {
                    for (People people : mCopyTo) {
                        copyTo += people.getDisplayName() + "、";
                    }
                }
                if (copyTo.length() > 0) copyTo = copyTo.substring(0, copyTo.length() - 1);
                final TextView tvCopyTo = $(R.id.tvCopyTo);
                tvCopyTo.setText(copyTo);
                // Posted so that autoSplitText runs after the TextView has been laid out with the
                // new text; its result replaces the text only when it is not empty.
                tvCopyTo.post(() -> {
                    // 处理长文本自动截取
                    String formatCpoyTo = BBGStringUtil.autoSplitText(tvCopyTo);
                    if (!stringEmpty(formatCpoyTo)) {
                        tvCopyTo.setText(formatCpoyTo);
                    }
                });
                break;
            case REQ_HANDLE_PEOPLE:
                // A handler picked here also blocks a later default handler, because
                // onGetDefaultReformerSuccess leaves a set handler alone.
                mHandlePeople = data.getParcelableExtra("key_people");
                if (mHandlePeople != null) tvHandlePeople.setText(mHandlePeople.getDisplayName());
                break;
            case REQ_PROBLEMS:
                // The selected-items list is rebuilt from scratch each time; a null result clears
                // the selection and hides the count and the total score.
                ArrayList<PatrolItem> selectedItems = data.getParcelableArrayListExtra("KEY_SELECTED");
                llSelectedItems.removeAllViews();
                if (selectedItems == null) {
                    tvItemTotalScore.setVisibility(View.GONE);
                    tvItemCount.setVisibility(View.GONE);
                    mSelectedItems.clear();
                } else {
                    mSelectedItems = selectedItems;
                    // Total is the sum of item scores: items scoring 2 and 3 show 5.
                    int totalScore = 0;
                    for (PatrolItem selectedItem : mSelectedItems) {
                        totalScore += selectedItem.getItemScore();

                        View itemView = getLayoutInflater().inflate(R.layout.bbg_pephone_selected_patrol_item, llSelectedItems, false);
                        TextView tvScore = itemView.findViewById(R.id.tvScore);
                        tvScore.setText(String.valueOf(selectedItem.getItemScore()));
                        TextView tvName = itemView.findViewById(R.id.tvName);
                        // The label is the item name, then its selected problems in full-width
                        // brackets separated by "|".
                        StringBuilder builder = new StringBuilder(selectedItem.getName());

                        if (selectedItem.getItemList() != null && !selectedItem.getItemList().isEmpty()) {
                            builder.append("（");
                            for (PatrolProblem problem : selectedItem.getItemList()) {
                                if (problem.isSelected()) {
                                    builder.append(problem.getName()).append("|");
                                }
                            }
                            // Removes the last "|". For "Fire" with p1 and p2 selected,
                            // "Fire（p1|p2|" becomes "Fire（p1|p2", which is longer than the name,
                            // so "）" is added. With none selected, "Fire（" loses its "（" and is
                            // left as plain "Fire".
                            builder.deleteCharAt(builder.length() - 1);
                            if (selectedItem.getName() != null && builder.length() > selectedItem.getName().length()) {
                                builder.append("）");
                            }
                        }
                        tvName.setText(builder);
                        llSelectedItems.addView(itemView);
                    }

                    tvItemTotalScore.setVisibility(View.VISIBLE);
                    tvItemTotalScore.setText(String.valueOf(totalScore));
                    tvItemCount.setVisibility(View.VISIBLE);
                    tvItemCount.setText(getString(R.string.bbg_pephone_patrol_item_selected_count, mSelectedItems.size()));
                }
                break;
            case REQ_SCRAWL:
                // Takes the drawn bitmap from the cache; a null result keeps the previous picture.
                Bitmap bitmap = BitmapCache.take();
                if (bitmap != null) {
                    mOriginalBitmap = bitmap;
                    iv.setImageBitmap(mOriginalBitmap);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetDetailSuccess(ImageCenterDetail detail, int type) {
        mDetail = detail;
        mPresenter.getDefaultReformer(mDetail.getOrgUuid());

        subTitleBar.tvTitle.setText(mDetail.getOrgName());
        subTitleBar.tvSubTitle.setText(getString(R.string.bbg_pephone_sutitle_format,
                mDetail.getCameraName(), DateUtils.formatTime(mDetail.getCaptureTime(), "yyyy-MM-dd HH:mm:ss")));

        Glide.with(this).asBitmap()
                .load(HiServiceManager.getInstance().getGlideUrl(mDetail.getPictureUrl()))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        mPresenter.switchTaskNonSign(mPicUuid, mOrgUuid4Search, mSceneUuid4Search, mStartTime4Search, mEndTime4Search);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Marks the load as successful so that onSwitchSuccess may post the
                        // refresh event, then scales the bitmap to the screen width and the fixed
                        // image height.
                        imageLoadSuccess = true;
                        mOriginalBitmap = resource;
                        mOriginalBitmap = ImageCompressionUtil.scale(mOriginalBitmap, ScreenUtils.getScreenWidth(), (int) getResources()
                                .getDimension(R.dimen.ly_patrol_image_height));
                        // The view update is sent to the UI thread because this listener may be
                        // called off it.
                        runOnUiThread(() -> iv.setImageBitmap(mOriginalBitmap));
                        mPresenter.switchTask(mPicUuid, mOrgUuid4Search, mSceneUuid4Search, mStartTime4Search, mEndTime4Search);
                        return false;
                    }
                }).submit();
    }

    @Override
    public void onGetDetailFail(String errorMsg) {
        toastError(errorMsg);
    }

    /**
     * Posts the picture's uuid under the remove key so listeners can drop it, returns RESULT_OK
     * and closes the screen.
     */
    @Override
    public void onApplySuccess() {
        if (mDetail != null) {
            EventBus.getDefault().post(mDetail.getUuid(), "EVENT_BUS_KEY_REMOVE");
        }
        toastShort("提交成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onApplyFail(String errorMsg) {
        // On failure the screen closes as well, and the error is only shown as a toast.
        finish();
        toastError(errorMsg);
    }

    @Override
    public void onUploadSuccess(String filePath) {
        ReqImageCenterSubmit submitParam = new ReqImageCenterSubmit();
        submitParam.setCameraUuid(mDetail.getCameraUuid());
        submitParam.setPictureUrl(filePath);
        submitParam.setHandler(cbReform.isChecked() ? mHandlePeople.getUserUuid() : "");
        String ccUserUuid = "";
        for (People people : mCopyTo) {
            ccUserUuid += people.getUserUuid() + ",";
        }
        ccUserUuid = ccUserUuid.length() > 0 ? ccUserUuid.substring(0, ccUserUuid.length() - 1) : ccUserUuid;
        submitParam.setCcUserUuid(ccUserUuid);
        submitParam.setComment(edt.getText().toString());
        submitParam.setIsReform(cbReform.isChecked() ? 1 : 0);

        List<ReqImageCenterSubmit.ProblemsBean> problems = new ArrayList<>();
        ReqImageCenterSubmit.ProblemsBean problem;
        for (PatrolItem item : mSelectedItems) {
            problem = new ReqImageCenterSubmit.ProblemsBean();
            // The entry is added to the list first and filled in afterwards; the list holds the
            // same object, so the later setters still reach the request.
            problems.add(problem);
            problem.setUuid(item.getUuid());
            problem.setScore(item.getItemScore());

            String proUuids = "";
            if (item.getItemList() != null) {
                for (PatrolProblem cProblem : item.getItemList()) {
                    if (cProblem.isSelected()) {
                        proUuids += cProblem.getUuid() + ",";
                    }
                }
            }
            if (proUuids.length() > 0) proUuids = proUuids.substring(0, proUuids.length() - 1);
            problem.setProUuid(proUuids);
        }
        submitParam.setProblems(problems);
        submitParam.setCaptureTime(mDetail.getCaptureTime());

        // 赋值UUID字段
        submitParam.setUuid(mPicUuid);

        // The time this screen was opened, formatted as yyyy-MM-dd HH:mm:ss, is sent as the
        // picture viewing time.
        String enterTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(mEnterTime));
        submitParam.setViewPictureTime(enterTime);

        submitParam.setOrgUuid(mDetail.getOrgUuid());
        mPresenter.applyPatrolTask(submitParam);
    }

    @Override
    public void onUploadFail(String errorMsg) {
        toastError(errorMsg);
    }

    /**
     * 获取default整改人
     *
     * @param defaultReformer defaultReformer
     */
    @Override
    public void onGetDefaultReformerSuccess(People defaultReformer) {
        // A default handler fills the field only when none has been picked and the server returned
        // one, so a user choice made before this reply arrives is kept.
        if (mHandlePeople != null || defaultReformer == null) return;
        mHandlePeople = defaultReformer;
        tvHandlePeople.setText(mHandlePeople.getDisplayName());
    }

    @Override
    public void onGetDefaultReformerFail(String errorMsg) {
    }

    /**
     * 跳转图片成功
     *
     * @param imageSwitchBean bean
     */
    @Override
    public void onSwitchSuccess(ImageSwitchBean imageSwitchBean) {
        // Stores the neighbour ids for flings. The refresh event is posted only when the detail is
        // set and the image loaded, so a reply that follows a failed load posts nothing.
        this.mImageSwitchBean = imageSwitchBean;
        if (mDetail != null && imageLoadSuccess) {
            EventBus.getDefault().post(mDetail.getUuid(), "EVENT_BUS_KEY_REFRESH");
        }
    }

    @Override
    public void onSwitchFail(String message) {
        toastError(message);
    }
}
