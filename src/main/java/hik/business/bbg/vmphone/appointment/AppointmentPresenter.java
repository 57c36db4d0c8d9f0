/*
 * Validates an appointment request, converts its times to server format, and asks the
 * record-source service for a list. That list is attached as the visitor's designated resources
 * before the visit is registered along with the face path. Both service calls run as one Rx chain
 * on the io-to-main transformer. A loading indicator is shown before the chain starts and hidden
 * on either outcome. On success the response is filled from the request and passed to the view; on
 * failure the result is tracked and turned into a message.
 */
package hik.business.bbg.vmphone.appointment;

import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.api.VisitorRepository;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.entry.EnumRecordSource;
import hik.business.bbg.vmphone.tracking.EventTracker;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.ErrorCodeHolder;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class AppointmentPresenter extends MvpBasePresenter<AppointmentContract.AppointmentView>
        implements AppointmentContract.IAppointmentPresenter {

    /**
     * Looked up through HiModuleManager and may be null; submitAppoint checks it before any
     * request is made.
     */
    private EnumRecordSource entryService = HiModuleManager.getInstance()
            .getNewObjectWithInterface(EnumRecordSource.class);
    private VisitorRepository visitorRepository = new VisitorRepository();

    public AppointmentPresenter(Context context) {
        super(context);
    }

    public void submitAppoint(AppointmentRequest request, String path) {
        // Validation reads the same display format the activity writes, so it has to run before
        // the times are converted below.
        if (!VisitorViewUtils.validateVisitor(request, DateFormats.dateTimeFormat)) {
            getView().showMessage(ErrorCodeHolder.getError().second);
            return;
        }
        if (entryService == null) {
            getView().showMessage(context.getString(R.string.bbg_vmphone_get_node_fail));
            return;
        }

        // 转换为服务器接收的时间格式
        String start = VisitorViewUtils.toServerTime(request.getVisitStartTime());
        String end = VisitorViewUtils.toServerTime(request.getVisitEndTime());
        // The request is changed in place, so the success handler later reads the converted
        // server-format times, not the text shown in the views.
        request.setVisitStartTime(start);
        request.setVisitEndTime(end);

        getView().showLoading(null);

        // The queried list is attached to the request, and registration starts only after that
        // list arrives. An empty parameter map is passed to the query.
        entryService.queryEnumRecords(new HashMap<>())
                .map(privilegeBeans -> attachVisitorList(request, privilegeBeans))
                .flatMap(visitRequest -> requestAppoint(path, visitRequest))
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver() {
                    @Override
                    protected void onData(Disposable d, Object o) {
                        // The data observer delivers an untyped object, which is cast to
                        // AppointResponseV2 before use.
                        onSuccess(d, (AppointResponseV2) o);
                    }

                    protected void onSuccess(Disposable d, AppointResponseV2 resp) {
                        getView().hideLoading();
                        EventTracker.track(EventTracker.VISITOR_JOIN, true);
                        // 用请求中的信息填充返回结果
                        resp.setPlateNo(request.getVisitorInfo().getPlateNo());
                        resp.setVisitStartTime(request.getVisitStartTime());
                        resp.setVisitEndTime(request.getVisitEndTime());
                        resp.setVisitorName(request.getVisitorInfo().getVisitorName());
                        getView().showAppointSuccess(resp);
                    }

                    @Override
                    public void onError(Disposable d, ApiException throwable) {
                        EventTracker.track(EventTracker.VISITOR_JOIN, false);
                        getView().hideLoading();
                        getView().showMessage(VisitorViewUtils.errorCodeToMessage(throwable));
                    }
                });
    }

    /**
     * 将门禁接口返回的数据填充到预约请求
     *
     * @param request 请求体
     * @param list    门禁接口返回的数据
     * @return AppointmentRequest 请求体
     */
    private static AppointmentRequest attachVisitorList(AppointmentRequest request,
                                                        List list) throws Exception {
        AppointmentRequest.VisitorPermissionSet visitorPermissionSet
                = new AppointmentRequest.VisitorPermissionSet();
        // The default-privilege-group flag is always sent as "1", together with the queried list
        // as designated resources; the same request object is returned.
        visitorPermissionSet.setDefaultPrivilegeGroupFlag(String.valueOf(1));
        visitorPermissionSet.setDesignatedResources(list);
        request.setVisitorPermissionSet(visitorPermissionSet);
        return request;
    }

    private SingleSource requestAppoint(String path, AppointmentRequest req)
            throws Exception {
        // The face path is null when no photo was taken; it is passed through unchanged.
        return visitorRepository.registerFreeVisit(req, path, null);
    }
}
