/*
 * Defines the callbacks and request for the video statistics overview: one aggregated
 * PatrolStatisticsBean for a time range and organization, delivered through a success callback or
 * an error message.
 */
package hik.business.bbg.pephone.statistics.video.pandect;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoStatisticsPandectContract {
    interface View extends BaseView {
        void onVideoStatisticsInfoSuccess(PatrolStatisticsBean entity);

        void onVideoStatisticsInfoError(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {
        void obtainVideoStatisticsInfo(String startTime, String endTime, String orgUuid);
    }
}
