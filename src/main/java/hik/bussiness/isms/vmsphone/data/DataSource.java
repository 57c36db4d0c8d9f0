package hik.bussiness.isms.vmsphone.data;

import java.util.List;

import hik.common.isms.vmslogic.data.bean.ResourceBean;
import io.reactivex.Single;

/**
 * What the multi-window screen keeps between visits: the cameras last shown in its windows (memento),
 * the recent list with each camera's last picture, and the refresh of the licence notice, which asks the
 * platform again for the cameras now in the windows.
 */
public interface DataSource {
    void setMaxRecentCount(int count);

    void saveMementoResources(List<ResourceBean> resources, String resourceType);

    void addMementoResources(List<ResourceBean> resources, String resourceType);

    Single<List<ResourceBean>> getMementoResources(String resourceType);

    void updateResourceImage(String indexCode, String imagePath, String resourceType);

    void loadCollectResources(String resourceType);

    void refreshResources(String resourceType);
}
