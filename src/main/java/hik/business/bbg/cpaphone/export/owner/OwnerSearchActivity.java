/*
 * Hosts the owner search screen. SearchManager binds the input box, shows search history first,
 * and places OwnerResultFragment in the fragment container as the result page. The fragment calls
 * onSearch, which records the page size and forwards the query, paging and the community code from
 * the intent to the presenter. Presenter answers arrive at showOwners or showError and are passed
 * on to searchHelper.showResults. Picking an owner returns it under "data_owner" with RESULT_OK.
 */
package hik.business.bbg.cpaphone.export.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.searchui.BaseResultFragment;
import hik.business.bbg.searchui.BaseSearchFragment;
import hik.business.bbg.searchui.SearchItem;
import hik.business.bbg.searchui.SearchManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OwnerSearchActivity extends MvpBaseActivity<OwnerSearchContract.OwnerSearchView, OwnerSearchPresenter>
        implements OwnerSearchContract.OwnerSearchView, BaseSearchFragment.OnSearchListener, BaseResultFragment.OnResultListener {

    private SearchManager searchHelper;

    private String communityIndexCode;
    /**
     * Holds the page size of the last request (20 from the result fragment), not a total;
     * showOwners uses it to decide whether more pages may follow.
     */
    private int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_owner_search);
        ClearEditText ipt = findViewById(R.id.et_search);
        findViewById(R.id.btn_search_cancel).setOnClickListener(this::onCancelClick);

        BaseResultFragment.ResultFragmentSpec spec = new BaseResultFragment.ResultFragmentSpec(
                OwnerResultFragment.class, OwnerResultFragment::new);

        searchHelper = SearchManager.createWithResultSpec(this, R.id.fragment_container, "pmowner", spec);
        searchHelper.bindInput(ipt);

        // 进入页面，显示历史记录
        searchHelper.showHistory();


        communityIndexCode = getIntent().getStringExtra("extra_community_indexcode");
    }

    private void onCancelClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The search manager gets the back press first; the activity closes only when
        // handleBackPress returns false.
        if (searchHelper.handleBackPress(true)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onQuerySelected(View view, String query) {
        searchHelper.search(query);
    }

    @Override
    public void onSearch(String key, int pageNo, int count) {
        this.totalCount = count;
        presenter.searchOwners(communityIndexCode, key, pageNo, count);
    }

    @Override
    public void onItemClick(SearchItem item, int pos) {
        // The cast relies on the result list containing only OwnerItem objects, as showOwners
        // builds it.
        OwnerItem owner = (OwnerItem) item;
        Intent res = new Intent();
        res.putExtra("data_owner", owner);
        setResult(RESULT_OK, res);
        finish();
    }

    @Override
    public void showOwners(PageResult<OwnerItem> data) {
        List<OwnerItem> list;
        if (data.getList() == null) {
            list = Collections.emptyList();
        } else {
            list = data.getList();
        }
        int total = data.getTotal();

        // More pages are assumed only when a full page came back: with page size 20, 20 items
        // gives true and 7 items gives false.
        boolean loadMore = list.size() >= 20 && list.size() >= totalCount;
        // Passing autoIncre true keeps the fragment's page counter where the request left it.
        searchHelper.showResults(Arrays.asList(list.toArray(new SearchItem[list.size()])), loadMore, total, true);

    }

    @Override
    public void showError(String message) {
        showToast(message);
        // A null list with autoIncre false makes the fragment show its empty state and call
        // decrementPage.
        searchHelper.showResults(null, false, 0, false);
    }

}
