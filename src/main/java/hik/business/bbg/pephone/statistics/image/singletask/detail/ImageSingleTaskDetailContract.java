/*
 * Pairs the view callbacks with the presenter requests for the single-task detail list. The
 * presenter loads a page of patrol statistics or the root organization and reports each outcome to
 * the view through a success or an error method.
 */
package hik.business.bbg.pephone.statistics.image.singletask.detail;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class ImageSingleTaskDetailContract {
    interface View extends BaseView{
        /**
         * isLoadMore tells whether more pages remain after this one.
         */
        void onImageTaskDetailListSuccess(List<PatrolStatisticsBean> lists, boolean isLoadMore);
        void onImageTaskDetailListError(String msg);

        /**
         * 获取根节点成功数据
         */
        void obtainRootNodeSuccess(RootNode rootNode);

        /**
         * 获取根节点失败的回调
         */
        void obtainRootNodeError(String msg);

    }

    interface Presenter extends BasePresenter<View>{

        /**
         * 拉取数据
         */
        void requestImageDetailList(int pageNum, int pageSize, String startTime, String endTime, String orgUuid, String taskId);

        /**
         * 请求获取根组织节点
         */
        void requestRootNode();

    }
}
