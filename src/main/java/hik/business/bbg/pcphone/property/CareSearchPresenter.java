/*
 * Fetches one page of care persons through PropertyService with the given offset, page size and
 * keyword. ioMainThread switches threads before the observer runs. On success the page goes to the
 * view's showCareList, and on failure the error message goes to showError. Each outcome is
 * recorded with FeatureTracker under id 7, with true for success and false for failure. No result
 * is cached; every call makes a new request.
 */
package hik.business.bbg.pcphone.property;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 关注列表搜索
 */

public class CareSearchPresenter extends MvpBasePresenter<CareSearchContract.ISearchView>
        implements CareSearchContract.ISearchPresenter {

    /**
     * 服务类
     */
    private PropertyService repository;

    public CareSearchPresenter(Context context) {
        super(context);
        repository = new PropertyService();
    }

    @SuppressLint("CheckResult")
    public void loadCares(final int pageIndex, final int pageSize, String keywords) {
        repository.getAllCarePerson(pageIndex, pageSize, keywords)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver<PageBean<CareListBean>>() {
                    @Override
                    public void onValue(Disposable disposable, PageBean<CareListBean> carePageBean) {
                        FeatureTracker.track(7, true);
                        // A null page is passed on as-is; showCareList treats null on the first
                        // page as no data.
                        getView().showCareList(carePageBean);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException apiException) {
                        FeatureTracker.track(7, false);
                        getView().showError(apiException.getMessage());
                    }
                });

    }
}
