/*
 * Keeps one process-wide face-detection data source. It is built lazily on the first getService
 * call and dropped by refresh, so the next getService call builds a new one.
 */
package hik.business.ebg.fcphone.util;

import hik.common.isms.facedetect.data.FaceDetectDataSource;
import hik.common.isms.facedetect.data.FaceDetectDataSourceFactory;

/**
 * 人脸服务（isfd）数据源。服务地址随数据源缓存，登录状态变化后 refresh 换一个新数据源重新查询地址。
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    /**
     * volatile, so the double-checked creation in getService publishes a fully constructed source
     * to other threads.
     */
    private volatile FaceDetectDataSource service;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public FaceDetectDataSource getService() {
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating a source.
                    service = FaceDetectDataSourceFactory.create();
                }
            }
        }
        return service;
    }

    /** 丢弃缓存的数据源（及其服务地址），下次使用时重新创建 */
    public void refresh() {
        // Not synchronized. A getService call running at the same moment may still hand out the
        // old source.
        service = null;
    }
}
