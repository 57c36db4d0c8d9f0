/*
 * Pairs presenter and view for the paged picture list. getPictureList takes a sub-task uuid, page
 * number, page size and evaluation status, and the answer comes back through onGetListSuccess or
 * onGetListFail.
 */
package hik.business.bbg.pephone.detail.picturetask.list;

import hik.business.bbg.pephone.bean.PictureTaskPatrolListBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class PictureTaskListContract {
    interface Presenter extends BasePresenter<View> {
        void getPictureList(String subTaskUuid, int pageNo, int pageSize, int evaluateStatus);
    }

    interface View extends BaseView {
        void onGetListSuccess(List<PictureTaskPatrolListBean> list, boolean loadMoreEnable);

        void onGetListFail(String errorInfo);
    }
}
