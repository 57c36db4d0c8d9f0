package hik.bussiness.bbg.tlnphone.callback;

import hik.bussiness.bbg.tlnphone.base.MvpView;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;

public interface TodoGroupCallback extends MvpView{
    void onTodoGroupFailed(String msg);
    void onTodoGroupsLoaded(TodoGroupResponse response);
}
