/*
 * Shows the current room's resident audit records as a pull-to-refresh list, or an empty-room
 * fragment when no room is selected. onCreate builds the list and asks AuditPresenter for data.
 * The presenter answers through showAudits or showError, and both stop the spinner and hand the
 * result to AuditAdapter. Tapping an item opens AuditDetailActivity for a result, and a RESULT_OK
 * answer triggers a reload.
 */
package hik.business.bbg.cpaphone.audit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.audit.detail.AuditDetailActivity;
import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.roommanage.empty.EmptyRoomFragment;
import hik.business.bbg.hipublic.base.recycler.SpaceItemDecoration;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.widget.TitleBar;

import java.util.List;

/**
 * 住户审核页
 */
public class AuditActivity extends MvpBaseActivity<AuditContract.IAuditView, AuditPresenter>
        implements AuditContract.IAuditView {
    /**
     * Set only in the room branch of onCreate and null otherwise; this holds because loads are
     * only ever started from that branch.
     */
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private AuditAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_layout_delegate);
        TitleBar.findTitleBarInActivity(this).setCenterTitleRes(R.string.bbg_cpaphone_audit)
                .setLeftIconClickListener(this::onBackClick);

        // With no current room the list layout is never inflated and no load is started, so
        // refreshLayout, emptyView and adapter stay null.
        if (CpaPreferences.getInstance().getCurrentRoom() == null) {
            EmptyRoomFragment.newInstance(3)
                    .showIn(getSupportFragmentManager(), R.id.fl_content);
        } else {
            // The stub must be inflated before the lookups below, because the list, the refresh
            // layout and the empty view live in the inflated layout.
            ViewStub viewStub = findViewById(R.id.vs_real_content);
            viewStub.setLayoutResource(R.layout.bbg_cpaphone_activity_audit);
            viewStub.inflate();

            RecyclerView recyclerView = findViewById(R.id.recycler_audit);
            refreshLayout = findViewById(R.id.swipe_refresh_layout);
            emptyView = findViewById(R.id.tv_empty_view);
            emptyView.setText("暂无住户审核信息");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            int top = (int) getResources().getDimension(R.dimen.bbg_cpaphone_padding_vert_12dp);
            // One 12dp dimension is used for all four sides of the spacing around each item.
            recyclerView.addItemDecoration(new SpaceItemDecoration(top, top, top, top));
            adapter = new AuditAdapter(this);
            adapter.setOnItemClickListener(this::onItemClick);
            adapter.setNotifyEnabled(true);
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(this::loadAudits);
            // Turning the spinner on by hand makes the first, programmatic load look the same as a
            // pull-to-refresh.
            refreshLayout.setRefreshing(true);
            loadAudits();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The item is passed under "extra_audit_item", the key AuditDetailActivity reads, with request
     * code 17, which onActivityResult matches.
     */
    private void onItemClick(View parent, int position, AuditItem data, int viewType) {
        //处理点击事件 => 显示审核信息详情
        IntentBuilder.of(this, AuditDetailActivity.class).
                put("extra_audit_item",data).startForResult(17);
    }

    private void loadAudits() {
        presenter.loadAudits();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return, which the detail page sets after a successful submit, reloads
        // the list; backing out leaves it as it was.
        if (resultCode == RESULT_OK && requestCode == 17) {
            refreshLayout.setRefreshing(true);
            presenter.loadAudits();
        }
    }

    @Override
    public void showAudits(List<AuditItem> audits) {
        refreshLayout.setRefreshing(false);
        adapter.setData(audits);
    }

    @Override
    public void showError(boolean notRoom, String msg) {
        // When notRoom is set, the error is shown through the empty view's text instead of a
        // toast.
        if (notRoom) {
            emptyView.setText(R.string.bbg_cpaphone_no_permission_no_room);
        } else {
            showToast(msg);
        }
        refreshLayout.setRefreshing(false);
        // The cast gives null the List type, so the List form of setData is the one called.
        adapter.setData((List<AuditItem>) null);
    }


}
