package hik.business.bbg.pephone.bean.Res;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;

/**
 * One page of cameras (related, collected or recent).
 */
public class ResCameraList extends ResList<VideoPatrolCameraInfo> {
}
