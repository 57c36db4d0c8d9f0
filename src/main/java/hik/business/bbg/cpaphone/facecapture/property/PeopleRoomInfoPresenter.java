/*
 * Loads the houses linked to a person through PropertyService and hands the paged result, or the
 * error message, to the room-info view on the main thread.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.content.Context;

import hik.business.bbg.cpaphone.bean.RoomInfo;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

public class PeopleRoomInfoPresenter extends MvpBasePresenter<PeopleRoomInfoContract.IPeopleRoomView>
    implements PeopleRoomInfoContract.IPeopleRoomViewPresenter {
    private PropertyService roomInfoModel;

    public PeopleRoomInfoPresenter(Context context) {
        super(context);
        roomInfoModel = new PropertyService();
    }

    public void loadRoomInfo(String personId) {
        // This loading indicator is hidden on both the data path and the error path, before the
        // view is updated.
        getView().showLoading("加载中...");

        roomInfoModel.getPersonHouses(personId).compose(SchedulerTransformers.ioMainTransformer()).subscribe(new ResultObserver.DataObserver() {
            @Override
            protected void onData(Disposable disposable, Object result) {
                // DataObserver delivers an untyped result, which is cast to PageResult<RoomInfo>;
                // the generic type is not checked at runtime.
                onRoomInfo(disposable, (PageResult<RoomInfo>) result);
            }

            @Override
            public void onError(Disposable disposable, ApiException e) {
                getView().hideLoading();
                getView().showMessage(e.getMessage());
            }

            protected void onRoomInfo(Disposable disposable, PageResult<RoomInfo> result) {
                getView().hideLoading();
                getView().showRoomInfo(result);
            }
        });
    }
}
