/*
 * Pairs the view and presenter interfaces for the paged timing-patrol statistics list. The
 * presenter is given a page number, page size, time range and root organisation code. The view
 * receives either one page of rows with a flag saying whether further pages exist, or an error
 * message.
 */
package hik.business.bbg.pephone.statistics.timing.detail;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class TimingStatisticsDetailContract {
    interface View extends BaseView {
        /**
         * Called once per page; hasMore tells the list whether another load-more request can
         * follow.
         */
        void onTimingStatisticsListSuccess(
            List<PatrolStatisticsBean> data, boolean hasMore);

        void onTimingStatisticsListError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 请求定时巡查统计列表
         *
         * @param pageIndex 页码
         * @param pageSize 页数量
         * @param rootOrgCode 总部code
         */
        void requestTimingStatisticsList(
            int pageIndex, int pageSize, String startTime, String endTime, String rootOrgCode);
    }
}
