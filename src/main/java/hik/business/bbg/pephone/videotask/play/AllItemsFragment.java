/*
 * Shows patrol groups and their items as one scrolling list, with a header row before each group's
 * items, and reports a tap on an item to the host. setData turns the groups into header and item
 * rows in mData. The adapter keeps its own copy of those rows and, when binding, tells headers
 * from items by whether the row's item is null. setData may be called before initView: the rows
 * wait in mData and are handed to the adapter once it exists. setSelected only stores the chosen
 * uuid, so the highlight appears when rows are next bound.
 */
package hik.business.bbg.pephone.videotask.play;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskPulldownBean;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemSelectViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllItemsFragment extends BaseFragment {

    /**
     * Stays null until setCallback is called; taps on items are ignored until then.
     */
    private OnPatrolItemSelectCallback mCallback;

    private AllItemsAdapter mAdapter;

    /**
     * Compared with each item's uuid during binding to decide which row is drawn highlighted.
     */
    private String selectedItemUuid = "";

    /**
     * Flattened rows built by setData. This list is kept even when no adapter exists yet, so
     * initView can pick them up.
     */
    private List<VideoTaskPulldownBean> mData = new ArrayList<>();

    public interface OnPatrolItemSelectCallback {
        void onSelect(VideoTaskPatrolItem item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_allitems_fragment;
    }

    @Override
    protected void initView(View view) {
        SwipeRecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // ROW direction with FLEX_START places the rows side by side, packed toward the start of
        // each line, instead of one per line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // The four spacings are given in dp and converted to pixels for the current screen density
        // before they reach the decoration.
        recyclerView.addItemDecoration(
                new PatrolItemDecoration(
                        SizeUtils.dp2px(5.0f),
                        SizeUtils.dp2px(6.0f),
                        SizeUtils.dp2px(5.0f),
                        SizeUtils.dp2px(6.0f)));
        // Header rows carry no item, so the null check makes taps on headers do nothing. mAdapter
        // is assigned just below, before any row can exist to be tapped.
        recyclerView.setOnItemClickListener((itemView, position) -> {
            if (mCallback != null && mAdapter.getItem(position).getItem() != null) {
                mCallback.onSelect(mAdapter.getItem(position).getItem());
            }
        });

        // The adapter starts with whatever setData already placed in mData, so data passed before
        // initView still shows.
        mAdapter = new AllItemsAdapter(getActivity());
        mAdapter.setData(mData);
        recyclerView.setAdapter(mAdapter);
    }



    public void setCallback(OnPatrolItemSelectCallback callback) {
        mCallback = callback;
    }

    // Flattens each non-empty group into a header row followed by its items
    public void setData(List<VideoTaskPatrolGroup> groups) {

        // Old rows are cleared first, so a null or all-empty group list leaves the list empty.
        mData.clear();
        if (groups!= null) {
            for (VideoTaskPatrolGroup group : groups) {
                // Groups with a null or empty list are skipped, so no header is shown without
                // items under it. For example, groups A with 2 items, B empty and C with 1 item
                // give rows A-header, A1, A2, C-header, C1 at positions 0 to 4.
                if (group.getList() == null || group.getList().isEmpty()) {
                    continue;
                }
                List<VideoTaskPulldownBean> taskPulldownBeans = new ArrayList<>();
                VideoTaskPulldownBean groupBean = new VideoTaskPulldownBean();
                groupBean.setGroup(group);
                taskPulldownBeans.add(groupBean);
                for (VideoTaskPatrolItem item : group.getList()) {
                    VideoTaskPulldownBean taskPulldownBean = new VideoTaskPulldownBean();
                    taskPulldownBean.setGroup(group);
                    taskPulldownBean.setItem(item);
                    taskPulldownBeans.add(taskPulldownBean);
                }
                mData.addAll(taskPulldownBeans);
            }
        }

        // Before initView the adapter is null and only mData is updated. After it, the adapter
        // copies the rows into its own list, and notifyDataSetChanged makes the RecyclerView
        // rebind to that copy.
        if (mAdapter != null) {
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No notify is issued here, so already bound rows keep their old highlight until they are
     * rebound, for example by the next setData.
     */
    public void setSelected(String itemId) {
        selectedItemUuid = itemId;
    }



    static class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        GroupViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    /**
     * Inner (non-static) class so that binding can read the fragment's selectedItemUuid.
     */
    class AllItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_VIEW_TYPE_GROUP = 1;
        private static final int ITEM_VIEW_TYPE_ITEM = 2;

        private Context mContext;

        /**
         * Separate copy of the rows. Changes to the fragment's mData do not show until setData
         * copies them in again.
         */
        private List<VideoTaskPulldownBean> dataList = new ArrayList<>();

        AllItemsAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the contents rather than keeping a reference to the caller's list. A null list
         * leaves the adapter empty.
         */
        public void setData(List<VideoTaskPulldownBean> list) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }

        public VideoTaskPulldownBean getItem(int position){
            return dataList.get(position);
        }

        /**
         * The row type follows only from whether the item is null: group rows built in setData
         * have none, item rows always have one.
         */
        @Override
        public int getItemViewType(int position) {
            if (dataList.get(position).getItem() == null) {
                return ITEM_VIEW_TYPE_GROUP;
            } else {
                return ITEM_VIEW_TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == ITEM_VIEW_TYPE_GROUP) {
                View groupView = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_pulldown_group, parent, false);
                holder = new GroupViewHolder(groupView);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_item_patrolitems, parent, false);
                holder = new PatrolItemSelectViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is computed again from the position, which matches the holder class created
            // for it in onCreateViewHolder.
            int type = getItemViewType(position);
            if (type == ITEM_VIEW_TYPE_GROUP) {
                VideoTaskPulldownBean data = dataList.get(position);
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                groupViewHolder.tvName.setText(data.getGroup().getItemName());

            } else {
                PatrolItemSelectViewHolder itemViewHolder = (PatrolItemSelectViewHolder) holder;
                VideoTaskPulldownBean data = dataList.get(position);
                VideoTaskPatrolItem item = data.getItem();
                // Item-typed rows always carry an item, so this return is only a guard.
                if (item == null) {
                    return;
                }

                itemViewHolder.tvName.setText(item.getItemName());

                // Both branches set background and text color, because a recycled holder may still
                // show the colors of the row it last displayed.
                if (item.getItemUuid().equals(selectedItemUuid)) {
                    itemViewHolder.tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.hui_brand));
                    itemViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.pephone_skin_white));
                } else {
                    itemViewHolder.tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pephone_skin_white));
                    itemViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_text_dark));
                }

                // A not-evaluated item gets a fixed literal color. An evaluated item gets the
                // danger or success color depending on its pass status.
                switch (item.getIsEvaluate()) {
                    case ItemEvaluateStatus.no:
                        itemViewHolder.labelView.setBackGroundColor(Color.parseColor("#E0E0E0"));
                        break;
                    case ItemEvaluateStatus.yes:
                        switch (item.getIsPass()) {
                            case ItemPassStatus.no:
                                itemViewHolder.labelView.setBackGroundColor(ContextCompat.getColor(mContext,
                                    R.color.pephone_skin_danger));
                                break;
                            case ItemPassStatus.yes:
                                itemViewHolder.labelView.setBackGroundColor(ContextCompat.getColor(mContext,
                                    R.color.hui_success));
                                break;
                            default:
                                break;
                        }
                        break;
                    // Any other evaluate or pass value leaves the label color as it was on this
                    // holder.
                    default:
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
