/*
 * Checks a HomeRelation from the add-room screen and sends it through PropertyService, reporting
 * back to the view. A missing room or person, an invalid tenant date range or an unset type stops
 * early with an error. Otherwise a loading state is shown and the request runs through the
 * io-to-main transformer. Both outcomes log operation 3 with the relation label, then hide loading
 * and notify the view.
 */
package hik.business.bbg.cpaphone.roommanage.addhouse;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.HomeRelation;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RoomAddPresenter extends MvpBasePresenter<RoomAddContract.IRoomAddView> implements RoomAddContract.IRoomAddPresenter {
    private PropertyService repository;

    public RoomAddPresenter(Context context) {
        super(context);
        repository = new PropertyService();
    }

    public void submitRelation(HomeRelation relation) {
        if (TextUtils.isEmpty(relation.getRoomCode())) {
            getView().showError("房间信息不能为空");
            return;
        }
        if (TextUtils.isEmpty(relation.getPersonId())) {
            getView().showError("申请人不能为空");
            return;
        }

        // Type 1 requires a valid check-in and expiry pair; validateDateRange reports a problem by
        // throwing, and its message is shown as is, while type -1 means no relation was chosen.
        int type = relation.getRelatedType();
        if (type == 1) {
            try {
                RoomDisplayUtils.validateDateRange(relation.getCheckInTime(),relation.getExpireTime(),true);
            } catch (Exception e) {
                getView().showError(e.getMessage());
                return;
            }
        } else if (type == -1) {
            getView().showError(context.getString(R.string.bbg_cpaphone_related_type_unknown));
            return;
        }
        getView().showLoading(null);
        // The same map, holding the relation label, is logged with both the success and the
        // failure result.
        Map<String,String> params = new HashMap<>();
        params.put("key_related_type", RoomDisplayUtils.relationLabel(type));
        repository.addRelation(relation)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onValue(Disposable d, Boolean value) {
                        OperationLogger.logOperation(3,true,params);
                        // In both callbacks loading is hidden before the success or error is
                        // shown.
                        getView().hideLoading();
                        getView().onAddSuccess();
                    }

                    @Override
                    public void onError(Disposable d, ApiException te) {
                        OperationLogger.logOperation(3,false,params);
                        getView().hideLoading();
                        getView().showError(te.getMessage());
                    }
                });
    }
}
