/*
 * Binds task images into grid cells. Each cell shows a status label, with text and colours chosen
 * from the image's handler status, and a thumbnail loaded by Glide. Items come from the base
 * adapter's data list. The activity fills that list through reset and addAll.
 */
package hik.business.bbg.pephone.task.taskimages;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.TaskImageBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;

public class ImageRecyclerAdapter extends BaseRecyclerViewAdapter<TaskImageBean, ImageRecyclerAdapter.VH> {

    ImageRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item layout's own layout params
        // apply, while RecyclerView still does the attaching itself.
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_task_image_grid_item,parent,false));
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        TaskImageBean itemData = getItem(position);
        // A position with no item leaves the recycled cell showing whatever it was last bound to.
        if(itemData==null){
            return;
        }
        switch (itemData.getHandlerStatus()){
            case PatrolConstants.STATUS_TASK_IMAGE_CHECKED:
                vh.tvState.setText(R.string.bbg_pephone_status_checked);
                vh.tvState.setBackgroundColor(Color.parseColor("#28A1FA"));
                vh.tvState.setTextColor(Color.parseColor("#ffffffff"));
                break;
            case PatrolConstants.STATUS_TASK_IMAGE_UNCHECKED:
                vh.tvState.setText(R.string.bbg_pephone_status_unchecked);
                vh.tvState.setBackgroundColor(Color.parseColor("#FF952C"));
                vh.tvState.setTextColor(Color.parseColor("#B3000000"));
                break;
            // Any status other than checked or unchecked shows the unknown text, but with the
            // unchecked colours.
            default:
                vh.tvState.setText(R.string.bbg_pephone_task_unknow);
                vh.tvState.setBackgroundColor(Color.parseColor("#FF952C"));
                vh.tvState.setTextColor(Color.parseColor("#B3000000"));
                break;
        }

        String picUrl = itemData.getPicUrl();
        // The raw picture URL is wrapped by HiServiceManager.getGlideUrl before loading. The
        // placeholder shows while the request runs, and the error image shows if it fails.
        Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(picUrl))
                .placeholder(R.mipmap.ebg_pephone_pic_93_zhanweitu).error(R.mipmap.ebg_pephone_pic_93_jiazaishibai).into(vh.iv);
    }

    /**
     * Holds the two child views, looked up once per inflated cell, so binding does not search the
     * layout again.
     */
    static class VH extends RecyclerView.ViewHolder{
        TextView tvState;
        ImageView iv;
        VH(View itemView) {
            super(itemView);
            tvState = itemView.findViewById(R.id.tvState);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
