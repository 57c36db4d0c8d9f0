/*
 * Shows a cancelable dialog that lists unsaved scenes and patrol items together as chips in a
 * wrapping flexbox row. Each VideoTaskDialogBean is drawn as a scene name when it has no item, and
 * as an item name otherwise. setDataList must be called before the dialog is first shown, because
 * onCreate copies the list into the adapter once and later calls only replace the field. A tap
 * forwards the bean at that position to OnItemSelectCallback, and the confirm view dismisses the
 * dialog.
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

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskDialogBean;
import hik.business.bbg.pephone.commonlib.recylerview.MaxHeightSwipeRecyclerView;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 未保存场景点弹框
 */
public class NotSavedScenesDialog extends Dialog {

    /**
     * Held only until onCreate copies it into the adapter; it may still be null then, which the
     * adapter's setData ignores.
     */
    private List<VideoTaskDialogBean> mDataList;
    private ScenesAdapter mItemAdapter;
    private OnItemSelectCallback mCallback;

    public NotSavedScenesDialog(Context context) {
        super(context, R.style.bbg_pephone_style_custom_dialog);
    }

    public void setCallback(OnItemSelectCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Has no visible effect once the dialog is created, since the adapter is neither given the new
     * list nor notified.
     */
    public void setDataList(List<VideoTaskDialogBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_videotask_not_saved_scenes_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);


        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mItemAdapter = new ScenesAdapter(getContext());
        // Copies the entries into the adapter's own list; a null list leaves the adapter empty.
        mItemAdapter.setData(mDataList);

        MaxHeightSwipeRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Adds spacing around each chip from 5dp and 4dp values converted to pixels for the screen
        // density.
        recyclerView.addItemDecoration(new PatrolItemDecoration(
                SizeUtils.dp2px(5.0F), SizeUtils.dp2px(4.0F),
                SizeUtils.dp2px(5.0F), SizeUtils.dp2px(4.0F)));
        // The callback is checked at tap time, so setCallback may be called after the dialog is
        // shown.
        recyclerView.setOnItemClickListener((view, adapterPosition) -> {
            if (mCallback != null) {
                VideoTaskDialogBean item = mItemAdapter.getItem(adapterPosition);
                mCallback.onSelect(item);
            }
        });
        recyclerView.setAdapter(mItemAdapter);

        View tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
        });
    }

    public interface OnItemSelectCallback {
        void onSelect(VideoTaskDialogBean taskDialogBean);
    }


    class ScenesAdapter extends RecyclerView.Adapter<SceneItemViewHolder> {

        /**
         * The adapter keeps its own copy, so later additions or removals in the caller's list do
         * not reach the rows.
         */
        private List<VideoTaskDialogBean> mDataList = new ArrayList<>();
        private Context mContext;
        private static final int ITEM_VIEW_TYPE_SCENE = 0;
        private static final int ITEM_VIEW_TYPE_ITEM = 1;

        ScenesAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            VideoTaskDialogBean dialogBean = mDataList.get(position);
            if (dialogBean.getItem() == null) {
                return ITEM_VIEW_TYPE_SCENE;
            } else {
                return ITEM_VIEW_TYPE_ITEM;
            }
        }

        public VideoTaskDialogBean getItem(int position) {
            return mDataList.get(position);
        }

        public void setData(List<VideoTaskDialogBean> dataList) {
            // A null list is ignored and keeps the previous contents rather than clearing them.
            if (dataList != null) {
                mDataList.clear();
                mDataList.addAll(dataList);
            }
        }

        @Override
        public SceneItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == ITEM_VIEW_TYPE_SCENE) {
                view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_dialog_not_saved_scene, parent, false);
            } else {
                // Item entries reuse the same row layout as NotSavedItemsDialog, so both layouts
                // share the tvName id.
                view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_dialog_not_saved_item, parent, false);
            }

            // One holder type serves both layouts, because both are accessed only through the
            // tvName text view.
            return new SceneItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SceneItemViewHolder holder, int position) {
            VideoTaskDialogBean dialogBean = mDataList.get(position);
            // Scene entries read getScene, so a bean with a null item is expected to carry a
            // scene.
            if (getItemViewType(position) == ITEM_VIEW_TYPE_SCENE) {
                holder.textView.setText(dialogBean.getScene().getScenseName());
            } else {
                holder.textView.setText(dialogBean.getItem().getItemName());
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    static class SceneItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SceneItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvName);
        }
    }
}
