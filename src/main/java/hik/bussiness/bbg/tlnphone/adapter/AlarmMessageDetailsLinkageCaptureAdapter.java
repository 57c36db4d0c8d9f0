/*
 * Binds a list of image URL strings into BaseQuickAdapter rows that show only a picture.
 * createBaseViewHolder makes every holder an AlarmMesageDetailsLinkageViewHolder, so convert can
 * cast it and pass it to bindCaptureItem. bindCaptureItem hides the name and play views and loads
 * the URL through GlideUtils.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.adapter.viewholder.AlarmMesageDetailsLinkageViewHolder;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 联动抓拍适配器
 * </pre>
 */
public class AlarmMessageDetailsLinkageCaptureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AlarmMessageDetailsLinkageCaptureAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    // Rows are bound through the AlarmMesageDetailsLinkageViewHolder fields, so the holder is made as one.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new AlarmMesageDetailsLinkageViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AlarmMesageDetailsLinkageViewHolder holder = (AlarmMesageDetailsLinkageViewHolder)helper;
        bindCaptureItem(holder, item);
    }

    /**
     * The name and play views are hidden on every bind, so a row never shows them whatever its
     * layout declares.
     */
    protected void bindCaptureItem(AlarmMesageDetailsLinkageViewHolder holder, String item) {
        holder.mTvName.setVisibility(View.GONE);
        holder.mIvPlay.setVisibility(View.GONE);
        // mContext is the context held by BaseQuickAdapter; the string item is passed on as the
        // image location.
        GlideUtils.loadImage(mContext, item, holder.mIvContent);
    }
}
