/*
 * Loads the current account's rooms and filters them before the view sees them. The raw observer
 * data is cast to a PageResult of RoomItem. The full list goes to CpaPhoneManager.onRoomsLoaded,
 * then entries are removed from that same list in place according to ownerOnly. Success and
 * failure each log operation type 1 with the matching flag. On failure the view receives the
 * ApiException message.
 */
package hik.business.bbg.cpaphone.roommate.room;

import android.content.Context;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

public class RoomPresenter extends MvpBasePresenter<RoomContract.IRoomView> implements RoomContract.IRoomPresenter
{
    private PropertyService roomRepository;

    public RoomPresenter(Context context)
    {
        super(context);
        this.roomRepository = new PropertyService();
    }

    public void loadRooms(boolean ownerOnly)
    {
        // The person id comes from AccountUtils here, not from CpaPreferences.
        roomRepository.getPersonRooms(AccountUtils.getPersonId())
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver()
                {
                    @Override
                    protected void onData(Disposable d, Object data)
                    {
                        // An unchecked cast. The data must be a PageResult whose list holds
                        // RoomItem, or the casts fail when items are read.
                        handlePage(d, (PageResult) data);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e)
                    {
                        OperationLogger.logOperation(1, false);
                        getView().showError(e.getMessage());
                    }

                    protected void handlePage(Disposable d, PageResult<RoomItem> data)
                    {
                        OperationLogger.logOperation(1, true);
                        List<RoomItem> pageList = data.getList();
                        // The manager is given the list before any filtering.
                        CpaPhoneManager.getInstance().onRoomsLoaded(pageList);
                        // A null or empty list skips the loop and is handed to the view unchanged.
                        if (!CollectionUtils.isEmpty(pageList))
                        {
                            Iterator<RoomItem> iterator = pageList.iterator();
                            // Filter rule: related type 0 is always kept. Every other type is
                            // removed when ownerOnly is set, and otherwise kept only when
                            // checkStatus is 1. For example, a type-1 room with status 1 stays
                            // when ownerOnly is false and is dropped when it is true.
                            // Iterator.remove avoids a ConcurrentModificationException, but the
                            // list must support removal.
                            while (iterator.hasNext())
                            {
                                RoomItem item = iterator.next();
                                if (item.getRelatedType() == 0)
                                {
                                    continue;
                                }
                                if (ownerOnly)
                                {
                                    iterator.remove();
                                }
                                else if (item.getCheckStatus() != 1)
                                {
                                    iterator.remove();
                                }
                            }
                        }
                        getView().showRooms(pageList);
                    }
                });
    }
}
