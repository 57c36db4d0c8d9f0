package hik.business.ebg.video.ptz;

/**
 * 预置点操作的回调，不声明任何方法
 */
public interface PtzCallback {

}
