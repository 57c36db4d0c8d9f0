/*
 * Shows the signed-in person's details and face photo, and starts face capture. When
 * CpaPhoneManager reports no rooms, an EmptyRoomFragment fills the screen, and the detail views
 * are neither looked up nor loaded. Otherwise the stub layout is inflated and the presenter is
 * asked for user info. The presenter answers through the IUserInfoView callbacks: showUserInfo
 * stores the response and passes its mobile number to the presenter's captureFace, while the
 * portrait callbacks set portraitState and redraw through updateViewState. Tapping the capture
 * button requests camera and storage permissions; a grant opens FaceLauncher, whose results come
 * back through onActivityResult.
 */
package hik.business.bbg.cpaphone.facecapture.owner;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hik.business.bbg.appportal.entry.IMineNotifyEntry;
import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.FaceCaptureResponse;
import hik.business.bbg.cpaphone.roommanage.empty.EmptyRoomFragment;
import hik.business.bbg.cpaphone.utils.PhoneFormatter;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.ebg.fcphone.launcher.FaceLauncher;
import hik.business.ebg.fcphone.launcher.ImageResultListener;
import hik.business.ebg.fcphone.util.PermissionHelper;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;

/**
 * 说明：个人信息界面
 */

public class UserInfoActivity extends MvpBaseActivity<UserInfoContract.IUserInfoView,
        UserInfoPresenter> implements View.OnClickListener, UserInfoContract.IUserInfoView {

    private TextView takePhotoButton;
    private ImageView portraitView;
    private TextView nameView;
    private ImageView sexView;
    private TextView portraitTipView;
    private TextView phoneView;
    private TextView idCardView;
    private TextView emptyView;
    private LinearLayout emptyLayout;
    private RelativeLayout detailLayout;

    /**
     * Routes permission results to this screen. Its grant callback is registered at the end of
     * onCreate and calls startCapture.
     */
    private PermissionHelper facePictureHelper;
    /**
     * Holds the last user info passed to showUserInfo. It is null until then, so the capture paths
     * check it before reading mobile.
     */
    private FaceCaptureResponse captureResponse;

    /**
     * All three permissions are requested together, with request code 1, when the capture button
     * is tapped.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Chooses the branch of updateViewState. With 1 it shows the default portrait and a "采集人脸"
     * button; with 4 it shows a "重新采集人脸" button and leaves the portrait as it is. Any other value
     * changes only the tip text.
     */
    private int portraitState = 1;
    /**
     * Stays true until showUserInfo runs. While it is true, showError swaps the detail layout for
     * the empty layout; after that, an error is only shown as a toast.
     */
    private boolean waitingForData = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_layout_delegate);

        TitleBar.findTitleBarInActivity(this).setCenterTitle("用户信息")
                .setLeftIconClickListener(v -> onTitleBack(v));
        facePictureHelper = new PermissionHelper(this);
        //如果没有房间，则弹出提示房间的界面。
        if (CpaPhoneManager.getInstance().hasNoRooms()) {
            // In this branch the view fields are not looked up and no user info is loaded; the
            // fragment takes fl_content instead.
            EmptyRoomFragment.newInstance(5).showIn(getSupportFragmentManager(), R.id.fl_content);
        } else {
            // The real layout is inflated from a stub only when rooms exist, so its views can be
            // found only after inflate().
            ViewStub vsContent = findViewById(R.id.vs_real_content);
            vsContent.setLayoutResource(R.layout.bbg_cpaphone_activity_userinfo);
            vsContent.inflate();

            takePhotoButton = findViewById(R.id.tv_take_photo);
            portraitView = findViewById(R.id.iv_portrait);
            nameView = findViewById(R.id.tv_name);
            sexView = findViewById(R.id.tv_sex);
            portraitTipView = findViewById(R.id.tv_portrait_tip);
            phoneView = findViewById(R.id.tv_phone);
            idCardView = findViewById(R.id.tv_id_card);
            detailLayout = findViewById(R.id.rl_detail);
            emptyLayout = findViewById(R.id.ll_empty);
            emptyView = findViewById(R.id.tv_empty_view);
            emptyView.setText("暂无用户信息");

            takePhotoButton.setOnClickListener(this);

            // portraitState starts at 1, so the first draw shows the default portrait, the
            // not-uploaded tip and the capture button before any data arrives.
            updateViewState(false);

            // The result arrives later through showUserInfo or showError.
            presenter.loadUserInfo();
        }

        // Registered in both branches. It runs startCapture when the helper reports that the
        // permissions were granted.
        facePictureHelper.setGrantCallback(new PermissionHelper.PermissionGrantedCallback() {
            @Override
            public void PermissionGrant() {
                startCapture();
            }
        });
    }

    /**
     * The title bar's back icon goes through onBackPressed, so the mine notification is sent here
     * too.
     */
    private void onTitleBack(View v) {
        onBackPressed();
    }

    /**
     * Opens FaceLauncher's chooser for upload, using the stored person ID, the user's mobile and
     * the cached token. It reads captureResponse.mobile directly, so it relies on onClick having
     * checked captureResponse first.
     */
    private void startCapture() {
        FaceLauncher.create(UserInfoActivity.this)
                .createChooser()
                .showWithUpload(UserInfoActivity.this,
                        CpaPreferences.getInstance().getPersonId(),
                        captureResponse.mobile,
                        ServiceCache.getInstance().getCachedToken());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_photo) {
            // startCapture reads captureResponse.mobile, so a missing response and an empty mobile
            // are both stopped here with a toast.
            if (captureResponse == null) {
                showToast("用户数据获取失败，无法进行该操作！");
                return;
            }
            if (TextUtils.isEmpty(captureResponse.mobile)) {
                showToast("用户手机号为空，无法进行该操作！");
                return;
            }
            // Capture is started by the grant callback, not by this method; the result comes back
            // through onRequestPermissionsResult.
            facePictureHelper.requestPermissions(1, permissions);
        }
    }

    @Override
    protected void onDestroy() {
        facePictureHelper = null;
        FaceLauncher.initMatisse(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Tells the mine module to refresh its notification before the activity finishes, for both
        // the hardware back key and the title-bar back icon.
        HiModuleManager.getInstance().getNewObjectWithInterface(IMineNotifyEntry.class)
                .sendUpdateMineNotification();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper decide whether the permissions were granted and, if so,
        // invoke the callback that starts capture.
        facePictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so FaceLauncher only ever sees RESULT_OK data.
        if (resultCode != RESULT_OK) {
            return;
        }
        // handleResult delivers either an image Uri, which is sent on to cropping along with the
        // upload details, or a file path, which is shown directly as the portrait.
        FaceLauncher.handleResult(this, requestCode, data, new ImageResultListener() {
            @Override
            public void onImageUri(Uri uri) {
                // launchCrop needs the mobile number, so a missing response or a null mobile stops
                // here with a toast.
                if (captureResponse == null || captureResponse.mobile == null) {
                    showToast("用户数据获取失败，无法进行该操作！");
                    return;
                }
                FaceLauncher.launchCrop(UserInfoActivity.this,
                        CpaPreferences.getInstance().getPersonId(),
                        captureResponse.mobile,
                        uri.toString(),
                        ServiceCache.getInstance().getCachedToken());
            }

            @Override
            public void onImagePath(String path) {
                try {
                    File file = new File(path);
                    // The load is asynchronous and the lines after into() run before the bitmap
                    // arrives, so portraitState becomes 4 whether or not the file loads.
                    Glide.with(UserInfoActivity.this)
                            .asBitmap()
                            .load(file)
                            .placeholder(R.mipmap.bbg_cpaphone_default_portrait)
                            .error(R.mipmap.bbg_cpaphone_default_portrait)
                            .transform(new CircleCrop())
                            .listener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                                }

                                public boolean onBitmapReady(final Bitmap res, Object model, Target<Bitmap> target,
                                                             DataSource dataSource, boolean isFirstResource) {
                                    // Returning true stops Glide from setting the bitmap itself.
                                    // The posted runnable then sets a circular
                                    // RoundedBitmapDrawable on portraitView, after this callback
                                    // has returned.
                                    new Handler().post(() -> applyBitmap(res));
                                    return true;
                                }

                                private void applyBitmap(final Bitmap res) {
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), res);
                                    drawable.setCircular(true);
                                    portraitView.setImageDrawable(drawable);
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    // Returning false lets Glide show the error drawable, which is
                                    // the default portrait.
                                    return false;
                                }
                            })
                            .into(portraitView);
                    portraitState = 4;
                    // State 4 keeps the new image, because that branch does not touch
                    // portraitView, and it shows the recapture button.
                    updateViewState(false);
                } catch (Exception e) {
                    // Only errors thrown while building the request are caught here; load failures
                    // go to onLoadFailed.
                    e.fillInStackTrace();
                }
            }
        });
    }

    @Override
    public void showUserInfo(FaceCaptureResponse response) {
        // Cleared first so that later showError calls leave the details visible.
        waitingForData = false;
        emptyLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        captureResponse = response;
        // A return of -1 from genderIconRes means there is no icon for this value, and the sex
        // view is then hidden.
        if (RoomDisplayUtils.genderIconRes(captureResponse.sex) != -1) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setBackground(ActivityCompat
                    .getDrawable(this, RoomDisplayUtils.genderIconRes(captureResponse.sex)));
        } else {
            sexView.setVisibility(View.GONE);
        }
        phoneView.setText(PhoneFormatter.formatPhone(captureResponse.mobile));
        nameView.setText(PhoneFormatter.formatName(captureResponse.name));
        // The raw name, not the formatted one, is saved to CpaPreferences.
        CpaPreferences.getInstance().setPersonName(captureResponse.name);
        idCardView.setText(PhoneFormatter.formatIdCard(captureResponse.certNo));
        // Called after captureResponse is set, because updateMobileInfo skips its work when
        // captureResponse is null.
        updateMobileInfo();
    }

    @Override
    public void showError(String error) {
        showToast(error);

        // An error replaces the details with the empty view only if no user info has arrived yet.
        if (waitingForData) {
            emptyLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPortrait(final String personPictureUrl) {
        try {
            // Loads the same way as onImagePath but from the URL. The state is set to 4 right
            // after the request starts, not when it completes.
            Glide.with(UserInfoActivity.this)
                    .asBitmap()
                    .load(personPictureUrl)
                    .placeholder(R.mipmap.bbg_cpaphone_default_portrait)
                    .error(R.mipmap.bbg_cpaphone_default_portrait)
                    .transform(new CircleCrop())
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onBitmapReady(final Bitmap res, Object model, Target<Bitmap> target,
                                                     DataSource dataSource, boolean isFirstResource) {
                            new Handler().post(() -> applyBitmap(res));
                            return true;
                        }

                        private void applyBitmap(final Bitmap res) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), res);
                            drawable.setCircular(true);
                            portraitView.setImageDrawable(drawable);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(portraitView);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Reached even when building the request threw, because the catch falls through to this
        // line.
        portraitState = 4;
        updateViewState(false);
    }

    @Override
    public void showPortraitNotUploaded(String reason) {
        // Resets the image and sets state 1, so updateViewState redraws the default portrait and
        // the first-capture button.
        portraitView.setImageDrawable(ActivityCompat
                .getDrawable(UserInfoActivity.this, R.mipmap.bbg_cpaphone_default_portrait));
        portraitState = 1;
        updateViewState(false);
    }

    @Override
    public void showPortraitFetchFailed(String personId) {
        portraitView.setImageDrawable(ActivityCompat
                .getDrawable(UserInfoActivity.this, R.mipmap.bbg_cpaphone_default_portrait));
        // Passing true makes the tip read "获取人脸照片失败" and keeps it visible in the state 4 branch,
        // while the button offers recapture.
        portraitState = 4;
        updateViewState(true);
    }

    /**
     * Every call sets the tip text first, then styles the tip and the button by portraitState.
     * With isError false, the state 4 branch hides the tip, so the not-uploaded text is seen only
     * in state 1.
     */
    private void updateViewState(boolean isError) {
        if (isError) {
            portraitTipView.setText("获取人脸照片失败");
        } else {
            portraitTipView.setText("人脸照片暂未上传");
        }

        switch (portraitState) {
            case 1:
                // State 1 overwrites portraitView with the default image, replacing any photo
                // loaded before.
                portraitView.setImageDrawable(ActivityCompat
                        .getDrawable(UserInfoActivity.this, R.mipmap.bbg_cpaphone_default_portrait));
                portraitTipView.setVisibility(View.VISIBLE);
                takePhotoButton.setText("采集人脸");
                takePhotoButton.setTextColor(Color.WHITE);
                takePhotoButton.setBackground(ActivityCompat
                        .getDrawable(this, R.drawable.bbg_cpaphone_round_rect_blue_all));
                takePhotoButton.setVisibility(View.VISIBLE);
                takePhotoButton.setClickable(true);
                break;
            case 4:
                if (isError) {
                    portraitTipView.setVisibility(View.VISIBLE);
                } else {
                    portraitTipView.setVisibility(View.GONE);
                }
                takePhotoButton.setVisibility(View.VISIBLE);
                takePhotoButton.setText("重新采集人脸");
                takePhotoButton.setTextColor(ActivityCompat
                        .getColor(this, R.color.hui_brand));
                takePhotoButton.setBackground(ActivityCompat
                        .getDrawable(this, R.drawable.bbg_cpaphone_round_rect_blue));
                takePhotoButton.setClickable(true);
                break;
        }
    }

    private void updateMobileInfo() {
        // Skipped when no user info has been stored; otherwise the mobile is passed to captureFace
        // as received, even if it is empty.
        if (captureResponse != null) {
            presenter.captureFace(captureResponse.mobile);
        }
    }

}
