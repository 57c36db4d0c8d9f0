/*
 * Declares the view callbacks and the presenter requests for the reforming detail screen. The
 * presenter reports the result of getDetail, capture and reformSubmit through the matching success
 * or failure callback on the view.
 */
package hik.business.bbg.pephone.problem.reforming.detail;

import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

/**
 * 整改
 */
class ReformingDetailContract {

  /**
   * Each method comes in a success and failure pair; the failure methods receive a message meant
   * for display.
   */
  interface View extends BaseView {

    /**
     * 获取问题详情成功
     */
    void onGetDetailSuccess(ProblemDetail problemDetail);

    /**
     * 获取问题详情失败
     */
    void onGetDetailFail(String errorMsg);

    /**
     * 预览抓图成功
     */
    void onCaptureSuccess(String pictureUrl);

    /**
     * 预览抓图失败
     */
    void onCaptureFail(String errorMsg);

    /**
     * 提交成功设置reult-OK
     */
    void onSubmitSuccess();

    /**
     * 提交失败
     */
    void onSubmitFail(String errorMsg);

  }


  /**
   * The caller shows a wait dialog before each request, and the presenter hides it when a result
   * arrives.
   */
  interface Presenter extends BasePresenter<View> {

    /**
     * 获取详情
     */
    void getDetail(String problemUuid, String sourceType);

    /**
     * 抓图
     *
     * @param cameraUuid       点位ID
     * @param presetPointIndex 预置点
     */
    void capture(String cameraUuid, String presetPointIndex);

    /**
     * 提交整改
     */
    void reformSubmit(ReqReformSubmit reqReformSubmit);

  }

}
