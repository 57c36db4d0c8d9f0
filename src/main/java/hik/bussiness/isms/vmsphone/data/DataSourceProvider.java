/*
 * Serves the preview and playback screens from one process-wide instance. Region and camera
 * queries pass straight to the remote resource with the caller's callback. Recent cameras, window
 * mementos and collected entries live in in-memory collections guarded by the instance's lock. The
 * windows report the cameras they show through addMementoResources, which also feeds the recent
 * list, and updateResourceImage later stamps thumbnails on those recent beans. refreshResources
 * reads MemoryResources and answers through EventBus, not through a callback.
 */
package hik.bussiness.isms.vmsphone.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hik.bussiness.isms.vmsphone.MemoryResources;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * The one data source of the preview and playback screens: regions and cameras from the platform
 * ({@link RemoteVideoDataResource}); recent cameras, window memento and collected groups kept for the
 * signed-in session in memory.
 */
public final class DataSourceProvider implements ResourceDataSource, DataSource {
    private static final DataSourceProvider INSTANCE = new DataSourceProvider();
    private final RemoteVideoDataResource remote = new RemoteVideoDataResource();
    /**
     * One recent list serves both resource types, with the newest at index 0.
     */
    private final List<ResourceBean> recent = new ArrayList<>();
    /**
     * For each resource type, the cameras last placed in the windows, in the order they were
     * added.
     */
    private final Map<String, List<ResourceBean>> memento = new LinkedHashMap<>();
    /** key: resourceType; value: collected entries (groups and cameras), each naming its group. */
    private final Map<String, List<LocalResource>> collects = new LinkedHashMap<>();
    /**
     * Changing the limit does not trim the list at once; it is cut to the limit on the next
     * addMementoResources.
     */
    private int maxRecentCount = 10;

    private DataSourceProvider() {
    }

    public static DataSourceProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same singleton as getInstance, typed to the resource-panel interface.
     */
    public static ResourceDataSource getDataSource() {
        return INSTANCE;
    }

    @Override
    public void getRootRegions(String controlType, InfoCallback callback) {
        remote.getRootRegions(controlType, callback);
    }

    @Override
    public void getSubRegions(String parentIndexCode, int page, String controlType, InfoCallback callback) {
        remote.getRegionsByParent(parentIndexCode, page, controlType, callback);
    }

    @Override
    public void getRegionResources(String regionIndexCode, int page, String controlType, InfoCallback callback) {
        remote.getResourceList(regionIndexCode, page, controlType, callback);
    }

    @Override
    public synchronized void loadRecentResources(String resourceType, InfoCallback callback) {
        // Answers synchronously with a copy of the whole list. The beans inside are shared, so
        // thumbnails set later show on them.
        callback.onSuccess(new ArrayList<>(recent));   // the recent list's presenter passes its resource type here
    }

    @Override
    public void reloadRecentResources(String keyword, InfoCallback callback) {
        loadRecentResources(keyword, callback);
    }

    @Override
    public synchronized void setMaxRecentCount(int count) {
        maxRecentCount = count;
    }

    @Override
    public synchronized void saveMementoResources(List<ResourceBean> resources, String resourceType) {
        // Replaces the type's memento with a copy, so later changes to the caller's list do not
        // reach it.
        memento.put(resourceType, new ArrayList<>(resources));
    }

    /** Also puts the cameras at the top of the recent list, which keeps at most maxRecentCount. */
    @Override
    public synchronized void addMementoResources(List<ResourceBean> resources, String resourceType) {
        List<ResourceBean> list = memento.get(resourceType);
        if (list == null) {
            list = new ArrayList<>();
            memento.put(resourceType, list);
        }
        // Each camera moves to the end of the memento and to the top of recent, so the input order
        // decides the result. Example: recent [A, B], limit 2, input [C, A]. After C it is [C, A,
        // B], after A it is [A, C, B], and trimming leaves [A, C].
        for (ResourceBean bean : resources) {
            removeByCode(list, bean.getIndexCode());
            list.add(bean);
            removeByCode(recent, bean.getIndexCode());
            recent.add(0, bean);
        }
        while (recent.size() > maxRecentCount) {
            recent.remove(recent.size() - 1);
        }
    }

    private static void removeByCode(List<ResourceBean> list, String indexCode) {
        for (Iterator<ResourceBean> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getIndexCode(), indexCode)) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized Single<List<ResourceBean>> getMementoResources(String resourceType) {
        List<ResourceBean> list = memento.get(resourceType);
        // Returns a copy, or an empty list when nothing was saved for the type.
        return Single.just(list == null ? new ArrayList<ResourceBean>() : new ArrayList<>(list));
    }

    @Override
    public synchronized void updateResourceImage(String indexCode, String imagePath, String resourceType) {
        // Only beans in the single recent list are touched, whatever resourceType is, and every
        // match on indexCode is updated.
        for (ResourceBean bean : recent) {
            if (TextUtils.equals(bean.getIndexCode(), indexCode)) {
                bean.setRecentThumbPath(imagePath);
            }
        }
    }

