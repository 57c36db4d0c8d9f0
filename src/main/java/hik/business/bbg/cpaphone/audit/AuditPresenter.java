/*
 * Fetches audit records through AuditFeedbackService, moving the work with the I/O-to-main
 * transformer, and reports the outcome to the IAuditView. Each result is also logged with
 * OperationLogger under operation 15 with a success flag.
 */
package hik.business.bbg.cpaphone.audit;

import android.content.Context;

import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.household.AuditFeedbackService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.Collections;

/**
 * Presenter 住户审核
 */
public class AuditPresenter extends MvpBasePresenter<AuditContract.IAuditView> implements AuditContract.IAuditPresenter {
    /**
     * Created once per presenter and reused for every load.
     */
    private AuditFeedbackService service;
    /**
     * 构造函数
     *
     * @param context Context
     */
    public AuditPresenter(Context context) {
        super(context);
        service = new AuditFeedbackService();
    }

    /**
     * 加载住户审核信息
     */
    public void loadAudits() {
        // Each call starts its own independent request and subscription.
        service.getFeedbackRecords()
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<PageResult<AuditItem>>() {
                    @Override
                    public void onValue(Disposable d, PageResult<AuditItem> value) {
                        OperationLogger.logOperation(15,true);
                        // A null page or a null list becomes an empty list, so showAudits always
                        // receives a non-null list.
                        getView().showAudits(value == null || value.getList() == null ? Collections.<AuditItem>emptyList() : value.getList());
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        OperationLogger.logOperation(15,false);
                        // 该错误码表示无房屋权限
                        boolean isRoomFailed = 420606466 == e.getCode();
                        getView().showError(isRoomFailed, e.getMessage());
                    }
                });
    }
}
