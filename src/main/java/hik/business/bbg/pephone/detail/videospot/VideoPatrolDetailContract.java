/*
 * Pairs the screen callbacks and the presenter requests for a patrol detail page: each of the two
 * requests, keyed by a problem UUID, is answered through one success or one fail method on View.
 */
package hik.business.bbg.pephone.detail.videospot;

import hik.business.bbg.pephone.bean.SpotPatrolDetailBean;
import hik.business.bbg.pephone.bean.VideoPatrolDetailBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoPatrolDetailContract {

    interface View extends BaseView {

        void onGetVideoPatrolSuccess(VideoPatrolDetailBean videoPatrolDetailBean);

        void onGetVideoPatrolFail(String msg);

        void onGetSpotPatrolSuccess(SpotPatrolDetailBean videoPatrolDetailBean);

        void onGetSpotPatrolFail(String msg);
    }


    /**
     * Requests run asynchronously, and results arrive later through View.
     */
    interface Presenter extends BasePresenter<View> {
        void getVideoPatrolDetail(String problemUuid);

        void getSpotPatrolDetail(String problemUuid);
    }

}
