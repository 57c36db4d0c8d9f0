package hik.bussiness.isms.vmsphone;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * The cameras now shown in the windows of each screen ("preview" / "playback"), in window order,
 * for this process.
 */
public final class MemoryResources {
    private static final MemoryResources INSTANCE = new MemoryResources();
    private final Map<String, List<ResourceBean>> resources = new HashMap<>();

    private MemoryResources() {
    }

    public static MemoryResources getInstance() {
        return INSTANCE;
    }

    /** The live list of the type: callers may add to it or clear it. */
    public synchronized List<ResourceBean> getResources(String type) {
        List<ResourceBean> list = resources.get(type);
        if (list == null) {
            list = new ArrayList<>();
            resources.put(type, list);
        }
        return list;
    }

    public synchronized void addResource(String type, ResourceBean resource) {
        removeResource(type, resource.getIndexCode());
        getResources(type).add(resource);
    }

    public synchronized void removeResource(String type, String indexCode) {
        for (Iterator<ResourceBean> it = getResources(type).iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getIndexCode(), indexCode)) {
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        resources.clear();
    }
}
