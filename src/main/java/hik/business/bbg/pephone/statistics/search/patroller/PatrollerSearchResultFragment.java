/*
 * Loads every patroller for one task, adds a leading "全部" entry, sorts the list by pinyin, and
 * drives an alphabetical side bar that jumps to each letter's first row. The task id travels in
 * the fragment arguments. initView reads it, wires the views, shows the refresh spinner and then
 * calls onRefresh, which is also the pull-to-refresh path into startSearch. On success,
 * setFirstSpell gives each bean its first letter and header flag and rebuilds indexMap, which
 * getChangeString later uses to scroll. A tap reports the patroller's name, or "全部巡查员" for row 0,
 * together with its UUID to the registered listener.
 */
package hik.business.bbg.pephone.statistics.search.patroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.SearchPatrollerBean;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.utils.chinese2spell.Chinese2Spell;
import hik.business.bbg.pephone.utils.chinese2spell.NamePinyinComparator;
import hik.business.bbg.pephone.utils.chinese2spell.PinyinComparator;
import hik.business.bbg.pephone.widget.EmptyRecyclerView;
import hik.business.bbg.pephone.widget.SideABCBar;
import hik.common.inspection.patrolitems.InputUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Module: 巡查统计-历史巡查结果
 * Description: 搜索巡查员结果的Fragment
 */
public class PatrollerSearchResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.OnItemClickListener<SearchPatrollerBean>, SideABCBar.OnchangeString {

    PatrollerResultListAdapter mAdapter;
    EmptyRecyclerView mResultList;
    private SideABCBar sideView;
    private TextView tvSide;
    private OnPatrollerSelectListener selectListener;
    SwipeRefreshLayout refreshLayout;
    // 第一个字母列表
    private List<String> indexList;
    // 第一个字母所在的list的索引值列表
    private Map<String, Integer> indexMap;
    /**
     * Task whose patrollers are listed, read from the "intent_task_id" argument set by
     * newInstance.
     */
    private String taskId;
    private View emptyView;


    /**
     * initView reads the task id from these arguments, so the fragment needs them before its view
     * is created.
     */
    public static PatrollerSearchResultFragment newInstance(String taskId) {
        PatrollerSearchResultFragment fragment = new PatrollerSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_task_id", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_patroller_search_result_fragment;
    }

