/*
 * Contract between the video-task submit screen and its presenter: the screen receives per-picture
 * upload results and the final submit outcome.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit;

import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoTaskSubmitContract {

    interface View extends BaseView {

        /**
         * index is the position in the picture list, echoed from uploadImage so the view can
         * continue the chain.
         */
        void onUploadImage(int index, String url);

        void onUploadImageFail(String message);

        void onSubmit();

        void onSubmitFail(String message);
    }

    interface Presenter extends BasePresenter<View> {


        void uploadImage(int index, String path);

        void reformSubmit(ReqReformSubmit submit);
    }
}
