/*
 * Declares the two sides of the rectification-submit screen. The presenter uploads one photo at a
 * time and submits the request. The view receives each uploaded URL with its index, then the
 * submit result or an error message.
 */
package hik.business.bbg.pephone.problem.reforming.offlinesubmit;

import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class OfflineReformingSubmitContract {

    interface View extends BaseView {

        void onSubmit();

        void onSubmitFail(String errMsg);

        void onUpload(int index, String url);

        void onUploadFail(String errMsg);

    }

    interface Presenter extends BasePresenter<View> {

        void upload(int index, String filePath);

        void submit(ReqReformSubmit req);
    }
}
