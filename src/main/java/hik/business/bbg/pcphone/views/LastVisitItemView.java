/*
 * Shows one access event row with its snap time, channel name and a face picture that loads in two
 * asynchronous steps. FacePictureUrlLoader first turns the event's picUrl into an intermediate
 * URL. FileUrlService.resolvePicUrl then yields the final address, which Glide draws into picView
 * and which picture taps report. picDisposable and pendingPicUrl tie loading to window attachment:
 * detaching cancels the second step, and reattaching restarts a load that was cut off.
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
import hik.business.bbg.pcphone.bean.AccessEventInfo;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.FacePictureUrlLoader;
import hik.business.bbg.pcphone.utils.ResultCallback;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.common.isms.corewrapper.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LastVisitItemView extends RelativeLayout {

    private Context context;

    private TextView timeText;
    private TextView equipmentText;
    private ImageView picView;
    private View lineView;
    private OnPicClickListener picClickListener;
    /**
     * Holds the final resolved address. It stays unset until the second step succeeds, so picture
     * taps before then are ignored.
     */
    private String picUrl;
    private FileUrlService faceService;
    /**
     * Holds only the second step's subscription. The first step's callback cannot be cancelled
     * through it.
     */
    private Disposable picDisposable;
    /**
     * Set when a load starts and cleared when the second step succeeds or fails. A non-empty value
     * therefore means the load has not finished.
     */
    private String pendingPicUrl;

    public LastVisitItemView(Context context) {
        this(context, null);
    }

    public LastVisitItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastVisitItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_view_record, this);
        lineView = findViewById(R.id.view_line);
        picView = findViewById(R.id.iv_pic);
        timeText = findViewById(R.id.tv_time);
        equipmentText = findViewById(R.id.tv_equipment);

        faceService = new FileUrlService();
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picClickListener != null && !TextUtils.isEmpty(picUrl)) {
                    picClickListener.onPicClick(picUrl);
                }
            }
        });
    }

    public void setData(AccessEventInfo accessEventInfo) {
        timeText.setText(accessEventInfo.snapTime);
        equipmentText.setText(accessEventInfo.channelName);
        loadPic(accessEventInfo.picUrl);
    }

    public void hideLine() {
        lineView.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    private void loadPic(String url) {
        // Cancels any earlier second-step request, so a late result for a previous URL cannot
        // overwrite this one.
        if (picDisposable != null) {
            picDisposable.dispose();
        }
        pendingPicUrl = url;
        // With no URL nothing is requested, and picView keeps whatever it already shows.
        if (url == null || url.equals("")) {
            return;
        }

        FacePictureUrlLoader.create().loadFacePictureUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String picUrl) {
                FeatureTracker.track(14, true);
                // picDisposable is assigned only once the first step succeeds. Until then it still
                // holds the previous subscription, or null on the first load.
                picDisposable = faceService.resolvePicUrl(picUrl)
                        .compose(SchedulerTransformers.<String>ioMainTransformer())
                        .subscribe(
                                new Consumer<String>() {
                                    @Override
                                    public void accept(String picUrl) throws Exception {
                                        FeatureTracker.track(15, true);
                                        pendingPicUrl = null;
                                        // The lambda parameter shadows the field, so the qualified
                                        // name is needed to store the result.
                                        LastVisitItemView.this.picUrl = picUrl;
                                        if (context != null) {
                                            try {
                                                Glide.with(context)
                                                        .load(picUrl)
                                                        .placeholder(R.mipmap.bbg_pcphone_default_no_face_sm)
                                                        .error(R.mipmap.bbg_pcphone_default_no_face_sm)
                                                        .dontAnimate().into(picView);
                                            } catch (Exception e) {
                                                e.fillInStackTrace();
                                            }
                                        }
                                        Log.e("TAG", picUrl);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        FeatureTracker.track(15, false);
                                        // A failure clears pendingPicUrl so that reattaching does
                                        // not retry, and picUrl keeps its previous value.
                                        pendingPicUrl = null;
                                    }
                                });
            }

            @Override
            public void onError(ApiException e) {
                FeatureTracker.track(14, false);
            }
        });
    }

    public interface OnPicClickListener {
        void onPicClick(String picUrl);
    }

    public void setPicClickListener(OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Retries only when pendingPicUrl is still set and picDisposable exists and is disposed,
        // as after a detach during the second step. On a first load whose first step has not
        // returned, picDisposable is null and nothing is retried.
        if (!TextUtils.isEmpty(pendingPicUrl) && picDisposable != null && picDisposable.isDisposed()) {
            loadPic(pendingPicUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops a result from reaching a detached view. pendingPicUrl is left as it is
        // so onAttachedToWindow can restart the load.
        if (picDisposable != null) {
            picDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

}
