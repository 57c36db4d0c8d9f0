package hik.bussiness.isms.vmsphone.data;

import java.util.List;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * Resources for the preview and playback panels: the platform's region tree and cameras, the recent
 * cameras and the collected (favourite) groups. type / resourceType is "preview" or "playback".
 */
public interface ResourceDataSource {
    void getRootRegions(String controlType, InfoCallback callback);

    void getSubRegions(String parentIndexCode, int page, String controlType, InfoCallback callback);

    void getRegionResources(String regionIndexCode, int page, String controlType, InfoCallback callback);

    /** Recent cameras whose name holds keyword (all when empty), newest first. */
    void loadRecentResources(String keyword, InfoCallback callback);

    void reloadRecentResources(String keyword, InfoCallback callback);

    void loadCollectResources(String resourceType, int page, int pageSize, InfoCallback<List<LocalResource>> callback);

    void collectResource(LocalResource resource, String resourceType);

    void collectLocalResources(LocalResource parent, List<LocalResource> resources, String resourceType);

    void collectRemoteResources(LocalResource parent, List<ResourceBean> resources, String resourceType);

    boolean isRegionCollected(String indexCode, String resourceType);

    boolean isCollected(String indexCode, String regionIndexCode, String resourceType);

    /** Number of collected entries of the given LocalResource type under the group indexCode. */
    int getCount(String indexCode, int type, String resourceType);
}
