/*
 * Fetches one flagged person's detail and posts handling notes through CareService, delivering
 * each outcome to the attached detail view. Both calls are composed with
 * ThreadTransformers.ioMainThread and record success or failure with FeatureTracker. Each result
 * is then routed to the matching view method.
 */
package hik.business.bbg.pcphone.owner;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.CareService;
import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.RemindDetailInfo;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 告警详情presenter
 */
public class OwnerDetailPresenter extends MvpBasePresenter<OwnerDetailContract
        .IOwnerDetailView>
        implements OwnerDetailContract.IOwnerDetailViewPresenter {
    /**
     * One CareService instance, made in the constructor, serves both requests.
     */
    private CareService remindModel;


    public OwnerDetailPresenter(Context context) {
        super(context);
        remindModel = new CareService();
    }

    /**
     * 获取告警详情数据
     *
     * @param unuPersonId 告警id
     */
    @SuppressLint("CheckResult")
    public void loadDetail(String unuPersonId) {
        // Sends the account name and the id. A parsed detail goes to showDetail, and an
        // ApiException's message goes to showError.
        remindModel.getUnuPersonInfo(AccountUtils.getAccountName(), unuPersonId)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<RemindDetailInfo>() {

                    @Override
                    protected void onData(Disposable disposable, RemindDetailInfo remindDetail) {
                        FeatureTracker.track(3, true);
                        getView().showDetail(remindDetail);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException exception) {
                        FeatureTracker.track(3, false);
                        getView().showError(exception.getMessage());
                    }
                });
    }


    /**
     * 后台提交处理确认信息
     */
    @SuppressLint("CheckResult")
    public void submitCheck(String checkFeedBack, String handleNameValue,
                            String unusualPersonId, String handlePersonId) {
        // The four arguments are copied into CheckParam field by field, so callers must pass them
        // in this order: feedback, handler name value, flagged person id, handling person id.
        CheckParam checkParam = new CheckParam();
        checkParam.checkFeedBack = checkFeedBack;
        checkParam.handleNameValue = handleNameValue;
        checkParam.unusualPersonId = unusualPersonId;
        checkParam.handlePersonId = handlePersonId;

        remindModel.handleUnuPerson(checkParam).compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<String>() {

                    @Override
                    protected void onData(Disposable disposable, String s) {
                        // The server's message string is handed to showCheckSuccess, which the
                        // activity shows as a toast before reloading.
                        FeatureTracker.track(5, true);
                        getView().showCheckSuccess(s);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException exception) {
                        FeatureTracker.track(5, false);
                        // A failure reports only the exception message, and the view decides how
                        // to show it.
                        getView().showCheckError(exception.getMessage());
                    }

                });
    }
}
