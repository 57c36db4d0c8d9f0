/*
 * Loads one message's detail by id and passes it, or the failure text, to the detail view.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.message.MessageDetailContract;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

public class MessageDetailPresenter extends BasePresenter2<MessageDetailContract.DetailView> implements MessageDetailContract {
    public void queryMessageDetail(String messageId) {
        params.clear();
        params.put("messageId", messageId);
        // The user id is read from the UserInfo singleton at call time rather than passed in, so
        // the request uses whatever id that singleton holds when it starts.
        params.put("userId", UserInfo.getInstance().getUserId());
        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.getDefaultMessageDetails("api/v2/message/detail", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                view.showError(msg);
            }

            public void handleResponse(HiNewSystem<DefaultMessageDetailsResponse> response) {
                // Unlike the event-log detail, this passes a null data field to showDetail
                // unchanged.
                view.showDetail(response.getData());
            }
        });
    }
}
