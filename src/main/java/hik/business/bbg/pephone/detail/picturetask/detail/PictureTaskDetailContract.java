/*
 * Declares the MVP pair for the picture task detail screen: the presenter issues one detail
 * request, and the view receives either the bean or an error string.
 */
package hik.business.bbg.pephone.detail.picturetask.detail;

import hik.business.bbg.pephone.bean.PictureTaskPatrolDetailBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class PictureTaskDetailContract {
    interface View extends BaseView {
        void onGetDetailSuccess(PictureTaskPatrolDetailBean data);

        void onGetDetailFail(String error);
    }

    interface Presenter extends BasePresenter<View> {
        void getDetail(String subTaskUuid, int status, int rowNum, String subTaskDetailUuid);
    }
}