    /**
     * The collected groups are kept here for the session, so there is nothing to fetch; the 收藏 page
     * opens only when the user asks (ShowCollectEvent from the bar), not when the screen loads.
     */
    @Override
    public void loadCollectResources(String resourceType) {
    }

    /**
     * Asks the platform again for the preview of each camera now in the windows, and answers with a
     * LicenceLimitEvent 4102 that shows the licence notice when one is still refused for the licence
     * (467459) and hides it otherwise.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refreshResources(String resourceType) {
        // The live window list is copied first, since the windows may change it while the requests
        // run. Each camera's request becomes true only for an ApiException with code 467459;
        // success and any other error become false, so one failure never stops the check. any()
        // emits true at the first limited camera. It emits false when all requests finish or the
        // list is empty, which hides the notice.
        Observable.fromIterable(new ArrayList<>(MemoryResources.getInstance().getResources(resourceType)))
                .flatMapSingle(bean -> remote.getPreviewParam(bean.getIndexCode(), 0, bean.getTransType(), null, null, null)
                        .map(param -> false)
                        .onErrorReturn(e -> e instanceof ApiException && ((ApiException) e).getCode() == 467459))
                .any(limited -> limited)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(limited -> EventBus.getDefault().post(new LicenceLimitEvent(4102, limited)));
    }

    /** The collected entries directly in the group (LocalResource.ROOT_PARENT for the top). */
    public List<LocalResource> getCollected(String resourceType, String groupCode) {
        return collectList(resourceType, groupCode);
    }

    /**
     * Returns a new list of the entries whose group code equals parent, in collection order; an
     * unknown type gives an empty list.
     */
    private synchronized List<LocalResource> collectList(String resourceType, String parent) {
        List<LocalResource> result = new ArrayList<>();
        List<LocalResource> all = collects.get(resourceType);
        if (all != null) {
            for (LocalResource r : all) {
                if (TextUtils.equals(r.getRegionIndexCode(), parent)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    @Override
    public void loadCollectResources(String resourceType, int page, int pageSize, InfoCallback<List<LocalResource>> callback) {
        List<LocalResource> all = collectList(resourceType, LocalResource.ROOT_PARENT);
        // Pages are zero-based and cover only the top-level entries. Example: with 25 entries and
        // pageSize 10, page 2 starts at 20 and returns 5, and page 3 starts at 25 and returns
        // none. A negative page counts as 0.
        int from = Math.min(all.size(), Math.max(0, page) * pageSize);
        callback.onSuccess(new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    @Override
    public synchronized void collectResource(LocalResource resource, String resourceType) {
        List<LocalResource> all = collects.get(resourceType);
        if (all == null) {
            all = new ArrayList<>();
            collects.put(resourceType, all);
        }
        // A duplicate is the same indexCode in the same group, so the same camera may sit in
        // several groups.
        if (!isCollected(resource.getIndexCode(), resource.getRegionIndexCode(), resourceType)) {
            all.add(resource);
        }
    }

    @Override
    public void collectLocalResources(LocalResource parent, List<LocalResource> resources, String resourceType) {
        // A null parent files the entries at the top. Each entry is copied with the new group
        // code, keeping its code, name, type and bean.
        String parentCode = parent == null ? LocalResource.ROOT_PARENT : parent.getIndexCode();
        for (LocalResource r : resources) {
            collectResource(new LocalResource(r.getIndexCode(), r.getName(), r.getType(), parentCode, r.getResource()), resourceType);
        }
    }

    @Override
    public void collectRemoteResources(LocalResource parent, List<ResourceBean> resources, String resourceType) {
        String parentCode = parent == null ? LocalResource.ROOT_PARENT : parent.getIndexCode();
        for (ResourceBean r : resources) {
            // Remote beans always enter as cameras and keep the bean for playing later.
            collectResource(new LocalResource(r.getIndexCode(), r.getName(), LocalResource.TYPE_CAMERA, parentCode, r), resourceType);
        }
    }

    @Override
    public synchronized boolean isRegionCollected(String indexCode, String resourceType) {
        List<LocalResource> all = collects.get(resourceType);
        if (all != null) {
            for (LocalResource r : all) {
                // Matches group entries by code in any parent group; cameras with that code do not
                // count.
                if (r.getType() == LocalResource.TYPE_REGION && TextUtils.equals(r.getIndexCode(), indexCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public synchronized boolean isCollected(String indexCode, String regionIndexCode, String resourceType) {
        List<LocalResource> all = collects.get(resourceType);
        if (all != null) {
            for (LocalResource r : all) {
                if (TextUtils.equals(r.getIndexCode(), indexCode) && TextUtils.equals(r.getRegionIndexCode(), regionIndexCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getCount(String indexCode, int type, String resourceType) {
        int count = 0;
        // Counts only direct children; entries inside a subgroup of indexCode are not included.
        for (LocalResource r : collectList(resourceType, indexCode)) {
            if (r.getType() == type) {
                count++;
            }
        }
        return count;
    }
}
