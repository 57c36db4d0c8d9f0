/*
 * Binds ImageCenterBean items into grid cells: each cell loads its picture through a redirect
 * endpoint with Glide, shows a scan-status label, and in selectable mode shows a checkbox in place
 * of that label. Selection state is kept in two places, the selected flag on each bean and the
 * mSelected list, and the one checkbox listener shared by all rows updates both and then passes
 * the whole list to OnSelectChangeListener. A bean can only be selected after its image has
 * loaded, because the Glide success callback is what sets fullUrl. The token is read when each row
 * binds, so setToken must come before the rows are shown.
 */
package hik.business.bbg.pephone.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;

import java.util.ArrayList;
import java.util.List;

class ImageAdapter extends BaseRecyclerViewAdapter<ImageCenterBean, ImageAdapter.VH> {

    /**
     * Gets the full selection list after every accepted check or uncheck; it may be null, in which
     * case nothing is notified.
     */
    private OnSelectChangeListener listener;
    /**
     * Sent as the "token" header on every image request; rows bound before setToken was called
     * used the earlier value.
     */
    private String token;
    /**
     * Holds the same bean objects as the adapter data, in the order they were checked; each bean
     * in it also has its selected flag set.
     */
    private List<ImageCenterBean> mSelected = new ArrayList<>();
    private boolean mSelectable = false;

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and any change they make
     * affects the adapter.
     */
    public List<ImageCenterBean> getSelected() {
        return mSelected;
    }

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    /**
     * Does not refresh rows, so the caller must notify the adapter for checkboxes to appear or
     * disappear.
     */
    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        // Turning selection off clears the flag on every selected bean and then the list, so
        // turning it back on starts with nothing selected.
        if (!selectable) {
            for (ImageCenterBean bean : mSelected) {
                bean.setSelected(false);
            }
            mSelected.clear();
        }
    }

    /**
     * One listener serves every checkbox; it finds the row from the position stored in the view's
     * tag during binding.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        int position = ((int) buttonView.getTag());
        ImageCenterBean item = getItem(position);
        // Only images that finished loading have a download URL
        if(TextUtils.isEmpty(item.getFullUrl())){
            // Undoes the check and shows an error toast; nothing is added to mSelected and the
            // listener is not called.
            buttonView.setChecked(false);
            SingleToast.make().setError("该图片无法下载").show();
        }else {
            item.setSelected(isChecked);
            if (isChecked) {
                this.mSelected.add(item);
            } else {
                this.mSelected.remove(item);
            }
            if (listener != null) {
                listener.onSelectedChange(mSelected);
            }
        }
    };


    ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same grid-item layout; viewType is ignored.
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_task_image_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ImageCenterBean bean = getItem(position);
        // A null item returns early, leaving a recycled holder showing whatever it was last bound
        // to.
        if (bean == null) return;


        // The picture URL is encoded and appended to the redirect endpoint. fullUrl is later set to
        // this same string.
        String url = HiServiceManager.getInstance().syncGetPesUrl() + "pes/api/v1/asw/redirect/url?picUrl=" + Uri.encode(bean.getPictureUrl());
        // Any exception while building or starting the request is only printed, and the row still
        // gets its status label and checkbox.
        try {
            GlideUrl load = new GlideUrl(url, new LazyHeaders.Builder().addHeader("token", token).build());
            Glide.with(mContext)
                    .load(load)
                    .placeholder(R.mipmap.ebg_pephone_pic_93_zhanweitu)
                    .error(R.mipmap.ebg_pephone_pic_93_jiazaishibai)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Storing the URL here is what later lets the checkbox listener accept
                            // this bean; returning false lets Glide still put the drawable into
                            // the view.
                            bean.setFullUrl(url);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable; fullUrl is left
                            // unchanged.
                            return false;
                        }
                    })
                    .into(holder.iv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the not-scanned status gets the blue label with white text; every other status is
        // shown as scanned, with a grey label and dark text.
        if (bean.getPictureStatus() == PatrolConstants.STATUS_IMAGE_CENTER_NOT_SCAN) {
            holder.tvState.setBackgroundColor(Color.parseColor("#28A1FA"));
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
            holder.tvState.setText(R.string.bbg_pephone_not_scan);
        } else {
            holder.tvState.setBackgroundColor(Color.parseColor("#C8C8C8"));
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.ebg_video_color_text_dark));
            holder.tvState.setText(R.string.bbg_pephone_scanned);
        }
        if(mSelectable){
            holder.tvState.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        // The listener is removed first so that setting the recycled checkbox's state does not
        // fire it; otherwise it would add or remove a bean using the tag left over from the
        // previous position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isSelected());
        holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        // The tag is the position at bind time; if items move without a rebind, the listener acts
        // on whatever item is now at that index.
        holder.checkBox.setTag(position);
    }

    /**
     * Looks up the three views once for each inflated cell.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvState;
        ImageView iv;
        CheckBox checkBox;

        VH(View itemView) {
            super(itemView);
            tvState = itemView.findViewById(R.id.tvState);
            iv = itemView.findViewById(R.id.iv);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * Receives the same live list that getSelected returns.
     */
    public interface OnSelectChangeListener {
        void onSelectedChange(List<ImageCenterBean> selected);
    }

    /**
     * Only empties the list. Unlike setSelectable(false), it leaves each bean's selected flag set,
     * so rebound checkboxes can still show as checked.
     */
    public void clearSelected() {
        mSelected.clear();
    }
}
