package hik.bussiness.bbg.tlnphone.eventcenter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.BacklogListAdapter;
import hik.bussiness.bbg.tlnphone.callback.TodoGroupCallback;
import hik.bussiness.bbg.tlnphone.message.presenter.TodoListPresenter;
import hik.bussiness.bbg.tlnphone.utils.ModuleCommunicateUtils;
import hik.bussiness.bbg.tlnphone.widget.FilterPopupview;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：待办列表
 * 描述：分页加载待办，"筛选"按模块过滤；点击一条待办经模块消息总线交给它所属的模块（comId）打开。
 */
public class TodoFragment extends BaseListFragment<TodoListPresenter, TodoListResponse.ListBean, TodoListResponse>
        implements TodoGroupCallback, FilterPopupview.ITagClickCallBack {

    /**
     * Filled only by onTodoGroupsLoaded. Until that reply arrives, or if it fails, it stays empty
     * and only the unfiltered list can be reached.
     */
    private final List<TodoGroupResponse.Group> groups = new ArrayList<>();
    /** 0 is "全部"; i + 1 is groups.get(i). */
    private int filterPosition;
    /**
     * Created on first use and then reused, so its callback is set only once.
     */
    private FilterPopupview filterPopupview;
    private TextView filterView;

    @Override
    protected TodoListPresenter createPresenter() {
        return new TodoListPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BacklogListAdapter(R.layout.bbg_tlnphone_event_center_item_backlog, dataList);
    }

    @Override
    protected void initContent(View rootView) {
        super.initContent(rootView);
        filterView = (TextView) View.inflate(getActivity(), R.layout.bbg_tlnphone_event_center_menu_text, null);
        filterView.setText(R.string.bbg_tlnphone_event_center_filter);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        addMenuView(filterView);
        setTitle(getString(R.string.bbg_tlnphone_event_center_todo));
        // The result arrives in onTodoGroupsLoaded or onTodoGroupFailed; opening the filter before
        // then shows no group names.
        presenter.queryTodoGroups(UserInfo.getInstance().getUserId(), this);
    }

    private void showFilter() {
        if (filterPopupview == null) {
            filterPopupview = new FilterPopupview(getActivity());
            filterPopupview.setOnTagClickCallBack(this);
        }
        // Names follow the order of groups, which the index mapping of filterPosition depends on;
        // they are passed together with the current filterPosition.
        ArrayList<String> names = new ArrayList<>();
        for (TodoGroupResponse.Group group : groups) {
            names.add(group.getModuleName());
        }
        filterPopupview.setData(names, filterPosition);
        // The popup is anchored to headerLayout.
        filterPopupview.show(headerLayout);
    }

    @Override
    public void tabClick(int position) {
        // Choosing the filter that is already active does nothing; any other choice reloads
        // through refreshData.
        if (position != filterPosition) {
            filterPosition = position;
            refreshData();
        }
    }

    @Override
    protected void loadData(int pageSize, int page) {
        if (UserInfo.getInstance().getUserId() == null) {
            loadingMore = false;
            onListFailed("用户身份错误");
            return;
        }
        // Example: with groups [A, B], position 2 queries with B's module id. Position 0, or a
        // position above groups.size() after groups was reloaded shorter, queries with no module
        // filter.
        if (filterPosition > 0 && filterPosition <= groups.size()) {
            presenter.queryTodoList("", String.valueOf(page), String.valueOf(pageSize), UserInfo.getInstance().getUserId(), "zh_CN",
                    groups.get(filterPosition - 1).getModuleId());
        } else {
            presenter.queryTodoList("", String.valueOf(page), String.valueOf(pageSize), UserInfo.getInstance().getUserId(), "zh_CN");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoListResponse.ListBean item = (TodoListResponse.ListBean) this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Hands the whole item to ModuleCommunicateUtils together with "tlnphone" and the item's
        // comId; this list opens no screen of its own.
        ModuleCommunicateUtils.sendModuleMessage("tlnphone", item.getComId(), item);
    }

    @Override
    public List<TodoListResponse.ListBean> convertData(TodoListResponse response) {
        // A null response or a null list becomes an empty list, so such a reply adds no rows.
        if (response == null || response.getList() == null) {
            return new ArrayList<>();
        }
        return response.getList();
    }

    @Override
    public void onTodoGroupsLoaded(TodoGroupResponse response) {
        // Cleared first so that a repeated load replaces the groups instead of adding duplicates;
        // a null response or null data leaves it empty.
        groups.clear();
        if (response != null && response.getData() != null) {
            groups.addAll(response.getData());
        }
    }

    /**
     * On failure groups keeps what it had (empty on the first load), so only the unfiltered list
     * remains.
     */
    @Override
    public void onTodoGroupFailed(String msg) {
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
    }
}
