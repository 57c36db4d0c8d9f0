/*
 * Submits a pass or reject decision for one resident and room through AuditFeedbackService and
 * reports back to the detail view. A loading indicator wraps the request, and the outcome is
 * logged with OperationLogger together with the room id.
 */
package hik.business.bbg.cpaphone.audit.detail;

import android.content.Context;

import hik.business.bbg.cpaphone.bean.AuditRelation;
import hik.business.bbg.cpaphone.household.AuditFeedbackService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 审核详情 Presenter
 */
public class AuditDetailPresenter extends MvpBasePresenter<AuditDetailContract.IAuditDetailView> implements AuditDetailContract.IAuditDetailPresenter {
    private AuditFeedbackService service;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public AuditDetailPresenter(Context context) {
        super(context);
        service = new AuditFeedbackService();
    }

    /**
     * checkStatus 1 is a pass and 2 is a reject with feedback as the reason. roomId carries the
     * item's room code and goes both into the request and into the log map.
     */
    public void submitAudit(String feedback, final int checkStatus, String personId, String roomId) {
        AuditRelation auditRelation = new AuditRelation();
        auditRelation.setCheckResult(feedback); //不合格原因
        auditRelation.setCheckStatus(checkStatus);//审核状态
        auditRelation.setPersonId(personId);//住户id
        auditRelation.setRoomCode(roomId);//房间id
        // Built before the request so that both callbacks log the same room id under
        // "key_room_id".
        Map<String, String> map = new HashMap<>();
        map.put("key_room_id",roomId);
        // Each callback hides this indicator before reporting, so it is closed on success and on
        // failure.
        getView().showLoading("提交中...");
        service.submitFeedback(auditRelation).compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onValue(Disposable d, Boolean value) { //成功
                        // checkStatus 1 logs operation 7 and any other status logs 113; for
                        // example, a reject with status 2 logs 113.
                        OperationLogger.logOperation(checkStatus==1?7
                                :113,true,map);
                        getView().hideLoading();
                        getView().onAuditSuccess();//审核成功
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) { //失败
                        OperationLogger.logOperation(checkStatus==1?7
                                :113,false,map);
                        getView().hideLoading();
                        getView().showError(e.getMessage());//审核失败
                    }
                });

    }
}
