/*
 * Validates a registration request, converts its times to server form and fetches the resource
 * records for the given node and person. It attaches those records as the visitor permission set
 * and registers the visit with the face file and the URL-encoded user code. The reactive chain
 * runs through the io/main transformer, and every outcome comes back through the view. Loading is
 * shown before the query and hidden on success or error, and the tracker records each result. A
 * failed precondition shows a message and returns before any request starts.
 */
package hik.business.bbg.vmphone.register;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.api.VisitorRepository;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.bean.VisitorInfoV2;
import hik.business.bbg.vmphone.entry.EnumRecordSource;
import hik.business.bbg.vmphone.tracking.EventTracker;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.ErrorCodeHolder;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterPresenter extends MvpBasePresenter<RegisterContract.RegisterView>
        implements RegisterContract.IRegisterPresenter {

    private EnumRecordSource appointService;
    private VisitorRepository appointApi;

    public RegisterPresenter(Context context) {
        super(context);
        // May be null when no module supplies the interface; submitAppoint checks this on every
        // call instead of failing at construction.
        appointService = HiModuleManager.getInstance().getNewObjectWithInterface(EnumRecordSource.class);
        appointApi = new VisitorRepository();
    }

    //同时获取节点下的所有门禁点信息，组装成appoint请求体进行预约
    public void submitAppoint(AppointmentRequest request, String facePath, String nodeId, String personId) {
        // The checks run in order: form validity, provider presence, node id, person id. The first
        // failure shows its message and returns before loading starts.
        if (!VisitorViewUtils.validateVisitor(request, DateFormats.dateTimeFormat)) {
            getView().onShowMessage(ErrorCodeHolder.getError().second);
            return;
        }

        if (appointService == null) {
            getView().onShowMessage(context.getString(R.string.bbg_vmphone_get_node_fail));
            return;
        }

        if (TextUtils.isEmpty(nodeId)) {
            getView().onShowMessage("房屋编号不能为空");
            return;
        }

        if (TextUtils.isEmpty(personId)) {
            getView().onShowMessage("被访人不能为空");
            return;
        }
        // Conversion happens only after validation, because validation reads the display-format
        // times. Writing the results back means the success handler copies server-form times.
        final String startTime = VisitorViewUtils.toServerTime(request.getVisitStartTime());
        final String endTime = VisitorViewUtils.toServerTime(request.getVisitEndTime());
        request.setVisitStartTime(startTime);
        request.setVisitEndTime(endTime);
        getView().showLoading(null);
        // Captured now so the success handler can copy the plate onto the response.
        VisitorInfoV2 visitorInfo = request.getVisitorInfo();
        final Map<String, String> map = new HashMap<>();
        map.put("nodeId", nodeId);
        map.put("personId", personId);
        // The records for this node and person become the request's designated resources before
        // registration. An error at any step reaches onError.
        appointService.queryEnumRecords(map)
                .map(enumRecords -> attachVisitors(request, enumRecords))
                .flatMap(appointReq -> createAppointSingle(facePath, appointReq))
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver<AppointResponseV2>() {
                    @Override
                    protected void onData(Disposable d, AppointResponseV2 result) {
                        onAppointResponse(d, result);
                    }

                    // The plate and times are copied from the request so the success screen has
                    // them with the response.
                    protected void onAppointResponse(Disposable d, AppointResponseV2 response) {
                        getView().hideLoading();
                        EventTracker.track(EventTracker.VISITOR_REGISTER, true);
                        response.setPlateNo(visitorInfo.getPlateNo());
                        response.setVisitStartTime(request.getVisitStartTime());
                        response.setVisitEndTime(request.getVisitEndTime());
                        getView().onAppointSuccess(response);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException apiException) {
                        EventTracker.track(EventTracker.VISITOR_REGISTER, false);
                        getView().hideLoading();
                        getView().onShowMessage(VisitorViewUtils.errorCodeToMessage(apiException));
                    }
                });
    }

    /**
     * Mutates and returns the same request: the raw record list becomes its designated resources,
     * with the default privilege group flag set to "1".
     */
    private static AppointmentRequest attachVisitors(AppointmentRequest appoint, List result) throws Exception {
        AppointmentRequest.VisitorPermissionSet permissionSet = new AppointmentRequest.VisitorPermissionSet();
        permissionSet.setDefaultPrivilegeGroupFlag(String.valueOf(1));
        permissionSet.setDesignatedResources(result);
        appoint.setVisitorPermissionSet(permissionSet);
        return appoint;
    }

    /**
     * A null user code is passed through unencoded. If UTF-8 encoding throws, the unencoded code
     * is used instead.
     */
    private SingleSource<ApiResponse<AppointResponseV2>> createAppointSingle(String filepath, AppointmentRequest appoint) throws Exception {
        String username = AccountUtils.getUserIndexCode();
        if (username != null) {
            try {
                username = URLEncoder.encode(username, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                username = AccountUtils.getUserIndexCode();
            }
        }
        return appointApi.registerFreeVisit(appoint, filepath, username);
    }
}
