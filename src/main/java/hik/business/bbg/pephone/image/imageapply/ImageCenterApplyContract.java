/*
 * Defines the contract between the image-center apply screen and its presenter. Each Presenter
 * method starts one server request: task detail, default reformer, image upload, task switch with
 * or without sign, or patrol submission. Each request reports back through a matching success and
 * fail pair on View. Fail callbacks carry an error message string, and success callbacks carry the
 * parsed result bean where there is one.
 */
package hik.business.bbg.pephone.image.imageapply;

import hik.business.bbg.pephone.bean.ImageCenterDetail;
import hik.business.bbg.pephone.bean.ImageSwitchBean;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqImageCenterSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class ImageCenterApplyContract {
    /**
     * The reqType given to Presenter.getDetail comes back unchanged as the type argument of
     * onGetDetailSuccess, so one screen can tell apart several detail requests.
     */
    interface View extends BaseView {
        //当前页状态
        void onApplySuccess();

        void onApplyFail(String error);

        //上传图片状态
        void onUploadSuccess(String result);

        void onUploadFail(String error);

        //图片中心任务详情
        void onGetDetailSuccess(ImageCenterDetail result, int type);

        void onGetDetailFail(String error);

        //任务切换状态
        void onSwitchSuccess(ImageSwitchBean result);

        void onSwitchFail(String error);

        //获取默认整改人

        void onGetDefaultReformerSuccess(People result);

        void onGetDefaultReformerFail(String error);


    }

    /**
     * Implementations report every outcome back through the View callbacks rather than through
     * return values, since all methods return void.
     */
    interface Presenter extends BasePresenter<View> {
        //上传图片
        void uploadImage(String imagePath, int req);

        //任务切换
        void switchTask(String areaId, String taskId, String pointId, String patrolEndTime, String patrolResult);

        /**
         * Takes the same arguments as switchTask and reports through the same onSwitchSuccess and
         * onSwitchFail callbacks; only the server call behind it differs.
         */
        void switchTaskNonSign(String areaId, String taskId, String pointId, String patrolEndTime, String patrolResult);
                //请求图片中心内容
        void getDetail(String taskId, int reqType);

        //获取整改人
        void getDefaultReformer(String taskId);

        //提交巡查数据
        void applyPatrolTask(ReqImageCenterSubmit task);

    }
}
