/*
 * A recycler adapter for CameraInfo grid cells. Each cell shows a Glide-loaded cover picture, the
 * camera name with a type icon, the organisation name, an offline badge and a playing marker. The
 * base RecyclerAdapter creates the holder from getLayoutRes. onCreateViewHolder then styles the
 * name text once, and bindViewHolder fills in the views for each position.
 */
package hik.business.bbg.pephone.video;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.ebg.video.camera.CameraInfo;

public class AllCameraAdapter extends RecyclerAdapter<CameraInfo> {
    public AllCameraAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_grid_item_camera_info;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
        //加粗字体
        TextView textView = holder.itemView.findViewById(R.id.tv_camera_name);
        // FILL_AND_STROKE with a 1.2f stroke thickens the glyphs to look bold. It is set once per
        // holder, not on every bind.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(1.2f);
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerViewHolder holder, int position, int realPosition, CameraInfo info) {
        ImageView iv_camera = holder.$(R.id.iv);
        // The cover path is passed through HiServiceManager.getGlideUrl before loading. Any load
        // failure shows the camera placeholder mipmap.
        Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(info.getCoverPicture()))
                .error(R.mipmap.ebg_video_ic_120_jiankongdian)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The placeholder is centered without stretching. Returning false lets
                        // Glide go on and put the error drawable into the view.
                        iv_camera.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A real cover is stretched to fill the cell. Returning false lets Glide
                        // set the drawable as usual.
                        iv_camera.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false;
                    }
                })
                .into(iv_camera);
        // An onlineStatus of 0 shows the offline badge. The playing marker shows for any non-null
        // isPlaying(), even false; the adapters clear it by setting null. The type icon sits to
        // the left of the name.
        holder.setVisibility(R.id.tv_offline, info.getOnlineStatus() ==0)
                .setVisibility(R.id.iv_playing, info.isPlaying() != null)
                .setText(R.id.tv_camera_name, info.getCameraName())
                .setText(R.id.tv_camera_address, info.getOrgName())
                .setCompoundDrawables(R.id.tv_camera_name, CameraTypeUtil.getCameraImage(info.getCameraType()), 0, 0, 0);
    }
}
