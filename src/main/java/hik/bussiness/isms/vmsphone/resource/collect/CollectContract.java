package hik.bussiness.isms.vmsphone.resource.collect;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BaseView2;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * Collecting cameras into the user's groups: the view lists the groups, the presenter keeps the
 * cameras being collected and stores them in the chosen group.
 */
public interface CollectContract {
    interface CollectViewContract extends BaseView2<CollectPresenterContract> {
        boolean isActive();

        void showLocalResources(List<LocalResource> data);
    }

    interface CollectPresenterContract {
        void loadFirstPage();

        void loadPage(int page);

        String getResourceType();

        void setResourceType(String type);

        void setRemoteResources(List<ResourceBean> data);

        void setLocalResources(List<LocalResource> data);

        void collectLocal(LocalResource localResource);

        void collectToAll(LocalResource localParent);

        boolean isRegionCollected(String indexCode);

        boolean canCollect(LocalResource localParent, int addCount);

        int getCount(String indexCode, int type);
    }
}
