package hik.business.bbg.pephone.capture;

import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

/**
 * Description:拍照相关接口
 */
public class PatrolCaptureContract {


    /**
     * Callbacks for the capture screen. The presenter reports each request's outcome through
     * exactly one success or failure method.
     */
    interface View extends BaseView {
        /**
         * 上传接口获取成功
         *
         * @param url
         * @param force
         */
        void onUploadSuccess(String url, int force);

        /**
         * 上传接口失败
         *
         * @param msg
         */
        void onUploadFail(String msg);

        /**
         * 提交成功
         */
        void onApplySuccess();

        /**
         * 提交失败
         *
         * @param msg
         */
        void onApplyFail(String msg);

        /**
         * 获取默认整改人成功
         *
         * @param people
         */
        void onGetDefaultReformerSuccess(People people);

        /**
         * 获取默认整改人失败
         *
         * @param msg
         */
        void onGetDefaultReformerFail(String msg);
    }

    /**
     * Each request is made asynchronously. Results arrive through the View callbacks, not as
     * return values.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 上传接口
         *
         * @param path
         * @param force
         */
        void uploadImage(String path, int force);

        /**
         * 提交
         *
         * @param reqSubmit
         */
        void applyPatrolCapture(ReqSubmit reqSubmit);

        /**
         * 获取默认整改人
         *
         * @param result
         */
        void getDefaultReformer(String result);
    }
}
