/*
 * Declares the two sides of the region and resource list screen. The Presenter loads root regions,
 * sub-regions and resources by page and keeps the tree mode. The ContractView receives the results
 * or the errors.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import hik.common.isms.basic.base.BaseView2;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

/**
 * <p>
 * 视频列表View与Presenter的抽象定义
 */

public interface RegionResContract {

    interface Presenter {

        String getMode();

        void setMode(String mode);

        /**
         * requestMode is handed back unchanged in the matching ContractView callback, so the view
         * can tell which request a result answers.
         */
        void loadRegions(String parentIndexCode, int pageIndex, boolean refresh, int requestMode);

        void setPlayback(boolean playback);

        void loadResources(String regionId, int pageIndex, boolean refresh, int requestMode);

        void loadRootRegions(boolean refresh);

        boolean isPlayback();
    }

    interface ContractView extends BaseView2<Presenter> {

        void showRegions(List<RegionBean> regions, int total, boolean isRefresh, int requestMode, String parentIndexCode);

        void showRootRegions(List<RegionBean> regions, boolean isRefresh);

        void showLoadFailed(boolean isRefresh, int resultCode);

        void showRequestError(boolean isRefresh, int requestMode, int resultCode);

        void showResources(List<ResourceBean> resources, int total, boolean isRefresh, int requestMode, String parentIndexCode);

        boolean canAcceptData();

        void hideLoadingViews();
    }
}
