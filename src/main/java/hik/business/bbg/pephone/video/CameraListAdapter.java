/*
 * A recycler adapter that lists cameras and highlights the one being played. setPlaying records
 * that camera's indexCode, sets its playing flag, clears the flag on the camera marked before, and
 * refreshes the list. onBindViewHolder compares each item's indexCode with the recorded code to
 * pick the background, text colour and type icon. When a GridLayoutManager lays out the items, it
 * also sets per-position margins.
 */
package hik.business.bbg.pephone.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.ebg.video.camera.CameraInfo;

public class CameraListAdapter<T extends CameraInfo> extends BaseRecyclerViewAdapter<T, CameraListAdapter.VH> {

    /**
     * This starts as "" so the equals call in onBindViewHolder has a non-null receiver. Because of
     * that, setPlaying must not be given null.
     */
    private String mPlayingIndexCode = "";
    /**
     * Holds the item marked playing last, so its flag can be cleared when another camera starts.
     */
    private CameraInfo mPlayingCameraInfo;

    public CameraListAdapter(Context context) {
        super(context);
    }

    /**
     * set camera state
     *
     * @param indexCode camera indexCode
     */
    public void setPlaying(String indexCode) {
        // The code is stored even when no item matches. Highlighting at bind time still follows
        // it, but no flag changes and no refresh happens then.
        this.mPlayingIndexCode = indexCode;
        for (int i = 0; i < getItemCount(); i++) {
            CameraInfo cameraInfo = getItem(i);
            // Only the first item with a matching indexCode is marked, because the method returns
            // right after.
            if (cameraInfo.getIndexCode().equals(indexCode)) {
                cameraInfo.setPlaying(true);
                // The previous item is reset to null rather than false, which matches the
                // isPlaying() != null test the adapters use.
                if (mPlayingCameraInfo != null && !mPlayingCameraInfo.getIndexCode().equals(indexCode)) {
                    mPlayingCameraInfo.setPlaying(null);
                }
                mPlayingCameraInfo = cameraInfo;
                // A full refresh redraws both the newly highlighted row and the one that lost its
                // highlight.
                notifyDataSetChanged();
                return;
            }
        }
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pephone_item_camera_list, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Margins are only touched under GridLayoutManager, so other layout managers keep their
        // own params.
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The first two items get a top margin. The last item gets a bottom margin of
            // SizeUtils.dp2px(74.0F), and so does the one before it when the count is even. A count of 5 marks
            // item 4; a count of 6 marks items 4 and 5. With only 2 items, the first branch wins
            // and neither gets the bottom margin.
            if (position == 0 || position == 1) {
                lp.setMargins(0, SizeUtils.dp2px(12.0F), 0, 0);
            } else if (position == getItemCount() - 1) {
                lp.setMargins(0, 0, 0, SizeUtils.dp2px(74.0F));
            } else if (position == getItemCount() - 2 && getItemCount() % 2 == 0) {
                lp.setMargins(0, 0, 0, SizeUtils.dp2px(74.0F));
            } else {
                // The reset is needed because recycled views keep the margins of the position they
                // showed before.
                lp.setMargins(0, 0, 0, 0);
            }
            holder.itemView.setLayoutParams(lp);
        }

        CameraInfo cameraInfo = getItem(position);
        holder.tvName.setText(cameraInfo.getCameraName());
        // Highlighting depends on the stored code, not on the item's own playing flag.
        if(mPlayingIndexCode.equals(cameraInfo.getIndexCode())){
            holder.itemView.setBackgroundResource(R.drawable.pephone_camera_list_bg_playing);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.hui_brand));
            holder.ivCameraType.setImageResource(CameraTypeUtil.getPlayingCameraImage(cameraInfo.getCameraType()));
        }else{
            holder.itemView.setBackgroundResource(R.drawable.pephone_camera_list_bg_normal);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.hui_neutral_70));
            holder.ivCameraType.setImageResource(CameraTypeUtil.getCameraImage(cameraInfo.getCameraType()));
        }
    }

    /**
     * Finds the icon and name views once per holder, so binding does not repeat the lookups.
     */
    static class VH extends RecyclerView.ViewHolder {

        private ImageView ivCameraType;
        private TextView tvName;

        public VH(View itemView) {
            super(itemView);
            ivCameraType = itemView.findViewById(R.id.ivCameraType);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

}
