/*
 * Pairs the view callbacks with the presenter actions of the offline submit flow. The presenter
 * loads default people, uploads images by index and submits the request, and the view receives
 * success or failure for each of these.
 */
package hik.business.bbg.pephone.offline.submit;

import hik.business.bbg.pephone.bean.DefaultPeople;
import hik.business.bbg.pephone.bean.Req.ReqOfflineSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

class SubmitContract {
    interface View extends BaseView{

        void onUploadSuccess(int index, String url);

        void onUploadFail(String errMsg);

        void onSubmitSuccess();

        void onSubmitFail(String errMsg);

        void onGetDefault(DefaultPeople people);
    }

    interface Presenter extends BasePresenter<View> {
        void getDefaultReformerAndCopyTo(String industryCodes);

        void upload(int index, String uri);

        void submit(ReqOfflineSubmit req);
    }
}
