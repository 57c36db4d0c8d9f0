/*
 * Base for the statistics search result pages. It finds the result list and empty view in a shared
 * layout. initList wires a vertical list, adapter and empty view. Each keyword from onSearch is
 * stored in searchKey before the abstract startSearch runs, so subclasses read the keyword from
 * that field.
 */
package hik.business.bbg.pephone.statistics.search;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.widget.EmptyRecyclerView;
import hik.common.inspection.patrolitems.InputUtils;

public abstract class BaseSearchResultFragment extends SearchDisplayFragment.SearchResultFragment {
    private View emptyView;
    public EmptyRecyclerView mResultList;
    public String searchKey;
    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_statistics_entity_search_result_fragment;
    }

    @Override
    protected void initView(View root) {
        mResultList = root.findViewById(R.id.result_list);
        emptyView = root.findViewById(R.id.empty_view);
    }

    /**
     * mResultList is set in initView, so call this only after initView has run.
     * setNotifyOnChange(true) is called on the adapter before the adapter is attached.
     */
    protected void initList(RecyclerAdapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultList.setLayoutManager(linearLayoutManager);

        // 设置固定大小
        mResultList.setHasFixedSize(true);
        adapter.setNotifyOnChange(true);

        // Registered before the adapter is attached to the list.
        mResultList.setEmptyView(emptyView, 0);
        mResultList.setAdapter(adapter);

    }

    @Override
    public void onSearch(String keyword) {
        // Store the keyword first, because startSearch takes no argument and reads searchKey.
        searchKey = keyword;
        startSearch();
    }

    /**
     * 开始搜索
     */
    public abstract void startSearch();



    /**
     * 收起键盘
     */
    public void closeKeyboard() {
        // The null check covers calls made before initView has found the list.
        if (mResultList != null) {
            InputUtils.hideSoftInput(mResultList);
        }
    }
}
