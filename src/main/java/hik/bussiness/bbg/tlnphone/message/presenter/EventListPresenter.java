/*
 * Loads one page of event-center entries for a community and hands the page to a list callback.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import hik.bussiness.bbg.tlnphone.callback.ListCallback;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

public class EventListPresenter extends BasePresenter2<ListCallback<EventDetailResponse>> {

    public void queryEventList(String communityId, String startTime, String endTime, String size, String page, String userId) {

        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageSize", size);
        params.put("pageNo", page);
        params.put("userIndexCode", userId);




        // The community id goes to the data source apart from the query map. onSuccess receives a
        // raw HiNewSystem and passes it to handleResponse, whose parameterized signature types
        // getData as EventDetailResponse without a cast.
        RxjavaUtils.doSycnLifecyclerRetrofit(alarmDataSource.queryEventCenterList(communityId, params), lifecycle.bindLife(), new WarpSubscrible<HiNewSystem>() {

            @Override
            public void onSuccess(HiNewSystem response) {
                handleResponse(response);

            }

            @Override
            public void onFail(String msg) {

                view.onListFailed(msg);
            }

            public void handleResponse(HiNewSystem<EventDetailResponse> response) {

                // The data goes to the view as it is, so a null data field reaches onListLoaded
                // unchanged.
                view.onListLoaded(response.getData());

            }
        });
    }
}
