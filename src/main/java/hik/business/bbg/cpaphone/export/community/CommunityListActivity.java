/*
 * Lets the user pick a community from a list loaded by the presenter, and returns the chosen item
 * to the caller as an activity result. onCreate sets up the title bar, pull-to-refresh, the list
 * and its adapter, and reads the currently selected community code from the intent. It then turns
 * on the refresh spinner and asks the presenter to load. The presenter answers through
 * showCommunities or showError. Whether the spinner is running at that moment decides if the list
 * is replaced or appended to. Tapping a row puts that item under "data_community" with RESULT_OK
 * and closes the screen.
 */
package hik.business.bbg.cpaphone.export.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.CommunityItem;
import hik.business.bbg.cpaphone.views.RecyclerSpacings;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.widget.TitleBar;

import java.util.List;

public class CommunityListActivity extends MvpBaseActivity<CommunityListContract.CommunityListView, CommunityListPresenter>
        implements CommunityListContract.CommunityListView {

    private SwipeRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    private BaseRecyclerAdapter<CommunityItem> adapter;

    /**
     * Community code passed in by the caller; rows whose code equals it are drawn selected. When
     * the extra is absent this is null, and TextUtils.equals then matches only a row whose code is
     * also null.
     */
    private String communityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_community_list);
        TitleBar.findTitleBarInActivity(this)
                .setCenterTitle("选择所在小区")
                .setLeftIconClickListener(this::onBackClick);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_community);

        refreshLayout.setOnRefreshListener(this::requestCommunities);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnItemClickListener(this::onItemClick);
        recyclerView.addItemDecoration(RecyclerSpacings.createSpacingDecoration(12, 0, 0, 0));

        adapter = new BaseRecyclerAdapter<CommunityItem>(this) {
            @Override
            public int getLayoutId(int type) {
                return R.layout.bbg_cpaphone_recycler_item_community2;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position, int type, CommunityItem data) {
                holder.setText(R.id.tv_name, data.getCommunityName());
                // Hides the divider under the last row only, keeping its space: with 3 items,
                // position 2 gets INVISIBLE and positions 0 and 1 stay VISIBLE.
                holder.setVisibility(R.id.view_line, position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                holder.itemView.setSelected(TextUtils.equals(data.getCommunityCode(), communityId));
            }
        };
        adapter.setNotifyEnabled(true);
        adapter.setEmptyView(findViewById(R.id.tv_empty_view));
        recyclerView.setAdapter(adapter);

        // Read before loading starts, so it is already set when rows from the first response are
        // bound and marked selected.
        communityId = getIntent().getStringExtra("extra_community_id");

        // The spinner must be on before the first load, because showCommunities replaces the data
        // only while refreshing and appends otherwise.
        refreshLayout.setRefreshing(true);
        presenter.loadCommunities();

    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void requestCommunities() {
        // A swipe gesture has already set the spinner, so it is only switched on here when it is
        // off.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        presenter.loadCommunities();
    }

    private void onItemClick(View view, int position) {
        Intent res = new Intent();
        res.putExtra("data_community", adapter.getItem(position));
        setResult(RESULT_OK, res);
        finish();
    }

    @Override
    public void showCommunities(List<CommunityItem> list) {
        // A running spinner means a fresh load: stop it and replace the rows; otherwise the new
        // items are appended to the existing ones.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        // The first argument tells SwipeRecyclerView the list is empty when no rows remain; false
        // reports that no further page exists.
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, false);
    }

    @Override
    public void showError(String error) {
        refreshLayout.setRefreshing(false);
        // Clears the rows so an error leaves no stale list behind; the cast selects the List
        // overload of setData for the null argument.
        adapter.setData((List<CommunityItem>) null);
        recyclerView.loadMoreFinish(adapter.getItemCount() == 0, false);
        showToast(error);
    }
}
