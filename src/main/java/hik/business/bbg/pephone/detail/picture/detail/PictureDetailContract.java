/*
 * Links the picture detail screen to its presenter: the activity calls getDetail, and the
 * presenter replies with either onGetDetailSuccess or onGetDetailFail.
 */
package hik.business.bbg.pephone.detail.picture.detail;

import hik.business.bbg.pephone.bean.PicturePatrolDetailBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPicture;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

/**
 * 抓拍图片明细
 */
public class PictureDetailContract {
    /**
     * Because it extends BaseView, implementers must also provide getContext, showWait and
     * hideWait.
     */
    interface View extends BaseView {
        /**
         * 获取抓拍图片检查项目明细成功
         *
         * @param bean 数据结构
         */
        void onGetDetailSuccess(PicturePatrolDetailBean bean);

        /**
         * 获取抓拍图片检查项目明细失败
         *
         * @param message 错误信息
         */
        void onGetDetailFail(String message);
    }

    /**
     * getDetail is asynchronous, and its result comes back only through the View callbacks.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 获取抓拍图片的检查项明细
         *
         * @param req 明细请求
         */
        void getDetail(ReqPatrolDetailPicture req);
    }
}
