/*
 * Requests the combined count of unread messages and to-do items for a user and reports it to a
 * listener passed with the call.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import hik.bussiness.bbg.tlnphone.message.UnreadCountContract;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

/**
 * Extends the raw BasePresenter2 type, so no view type is fixed, and results go to the listener
 * argument rather than to an attached view.
 */
public class UnreadCountPresenter extends BasePresenter2 implements UnreadCountContract {
    public void queryUnreadCount(String url, String userId, final CountListener listener) {
        params.put("userId", userId);
        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.getMessageNotReadAndTodoListCount("api/v1/message/getMessageNotReadAndTodoListCount", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                listener.showCountError(msg);
            }

            public void handleResponse(HiNewSystem<NotReadAndTodoListCountResponse> response) {
                // A success with no data is reported as an error with a fixed message, so
                // showCount only ever receives a non-null response.
                if(null == response.getData()){
                    listener.showCountError("无数据返回");
                    return;
                }
                listener.showCount(response.getData());
            }
        });

    }
}
