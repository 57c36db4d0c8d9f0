/*
 * Shows one person's row: name, phone, a gender icon and an avatar loaded in the background.
 * setInfo fills the texts at once, then starts a two-step lookup that turns the avatar id into a
 * picture URL. When the URL arrives it is stored and handed to Glide. A tap on the avatar reports
 * that stored URL through OnPicClickListener, so taps do nothing until a lookup has succeeded.
 */
package hik.business.bbg.pcphone.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.api.FileUrlService;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.FacePictureUrlLoader;
import hik.business.bbg.pcphone.utils.ResultCallback;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.common.isms.corewrapper.ApiException;

/**
 *     desc   :人员信息ItemView
 */
public class PersonInfoView extends RelativeLayout {
    private Context context;
    private TextView nameText;
    private TextView phoneText;
    private ImageView sexIcon;
    private ImageView avatarView;
    /**
     * One service per view, used for the second lookup step in loadAvatar.
     */
    private FileUrlService faceService;
    /**
     * Set only by a successful lookup; it stays null if the id is empty or either step fails.
     */
    private String avatarUrl;
    private OnPicClickListener picClickListener;

    public PersonInfoView(Context context) {
        this(context, null);
    }

    public PersonInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_person_info, this);
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        sexIcon = findViewById(R.id.iv_sex);
        phoneText = findViewById(R.id.tv_phone);
        faceService = new FileUrlService();
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL means no avatar has loaded yet, so the tap is ignored.
                if (picClickListener != null && !TextUtils.isEmpty(avatarUrl)) {
                    picClickListener.onPicClick(avatarUrl);
                }
            }
        });
    }

    /**
     * 设置人员信息
     * @param name
     * @param section
     * @param phone
     * @param sex
     * @param avatarId
     */
    public void setInfo(String name, String section, String phone, String sex, String avatarId) {
        nameText.setText(name);
        phoneText.setText(phone);
        setSex(sex);
        // The avatar loads after the texts are set; an empty avatarId leaves the avatar image and
        // avatarUrl as they were.
        loadAvatar(avatarId);
    }

    private void setSex(String sex) {
        sexIcon.setVisibility(VISIBLE);
        // '男' or '1' selects the male icon and '女' or '2' the female icon; null or any other value
        // hides the icon. The icon is made visible first so that a view which hid it earlier can
        // show it again.
        if (sex != null && (sex.equals("男") || sex.equals("1"))) {
            sexIcon.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_ic_male_info));
        } else if (sex != null && (sex.equals("女") || sex.equals("2"))) {
            sexIcon.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_ic_female_info));
        } else {
            sexIcon.setVisibility(GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadAvatar(String avatarId) {
        // Returns before any request is made, so no tracking event is sent and the avatar is
        // unchanged.
        if (TextUtils.isEmpty(avatarId)) return;
        // Two asynchronous steps. The loader resolves the id, then resolvePicUrl produces the URL. The
        // first step is tracked under 14 and the second under 15, each with its success flag.
        FacePictureUrlLoader.create().loadFacePictureUrl(avatarId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                FeatureTracker.track(14, true);
                // Supplying an error handler keeps a resolvePicUrl failure from reaching RxJava's
                // global error handler.
                faceService.resolvePicUrl(data).compose(SchedulerTransformers.ioMainTransformer())
                        .subscribe(this::showAvatar, this::trackLoadFailed);
            }

            @Override
            public void onError(ApiException e) {
                // A failed first step stops here: resolvePicUrl is not called and avatarUrl keeps
                // its old value.
                FeatureTracker.track(14, false);
            }

            private void showAvatar(String url) throws Exception {
                FeatureTracker.track(15, true);
                // Stored before drawing, so a tap can report the URL even if Glide fails to load
                // it.
                avatarUrl = url;
                if (context!= null) {
                    try {
                        // The same default image shows while loading and when loading fails, and
                        // dontAnimate skips the transition. Glide.with can throw when the context
                        // can no longer be used, and the catch absorbs that.
                        Glide.with(context).load(url)
                                .placeholder(R.mipmap.bbg_pcphone_default_no_face_lg)
                                .error(R.mipmap.bbg_pcphone_default_no_face_lg)
                                .dontAnimate()
                                .into(avatarView);
                    }catch (Exception ex) {
                        ex.fillInStackTrace();
                    }
                }
                Log.e("TAG", url);
            }

            private void trackLoadFailed(Throwable throwable) throws Exception {
                // Only records the failure; the avatar keeps its placeholder or earlier image.
                FeatureTracker.track(15, false);
            }
        });
    }

    public void setPicClickListener(OnPicClickListener listener) {
        // Replaces any earlier listener; null makes avatar taps do nothing.
        this.picClickListener = listener;
    }

    public interface OnPicClickListener {
        void onPicClick(String url);
    }
}
