/*
 * Loads paged to-do items for a list callback and the user's to-do groups for a separate callback.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import hik.bussiness.bbg.tlnphone.callback.ListCallback;
import hik.bussiness.bbg.tlnphone.callback.TodoGroupCallback;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

import java.util.HashMap;
import java.util.Map;

public class TodoListPresenter extends BasePresenter2<ListCallback<TodoListResponse>> {

    /**
     * Builds a fresh map on each call instead of using the shared params field, so this request
     * neither sees nor leaves behind keys from other requests; the optional trailing argument
     * supplies moduleIds.
     */
    public void queryTodoList(String communityId, String start, String size, String userId, String locale, String... params) {
        Map<String, String> map = new HashMap<>();

        map.put("comId", communityId);
        map.put("localeType", locale);
        map.put("pageNo", start);
        map.put("pageSize", size);
        map.put("userId", userId);
        // Only the first varargs value is used. With no extra argument moduleIds is left out, and
        // values after the first are ignored; for example, passing "m1" and "m2" sends moduleIds
        // m1.
        if (params.length > 0) {
            map.put("moduleIds", params[0]);
        }

        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.queryTodoList("api/v1/todo/getTodoListPage", map), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                view.onListFailed(msg);
            }

            public void handleResponse(HiNewSystem<TodoListResponse> response) {
                view.onListLoaded(response.getData());
            }
        });
    }

    public void queryTodoGroups(String userId, final TodoGroupCallback callback) {
        params.clear();
        params.put("userId", userId);
        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.queryTodoGroupList("api/v2/todo/getTodoGroupList", params), lifecycle.bindLife(), new WarpSubscrible<TodoGroupResponse>() {
            @Override
            public void onSuccess(TodoGroupResponse response) {
                handleResponse(response);
            }
            @Override
            public void onFail(String msg) {
                callback.onTodoGroupFailed(msg);
            }

            public void handleResponse(TodoGroupResponse response) {
                callback.onTodoGroupsLoaded(response);
            }
        });


    }
}
