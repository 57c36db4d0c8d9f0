package hik.business.bbg.pephone.statistics.scene.detail;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * Pairs the View and Presenter for the paged scene patrol statistics list. Both interfaces are
 * package-private.
 */
public class SceneStatisticsDetailContract {

    interface View extends BaseView {

        /**
         * 现场巡查统计列表成功
         */
        void onSceneStatisticsListSuccess(List<PatrolStatisticsBean> list, boolean hasNext);

        /**
         * 现场巡查统计列表失败
         */
        void onSceneStatisticsListError(String errMsg);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * 现场巡查统计列表
         * @param pageNo 当前页号
         * @param pageSize 分页大小
         * @param startTime 巡查开始时间
         * @param endTime 巡查结束时间
         * @param orgUuid 区划节点UUID
         */
        void requestSceneStatisticsList(int pageNo, int pageSize, String startTime, String endTime, String orgUuid);
    }
}
