/*
 * Links the picture list screen to its presenter: the activity calls getPictureList with a page
 * request, and the presenter replies through onGetListSuccess with one page of data and a hasMore
 * flag, or through onGetListFail.
 */
package hik.business.bbg.pephone.detail.picture.list;

import hik.business.bbg.pephone.bean.PicturePatrolListBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureList;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class PicturePatrolListContract {
    /**
     * The activity reads hasMore to decide whether load-more stays available after each page.
     */
    interface View extends BaseView {
        /**
         * 获取抓拍图片巡检列表成功
         *
         * @param list    数据列表
         * @param hasMore 是否还有更多
         */
        void onGetListSuccess(List<PicturePatrolListBean> list, boolean hasMore);

        /**
         * 获取抓拍图片巡检列表失败
         *
         * @param message 错误信息
         */
        void onGetListFail(String message);
    }

    /**
     * Each call fetches one page; the page number, size and filter all travel inside req.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 获取抓拍图片列表
         *
         * @param req 列表请求
         */
        void getPictureList(ReqPatrolDetailPictureList req);

    }
}
