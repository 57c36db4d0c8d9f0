/*
 * Shows the same grouped patrol-item list as a popup window instead of a fragment page. setData
 * turns the groups into header and item rows. initView builds the list, attaches an adapter
 * holding its own copy of those rows, and sets the inflated layout as the popup's content. A tap
 * on an item row is passed to the callback, and the stored uuid decides which row is drawn
 * highlighted when rows are bound. setData can run before initView, because the rows are kept in
 * mData until the adapter is created.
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
import hik.business.bbg.pephone.commonlib.widget.popup.AppCompatPopupWindow;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemSelectViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllItemsPopupWindow extends AppCompatPopupWindow {

    private OnPatrolItemSelectCallback mCallback;

    private AllItemsAdapter mAdapter;

    private String selectedItemUuid = "";

    /**
     * Used to inflate the layout, build the layout manager and adapter, and resolve colors. The
     * popup has no context of its own to draw on here.
     */
    private Context mContext;

    private List<VideoTaskPulldownBean> mData = new ArrayList<>();

    /**
     * The contentView passed here is later replaced by initView's setContentView. initView must
     * therefore run before the popup is shown, or the list never appears.
     */
    public AllItemsPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.mContext = context;
    }


    public interface OnPatrolItemSelectCallback {
        void onSelect(VideoTaskPatrolItem item);
    }


    /**
     * Must be called once before the popup is shown. Calling it again builds a fresh list and
     * adapter and replaces the content view.
     */
    public void initView() {

        // Inflated without a parent, so the layout's root layout_ attributes are not applied. The
        // same layout resource as the fragment version is reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_allitems_fragment, null);

        SwipeRecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.addItemDecoration(
                new PatrolItemDecoration(
                        SizeUtils.dp2px(5.0f),
                        SizeUtils.dp2px(6.0f),
                        SizeUtils.dp2px(5.0f),
                        SizeUtils.dp2px(6.0f)));
        // Header rows have a null item, so tapping them does nothing. Taps are also ignored until
        // setCallback has been called.
        recyclerView.setOnItemClickListener((itemView, position) -> {
            if (mCallback != null && mAdapter.getItem(position).getItem() != null) {
                mCallback.onSelect(mAdapter.getItem(position).getItem());
            }

        });

        // Seeded from mData, so groups given through setData before initView are shown
        // immediately.
        mAdapter = new AllItemsAdapter(mContext);
        mAdapter.setData(mData);
        recyclerView.setAdapter(mAdapter);

        // This happens after the list is fully set up, so the popup shows a list already wired to
        // its adapter and click handling.
        setContentView(view);
    }



    public void setCallback(OnPatrolItemSelectCallback callback) {
        mCallback = callback;
    }

    // Flattens each non-empty group into a header row followed by its items
    public void setData(List<VideoTaskPatrolGroup> groups) {

        // Clearing first means a null or all-empty input leaves no rows. For example, groups X
        // with 1 item and Y with 3 give 6 rows: X-header, X1, Y-header, Y1, Y2, Y3.
        mData.clear();

        if (groups!= null) {
            for (VideoTaskPatrolGroup group : groups) {
                // A group with a null or empty list gets no header row, so every header is
                // followed by at least one item.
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

        // Null until initView runs. The adapter copies mData into its own list, and
        // notifyDataSetChanged then redraws from that copy.
        if (mAdapter != null) {
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the uuid. Rows change color the next time they are bound, for example after
     * setData, and not at once.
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

    class AllItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ITEM_VIEW_TYPE_GROUP = 1;
        private static final int ITEM_VIEW_TYPE_ITEM = 2;

        private Context mContext;

        /**
         * Holds a copy of the rows, filled only through setData, so the popup's mData can change
         * without affecting what is drawn.
         */
        private List<VideoTaskPulldownBean> dataList = new ArrayList<>();

        AllItemsAdapter(Context context) {
            mContext = context;
        }

        /**
         * The clear-then-copy means that passing the popup's mData, itself a different list, still
         * works. A null list empties the adapter.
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
         * A row with no item is a group header. Every row built from a group's list has its item
         * set, so it is always an item row.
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
            // Reading the type again lets each branch cast the holder to the class that
            // onCreateViewHolder made for that type.
            int type = getItemViewType(position);
            if (type == ITEM_VIEW_TYPE_GROUP) {
                VideoTaskPulldownBean data = dataList.get(position);
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                groupViewHolder.tvName.setText(data.getGroup().getItemName());

            } else {
                PatrolItemSelectViewHolder itemViewHolder = (PatrolItemSelectViewHolder) holder;
                VideoTaskPulldownBean data = dataList.get(position);
                VideoTaskPatrolItem item = data.getItem();
                // Item rows always carry an item, so this early return is only a guard.
                if (item == null) {
                    return;
                }

                itemViewHolder.tvName.setText(item.getItemName());

                // Colors are set in both branches because holders are reused across positions and
                // would otherwise keep the previous row's look.
                if (item.getItemUuid().equals(selectedItemUuid)) {
                    itemViewHolder.tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.hui_brand));
                    itemViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.pephone_skin_white));
                } else {
                    itemViewHolder.tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pephone_skin_white));
                    itemViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_text_dark));
                }

                // Not evaluated gives a fixed literal color. Evaluated gives the danger color when
                // the item did not pass and the success color when it passed.
                switch (item.getIsEvaluate()) {
                    case ItemEvaluateStatus.no:
                        itemViewHolder.labelView.setBackGroundColor(Color.parseColor("#E0E0E0"));
                        break;
                    case ItemEvaluateStatus.yes:
                        switch (item.getIsPass()) {
                            case ItemPassStatus.no:
                                itemViewHolder.labelView.setBackGroundColor(ContextCompat.getColor(mContext, R.color.pephone_skin_danger));
                                break;
                            case ItemPassStatus.yes:
                                itemViewHolder.labelView.setBackGroundColor(ContextCompat.getColor(mContext, R.color.hui_success));
                                break;
                            default:
                                break;
                        }
                        break;
                    // For evaluate or pass values outside these cases, the label keeps whatever
                    // color the holder last had.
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
