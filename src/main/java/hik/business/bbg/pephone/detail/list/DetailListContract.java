package hik.business.bbg.pephone.detail.list;

import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the patrol detail record list: the view receives paged records and the root
 * organisation node, and the presenter loads them and opens the detail screen for a tapped record.
 */
public class DetailListContract {

    interface View extends BaseView {
        /**
         * hasMore is true when the loaded pages do not yet cover the server's total count.
         */
        void onGetDetailRecordListSuccess(List<DetailRecordListBean> list, boolean hasMore);

        void onGetDetailRecordListFail(String message);

        void onGetRootNodeSuccess(RootNode node);

        void onGetRootNodeFail(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void gotoDetail(DetailRecordListBean bean);

        /**
         * checkType is one of the DetailPatrolType values; null is sent as an empty string.
         * startTime and endTime are timestamps; one of 0 or less sends no bound on that side.
         */
        void getDetailRecordList(int pageNo, int pageSize, String rootNodeUuid, String checkType, String keyword,
                                 long startTime, long endTime);

        void getRootNode();
    }
}
