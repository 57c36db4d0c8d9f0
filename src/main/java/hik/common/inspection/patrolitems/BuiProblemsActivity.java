/*
 * Screen for picking patrol items, each with its own list of problems, grouped by tabs. A subclass
 * loads the groups in requestData and reports back through onGetItemProblemListSuccess or
 * onGetItemProblemListFail. mSelectedList is the one shared selection: it starts from the
 * KEY_SELECTED intent extra, and it is re-matched by uuid once data arrives. The expandable list's
 * check listener, the "selected" panel and the clear dialog all change it, and updateBottom
 * redraws the count and score bar after each change. Save returns the list under the same key, but
 * only when it holds at most five items.
 */
package hik.common.inspection.patrolitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.common.bbg.patrolitems.bean.PatrolGroup;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public  abstract class BuiProblemsActivity extends BaseActivity {

    public static final String KEY_SELECTED = "KEY_SELECTED";
    /**
     * One entry per tab, in tab order; null until the first successful load.
     */
    private List<PatrolGroup> mDataList;
    private Activity mActivity;
    private TextView tvSelectedCount, tvSelectedCount2, tvTotalScore;
    private YesNoDialog yesOrNoDialog;
    private PopupWindow mPopMore;
    private View vSelected;
    private ImageView ivBox, ivMore;
    private TextView tvSave;
    private PatrolItemAdapter mExpandableAdapter;
    private ArrayList<PatrolItem> mSelectedList;
    /**
     * Position of the open group in the expandable list, or -1 when none is open; the expand and
     * collapse listeners keep it up to date.
     */
    private int mExpandedGroup = -1;
    private SelectedItemAdapter mSelectedAdapter;
    private TabLayout tabLayout;
    /**
     * Index of the current group; used both as a tab tag and as a tag position in the "more"
     * popup.
     */
    private int mSelectedTypeIndex = 0;
    private ExpandableListView mExpandableListView;
    private GroupTagAdapter mTagAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrolitems_problems_act);
        mActivity = this;
        // The extra is absent on a first visit, so the null case falls back to an empty list.
        mSelectedList = getIntent().getParcelableArrayListExtra(KEY_SELECTED);
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }
        initHeadView(getString(R.string.patrolitems_title));
        ivMore = $(R.id.ivMore);
        ivMore.setOnClickListener(this.onClickListener);
        ivBox = $(R.id.ivBox);
        ivBox.setOnClickListener(this.onClickListener);
        tvSelectedCount = $(R.id.tvSelectedCount);
        tvSelectedCount2 = $(R.id.tvSelectedCount2);
        $(R.id.tvClear).setOnClickListener(this.onClickListener);
        tvTotalScore = $(R.id.tvTotalScore);
        tvSave = $(R.id.tvSave);
        tvSave.setOnClickListener(this.onClickListener);
        // Must run after the bottom views and mActivity are assigned, because updateBottom touches
        // all of them.
        updateBottom();

        tabLayout = $(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // The tag is the group index set in onGetItemProblemListSuccess; a tab without one
                // is ignored.
                Integer tag = (Integer) tab.getTag();
                if (tag == null) {
                    return;
                }
                TextView tvTab = (TextView) tab.getCustomView();
                if (tvTab != null) {
                    tvTab.setTextAppearance(mActivity, R.style.patrolitems_ta_18sp_deep_dark);
                    tvTab.setTypeface(tvTab.getTypeface(), Typeface.BOLD);
                }
                tabLayout.post(tab::select);
                // Because tabs and popup tags are both built from mDataList in the same order,
                // this index is valid for both.
                mSelectedTypeIndex = tag;
                if (mTagAdapter != null) {
                    mTagAdapter.setSelectedList(new HashSet<>(Collections.singletonList(mSelectedTypeIndex)));
                    mTagAdapter.setSelectedList(mSelectedTypeIndex);
                }
                // mDataList is assigned before any tab is added, and adding the first tab selects
                // it, so this line loads the first group as soon as data arrives.
                mExpandableAdapter.setItems(mDataList.get(tag).getItemList());
                mExpandableAdapter.notifyDataSetChanged();
                // Closes the group left open from the previous tab; the collapse listener then
                // resets mExpandedGroup to -1.
                if (mExpandedGroup >= 0) {
                    mExpandableListView.collapseGroup(mExpandedGroup);
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                TextView tvTab = (TextView) tab.getCustomView();
                if (tvTab != null) {
                    tvTab.setTextAppearance(mActivity, R.style.patrolitems_ta_16sp_light);
                    tvTab.setTypeface(tvTab.getTypeface(), Typeface.NORMAL);
                }
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });

        mExpandableAdapter = new PatrolItemAdapter(this);
        mExpandableAdapter.setListener(new PatrolItemAdapter.OnItemCheckListener() {
            @Override
            public void onItemSelected(PatrolItem item) {
                // Only adds when the item is not already in the list by equals, so a repeated
                // check event does not count it twice.
                if (!mSelectedList.contains(item)) {
                    mSelectedList.add(item);
                    updateBottom();
                }
            }

            @Override
            public void onItemDeselected(PatrolItem item) {
                // Removing an item that is not in the list leaves it unchanged, but the bar is
                // still redrawn.
                mSelectedList.remove(item);
                updateBottom();
            }
        });

        mExpandableListView = $(R.id.expandableListView);
        mExpandableListView.setAdapter(mExpandableAdapter);
        mExpandableAdapter.setListView(mExpandableListView);
        // Keeps at most one group open: opening another group collapses the one recorded before.
        mExpandableListView.setOnGroupExpandListener(groupPosition -> {
            if (groupPosition != mExpandedGroup) {
                mExpandableListView.collapseGroup(mExpandedGroup);
                // Assigned after the collapse above, which runs the collapse listener and sets -1;
                // this then stores the new group.
                mExpandedGroup = groupPosition;
            }
        });
        mExpandableListView.setOnGroupCollapseListener(groupPosition -> mExpandedGroup = -1);
        // The subclass is expected to answer requestData through one of the two public callbacks
        // near the end of the class.
        showWait();
        requestData();
    }

    /**
     * One listener serves the box, the "more" icon, clear and save, matched by view identity or
     * id; the private helpers below are used as method references from these branches.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (v == ivBox) {    //点击"已选"选择框
                // The panel and its adapter are built on the first tap only; updateBottom disables
                // ivBox while nothing is selected.
                if (vSelected == null) {
                    vSelected = $(R.id.vSelected);
                    vSelected.findViewById(R.id.viewEmpty).setOnClickListener(this::hideSelectedPanel);
                    SwipeRecyclerView smRecyclerView = vSelected.findViewById(R.id.smrv);
                    smRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                    smRecyclerView.setAutoLoadMore(false);
                    mSelectedAdapter = new SelectedItemAdapter(mActivity);
                    mSelectedAdapter.setDeleteListener(this::removeSelectedItem);
                    smRecyclerView.setAdapter(mSelectedAdapter);
                }
                if (vSelected.getVisibility() == View.VISIBLE) {//隐藏
                    vSelected.setVisibility(View.GONE);
                } else {
                    vSelected.setVisibility(View.VISIBLE);
                    // Posted so the list has been laid out with its new visibility before its
                    // height is checked.
                    vSelected.post(this::limitSelectedListHeight);
                    // The panel adapter gets its own copy of the selection, so removals must
                    // update both it and mSelectedList.
                    mSelectedAdapter.replaceItems(mSelectedList);
                }
            } else if (v == ivMore) {  //点击"更多"
                // The popup is built once, and again if it was first built before the groups
                // loaded. mTagAdapter is created from mDataList as it stands at that moment.
                if (mPopMore == null || (mDataList != null && mTagAdapter.getCount() == 0 && !mPopMore.isShowing())) {
                    // The popup fills the screen; tapping its empty area closes it, and tapping a
                    // tag jumps to that group's tab.
                    View contentview = LayoutInflater.from(mActivity).inflate(R.layout.patrolitems_postil_popup_more, null);
                    contentview.findViewById(R.id.empty).setOnClickListener(this::closeMorePopup);
                    TagFlowLayout tagGroup = contentview.findViewById(R.id.tagFlowLayout);
                    mTagAdapter = new GroupTagAdapter(mDataList, mActivity);
                    tagGroup.setOnTagClickListener(this::onTagSelected);
                    tagGroup.setAdapter(mTagAdapter);
                    // Marks the tag of the current tab as selected when the popup opens.
                    mTagAdapter.setSelectedList(mSelectedTypeIndex);
                    mPopMore = new DropDownPopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Toggles the popup; the icon switches between "more" and "close" so it always
                // shows the next action.
                if (mPopMore.isShowing()) {
                    ivMore.setImageResource(R.mipmap.patrolitems_common_icon_48_more);
                    mPopMore.dismiss();
                } else {
                    ivMore.setImageResource(R.mipmap.patrolitems_nav_icon_48_close);
                    mPopMore.showAsDropDown(tabLayout);
                }
            } else if (id == R.id.tvClear) {  //点击"清空"
                // The dialog is built on the first tap and reused after that.
                if (yesOrNoDialog == null) {
                    YesNoDialog.Builder builder = new YesNoDialog.Builder(mActivity);
                    yesOrNoDialog = builder.setTitle(R.string.patrolitems_clear)
                        .setMessage(R.string.patrolitems_to_clear_all)
                        .setNoTextColor(ContextCompat.getColor(mActivity, R.color.patrolitems_color_text_dark))
                        .setYesTextColor(ContextCompat.getColor(mActivity, R.color.patrolitems_theme_blue))
                        .setNoButton(R.string.patrolitems_cancel, this::cancelClear)
                        .setYesButton(R.string.patrolitems_sure, this::clearAllSelected)
                        .create();
                }
                yesOrNoDialog.show();
            } else if (v == tvSave) {
                // At most five items may be saved; with six selected, the toast shows and the
                // screen stays open.
                if (mSelectedList.size() > 5) {
                    toastShort(getString(R.string.patrolitems_patrol_item_limit));
                    return;
                }

                Intent intent = new Intent();
                // Written under the same key it was read from, so the caller can pass it back in
                // to restore this selection later.
                intent.putExtra(KEY_SELECTED, mSelectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        private void hideSelectedPanel(View v) {
            if (vSelected != null) {
                vSelected.setVisibility(View.GONE);
            }
        }

        private void removeSelectedItem(View v) {
            // The position comes from the delete view's tag, set in bindSelectedItem.
            Integer position = (Integer) v.getTag();
            if (position != null) {
                // Clearing the item's flag and each problem's flag lets the expandable list show
                // them unchecked once it is notified below.
                PatrolItem removeItem = mSelectedAdapter.getItem(position);
                // 把对象相关的勾选都去掉
                removeItem.setSelected(false);
                // 每个isSelect为true的item都包含在mSelectedList中
                mSelectedList.remove(removeItem);
                // 同时取消其下所有PatrolProblem的勾选
                for (PatrolProblem patrolProblem : removeItem.getItemList()) {
                    patrolProblem.setSelected(false);
                }
                // RecyclerView中删除数据,setSelect设置为false同步
                mSelectedAdapter.removeItem(position);
                // A full rebind, not a single-row removal, so every remaining row gets its delete
                // tag set to its new position.
                mSelectedAdapter.notifyDataSetChanged();
                mExpandableAdapter.notifyDataSetChanged();
                updateBottom();
                // Closes the panel once its last entry is removed.
                if (mSelectedList.isEmpty()) {
                    vSelected.setVisibility(View.GONE);
                }
            }
        }

        // Caps the panel list at half the screen height and never makes it taller; with a 2000 px
        // screen, a 1300 px list is set to 1000.
        private void limitSelectedListHeight() {
            SwipeRecyclerView smRecyclerView = vSelected.findViewById(R.id.smrv);
            int maxHeight = ScreenUtils.getScreenHeight() / 2;
            if (smRecyclerView.getHeight() > maxHeight) {
                ViewGroup.LayoutParams layoutParams = smRecyclerView.getLayoutParams();
                layoutParams.height = maxHeight;
                smRecyclerView.setLayoutParams(layoutParams);
            }
        }

        private void closeMorePopup(View ignored) {
            ivMore.setImageResource(R.mipmap.patrolitems_common_icon_48_more);
            mPopMore.dismiss();
        }

        // Selection is posted to the TabLayout, and onTabSelected then loads the chosen group and
        // collapses any open one.
        private boolean onTagSelected(View view, int position, FlowLayout parent) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tabLayout.post(tab::select);
            }
            ivMore.setImageResource(R.mipmap.patrolitems_common_icon_48_more);
            mPopMore.dismiss();
            return false;
        }

        private void cancelClear(View v) {
            yesOrNoDialog.dismiss();
        }

        // Flags are reset first, while the list still holds the items; only then is the list
        // emptied.
        private void clearAllSelected(View v) {
            for (PatrolItem pi : mSelectedList) {
                pi.setSelected(false);
                for (PatrolProblem pp : pi.getItemList()) {
                    pp.setSelected(false);
                }
            }
            mSelectedList.clear();
            mExpandableAdapter.notifyDataSetChanged();
            updateBottom();
            yesOrNoDialog.dismiss();
            if (vSelected != null) {
                vSelected.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Redraws the bottom bar from mSelectedList. With two items scored 3 and 5 it shows count 2
     * and total 8. With none it disables the box and save, dims save to 40% and shows the "not
     * selected" text.
     */
    private void updateBottom() {
        int count = mSelectedList.size();
        if (count <= 0) {
            ivBox.setEnabled(false);
            tvSave.setEnabled(false);
            tvSave.setAlpha(0.4f);
            tvSelectedCount.setVisibility(View.GONE);
            tvTotalScore.setText(R.string.patrolitems_not_selected);
            tvTotalScore.setTextSize(14);
            tvTotalScore.setTextColor(ContextCompat.getColor(mActivity, R.color.patrolitems_color_text_light));
        } else {
            ivBox.setEnabled(true);
            tvSave.setEnabled(true);
            tvSave.setAlpha(1.0f);
            tvSelectedCount.setVisibility(View.VISIBLE);
            tvSelectedCount.setText(String.valueOf(count));
            tvSelectedCount2.setText(getString(R.string.patrolitems_total_item_selected, count));
            int totalScore = 0;
            for (PatrolItem item : mSelectedList) {
                totalScore += item.getItemScore();
            }
            tvTotalScore.setText(getString(R.string.patrolitems_problem_score, totalScore));
            tvTotalScore.setTextSize(16);
            tvTotalScore.setTextColor(ContextCompat.getColor(mActivity, R.color.patrolitems_color_text_dark));
        }
    }

    /**
     * Lists the current selection in the panel; each row shows the name, score and chosen
     * problems, and has a delete button that calls the listener set by setDeleteListener.
     */
    static class SelectedItemAdapter extends BaseListAdapter2<PatrolItem, SelectedItemViewHolder> {

        private View.OnClickListener deleteListener;

        @Override
        public void onBindViewHolder(SelectedItemViewHolder holder, int position) {
            bindSelectedItem(holder, position);
        }

        @Override
        public SelectedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        SelectedItemAdapter(Context context) {
            super(context);
        }


        public SelectedItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.patrolitems_postil_recyler_item_selected, parent, false));
        }

        /**
         * 绑定每一行的数据
         *
         * @param holder   Holder
         * @param position pos
         */
        public void bindSelectedItem(SelectedItemViewHolder holder, int position) {
            PatrolItem patrolItem = items.get(position);
            // Stores the row position for removeSelectedItem; it must be reset on every bind
            // because positions shift after a removal.
            holder.deleteView.setTag(position);
            // Cut to 10 width units with the default "..." suffix, as counted by
            // TextFitUtils.ellipsizeByWidth.
            holder.nameView.setText(TextFitUtils.ellipsizeByWidth(patrolItem.getName(), 10, null));
            holder.scoreView.setText(String.valueOf(patrolItem.getItemScore()));
            holder.deleteView.setOnClickListener(deleteListener);
            // Joins the names of the selected problems with " | "; the substring below drops the
            // last two characters of the final separator.
            StringBuilder sb = new StringBuilder();
            for (PatrolProblem pp : patrolItem.getItemList()) {
                if (pp.isSelected()) {
                    sb.append(pp.getName()).append(" | ");
                }
            }
            String problemNames = sb.toString();
            if (problemNames.length() > 0) {
                problemNames = problemNames.substring(0, problemNames.length() - 2);
                holder.problemNamesView.setVisibility(View.VISIBLE);
                holder.problemNamesView.setText(problemNames);
                // Posted so the view has its laid-out width; wrapTextToWidth returns the text
                // unchanged while the width is zero.
                holder.problemNamesView.post(() -> wrapProblemNames(holder));
            } else {
                holder.problemNamesView.setVisibility(View.GONE);
            }
        }

        private static void wrapProblemNames(SelectedItemViewHolder holder) {
            String newText = TextFitUtils.wrapTextToWidth(holder.problemNamesView);
            if (!TextUtils.isEmpty(newText)) {
                holder.problemNamesView.setText(newText);
            }
        }

        public void setDeleteListener(View.OnClickListener listener) {
            this.deleteListener = listener;
        }
    }

    /**
     * Holds the four views of one selected row, looked up once when the holder is created.
     */
    static class SelectedItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, problemNamesView, scoreView;
        View deleteView;

        SelectedItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            problemNamesView = itemView.findViewById(R.id.tvProblemNames);
            scoreView = itemView.findViewById(R.id.tvScore);
            deleteView = itemView.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Builds one tag view per group showing its name; positions match the tab indexes, which
     * onTagSelected relies on.
     */
    static class GroupTagAdapter extends TagAdapter {

        private Context context;

        public GroupTagAdapter(List<PatrolGroup> dataList, Context context) {
            super(dataList);
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            return createTagView(parent, position, (PatrolGroup) o);
        }

        public View createTagView(FlowLayout parent, int position, PatrolGroup patrolGroup) {
            View cellView = LayoutInflater.from(context).inflate(R.layout.patrolitems_postil_grid_item_more, parent, false);
            TextView tagView = cellView.findViewById(R.id.tvName);
            tagView.setText(patrolGroup.getName());
            return cellView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideWait();
        if (this.yesOrNoDialog != null) {
            this.yesOrNoDialog.dismiss();
        }
    }

    //-----------------------------abstract-----------------------------
    protected abstract void requestData();
    /**
     * Wait indicator hooks: onCreate calls showWait just before requestData, and onDestroy calls
     * hideWait.
     */
    protected abstract void showWait();
    protected abstract void hideWait();
    protected abstract void toastError(String errorMsg);
    protected abstract void toastShort(String msg);

    /**
     * 获取故障原因列表成功
     *
     * @param dataList 故障原因列表
     */
    public void onGetItemProblemListSuccess(List<PatrolGroup> dataList) {
        // A null result is treated as an empty list, so no tabs are added.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Re-matches the earlier selection against the new objects by uuid, so the selection
        // refers to the objects shown in the list. Items missing from the new data are dropped. If
        // either list is empty, the old selection is kept as it is.
        if (mSelectedList != null && !mSelectedList.isEmpty() && !dataList.isEmpty()) {
            ArrayList<PatrolItem> newSelectList = new ArrayList<>();
            for (PatrolGroup group : dataList) {
                if (group.getItemList() == null || group.getItemList().isEmpty()) {
                    continue;
                }
                for (PatrolItem newItem : group.getItemList()) {
                    for (PatrolItem oldItem : mSelectedList) {
                        // For example, an old item A with problem p1 checked matches new item A'
                        // by uuid; A' is selected and added, and A's p1 state is copied onto A''s
                        // p1.
                        if (StringUtils.equals(newItem.getUuid(), oldItem.getUuid())) {
                            // 把相同的PatrolItem放在列表中
                            newSelectList.add(newItem);
                            newItem.setSelected(true);
                            if (newItem.getItemList() != null && oldItem.getItemList() != null) {
                                for (PatrolProblem newProblem : newItem.getItemList()) {
                                    for (PatrolProblem oldProblem : oldItem.getItemList()) {
                                        // 需要改变Problem的勾选状态
                                        if (StringUtils.equals(newProblem.getUuid(), oldProblem.getUuid())) {
                                            newProblem.setSelected(oldProblem.isSelected());
                                            // Stops at the first problem with the same uuid; a new
                                            // problem with no match keeps its own flag.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Each new item is matched to at most one old item.
                            break;
                        }
                    }
                }
            }
            // 新的选择列表
            mSelectedList = newSelectList;
            updateBottom();
        }
        // Assigned before the tabs are added, because adding the first tab fires onTabSelected,
        // which reads mDataList.
        mDataList = dataList;
        int i = 0;
        for (PatrolGroup patrolGroup : mDataList) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView tvTab = (TextView) getLayoutInflater().inflate(R.layout.patrolitems_tab_item_video, tabLayout, false);
            tvTab.setText(patrolGroup.getName());
            tab.setCustomView(tvTab);
            // The tag is the group's index in mDataList, read back in onTabSelected.
            tab.setTag(i++);
            tabLayout.addTab(tab);
        }
        tabLayout.invalidate();
    }

    /**
     * 获取故障原因列表失败
     *
     * @param errorMsg  错误信息
     */
    public void onGetItemProblemListFail(String errorMsg) {
        toastError(errorMsg);
    }
}
