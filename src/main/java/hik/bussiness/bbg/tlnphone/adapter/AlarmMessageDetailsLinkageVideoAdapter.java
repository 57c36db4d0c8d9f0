/*
 * Binds LinkageVideoValue rows with a camera name, a play icon and a storage-type label. Holders
 * are created as AlarmMesageDetailsLinkageViewHolder so convert can cast them and hand them to
 * bindVideoItem. The adapter-wide mStorageMode, set through setStorageMode, decides whether that
 * label is made visible.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.adapter.viewholder.AlarmMesageDetailsLinkageViewHolder;
import hik.common.bbg.tlnphone_net.domain.LinkageVideoValue;

import java.util.List;

/**
 * <pre>
 *     desc   : 联动录像适配器
 * </pre>
 */
public class AlarmMessageDetailsLinkageVideoAdapter extends BaseQuickAdapter<LinkageVideoValue, BaseViewHolder> {

    /**
     * Starts at 0, so the type label is shown until setStorageMode sets another value.
     */
    private int mStorageMode;  //为0时显示录像类型

    public AlarmMessageDetailsLinkageVideoAdapter(int layoutResId, @Nullable List<LinkageVideoValue> data) {
        super(layoutResId, data);
    }

    // Rows are bound through the AlarmMesageDetailsLinkageViewHolder fields, so the holder is made as one.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new AlarmMesageDetailsLinkageViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkageVideoValue item) {
        AlarmMesageDetailsLinkageViewHolder holder = (AlarmMesageDetailsLinkageViewHolder)helper;
        bindVideoItem(holder, item);
    }

    protected void bindVideoItem(AlarmMesageDetailsLinkageViewHolder holder, LinkageVideoValue item) {
        holder.mIvPlay.setVisibility(View.VISIBLE);
        holder.mTvName.setVisibility(View.VISIBLE);
        // This only makes the label visible; with a non-zero mode it is not hidden here, so it
        // keeps the visibility from the layout or from an earlier bind of the holder.
        if(mStorageMode == 0) {
            holder.mIvVideoType.setVisibility(View.VISIBLE);
        }
        holder.mTvName.setText(item.getCameraName());
        // Record type 0 writes central storage and 1 writes local storage; any other value leaves
        // the label text as the holder last had it.
        if(item.getRecordType() == 0) {
            holder.mIvVideoType.setText("中心存储");
        } else if(item.getRecordType() == 1) {
            holder.mIvVideoType.setText("本地存储");
        }
    }

    public void setStorageMode(int mode) {
        mStorageMode = mode;
    }

    public int getStorageMode() {
        return mStorageMode;
    }
}
