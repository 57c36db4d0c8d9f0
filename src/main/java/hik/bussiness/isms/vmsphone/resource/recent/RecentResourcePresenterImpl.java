/*
 * Loads recent resources for the stored keyword from the shared data source and passes them to the
 * view. The flag picks a reload or a plain load, and only one request runs at a time. The callback
 * clears that guard and touches the view only while it is active.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import hik.bussiness.isms.vmsphone.data.DataSourceProvider;
import hik.bussiness.isms.vmsphone.data.ResourceDataSource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RecentResourcePresenterImpl implements RecentResourceContract.RecentResourcePresenter {
    private final RecentResourceContract.RecentResourceView view;
    private final ResourceDataSource repository;
    private String keyword;
    private boolean loading;

    RecentResourcePresenterImpl(RecentResourceContract.RecentResourceView view) {
        this.view = view;
        repository = DataSourceProvider.getInstance();
        view.setPresenter(this);
    }

    @Override
    public void loadResources(boolean waitView) {
        // A call made while a request is pending is dropped, not queued. A keyword set in the
        // meantime is used only by the first call after the callback clears this flag.
        if (loading) {
            return;
        }

        loading = true;
        if (waitView) {
            repository.reloadRecentResources(keyword, new ResourceLoadCallback());
        } else {
            repository.loadRecentResources(keyword, new ResourceLoadCallback());
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class ResourceLoadCallback implements InfoCallback {

        @Override
        public void onSuccess(Object param) {
            onResourcesLoaded((List<ResourceBean>) param);
        }

        public void onResourcesLoaded(List<ResourceBean> resources) {
            // The flag is cleared before the activity check, so a result that arrives after the
            // view went inactive still unblocks later loads.
            loading = false;
            if (view.isViewActive()) {
                view.showResources(resources);
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            loading = false;
            if (!view.isViewActive()) {
                return;
            }
            // licence limit reached
            if (errorCode == 467459) {
                EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
            }
            // A null list tells the view that the load failed.
            view.showResources(null);
        }
    }
}
