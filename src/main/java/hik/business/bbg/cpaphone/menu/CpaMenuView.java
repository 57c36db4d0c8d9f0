/*
 * Supplies the user-info item for the "me" page: the item shows a round head image, a name and a
 * server address. The name comes from stored preferences or the account, and the address from the
 * portal login host and port. The face URL is fetched through the manager and loaded with Glide.
 * The view fields are shared state: getMeItemViewsOfModule fills them and changeInfo refreshes
 * them later. changeInfo therefore needs at least one earlier call to getMeItemViewsOfModule, or
 * mUserNameTv is still null. Clicking the item opens the user info screen.
 */
package hik.business.bbg.cpaphone.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gxlog.GLog;

import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.facecapture.owner.UserInfoActivity;
import hik.business.bbg.cpaphone.utils.ValueCallback;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;

import java.util.ArrayList;
import java.util.List;

public class CpaMenuView implements IHiItemViewAction {
    private static final String TAG = "CpaMenuView";

    /**
     * These fields are written on each getMeItemViewsOfModule call and read by changeInfo, by the
     * async image callbacks and by the click handler.
     */
    private View mRootView;
    private ImageView mHeadView;
    private TextView mUserNameTv;
    private TextView mAddressTv;
    private Context mContext;

    /**
     * Each call inflates a new item and overwrites every field, so changeInfo always acts on the
     * views from the latest call. The moduleName and tags arguments are not used.
     */
    @Override
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        mContext = context;
        // Because the parent is null, layout params from the item's root XML are not applied until
        // the caller adds the view to a container.
        mRootView = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_item_userinfo, null, false);
        mHeadView = mRootView.findViewById(R.id.head_icon);
        mUserNameTv = mRootView.findViewById(R.id.user_name);
        mAddressTv = mRootView.findViewById(R.id.address);

        mUserNameTv.setText(getUserName());
        mAddressTv.setText(getAddress());
        // In this callback, the accepted value is logged as an error message and the rejected
        // value is used as the face URL. Both are cast to String, so a value of another type
        // throws ClassCastException.
        CpaPhoneManager.getInstance().captureFace(new ValueCallback() {
            @Override
            public void onAccepted(Object o) {
                String msg = (String) o;
                logLoadError(msg);
            }

            @Override
            public void onRejected(Object o) {
                String faceUrl = (String) o;
                loadFaceImage(faceUrl);
            }

            public void loadFaceImage(String faceUrl) {
                Log.e("TAG_faceUrl", faceUrl);

                try {
                    // CircleCrop crops the bitmap to a circle before it reaches the listener.
                    Glide.with(mRootView.getContext()).asBitmap().load(
                            faceUrl).transform(new CircleCrop())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle a failure in its usual way
                                    // on the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                                }

                                public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // new Handler() binds to the calling thread's looper, so the
                                    // bitmap is set on a later pass of that thread's queue.
                                    // Returning true tells Glide not to set the resource on
                                    // mHeadView itself.
                                    new Handler().post(() -> setHeadBitmap(resource));
                                    return true;
                                }

                                private void setHeadBitmap(Bitmap resource) {
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    // This makes the drawable circular as well, on top of the
                                    // CircleCrop already applied to the bitmap.
                                    drawable.setCircular(true);
                                    mHeadView.setImageDrawable(drawable);
                                }
                            }).into(mHeadView);
                }catch (Exception e)
                {
                    e.fillInStackTrace();
                }
            }


            public void logLoadError(String msg) {
                GLog.e(TAG, "onError: " + msg);
            }
        });
        // The click uses mContext, which is the context from the latest getMeItemViewsOfModule
        // call.
        mRootView.setOnClickListener(v -> { //处理点击用户信息
            IntentBuilder.of(mContext, UserInfoActivity.class)
                    .start();
        });

        List<View> views = new ArrayList<>();
        views.add(mRootView);
        return views;
    }

    private String getAddress() {
        // The address is the portal login host and port joined by ":", both read from static
        // values when the text is set.
        return PortalConstant.PortalEvent.LoginModeValue.address + ":" + PortalConstant.PortalEvent.LoginModeValue.port;
    }


    private String getUserName() {
        // Name priority: the stored person name if it is non-empty, then the account person name
        // if it is non-null and non-empty, and otherwise the account name as it is.
        if (TextUtils.isEmpty(CpaPreferences.getInstance().getPersonName())) {
            if (AccountUtils.getAccount().getPersonName() != null && !AccountUtils.getAccount().getPersonName().isEmpty())
            {
                return AccountUtils.getAccount().getPersonName();
            }

            return AccountUtils.getAccount().getAccountName();
        }
        return CpaPreferences.getInstance().getPersonName();
    }

    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        // This module adds no settings items and returns null, not an empty list.
        return null;
    }

    /**
     * Refreshes the name, address and face image on the views from the latest
     * getMeItemViewsOfModule call without inflating a new item. It uses the same callback mapping:
     * accepted is an error message and rejected is a face URL.
     */
    public void changeInfo() {
        mUserNameTv.setText(getUserName());
        mAddressTv.setText(getAddress());
        CpaPhoneManager.getInstance().captureFace(new ValueCallback() {
            @Override
            public void onAccepted(Object o) {
                String msg = (String) o;
                logLoadError(msg);
            }

            @Override
            public void onRejected(Object o) {
                String faceUrl = (String) o;
                loadFaceImage(faceUrl);
            }

            public void loadFaceImage(String faceUrl) {
                Log.e("TAG_faceUrl", faceUrl);

                try {
                    Glide.with(mRootView.getContext()).asBitmap().load(
                            faceUrl).transform(new CircleCrop())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                                }

                                public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    new Handler().post(() -> setHeadBitmap(resource));
                                    return true;
                                }

                                private void setHeadBitmap(Bitmap resource) {
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    drawable.setCircular(true);
                                    mHeadView.setImageDrawable(drawable);
                                }
                            }).into(mHeadView);
                }catch (Exception e)
                {
                    e.fillInStackTrace();
                }
            }


            public void logLoadError(String msg) {
                GLog.e(TAG, "onError: " + msg);
            }
        });
    }
}
