/*
 * Shows one person's details and face photo, and lets staff capture a new face photo for that
 * person. initView creates the permission helper, wires the capture button and asks the presenter
 * for the person. showPersonInfo stores the reply in personInfo and then asks the presenter for
 * the face. The face callbacks set the portrait and faceStatus, and updatePortraitState then
 * redraws the tip and the button. A capture runs in this order: the click check, the permission
 * request, the forwarded permission result, the grant callback submitFaceInfo, and finally
 * onActivityResult. That last step either sends a picked image to cropping or shows a finished
 * image file.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.PersonInfo;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.utils.PhoneFormatter;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseFragment;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.ebg.fcphone.launcher.FaceLauncher;
import hik.business.ebg.fcphone.launcher.ImageResultListener;
import hik.business.ebg.fcphone.util.PermissionHelper;

import java.io.File;

/**
 * Acts as the view for PeopleFaceInfoPresenter, with mPresenter and mActivity coming from
 * MvpBaseFragment. Every presenter callback here returns early when mActivity is null, so a reply
 * that arrives with no host activity changes nothing on screen.
 */
public class PersonFaceInfoFragment extends MvpBaseFragment<PeopleFaceInfoContract.IPeopleInfoView, PeopleFaceInfoPresenter>
        implements PeopleFaceInfoContract.IPeopleInfoView {

    /**
     * 人员id
     */
    private String personId;
    private TextView takePhotoButton;
    private ImageView portraitView;
    private TextView nameView;
    private ImageView sexIcon;
    private TextView portraitTipView;
    private TextView phoneView;
    /**
     * 证件号码
     */
    private TextView idCardView;
    /**
     * 所在地区
     */
    private TextView addressView;
    private LinearLayout addressLayout;
    private LinearLayout idCardLayout;
    private LinearLayout phoneLayout;
    /**
     * Created in initView and cleared in onDestroy. Its grant callback is the only place that
     * calls submitFaceInfo.
     */
    private PermissionHelper permissionHelper;
    /**
     * 请求权限
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Null until showPersonInfo runs. onTakePhotoClick and syncPersonInfo check it, and its phone
     * is passed to every capture and crop launch.
     */
    private PersonInfo personInfo;
    /**
     * 人脸采集状态：1 未采集，4 可重新采集
     */
    private int faceStatus = 1;
    private boolean firstLoad = true;

    /**
     * Stores the id in the arguments bundle under "personId", the key that onCreate reads back, so
     * the id survives when the fragment is recreated.
     */
    public static PersonFaceInfoFragment newInstance(String personId) {
        PersonFaceInfoFragment personFaceInfoFragment = new PersonFaceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("personId", personId);
        personFaceInfoFragment.setArguments(bundle);
        return personFaceInfoFragment;
    }

    /**
     * 相当于 Activity 的 onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, personId stays null and is passed as is to the presenter and to the
        // face launcher.
        Bundle args = getArguments();
        if (args != null) {
            personId = args.getString("personId");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_cpaphone_person_face_info_fragment;
    }

    /**
     * 初始化view的各控件
     */
    @Override
    protected void initView(View view) {
        takePhotoButton = view.findViewById(R.id.tv_take_photo);
        portraitView = view.findViewById(R.id.iv_portrait);
        nameView = view.findViewById(R.id.tv_name);
        sexIcon = view.findViewById(R.id.tv_sex);
        portraitTipView = view.findViewById(R.id.tv_portrait_tip);
        phoneView = view.findViewById(R.id.tv_phone);
        idCardView = view.findViewById(R.id.tv_id_card);
        addressView = view.findViewById(R.id.tv_address);
        addressLayout = view.findViewById(R.id.ll_address);
        idCardLayout = view.findViewById(R.id.ll_idcard);
        phoneLayout = view.findViewById(R.id.ll_mobile);
        //实例化权限工具并设置授权回调
        permissionHelper = new PermissionHelper(mActivity);
        // submitFaceInfo runs only when the helper invokes this grant callback.
        permissionHelper.setGrantCallback(() -> submitFaceInfo());
        takePhotoButton.setOnClickListener(v -> onTakePhotoClick(v));
        // The screen starts in the not-captured look with the default portrait until the presenter
        // answers.
        updatePortraitState(false);
        // The reply arrives in showPersonInfo. Until then personInfo is null, and a tap on the
        // capture button only shows the data-failed toast.
        mPresenter.loadPersonInfo(personId);
    }

    /**
     * Checks the preconditions for a capture. A missing person or a missing phone only shows a
     * toast; otherwise the permissions are requested with request code 1.
     */
    private void onTakePhotoClick(View v) {
        if (personInfo == null) {
            showToast("用户数据获取失败，无法进行该操作！");
            return;
        }
        // A null or empty phone is rejected here.
        if (TextUtils.isEmpty(personInfo.getPhone())) {
            showToast("用户手机号为空，无法进行该操作！");
        } else {
            permissionHelper.requestPermissions(1, permissions);
        }
    }

    /**
     * 启动人脸采集
     */
    private void submitFaceInfo() {
        // With no host activity, the launcher is not opened.
        if (mActivity == null) {
            return;
        }
        String accessToken = ServiceCache.getInstance().getCachedToken();
        FaceLauncher.create(mActivity).createChooser().showWithUpload(mActivity, personId, personInfo.getPhone(), accessToken);
    }

    /**
     * 更新头像状态
     */
    private void updatePortraitState(boolean showTip) {
        // The tip text is set before the mActivity check, so it changes even when the rest of the
        // method is skipped.
        if (showTip) {
            portraitTipView.setText("获取人脸照片失败");
        } else {
            portraitTipView.setText("人脸照片暂未上传");
        }
        if (mActivity == null) {
            return;
        }
        // Example: showFaceError sets faceStatus to 4 and passes showTip true, so the tip shows
        // the failure text and stays visible while the button offers recapture. Any faceStatus
        // other than 1 or 4 leaves the portrait, the tip visibility and the button unchanged.
        switch (faceStatus) {
            // Status 1 resets the portrait to the default image and always shows the tip, whatever
            // showTip says.
            case 1:
                portraitView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mActivity, R.mipmap.bbg_cpaphone_default_portrait_property));
                portraitTipView.setVisibility(View.VISIBLE);
                takePhotoButton.setText("采集人脸");
                takePhotoButton.setTextColor(Color.WHITE);
                takePhotoButton.setBackground(androidx.core.content.ContextCompat.getDrawable(mActivity, R.drawable.bbg_cpaphone_round_rect_blue_all));
                takePhotoButton.setClickable(true);
                takePhotoButton.setVisibility(View.VISIBLE);
                break;
            // Status 4 keeps the current portrait, so callers set the image before calling this
            // method.
            case 4:
                if (showTip) {
                    portraitTipView.setVisibility(View.VISIBLE);
                } else {
                    portraitTipView.setVisibility(View.GONE);
                }
                takePhotoButton.setText("重新采集人脸");
                takePhotoButton.setTextColor(Color.WHITE);
                takePhotoButton.setBackground(androidx.core.content.ContextCompat.getDrawable(mActivity, R.drawable.bbg_cpaphone_round_rect_blue_all));
                takePhotoButton.setClickable(true);
                takePhotoButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks stop here, before FaceLauncher sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // FaceLauncher reports the result through this listener, either as a picked image URI or
        // as an image file path.
        FaceLauncher.handleResult(mActivity, requestCode, data, new ImageResultListener() {
            @Override
            public void onImageUri(Uri uri) {
                if (mActivity == null) {
                    return;
                }

                String accessToken = ServiceCache.getInstance().getCachedToken();
                // A picked URI is sent on to cropping with the same person id, phone and cached
                // token.
                FaceLauncher.launchCrop(mActivity, personId, personInfo.getPhone(), uri.toString(), accessToken);
            }

            @Override
            public void onImagePath(String path) {
                try {
                    File file = new File(path);
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mActivity).asBitmap()
                            .load(file)
                            .placeholder(R.mipmap.bbg_cpaphone_default_portrait_property)
                            .error(R.mipmap.bbg_cpaphone_default_portrait_property)
                            .transform(new CircleCrop());
                    bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            new Handler().post(() -> applyBitmap(bitmap));
                            // Returning true stops Glide from setting the bitmap on portraitView
                            // itself. The posted applyBitmap draws it instead, as a circular
                            // RoundedBitmapDrawable.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide put its error drawable, the default
                            // portrait, into portraitView.
                            return false;
                        }

                        private void applyBitmap(Bitmap resource) {
                            RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            bitmapDrawable.setCircular(true);
                            portraitView.setImageDrawable(bitmapDrawable);
                        }
                    }).into(portraitView);
                    // These two lines sit inside the try, so they run only if building the Glide
                    // request did not throw.
                    faceStatus = 4;
                    updatePortraitState(false);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        });
    }

    /**
     * Asks the presenter for the face data of the loaded person. It is called only from
     * showPersonInfo, after personInfo has been assigned.
     */
    private void syncPersonInfo() {
        if (personInfo != null) {
            mPresenter.captureFace(personInfo.getPhone(), personId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Forwards the results to the helper, which decides whether to run the grant callback set
        // in initView.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    public void onDestroy() {
        permissionHelper = null;
        FaceLauncher.initMatisse(mActivity);
        super.onDestroy();
    }

    /**
     * 显示人员信息
     */
    @Override
    public void showPersonInfo(PersonInfo itemData) {
        if (mActivity == null) {
            return;
        }
        firstLoad = false;
        personInfo = itemData;
        sexIcon.setVisibility(View.VISIBLE);
        // Visibility is decided by RoomDisplayUtils.genderIconRes, while the drawn icon comes from
        // getSexIconRes below. Both must agree on which sex values have an icon.
        if (RoomDisplayUtils.genderIconRes(personInfo.getSex()) != -1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setBackground(androidx.core.content.ContextCompat.getDrawable(mActivity, getSexIconRes(personInfo.getSex())));
        } else {
            sexIcon.setVisibility(View.GONE);
        }
        // The phone text is set even when it is empty, and only the row is hidden. The certificate
        // number follows the same pattern.
        phoneView.setText(PhoneFormatter.formatPhone(personInfo.getPhone()));
        if (!TextUtils.isEmpty(personInfo.getPhone()))
            phoneLayout.setVisibility(View.VISIBLE);
        else
            phoneLayout.setVisibility(View.GONE);
        nameView.setText(PhoneFormatter.formatName(personInfo.getPersonName()));
        idCardView.setText(PhoneFormatter.formatIdCard(itemData.getCertificateNo()));
        if (!TextUtils.isEmpty(itemData.getCertificateNo()))
            idCardLayout.setVisibility(View.VISIBLE);
        else
            idCardLayout.setVisibility(View.GONE);
        // The birth-place text is written only when it is non-empty.
        if (!TextUtils.isEmpty(itemData.getBirthPlace())) {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(itemData.getBirthPlace());
        } else
            addressLayout.setVisibility(View.GONE);
        // Runs last, so the face request uses the personInfo that was just stored.
        syncPersonInfo();
    }

    /**
     * 获取性别对应的icon
     */
    public static int getSexIconRes(int sex) {
        // Sex 1 and 2 map to the boy and girl icons. Any other value has no icon and returns -1.
        switch (sex) {
            case 1:
                return R.mipmap.bbg_cpaphone_ic_face_boy;
            case 2:
                return R.mipmap.bbg_cpaphone_ic_face_girl;
            default:
                return -1;

        }
    }


    /**
     * 显示请求结果信息
     */
    @Override
    public void showMessage(String msg) {
        if (mActivity == null) {
            return;
        }
        showToast(msg);
    }

    /**
     * 显示人脸图片
     */
    @Override
    public void showFaceImage(String msg) {
        if (mActivity == null) {
            return;
        }
        try {
            // msg is handed straight to Glide as the image source string, such as a URL or a file
            // path.
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mActivity).asBitmap()
                    .load(msg)
                    .placeholder(R.mipmap.bbg_cpaphone_default_portrait_property)
                    .error(R.mipmap.bbg_cpaphone_default_portrait_property)
                    .transform(new CircleCrop());
            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // Same listener rules as in onImagePath: true leaves the drawing to
                    // applyBitmap, and false lets Glide show the error portrait.
                    new Handler().post(() -> applyBitmap(bitmap));
                    return true;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                private void applyBitmap(Bitmap resource) {
                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(mActivity.getResources(), resource);
                    bitmapDrawable.setCircular(true);
                    portraitView.setImageDrawable(bitmapDrawable);
                }
            }).into(portraitView);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // Unlike onImagePath, status 4 is set outside the try, so it applies even if the Glide
        // request could not be built.
        faceStatus = 4;
        updatePortraitState(false);
    }

    @Override
    public void showError(String msg) {
        if (mActivity == null) {
            return;
        }
        // A failed person or face load resets the default portrait and status 1, so the button
        // offers first capture and the tip says no photo is uploaded yet.
        portraitView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mActivity, R.mipmap.bbg_cpaphone_default_portrait_property));
        faceStatus = 1;
        updatePortraitState(false);
    }

    @Override
    public void showFaceError(String msg) {
        if (mActivity == null) {
            return;
        }
        // Status 4 with showTip true: the button still offers recapture while the tip reports that
        // the photo could not be fetched.
        portraitView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mActivity, R.mipmap.bbg_cpaphone_default_portrait_property));
        faceStatus = 4;
        updatePortraitState(true);
    }
}