    @Override
    protected void initView(View view) {
        mResultList = view.findViewById(R.id.result_list);
        sideView = view.findViewById(R.id.list_side);
        tvSide = view.findViewById(R.id.side_text);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        taskId = getArguments().getString("intent_task_id");
        initList();
        initEvent();

        // This runs from the view's message queue: the spinner is switched on first, and the load
        // starts 150 ms later through onRefresh, the same path a pull-to-refresh takes.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 150L);

            }
        });
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mResultList.setLayoutManager(manager);
        mResultList.setEmptyView(emptyView, 0);
        mAdapter = new PatrollerResultListAdapter(mActivity);
        mAdapter.setNotifyOnChange(true);
        mAdapter.setOnItemClickListener(this);
        mResultList.setAdapter(mAdapter);
    }

    public void setSelectListener(OnPatrollerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initEvent() {
        sideView.setOnChangeLis(this);
        sideView.setTextView(tvSide);
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }


    /**
     * 设置用户首字母
     */
    final void setFirstSpell(List<SearchPatrollerBean> lists) {
        // Both lookups are rebuilt from scratch on every load, so no letters from an earlier
        // result remain.
        indexList = new ArrayList<>();
        indexMap = new HashMap<>();
        for (SearchPatrollerBean patrollerBean : lists) {
            String show;
            if (!TextUtils.isEmpty(patrollerBean.getPinyin())) {
                // Stored pinyin takes priority: its first character is upper-cased, so "zhang"
                // gives "Z", and a leading digit becomes "#".
                show = patrollerBean.getPinyin().substring(0, 1).toUpperCase();
                if (Character.isDigit(show.charAt(0))) {
                    show = "#";
                }
            } else {
                // Without stored pinyin, the first letter comes from the name and the pinyin field
                // is filled in for the comparators; the "全部" entry gets "全" instead of computed
                // head characters.
                show = Chinese2Spell.getPinYinFirstLetter(patrollerBean.getName());
                if (Character.isDigit(show.charAt(0))) {
                    show = "#";
                }
                if (StringUtils.equals(patrollerBean.getName(), "全部")) {
                    patrollerBean.setPinyin("全");
                } else {
                    patrollerBean.setPinyin(Chinese2Spell.getPinYinHeadChar(patrollerBean.getName()));
                }
            }
            // The "全部" entry always gets its own "全" group, whatever letter was computed for it
            // above.
            if (StringUtils.equals(patrollerBean.getName(), "全部")) {
                patrollerBean.setFirstName("全");
            } else {
                patrollerBean.setFirstName(show);
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(lists, new PinyinComparator());
        // Collections.sort is stable, so this second sort sets the main order, and the earlier
        // PinyinComparator order only breaks ties.
        Collections.sort(lists, new NamePinyinComparator());
        List<String> firstPinyinList = new ArrayList<>();
        // The first bean with each first letter gets a header, and its index goes into indexMap.
        // For example, sorted first letters 全, A, A, B give indexMap 全→0, A→1, B→3 and side bar
        // entries 全, A, B.
        for (int i = 0; i < lists.size(); i++) {
            if (indexList.contains(lists.get(i).getFirstName())) {
                lists.get(i).setShowHead(false);
            } else {
                indexList.add(lists.get(i).getFirstName());
                lists.get(i).setShowHead(true);
            }
            if (lists.get(i).isShowHead()) {
                firstPinyinList.add(lists.get(i).getFirstName());
                indexMap.put(lists.get(i).getFirstName(), i);
            }
        }
        String[] mFirstPinyinArray = firstPinyinList.toArray(new String[]{});
        // The side bar lists letters in row order, so its entries follow the sorted list.
        sideView.setIndex(mFirstPinyinArray);
    }

    public void startSearch() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                // Passes the task id and an empty string; the fragment's search text is not part
                // of this request.
                final Call<BaseHttpObj<ResList<SearchPatrollerBean>>> call = retrofit.create(PesApi.class).searchVideoTaskPatList(taskId, "");
                call.enqueue(new BaseCall<ResList<SearchPatrollerBean>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResList<SearchPatrollerBean>>> call, BaseHttpObj<ResList<SearchPatrollerBean>> http, ResList<SearchPatrollerBean> result) {
                        refreshLayout.setRefreshing(false);
                        // The key is cleared, so names are formatted against an empty key in this
                        // full list.
                        mAdapter.setKey("");
                        List<SearchPatrollerBean> searchPatrollerBeanList = result.getList();
                        // The "全部" row is inserted only when the server returned a list; a null
                        // list becomes an empty one with no "全部" row.
                        if (null != searchPatrollerBeanList) {
                            searchPatrollerBeanList.add(0, new SearchPatrollerBean("全部"));
                        } else {
                            searchPatrollerBeanList = new ArrayList<>();
                        }
                        // Must run before setData, because it sets the header flags and first
                        // letters on the beans the adapter will show.
                        setFirstSpell(searchPatrollerBeanList);
                        mAdapter.setData(searchPatrollerBeanList);
                        mResultList.setStartCheck(true);
                        closeKeyboard();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<SearchPatrollerBean>>> call, String msg) {
                        mResultList.setStartCheck(true);
                        toastError(msg);
                        closeKeyboard();
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                mResultList.setStartCheck(true);
                toastError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                closeKeyboard();
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * mResultList is null until initView runs; the check makes an earlier call do nothing.
     */
    public void closeKeyboard() {
        if (mResultList != null) {
            InputUtils.hideSoftInput(mResultList);
        }
    }

    @Override
    public void getChangeString(String string) {
        // The string comes from the side bar, whose entries are the keys of indexMap.
        int i = indexMap.get(string);
        // Index 0 is scrolled to directly, and any other header index one row further on: index 3
        // scrolls to position 4.
        mResultList.scrollToPosition(i == 0 ? i : i + 1);
    }

    @Override
    public void setTextShow(boolean is_show) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The letter lookups are dropped with the fragment; setFirstSpell recreates them on the
        // next load.
        indexList = null;
        indexMap = null;
    }

    @Override
    public void onItemClick(View view, int position, SearchPatrollerBean bean, int viewType) {
        if (selectListener != null) {
            // Row 0 is reported with the label "全部巡查员" instead of its own name; the UUID is taken
            // from the bean as it is.
            String content = position == 0 ? "全部巡查员" : bean.getName();
            String code = bean.getUuid();
            selectListener.onSelectPatroller(content, code);
        }
    }

    @Override
    public void onRefresh() {
        startSearch();
    }

    /**
     * name is the label chosen in onItemClick, and code is the bean's UUID.
     */
    public interface OnPatrollerSelectListener {
        void onSelectPatroller(String name, String code);
    }
}
