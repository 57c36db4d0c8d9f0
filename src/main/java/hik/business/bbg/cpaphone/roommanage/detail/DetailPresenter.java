/*
 * Presenter behind the room detail screen: it loads a room's roommates, unbinds one roommate, and
 * files or re-files a person's relation to a room through PropertyService. Every network call goes
 * through the I/O-to-main-thread transformer, so the observer callbacks update the view on the
 * main thread. Each write first shows a loading state. On both success and failure it logs an
 * operation entry, hides loading and then reports to the view. Input checks return before any
 * loading state is shown.
 */
package hik.business.bbg.cpaphone.roommanage.detail;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.bean.DeleteRoomRequest;
import hik.business.bbg.cpaphone.bean.HomeRelation;
import hik.business.bbg.cpaphone.bean.RenewDto;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.bean.RoommateItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页面逻辑
 */
public class DetailPresenter extends MvpBasePresenter<DetailContract.IDetailView> implements DetailContract.IDetailPresenter {
    /**
     * Single data source, created in the constructor and reused by every request this presenter
     * makes.
     */
    private final PropertyService repository;

    public DetailPresenter(Context context) {
        super(context);
        repository = new PropertyService();
    }

    public void loadRoommates(String roomCode) {
        // Only the list inside the PageResult reaches the view; no paging information is passed
        // on.
        repository.getRoommates(roomCode).compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ResultObserver.DataObserver<PageResult<RoommateItem>>() {
                @Override
                protected void onData(Disposable d, PageResult<RoommateItem> data) {
                    getView().showRoommates(data.getList());
                }

                @Override
                public void onError(Disposable d, ApiException e) {
                    getView().showError(e.getMessage());
                }
            });
    }

    /**
     * Both the person id and the room code must be non-empty. The checks run before showLoading,
     * so an early return never leaves a spinner showing. The same roommate object is handed back
     * through onUnbindSuccess so the view can remove that exact entry.
     */
    public void deleteRoommate(final RoommateItem roommate) {
        String personId = roommate.getPersonId();
        String code = roommate.getRoomCode();
        if (TextUtils.isEmpty(personId)) {
            getView().showNotice("人员信息不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getView().showNotice("房间信息不能为空");
            return;
        }
        getView().showLoading(null);
        DeleteRoomRequest request = new DeleteRoomRequest();
        request.setPersonId(personId);
        // The roommate's single room code is sent as the request's region codes value.
        request.setRegionCodes(code);
        // Final so the anonymous observer can read it; it carries the relation label into the
        // operation log whether the call succeeds or fails.
        final Map<String, String> params = new HashMap<>();
        String relationLabel = RoomDisplayUtils.relationLabel(roommate.getRelatedType());
        params.put("key_related_type", relationLabel);
        repository.deleteRelation(request).compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ResultObserver<Boolean>() {
                @Override
                public void onValue(Disposable d, Boolean value) {
                    // Logged under operation code 9, before the view is updated.
                    OperationLogger.logOperation(9, true, params);
                    getView().hideLoading();
                    getView().onUnbindSuccess(roommate);
                }

                @Override
                public void onError(Disposable d, ApiException e) {
                    OperationLogger.logOperation(9, false, params);
                    getView().hideLoading();
                    getView().showNotice(e.getMessage());
                }
            });
    }

    /**
     * Sends a renewal request (renew flag 1) for room, using the check-in and expiry strings as
     * given, with no date check here. Both local and server errors go to showLoadError, while
     * submitRoomRelation reports through showSubmitError.
     */
    public void addRoomRelation(String checkIn, String expire, RoomItem room) {
        if (room == null) {
            getView().showLoadError("户室信息不能为空");
            return;
        }
        // The applicant id comes from AccountUtils here, whereas submitRoomRelation reads it from
        // CpaPreferences.
        String personId = AccountUtils.getPersonId();
        if (TextUtils.isEmpty(personId)) {
            getView().showLoadError("申请人不能为空");
            return;
        }
        getView().showLoading("提交中...");
        HomeRelation relation = new HomeRelation();
        relation.setCheckInTime(checkIn);
        relation.setExpireTime(expire);
        relation.setPersonId(personId);
        relation.setRoomCode(room.getRoomCode());
        relation.setRelatedType(room.getRelatedType());
        relation.setRenew(1);
        final Map<String, String> params = new HashMap<>();
        params.put("key_room_id", room.getRoomCode());
        repository.addRelation(relation).compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ResultObserver<Boolean>() {
                @Override
                public void onValue(Disposable d, Boolean data) {
                    OperationLogger.logOperation(10, true, params);
                    getView().hideLoading();
                    getView().onApplySuccess();
                }

                @Override
                public void onError(Disposable d, ApiException e) {
                    OperationLogger.logOperation(10, false, params);
                    getView().hideLoading();
                    getView().showLoadError(e.getMessage());
                }
            });
    }

    /**
     * Re-submits the relation for room as either a plain request or a renewal. Example: if
     * RoomDisplayUtils.hasRenewDto returns false, the room's own check-in and expiry times are
     * sent with renew 0 and log code 11. Otherwise the RenewDto's times are sent with renew 1 and
     * log code 10.
     */
    public void submitRoomRelation(RoomItem room) {
        if (room == null) {
            getView().showSubmitError("户室信息不能为空");
            return;
        }
        String personId = CpaPreferences.getInstance().getPersonId();
        if (TextUtils.isEmpty(personId)) {
            getView().showSubmitError("申请人不能为空");
            return;
        }

        getView().showLoading("提交中...");
        HomeRelation relation = new HomeRelation();
        // Final and assigned once in each branch, so both observer callbacks log under the same
        // code.
        final int type;
        if (!RoomDisplayUtils.hasRenewDto(room)) {
            type = 11;
            relation.setCheckInTime(room.getCheckInTime());
            relation.setExpireTime(room.getExpireTime());
            relation.setRenew(0);
        } else {
            type = 10;
            RenewDto renewDto = room.getRenewDto();
            relation.setCheckInTime(renewDto.getRenewCheckInTime());
            relation.setExpireTime(renewDto.getRenewExpireTime());
            relation.setRenew(1);
        }
        relation.setPersonId(personId);
        relation.setRoomCode(room.getRoomCode());
        relation.setRelatedType(room.getRelatedType());
        final Map<String, String> params = new HashMap<>();
        String relationLabel = RoomDisplayUtils.relationLabel(room.getRelatedType());
        params.put("key_related_type", relationLabel);
        params.put("key_room_id", room.getRoomCode());
        // The logged person id is the one stored on the room, not the applicant id placed in the
        // request.
        params.put("key_person_id", room.getPersonId());

        repository.addRelation(relation).compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ResultObserver<Boolean>() {
                @Override
                public void onValue(Disposable d, Boolean data) {
                    OperationLogger.logOperation(type, true, params);
                    getView().hideLoading();
                    getView().onResubmitSuccess();
                }

                @Override
                public void onError(Disposable d, ApiException e) {
                    OperationLogger.logOperation(type, false, params);
                    getView().hideLoading();
                    getView().showSubmitError(e.getMessage());
                }
            });
    }
}
