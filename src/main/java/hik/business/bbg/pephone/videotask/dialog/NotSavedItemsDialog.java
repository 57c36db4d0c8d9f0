/*
 * Shows a cancelable dialog that lists VideoTaskPatrolItem names as chips in a wrapping flexbox
 * row. A tap on a chip hands that item to the registered OnItemSelectCallback, and the confirm
 * text dismisses the dialog. Data may arrive before or after the dialog is created: onCreate
 * copies whatever setData stored into the adapter, and a later setData resets the existing adapter
 * directly. The callback is read at click time, so it can be registered at any point.
 */
package hik.business.bbg.pephone.videotask.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 未保存的检查项弹框
 */
public class NotSavedItemsDialog extends Dialog {

    private ItemAdapter mItemAdapter;
    private OnItemSelectCallback mCallback;
    /**
     * Starts as an empty list so that onCreate has something to add when setData was never called;
     * setData replaces this reference.
     */
    private List<VideoTaskPatrolItem> mDataList = new ArrayList<>();

    public NotSavedItemsDialog(Context context) {
        super(context, R.style.bbg_pephone_style_custom_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_videotask_not_saved_items_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);


        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mItemAdapter = new ItemAdapter(getContext());
        // The adapter exists only from here on, so this is where a list stored by an earlier
        // setData reaches the screen.
        mItemAdapter.addAll(mDataList);

        SwipeRecyclerView swipeRecyclerView = findViewById(R.id.recyclerView);
        swipeRecyclerView.setLayoutManager(layoutManager);
        // adapterPosition indexes the adapter's own list, which was filled from mDataList, so
        // getItem returns the tapped item.
        swipeRecyclerView.setOnItemClickListener((view, adapterPosition) -> {
            if (mCallback != null){
                VideoTaskPatrolItem patrolItem = mItemAdapter.getItem(adapterPosition);
                mCallback.onSelect(patrolItem);
            }
        });
        swipeRecyclerView.setAdapter(mItemAdapter);

        TextView tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
        });

    }

    public void setItemClickListener(OnItemSelectCallback onItemSelectCallback){
        this.mCallback = onItemSelectCallback;
    }

    /**
     * Safe to call before or after the dialog is shown; the stored list is used by onCreate if the
     * adapter is not built yet.
     */
    public void setData(List<VideoTaskPatrolItem> mDataList) {
        this.mDataList = mDataList;
        // Before onCreate runs the adapter is null, so the list is only kept and picked up when
        // the dialog is created.
        if (mItemAdapter != null){
            mItemAdapter.reset(this.mDataList);
        }
    }

    public interface OnItemSelectCallback{
        void onSelect(VideoTaskPatrolItem patrolItem);
    }




    /**
     * Binds only the item name into each chip; list storage and getItem come from
     * BaseRecyclerViewAdapter.
     */
    class ItemAdapter extends BaseRecyclerViewAdapter<VideoTaskPatrolItem, VH> {


        ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_dialog_not_saved_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            VideoTaskPatrolItem patrolItem = getItem(position);
            holder.textView.setText(patrolItem.getItemName());
        }
    }

    static class VH extends RecyclerView.ViewHolder{
        TextView textView;
        VH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvName);
        }
    }
}
