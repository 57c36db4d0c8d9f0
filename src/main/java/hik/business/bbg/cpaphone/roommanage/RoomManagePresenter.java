/*
 * Loads the current person's rooms from PropertyService and unlinks chosen rooms, reporting each
 * outcome to the view and to OperationLogger. loadRooms hands a non-null list to CpaPhoneManager
 * and then to the view. deleteRooms checks the list locally, joins the room codes into one request
 * and, on success, returns the same deletedRooms list so the view can remove exactly those items.
 */
package hik.business.bbg.cpaphone.roommanage;

import android.content.Context;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.DeleteRoomRequest;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManagePresenter extends MvpBasePresenter<RoomManageContract.IRoomManageView> implements RoomManageContract.IRoomManagePresenter {
    private PropertyService roomModel = new PropertyService();

    public RoomManagePresenter(Context context) {
        super(context);
    }

    public void loadRooms() {
        roomModel.getPersonRooms(AccountUtils.getPersonId())
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver<PageResult<RoomItem>>() {
                    @Override
                    protected void onData(Disposable d, PageResult<RoomItem> data) {
                        handleRooms(d, data);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        // A failed load is logged, and the exception's message goes to the view as
                        // a toast.
                        OperationLogger.logOperation(1, false);
                        getView().showLoadError(e.getMessage());
                    }

                    protected void handleRooms(Disposable d, PageResult<RoomItem> data) {
                        // A missing list is treated as empty, so the manager and the view always
                        // receive a list.
                        List<RoomItem> rooms = data.getList() == null ? Collections.emptyList() : data.getList();
                        OperationLogger.logOperation(1, true);
                        // The manager is updated before the view shows the rooms.
                        CpaPhoneManager.getInstance().onRoomsLoaded(rooms);
                        getView().showRooms(rooms);
                    }
                });
    }

    public void deleteRooms(final List<RoomItem> deletedRooms, List<RoomItem> allRooms) {
        // An empty list is reported as an error and no request is sent.
        if (deletedRooms.isEmpty()) {
            getView().showDeleteError(context.getString(R.string.bbg_cpaphone_house_null));
            return;
        }
        // One type-0 room rejects the whole batch before anything is sent.
        for (RoomItem item : deletedRooms) { //校验房屋中是否包含业主
            if (item.getRelatedType() == 0) {
                getView().showDeleteError(context.getString(R.string.bbg_cpaphone_err_cannot_delete_owner));
                return;
            }
        }
        // Loading starts only after local checks pass, so those early returns have nothing to
        // hide. Both network outcomes call hideLoading.
        getView().showLoading(context.getString(R.string.bbg_cpaphone_deleting));
        String personId = CpaPreferences.getInstance().getPersonId();
        // The codes are joined with a trailing comma; for example, codes A and B give "A,B,".
        StringBuilder roomIds = new StringBuilder();
        for (RoomItem deletedRoom : deletedRooms) {
            roomIds.append(deletedRoom.getRoomCode());
            roomIds.append(",");
        }
        DeleteRoomRequest request = new DeleteRoomRequest();
        request.setPersonId(personId);
        request.setRegionCodes(roomIds.toString());
        // The joined codes are recorded in the log parameters for both the success and the failure
        // entry.
        final Map<String, String> params = new HashMap<>();
        params.put("key_room_id", request.getRegionCodes());
        roomModel.deleteRelation(request).compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onValue(Disposable d, Boolean value) {
                        OperationLogger.logOperation(2, true, params);
                        getView().hideLoading();
                        // The list given to deleteRooms is passed back, not a list from the
                        // server.
                        getView().showDeleteSuccess(deletedRooms);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        OperationLogger.logOperation(2, false, params);
                        getView().hideLoading();
                        getView().showDeleteError(e.getMessage());
                    }
                });
    }
}
