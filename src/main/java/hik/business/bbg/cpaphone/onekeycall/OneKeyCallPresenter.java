/*
 * Loads the property phone page from PropertyService. The request runs on an IO scheduler and
 * results arrive on the main thread. The loading indicator is shown first and hidden on both
 * outcomes. Operation 6 is logged with the success flag. On success, entries with empty phone
 * numbers are removed in place and the list is passed to the view. On error, the view gets the
 * error message.
 */
package hik.business.bbg.cpaphone.onekeycall;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.cpaphone.bean.PropertyPhone;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;

public class OneKeyCallPresenter extends MvpBasePresenter<OneKeyCallContract.IOneKeyCallView> implements OneKeyCallContract.IOneKeyCallPresenter {

    /**
     * Each presenter holds its own service instance.
     */
    private PropertyService phoneModel = new PropertyService();

    public OneKeyCallPresenter(Context context) {
        super(context);
    }

    public void loadPhones() {
        getView().showLoading(null);
        phoneModel.getPropertyPhones().compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ResultObserver.DataObserver<PageResult<PropertyPhone>>() {
                @Override
                protected void onData(Disposable disposable, PageResult<PropertyPhone> phoneResult) {
                    handlePhones(disposable, phoneResult);
                }

                @Override
                public void onError(Disposable disposable, ApiException error) {
                    OperationLogger.logOperation(6, false);
                    getView().hideLoading();
                    getView().showError(error.getMessage());
                }

                protected void handlePhones(Disposable disposable, PageResult<PropertyPhone> phoneResult) {
                    OperationLogger.logOperation(6, true);
                    // The list is filtered in place, so it must be mutable. Removing through
                    // iterator.remove avoids ConcurrentModificationException. For example, [A with
                    // "123", B with ""] becomes [A].
                    List<PropertyPhone> phones = phoneResult.getList();
                    // drop entries without a phone number
                    if (!CollectionUtils.isEmpty(phones)){
                        Iterator<PropertyPhone> iterator = phones.iterator();
                        while(iterator.hasNext()){
                            if(TextUtils.isEmpty(iterator.next().getManagerPhone())){
                                iterator.remove();
                            }
                        }
                    }
                    getView().hideLoading();
                    // A null or empty list is passed unchanged, and the adapter's empty view
                    // covers that case.
                    getView().showPhones(phones);
                }
            });
    }
}
