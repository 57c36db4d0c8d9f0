/*
 * Loads pages of a person's family relations and changes a member's care type through CareService,
 * reporting each outcome to the family list view. Each call is composed with
 * ThreadTransformers.ioMainThread and logs success or failure to FeatureTracker before calling the
 * view. The care-type call hands its type and list position back, so the view can update the right
 * row without another page request.
 */
package hik.business.bbg.pcphone.owner;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.pcphone.api.CareService;
import hik.business.bbg.pcphone.bean.FamilyBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class OwnerFamilyPresenter extends
        MvpBasePresenter<OwnerFamilyContract.IOwnerFamilyView>
        implements OwnerFamilyContract.IOwnerFamilyViewPresenter {
    /**
     * Created once in the constructor and shared by both requests.
     */
    private CareService familyModel;

    public OwnerFamilyPresenter(Context context) {
        super(context);
        familyModel = new CareService();
    }

    /**
     * 请求分页数据
     *
     * @param personId 居民id
     * @param pageFrom 分页数据from
     * @param pageSize 分页数据pagesize
     */
    @SuppressLint("CheckResult")
    public void loadFamilies(String personId, int pageFrom, int pageSize) {
        // pageFrom is an offset, not a page number: the activity passes the count of rows it
        // already holds and a size of 10.
        familyModel.getPersonRelations(personId, pageFrom, pageSize)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver<PageBean<FamilyBean>>() {

                    // This uses the plain ResultObserver with onValue rather than DataObserver.
                    // The page goes to showFamilies as received, and a null page is handled there.
                    @Override
                    public void onValue(Disposable d, PageBean<FamilyBean> familyPageBean) {
                        FeatureTracker.track(1, true);
                        getView().showFamilies(familyPageBean);
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        FeatureTracker.track(1, false);
                        getView().showError(e.getMessage());
                    }
                });
    }


    /**
     * 关注家属
     *
     * @param position 列表位置
     * @param type 关注类型 1：未关注 2：关注
     * @param familyId 居民id
     * @param personId 关注人员id
     */
    @SuppressLint("CheckResult")
    public void updateCareType(int type, String familyId, String personId,
                               int position) {
        // type, familyId and personId go to the service. position is not sent; it is only handed
        // back to showCareTypeResult together with type.
        familyModel.onCare(type, familyId, personId)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<String>() {
                    @Override
                    protected void onData(Disposable disposable, String msg) {
                        FeatureTracker.track(6, true, "" + type);
                        getView().showCareTypeResult(msg, type, position);
                    }

                    @Override
                    public void onError(Disposable disposable, ApiException exception) {
                        FeatureTracker.track(6, false, "" + type);
                        getView().showCareTypeError(exception.getMessage());
                    }

                });
    }
}
