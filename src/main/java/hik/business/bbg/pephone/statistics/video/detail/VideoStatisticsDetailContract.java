/*
 * Pairs the view callbacks with the presenter request for the paged video statistics detail list.
 * A request for a time range, page and organization is answered through either the success
 * callback or the error callback.
 */
package hik.business.bbg.pephone.statistics.video.detail;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class VideoStatisticsDetailContract {
    interface View extends BaseView {
        /**
         * hasMore tells the view whether pages remain after the one delivered.
         */
        void onVideoStatisticsDetailListSuccess(List<PatrolStatisticsBean> list, boolean hasMore);

        void onVideoStatisticsDetailListError(String errorMsg);
    }

    interface Presenter extends BasePresenter<VideoStatisticsDetailContract.View> {
        void obtainVideoStatisticsDetailList(String startTime, String endTime, int pageNum, int pageSize, String orgUuid);
    }
}
