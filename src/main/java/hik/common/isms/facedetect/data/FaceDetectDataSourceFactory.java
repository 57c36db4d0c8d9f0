/*
 * Hands out the instance RemoteFaceDetectDataSource.getRemoteFaceDetectDataSource returns, typed
 * as the public interface.
 */
package hik.common.isms.facedetect.data;

/**
 * 人脸服务数据源的入口（远程数据源对包外不可见）
 */
public final class FaceDetectDataSourceFactory {

    private FaceDetectDataSourceFactory() {
    }

    public static FaceDetectDataSource create() {
        return RemoteFaceDetectDataSource.getRemoteFaceDetectDataSource();
    }
}
