/*
 * Pairs the view and presenter interfaces for the timing-patrol summary. The presenter takes a
 * time range and root organisation code; the view receives one statistics bean covering the whole
 * range, or an error message.
 */
package hik.business.bbg.pephone.statistics.timing.pandect;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class TimingStatisticsPandectContract {

    interface View extends BaseView {
        /**
         * One bean carries every figure the summary cards show.
         */
        void onTimingStatisticsPandectSuccess(PatrolStatisticsBean data);

        void onTimingStatisticsPandectError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 请求定时巡查统计情况
         *
         * @param startTime 查询开始时间
         * @param endTime 查询结束时间
         * @param rootOrgCode 总部编码
         */
        void requestTimingStatisticsPandect(String startTime, String endTime,
                                            String rootOrgCode);
    }
}
