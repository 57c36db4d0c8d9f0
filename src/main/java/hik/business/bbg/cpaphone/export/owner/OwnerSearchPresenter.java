/*
 * Checks the owner search input and runs the paged search through PropertyService. A keyword
 * shorter than two characters after trimming, or an empty community code, is rejected through
 * showError before any request is sent. Otherwise the trimmed keyword, community code and paging
 * are sent. The resulting page goes to showOwners, and an ApiException message goes to showError.
 */
package hik.business.bbg.cpaphone.export.owner;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

public class OwnerSearchPresenter extends MvpBasePresenter<OwnerSearchContract.OwnerSearchView>
        implements OwnerSearchContract.IOwnerSearchPresenter {

    private PropertyService repository = new PropertyService();

    public OwnerSearchPresenter(Context context) {
        super(context);
    }


    public void searchOwners(String communityCode, String key, int pageNo, int pageSize) {
        // Example: " a " trims to "a", length 1, and is rejected. The keyword check comes first,
        // so with both inputs missing the user sees the keyword message.
        if (TextUtils.isEmpty(key) || key.trim().length() < 2) {
            getView().showError("请至少输入两个字搜索，以此提高搜索精度");
            return;
        }
        if (TextUtils.isEmpty(communityCode)) {
            getView().showError("请先选择小区");
            return;
        }
        repository.searchOwners(key.trim(), communityCode, pageNo, pageSize)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver<PageResult<OwnerItem>>() {
                    @Override
                    protected void onData(Disposable d, PageResult<OwnerItem> v) {
                        // The page is passed on as is; showOwners calls getList and getTotal on
                        // it.
                        getView().showOwners(v);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        getView().showError(e.getMessage());
                    }
                });
    }
}
