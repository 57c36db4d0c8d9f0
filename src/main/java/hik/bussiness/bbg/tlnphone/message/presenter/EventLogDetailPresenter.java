/*
 * Drives an event-log detail screen through three requests to the alarm data source: loading an
 * event's detail, submitting a handling remark and status, and turning a stored picture path into
 * a loadable image URL. Each request clears the shared params map, fills in only its own keys,
 * builds the endpoint path from the event id where one is needed, and binds the call to the
 * presenter lifecycle. A response with no data is reported through onLoadFailed with a fixed
 * message. The remark request also reports its outcome to the HandleResultNotifier singleton.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import com.chad.library.adapter.base.listener.SimpleClickListener;

import hik.bussiness.bbg.tlnphone.callback.HandleRemarkCallback;
import hik.bussiness.bbg.tlnphone.utils.HandleResultNotifier;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;
import hik.common.bbg.tlnphone_net.utils.Logger;

public class EventLogDetailPresenter extends BasePresenter2<HandleRemarkCallback<EventLogDetailResponse>> {

    public void queryEventDetail(String userId, String startTime, String eventId) {
        // Clearing first matters because the map is shared, and without it keys such as remark or
        // picUrl from an earlier request would be sent with this one.
        params.clear();
        params.put("userIndexCode", userId);
        params.put("startTime", startTime);
        // The event id is appended to the path, so an id of 42 requests api/v3/eventLogs/42.
        RxjavaUtils.doSycnLifecyclerRetrofit(alarmDataSource.queryEventCenterDetail("api/v3/eventLogs/" + eventId, params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                view.onLoadFailed(msg);
            }

            public void handleResponse(HiNewSystem<EventLogDetailResponse> response) {
                // A success whose data field is null becomes a load failure, so null is never
                // handed to onDataLoaded.
                if (null == response.getData()) {
                    view.onLoadFailed("无数据返回");
                    return;
                }
                view.onDataLoaded(response.getData());
            }
        });
    }

    public void handleEvent(String remark, String operation, String startTime, String eventId) {
        params.clear();
        params.put("remark", remark);
        params.put("handleStatus", operation);
        params.put("startTime", startTime);
        RxjavaUtils.doSycnLifecyclerRetrofit(alarmDataSource.handleMessage("api/v3/eventLogs/" + eventId + "/handleMessage", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                view.onSuccessMessage(msg);
                // A failed request records result 0 against the same remark.
                recordHandleResult(remark, 0);
            }

            public void handleResponse(HiNewSystem<HandleRemarkResponse> response) {
                if (null == response.getData()) {
                    view.onLoadFailed("无数据返回");
                    return;
                }
                view.onHandleRemarkResult(response.getData());
                // Result 1 is recorded only after the view has the response; a null data field
                // returns early above and records nothing.
                recordHandleResult(remark, 1);
            }
        });
    }

    // Reports the handle result: 1 on success, 0 on failure
    private void recordHandleResult(String remark, int result) {
        HandleResultNotifier.getInstance().notifyResult(remark, result);
    }


    /**
     * 获取url
     */
    public void loadImageUrl(String userId, String picUrl, String serviceIndexCode) {
        // Asks the server for a loadable image URL for a stored picture path, kept by the service
        // serviceIndexCode names.
        params.clear();
        params.put("userIndexCode", userId);
        params.put("picUrl", picUrl);
        params.put("serviceIndexCode", serviceIndexCode);
        Logger.e(SimpleClickListener.TAG, "图片地址 : " + picUrl);
        RxjavaUtils.doSycnLifecyclerRetrofit(alarmDataSource.getImageGlideUrl("api/v2/resource/imageUrl", params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {
            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);
            }

            @Override
            public void onFail(String msg) {
                view.onErrorMessage(msg);
                Logger.e(SimpleClickListener.TAG, "" + msg);
            }

            // The data field is the URL string itself and is passed to onAddressResult, while a
            // null value becomes a load failure instead.
            public void handleResponse(HiNewSystem<String> response) {
                if (null == response.getData()) {
                    view.onLoadFailed("无数据返回");
                    return;
                }
                Logger.e(SimpleClickListener.TAG, "" + response.getData());
                view.onAddressResult(response.getData());
            }
        });
    }
}
