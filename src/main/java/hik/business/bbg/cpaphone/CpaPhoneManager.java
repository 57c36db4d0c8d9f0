/*
 * Keeps the logged-in person's room data in step with the server and exposes it through
 * CpaPreferences. The portal calls SyncLoadData once this singleton is registered through
 * addHomeLoaderListener or reloadHomeData. loadRoomsSingle fetches the person's rooms and
 * extractRooms stores the role. The observer then marks the load and hands the list to
 * onRoomsLoaded, which saves the rooms, picks a default room, stores the room count and asks the
 * portal to update the organization. captureFace chains a face picture URL lookup with a second
 * service call and reports through a ValueCallback, while fetchRoomStatus refreshes community data
 * for property users.
 */
package hik.business.bbg.cpaphone;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.gxlog.GLog;

import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.cpaphone.utils.ValueCallback;
import hik.business.bbg.cpaphone.facecapture.service.FacePictureLoader;
import hik.business.bbg.cpaphone.household.FaceCaptureService;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.publicbiz.network.ResponseHandler;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.data.InfoCallback;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CpaPhoneManager implements HomeLoadListener {

    private PropertyService apiService;
    private FaceCaptureService faceService;
    /**
     * Volatile so that the double-checked locking in getInstance does not publish a partly built
     * instance to another thread.
     */
    private static volatile CpaPhoneManager instance;

    private CpaPhoneManager() {
        apiService = new PropertyService();

        faceService = new FaceCaptureService();
    }

    public static CpaPhoneManager getInstance() {
        if (instance == null) {
            synchronized (CpaPhoneManager.class) {
                if (instance == null) {
                    instance = new CpaPhoneManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有绑定房间
     */
    public boolean hasNoRooms() {
        // Based only on the cached count written by onRoomsLoaded, which counts rooms with
        // checkStatus 1 and is stored per service URL, so this reads true until a load has stored
        // a positive count.
        return CpaPreferences.getInstance().getRoomCount() <= 0;
    }

    public int getRoomCount() {
        return CpaPreferences.getInstance().getRoomCount();
    }

    public Boolean getLoaded() {
        // Null before any load or after clear, true after a successful room load and false after a
        // failed one; the value lives only in memory.
        return CpaPreferences.getInstance().getLoaded();
    }

    /**
     * 更新组织信息
     */
    public void updateOrganization() {
        // The portal call runs on the main thread; the emitter completes whether or not a portal
        // entry exists, and the subscription has no error handler.
        Completable.create((emitter) -> CpaPhoneManager.updateOrganizationSync(emitter))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private static void updateOrganizationSync(CompletableEmitter emitter) throws Exception {
        IAppportalEntry entry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (entry != null) {
            entry.updateOrganization();
        }
        emitter.onComplete();
    }

    /**
     * 重载首页数据
     */
    public void reloadHomeData() {
        IAppportalEntry entry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (entry != null) {
            // Passes this manager as the listener, so the portal calls back into SyncLoadData.
            entry.reLoadHomeData(this);
        }
    }

    public void addHomeLoaderListener() {
        IAppportalEntry entry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (entry != null) {
            entry.addHomeLoaderListener(this);
        }
    }

    /**
     * 保存房屋列表，并从 checkStatus 为 1 的房屋中选出默认房屋
     */
    public void onRoomsLoaded(List<RoomItem> roomItemList) {
        CpaPreferences prefs = CpaPreferences.getInstance();
        // The full list is stored, including rooms whose checkStatus is not 1; only rooms with
        // checkStatus 1 take part in choosing the default.
        prefs.saveRooms(roomItemList);

        List<RoomItem> temp = null;
        if (!CollectionUtils.isEmpty(roomItemList)) {
            temp = new ArrayList<>(roomItemList.size());
            for (RoomItem item : roomItemList) {
                if (item.getCheckStatus() == 1) {
                    temp.add(item);
                }
            }
        }

        // Example: with checked rooms a and c, a stored code of c selects c, while a stored code
        // of x, or no stored code, selects a. With no checked rooms the room stays null and
        // saveRoom clears the stored default.
        RoomItem room = null;
        if (!CollectionUtils.isEmpty(temp)) {
            String defRoomCode = prefs.getRoomCode();
            if (!TextUtils.isEmpty(defRoomCode)) {
                for (RoomItem item : temp) {
                    if (TextUtils.equals(item.getRoomCode(), defRoomCode)) {
                        room = item;
                        break;
                    }
                }

                if (room == null) {//没找到匹配项取第一个
                    room = temp.get(0);
                }
            } else {
                room = temp.get(0);
            }
        }
        prefs.saveRoom(room);
        // Stores the number of checked rooms, not the full list size; three rooms of which two
        // have checkStatus 1 give 2.
        prefs.setRoomCount(temp != null ? temp.size() : 0);

        //更新组织
        updateOrganization();
    }

    /**
     * Returns the relatedType of the first room whose type is 0 or 1, so [2, 1, 0] gives 1. If no
     * room has either type, the first room's type is used, so [3, 2] gives 3; an empty list gives
     * -1.
     */
    private int resolveRelatedType(List<RoomItem> rooms) {
        if (CollectionUtils.isEmpty(rooms)) {
            return -1;
        }

        for (RoomItem item : rooms) {
            if (item.getRelatedType() == 0) {
                return 0;
            } else {
                if (item.getRelatedType() == 1) {
                    return 1;
                }
            }
        }

        return rooms.get(0).getRelatedType();
    }

    /**
     * 重载首页数据
     * {@link HomeLoadListener#SyncLoadData()}
     */
    @Override
    public void SyncLoadData() {
        loadRoomsSingle().subscribe(createRoomsObserver());
    }

    /**
     * 根据 personId 加载房屋列表
     */
    private Single<List<RoomItem>> loadRoomsSingle() {
        // Anything thrown inside extractRooms reaches the observer's onError instead of onSuccess.
        return apiService.getPersonRooms(AccountUtils.getPersonId())
                .map((response) -> extractRooms(response));
    }

    /**
     * 取出分页结果中的房屋列表，并据此保存用户角色
     */
    private List extractRooms(ApiResponse response) throws Exception {

        PageResult<RoomItem> pagedData = (PageResult<RoomItem>) ResponseHandler.getOrThrow(response, true);
        // A missing list becomes an empty one, which stores identity -1 and leads onRoomsLoaded to
        // clear the default room and set the count to 0.
        List<RoomItem> rooms = pagedData.getList() == null ? Collections.<RoomItem>emptyList() : pagedData.getList();
        CpaPreferences prefs = CpaPreferences.getInstance();

        if (!rooms.isEmpty()) {
            prefs.setPersonIdentity(resolveRelatedType(rooms));
        } else {
            prefs.setPersonIdentity(-1);
        }

        return rooms;
    }

    /**
     * An empty personId, phone number or token ends the call at once with a message through
     * onAccepted, the same path used for failures, and no request is made.
     */
    @SuppressLint("CheckResult")
    public void captureFace(ValueCallback<String> callback) {
        String personId = AccountUtils.getPersonId();
        String phoneNumber = AccountUtils.getUserIndexCode();
        String token = ServiceCache.getInstance().getCachedToken();

        if (TextUtils.isEmpty(personId)) {
            callback.onAccepted("personId为空");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.onAccepted("手机号为空");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            callback.onAccepted("token为空");
            return;
        }


        FacePictureLoader loader = FacePictureLoader.create();
        // Operation 13 records the outcome of the picture URL lookup and operation 14 the outcome
        // of fetchFaceUrl, each with its success flag.
        loader.loadPictureUrl(personId, phoneNumber, token, new InfoCallback() {
            @Override
            public void onSuccess(Object o) {
                String url = (String) o;
                handlePicture(url);
            }

            public void handlePicture(String url) {
                OperationLogger.logOperation(13, true);
                Logger2.debug("CPAPhoneManager", "人脸图片获取成功" + url);
                faceService.fetchFaceUrl(url)
                        .compose(SchedulerTransformers.<String>ioMainTransformer())
                        .subscribe((result) -> onSuccessResult(callback, result),
                                (e) -> onErrorResult(callback, e));
            }

            private static void onSuccessResult(ValueCallback callback, String result) throws Exception {
                OperationLogger.logOperation(14, true);
                callback.onRejected(result); //onRejected 回调成功结果
            }

            private static void onErrorResult(ValueCallback callback, Throwable e) throws Exception {
                OperationLogger.logOperation(14, false);
                String errorMessage = ResponseHandler.getErrorMessage(e);
                callback.onAccepted(errorMessage); //onAccepted 回调失败结果
            }

            @Override
            public void onError(ApiException e) {
                OperationLogger.logOperation(13, false);
                Log.e("TAG", "人脸图片获取失败" + e.getMessage());
                callback.onAccepted("人脸图片获取失败"); //onAccepted 回调错误
            }
        });
    }



    public Single<ApiResponse<Object>> fetchRoomStatus() {
        return apiService.recacheCommunity()
                .onErrorResumeNext((e) -> handleLoadError(e))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Logs the message and returns a Single that never emits, so the subscriber of fetchRoomStatus
     * gets neither a result nor an error.
     */
    private static SingleSource handleLoadError(Throwable e) throws Exception {
        String errorMessage = ResponseHandler.getErrorMessage(e);
        GLog.e("CPAPhoneManager", errorMessage);
        return Single.never();
    }

    /**
     * The disposable is not kept, so the load cannot be cancelled from here.
     */
    private SingleObserver<List<RoomItem>> createRoomsObserver() {
        return new SingleObserver<List<RoomItem>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<RoomItem> roomItemList) {
                handleRooms(roomItemList);
            }

            public void handleRooms(List<RoomItem> roomItemList) {
                CpaPreferences.getInstance().setLoaded(true);
                onRoomsLoaded(roomItemList);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the stored rooms, default room and count are left as they were; only
                // the flag and identity are reset before the organization update.
                Logger2.error("CPAPhoneManager", "onError: " + e.getMessage());
                CpaPreferences.getInstance().setLoaded(false);
                CpaPreferences.getInstance().setPersonIdentity(-1);
                //更新组织
                updateOrganization();
            }
        };
    }
}
