/*
 * A recycler adapter for VideoPatrolCameraInfo items with two looks. When showInner is set, it
 * uses the grid camera cell; otherwise it uses the recent-list cell. It tracks the playing camera
 * the same way as the other camera list, and setData marks that camera again after each new list.
 * bindViewHolder loads the cover with Glide and fills the status, name, organisation and type
 * icon.
 */
package hik.business.bbg.pephone.video;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.ebg.video.camera.CameraInfo;

import java.util.List;

public class RecentCameraAdapter extends RecyclerAdapter<VideoPatrolCameraInfo> {
    public static final String KEY_SHOW_INNER = "KEY_SHOW_INNER";
    /**
     * This stays null until setPlaying is called. setData tests it with TextUtils.isEmpty, which
     * accepts null.
     */
    private String mPlayingIndexCode;
    private CameraInfo mPlayingCameraInfo;
    /**
     * Picks the grid layout with the type icon beside the name. When false, it picks the recent
     * layout with the icon beside the address.
     */
    private boolean showInner = false;

    public RecentCameraAdapter(Context context) {
        super(context);
    }

    public void setShowInner(boolean showInner) {
        this.showInner = showInner;
    }

    /**
     * set camera state
     *
     * @param indexCode camera indexCode
     */
    public void setPlaying(String indexCode) {
        // The code is stored even when no item matches, so a later setData can still mark it.
        this.mPlayingIndexCode = indexCode;
        for (int i = 0; i < getItemCount(); i++) {
            VideoPatrolCameraInfo cameraInfo = getItem(i);
            // Every item needs a non-null indexCode, because equals is called on it. Only the
            // first match is marked.
            if (cameraInfo.getIndexCode().equals(indexCode)) {
                cameraInfo.setPlaying(true);
                if (mPlayingCameraInfo != null && !mPlayingCameraInfo.getIndexCode().equals(indexCode)) {
                    // Clearing to null matches the isPlaying() != null test in bindViewHolder.
                    mPlayingCameraInfo.setPlaying(null);
                }
                mPlayingCameraInfo = cameraInfo;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void setData(List<VideoPatrolCameraInfo> data) {
        super.setData(data);
        // New items carry their own playing flags, so the current camera has to be marked again.
        // For example, if "X" is playing and the list reloads, X in the new list gets
        // setPlaying(true) and the list refreshes.
        if (!TextUtils.isEmpty(mPlayingIndexCode)) {
            setPlaying(mPlayingIndexCode);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Both layouts must contain tv_camera_name, tv_camera_address, tv_offline, iv_playing and
        // iv, because onCreateViewHolder and bindViewHolder look all of them up whichever layout
        // is used.
        if (showInner)
            return R.layout.bbg_pephone_grid_item_camera_info;
        return R.layout.bbg_pephone_item_collection_recent;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
        //加粗字体
        TextView textView = holder.itemView.findViewById(R.id.tv_camera_name);
        // FILL_AND_STROKE with a 1.2f stroke makes the name look bold. It is applied once per
        // created holder.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(1.2f);
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerViewHolder holder, int position, int realPosition, VideoPatrolCameraInfo info) {
        ImageView iv_camera = holder.$(R.id.iv);
        // The cover path goes through HiServiceManager.getGlideUrl. A failed load falls back to
        // the camera placeholder mipmap.
        Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(info.getCoverPicture()))
                .error(R.mipmap.ebg_video_ic_120_jiankongdian)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The placeholder is centered without stretching. Returning false lets
                        // Glide still set the error drawable.
                        iv_camera.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loaded cover is stretched to fill the view. Returning false keeps
                        // Glide's normal handling.
                        iv_camera.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                })
                .into(iv_camera);
        // Picks which text view gets the type icon: the name in the grid layout, the organisation
        // line in the recent layout.
        int textResId = showInner ? R.id.tv_camera_name : R.id.tv_camera_address;
        // An onlineStatus of 0 shows the offline badge. The playing marker shows for any non-null
        // isPlaying(), so the flag from setPlaying(true) is what makes it appear.
        holder.setVisibility(R.id.tv_offline, info.getOnlineStatus() ==0)
                .setVisibility(R.id.iv_playing, info.isPlaying() != null)
                .setText(R.id.tv_camera_name, info.getCameraName())
                .setText(R.id.tv_camera_address, info.getOrgName())
                .setCompoundDrawables(textResId, CameraTypeUtil.getCameraImage(info.getCameraType()), 0, 0, 0);
    }
}
