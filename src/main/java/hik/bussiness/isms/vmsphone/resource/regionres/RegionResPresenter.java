/*
 * Fetches regions and camera resources through the ResourceDataSource from DataSourceProvider and
 * hands the results to the ContractView. Each load passes the current mode to the data source.
 * Each callback first asks view.canAcceptData and drops the result when that returns false. On
 * error, result code 467459 also posts a LicenceLimitEvent on the default EventBus before the view
 * is told. The caller's refresh flag and request tag are passed back unchanged, and the playback
 * flag is only stored and returned.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import hik.bussiness.isms.vmsphone.data.DataSourceProvider;
import hik.bussiness.isms.vmsphone.data.ResourceDataSource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import java.util.Collections;

/**
 * <p>
 * 视频资源Presenter
 */
public class RegionResPresenter implements RegionResContract.Presenter {

    private final RegionResContract.ContractView view;
    private boolean playbackMode = false;
    /**
     * 当前树模式(预览/回放)
     */
    private String mode = "preview";

    /**
     * 资源数据请求类
     */
    private final ResourceDataSource dataSource;

    public RegionResPresenter(RegionResContract.ContractView contractView) {
        this.view = contractView;
        dataSource = DataSourceProvider.getDataSource();
        // Registering with the view here means the view has its presenter as soon as this
        // constructor returns.
        view.setPresenter(this);
    }

    @Override
    public String getMode() {
        return this.mode;
    }

    @Override
    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public boolean isPlayback() {
        return playbackMode;
    }

    @Override
    public void setPlayback(boolean isPlayback) {
        this.playbackMode = isPlayback;
    }

    @Override
    public void loadRootRegions(final boolean isRefresh) {
        // Root regions are not paged, and their errors are reported with request mode 0.
        dataSource.getRootRegions(mode, new InfoCallback() {
            @Override
            public void onError(int resultCode, String errorMsg) {
                if (!view.canAcceptData()) {
                    return;
                }
                if (resultCode == 467459) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                }

                view.showRequestError(isRefresh, 0, resultCode);
            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast to RegionList, so the data source must deliver that type for
                // this request.
                handleRegionList((RegionList) result);
            }

            void handleRegionList(RegionList response) {
                if (!view.canAcceptData()) {
                    return;
                }
                // An empty or missing list only hides the loading views. showRootRegions is not
                // called, so the view keeps what it already showed.
                if (response == null || response.getList() == null || response.getList().isEmpty()) {
                    view.hideLoadingViews();
                    return;
                }
                view.showRootRegions(response.getList(), isRefresh);
            }
        });
    }

    @Override
    public void loadRegions(final String parentIndexCode, int pageIndex, final boolean isRefresh, final int requestTag) {
        dataSource.getSubRegions(parentIndexCode, pageIndex, mode,
                new InfoCallback() {
                    @Override
                    public void onError(int resultCode, String errorMsg) {
                        if (!view.canAcceptData()) {
                            return;
                        }
                        if (resultCode == 467459) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                        }

                        view.showRequestError(isRefresh, requestTag, resultCode);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleRegionList((RegionList) result);
                    }

                    void handleRegionList(RegionList response) {
                        if (!view.canAcceptData()) {
                            return;
                        }
                        if (response == null || response.getList() == null || response.getList().isEmpty()) {
                            // An empty or missing page is still passed to showRegions, as an empty
                            // list with total 0, rather than as an error.
                            view.showRegions(Collections.<RegionBean>emptyList(), 0, isRefresh, requestTag, parentIndexCode);
                            return;
                        }
                        // The server total goes with each page so the view can tell when all
                        // sub-regions are loaded.
                        view.showRegions(response.getList(), response.getTotal(), isRefresh, requestTag, parentIndexCode);
                    }
                });
    }

    @Override
    public void loadResources(final String regionId, int pageIndex, final boolean isRefresh, final int requestTag) {
        dataSource.getRegionResources(regionId, pageIndex, mode,
                new InfoCallback() {
                    @Override
                    public void onError(int resultCode, String errorMsg) {
                        if (!view.canAcceptData()) {
                            return;
                        }
                        if (resultCode == 467459) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                        }

                        view.showRequestError(isRefresh, requestTag, resultCode);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResourceList((ResourceList) result);
                    }

                    void handleResourceList(ResourceList response) {
                        if (!view.canAcceptData()) {
                            return;
                        }
                        if (response == null || response.getList() == null || response.getList().isEmpty()) {
                            // For resources, an empty or missing page goes to showLoadFailed
                            // instead of showResources, with the request tag as the second
                            // argument.
                            view.showLoadFailed(isRefresh, requestTag);
                            return;
                        }
                        // regionId is passed back as the parent code so the view can match the
                        // page to the region it asked for.
                        view.showResources(response.getList(), response.getTotal(), isRefresh, requestTag, regionId);
                    }
                });
    }
}
