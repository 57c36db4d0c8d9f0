/*
 * Fetches pages of normal messages for a list callback and updates read flags, either for all of a
 * user's messages or for a single one. Each request clears the shared params map first and binds
 * the call to the presenter lifecycle. List results go to the attached view. The two read-flag
 * requests report to a listener passed with each call instead of the attached view.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import hik.bussiness.bbg.tlnphone.callback.ListCallback;
import hik.bussiness.bbg.tlnphone.message.NormalMessageContract;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * 常规消息的
 */
public class NormalMessagePresenter extends BasePresenter2<ListCallback<NormalMsgListResponse>> implements NormalMessageContract {

    public void queryNormalMessages(String communityId, String page, String size, String userId, String localeType) {
        params.clear();
        params.put("localeType", localeType);

        params.put("pageNo", page);
        params.put("pageSize", size);
        params.put("userId", userId);
        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.queryNormalMessage("api/v1/message/getMessagePage", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                view.onListFailed(msg);
            }

            public void handleResponse(HiNewSystem<NormalMsgListResponse> response) {
                // Logs the whole response before handing its data, which may be null, to the view.
                Logger.e(NormalMessagePresenter.this.getClass().getSimpleName(), "返回普通消息列表信息 : " + response);
                view.onListLoaded(response.getData());
            }
        });
    }

    public void markAllRead(String userId, final AllReadListener listener) {

        params.clear();
        params.put("userId", userId);
        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.updateAllMessageReadFlag("api/v1/message/updateAllMessageReadFlag", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                listener.onAllReadFail(msg);
            }

            public void handleResponse(HiNewSystem response) {
                // The raw response is forwarded as it is; the success callback receives the server
                // result and no list data.
                listener.onAllReadSuccess(response);
            }
        });
    }

    /**
     * Only the item's msgId is sent to the server, while the item and position travel unchanged to
     * onReadSuccess, so the listener learns which row the success belongs to.
     */
    public void markMessageRead(final NormalMsgListResponse.ListBean item, final int position, String userId, final MessageReadListener listener) {

        params.clear();
        params.put("messageId", item.getMsgId());
        params.put("userId", userId);
        RxjavaUtils.doSycnLifecyclerRetrofit(dataSource.updateMessageReadFlag("api/v1/message/updateMessageReadFlag", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                listener.onReadFail(msg);
            }

            public void handleResponse(HiNewSystem response) {
                listener.onReadSuccess(response, item, position);
            }
        });

    }
}
