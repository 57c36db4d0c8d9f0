package hik.common.isms.player;

import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.EZDeviceInfo;
import hik.common.isms.player.bean.HC_DeviceInfo;
import hik.common.isms.player.bean.JPEGData;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.PlaybackSpeed;

import java.util.Calendar;

/**
 * 播放器
 */
@Keep
public interface ISMSPlayer {

    //region 预览

    /**
     * 预览（提供给互联网平台使用）
     *
     * @param hcp      HCP规范的url
     * @param param    范围参数
     * @param playerCb 播放回调
     * @return true 成功 false 失败
     */
    boolean startRealPlay(String hcp, String param, ISMSPlayerCallback.PlaybackCallback playerCb);

    /**
     * 回看（提供给互联网平台使用）
     *
     * @param hcp      HCP规范的url
     * @param param    范围参数
     * @param playerCb 播放回调
     * @return true 回调成功 false 回调失败
     */
    boolean startPlayback(String hcp, String param, AbsTime startTime, AbsTime endTime, ISMSPlayerCallback.PlaybackCallback playerCb);

    /**
     * 回看（提供给互联网平台使用）
     *
     * @param hcp   HCP规范的url
     * @param param 范围参数
     * @return true 成功 false 失败（错误码可用getLastError()获取）
     */
    boolean startPlaybackEx(String hcp, String param, String fromTime, String toTime, ISMSPlayerCallback.PlaybackCallback playerCb);


    /**
     * 开启预览
     *
     * @param ezDeviceInfo     EZ设备信息
     * @param playbackCallback 回看回调
     * @param realPlayCallback 预览回调
     */
    void startRealPlayEZ(EZDeviceInfo ezDeviceInfo, ISMSPlayerCallback.PlaybackCallback playbackCallback, ISMSPlayerCallback.RealPlayCallback realPlayCallback);

    /**
     * 停止预览
     *
     * @return true 调用成功 false 调用失败
     */
    public boolean stopRealPlayEZ();

    /**
     * 开启回看
     *
     * @param ezDeviceInfo     EZ设备信息
     * @param startTime        回看开始时间
     * @param endTime          回看结束时间
     * @param isEncrypt        是否加密
     * @param playbackCallback 回看回调
     */
    boolean startPlaybackEZ(EZDeviceInfo ezDeviceInfo, Calendar startTime, Calendar endTime, boolean isEncrypt, ISMSPlayerCallback.PlaybackCallback playbackCallback);

    /**
     * 播放回看
     */
    boolean seekPlaybackEZ(Calendar time);

    /**
     * 停止回看
     */
    boolean stopPlaybackEZ();

    /**
     * 预览(供集团化平台使用)
     *
     * @param deviceInfo       设备信息
     * @param playbackCallback 重连回调
     * @param callback         预览回调
     */
    boolean startRealPlayDE(HC_DeviceInfo deviceInfo, ISMSPlayerCallback.PlaybackCallback playbackCallback, ISMSPlayerCallback.RealPlayCallback callback);

    /**
     * 停止预览（供集团化平台使用）
     *
     * @return true 调用成功 false 调用失败
     */
    boolean stopPlayDE();

    /**
     * 获取错误码
     */
    int getLastError();

    /**
     * 暂停播放
     */
    boolean pause();

    /**
     * 暂停播放（EZ）
     */
    boolean pauseEZ();

    /**
     * 恢复播放
     */
    boolean resume();

    /**
     * 恢复播放（EZ）
     */
    boolean resumeEZ();

    /**
     * 停止播放
     */
    boolean stopPlay();

    /**
     * 播放回看(提供给互联网平台使用)
     *
     * @param range      拖动视频需要的参数（例如use_index_file=false&mode=cut&timezone=076-205-174&spos=20190912T165205&epos=20190912T165325）
     * @param playerCB   播放流回调
     * @param changeTime 切换分辨率时需要传入时间
     * @return 返回true表示成功
     */
    boolean seekAbsPlayback(AbsTime changeTime, String range, ISMSPlayerCallback.PlaybackCallback playerCB);

    /**
     * 播放回看(提供给互联网平台使用)
     *
     * @param range     拖动视频需要的参数（例如use_index_file=false&mode=cut&timezone=076-205-174&spos=20190912T165205&epos=20190912T165325）
     * @param startTime 开始时间
     * @param playerCB  播放流回调
     * @return 返回true表示成功
     */
    boolean seekAbsPlaybackEx(String range, String startTime, ISMSPlayerCallback.PlaybackCallback playerCB);

    /**
     * 录像
     *
     * @param path 文件路径
     * @return true 成功 false 失败
     */
    boolean startRecord(String path);

    /**
     * 录像（EZ）
     *
     * @param path 文件路径
     * @return true 成功 false 失败
     */
    boolean startRecordEZ(String path);

    /**
     * 停止录像
     *
     * @return true 成功 false 失败
     */
    boolean stopRecord();

    /**
     * 停止录像（EZ）
     *
     * @return true 成功 false 失败
     */
    boolean stopRecordEZ();

    /**
     * 非预览状态下捕获jpeg图片
     *
     * @return true 成功 false 失败（错误码可用getLastError()获取）
     */
    public boolean captureBitmap(String path, String fileName);

    /**
     * 预览状态下捕获缩略图
     *
     * @return true 调用成功 false 调用失败（错误码可用getLastError()获取）
     */
    boolean captureThumb(String path);

    /**
     * 预览状态下捕获jpeg图片
     *
     * @return true 调用成功 false 调用失败（错误码可用getLastError()获取）
     */
    JPEGData getJPEGData();


    /**
     * 预览接收到的数据总量
     *
     * @return 返回接收到的数据总长度
     */
    long getTotalTraffic();

    /**
     * 预览接收到的数据总量
     *
     * @return 返回接收到的数据总长度
     */
    long getTotalTrafficEZ();

    /**
     * 更改分辨率
     *
     * @param streamUrl      设备信息
     * @param range          范围参数
     * @param playerCallback 重连回调
     * @return true 回调成功 false 回调失败
     */
    boolean changeStream(String streamUrl, String range, ISMSPlayerCallback.PlaybackCallback playerCallback);

    /**
     * 更改分辨率
     *
     * @param ezDeviceInfo EZ设备信息
     */
    boolean changeStreamEZ(EZDeviceInfo ezDeviceInfo) throws BaseException;


    /**
     * 设置窗口
     */
    boolean setVideoWindow(SurfaceTexture surfaceTexture);

    /**
     * 重新设置的surface
     */
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /**
     * 是否打开声音
     *
     * @return true 调用成功 false 调用失败（错误码可用getLastError()获取）
     */
    boolean enableAudio(boolean isOpenSound);

    /**
     * 是否硬解
     */
    void setHardDecodePlay(boolean isHardDecode);

    /**
     * 开启语音对讲（集团化平台）
     */
    boolean startVoiceTalkDE(int type);

    /**
     * 开启语音对讲(提供给互联网使用)
     *
     * @param hcp      HCP规范的url
     * @param param    范围参数
     * @param playerCB 播放回调
     */
    boolean startVoiceTalk(String hcp, String param, ISMSPlayerCallback.RealPlayCallback playerCB);

    /**
     * 开启语音对讲（EZ）
     */
    boolean startVoiceTalkEZ();

    /**
     * 停止语音对讲（供集团化平台使用）
     *
     * @return true 调用成功  false 调用失败
     */
    boolean stopVoiceTalkDE();

    /**
     * 停止语音对讲（EZ）
     *
     * @return true 调用成功  false 调用失败
     */
    boolean stopVoiceTalkEZ();

    /**
     * 停止语音对讲(提供给互联网平台使用)
     *
     * @return true 调用成功  false 调用失败
     */
    boolean stopVoiceTalk();


    /**
     * 获取播放一个一帧信息的系统时间
     */
    long getOSDTime();

    /**
     * Pairs with getOSDTime the way getTotalTrafficEZ pairs with getTotalTraffic. Call the EZ form
     * for playback started through the EZ methods.
     */
    long getOSDTimeEZ();

    /**
     * 云台控制
     */
    boolean ptzControlDE(@PTZCmd.Action int PTZCommand, @PTZCmd.Control int stop, int dwSpeed);

    /**
     * 云台控制（EZ）
     *
     * @param ezDeviceInfo EZ设备信息
     * @param command      控制命令
     * @param action       控制行为
     */
    boolean ptzControlEZ(EZDeviceInfo ezDeviceInfo, @PTZCmd.Action int command, @PTZCmd.Control int action) throws BaseException;


    /**
     * 预置点（第三方协议使用）
     *
     * @param command 预置点相关控制命令
     * @param param   控制命令关联的参数，预置点号
     * @return true 调用成功 false 调用失败（错误码可用getLastError()获取）
     */
    boolean ptzPresetDE(@PTZCmd.Preset int command, int param);

    /**
     * 巡航（第三方协议使用）
     *
     * @param command 巡航相关控制命令
     * @param param   控制命名关联的参数，巡航号
     * @return true 调用成功 false 调用失败（错误码可用getLastError()获取）
     */
    boolean ptzCruiseDE(@PTZCmd.Cruise int command, int param);

    /**
     * 3D选区变焦（第三方协议使用）
     *
     * @param xStart 选区起始x坐标
     * @param yStart 选区起始y坐标
     * @param xEnd   选区结束x坐标
     * @param yEnd   选区结束y坐标
     * @return true 调用成功 false 调用失败（错误码可用getLastError()获取）
     */
    boolean ptzSelZoomDE(int xStart, int yStart, int xEnd, int yEnd);

    /**
     * 设置倍速
     */
    boolean setPlaybackSpeed(@PlaybackSpeed int speed);

    /**
     * 获取当前播放倍速
     */
    @PlaybackSpeed
    int getPlaybackSpeed();

    /**
     * Takes only a flag, and this interface has no getter for it, so callers must track the state
     * they set.
     */
    void setSmartDetect(boolean isSmartDetect);

    //设置secretKey
    void setSecretKey(String secretKey);

    /**
     * 开启电子放大
     */
    boolean openDigitalZoom(CustomRect CustomOSDInfo, CustomRect CustomWindowSizeInfo);

    /**
     * 关闭电子放大
     */
    boolean closeDigitalZoom();

    /**
     * 设置鱼眼初始校正参数
     */
    void setOriginalFECParam(float maxAngle, float zoomVal, int pRadius, int wRadius);

    /**
     * 开始鱼眼矫正
     */
    boolean handleFishEyeCorrect(boolean isFishEyeEnabled, float maxAngle, float zoomVal, float pRadius, float wRadius);

    /**
     * 打开鱼眼校正
     */
    boolean openFishEyeMode(@CorrectType int CorrectType, @PlaceType int PlaceType);

    /**
     * 关闭鱼眼校正
     */
    boolean closeFishEyeMode();


    /**
     * 获取EZOpenSDK单例
     *
     * @return EZOpenSDK
     */
    EZOpenSDK getEZOpenSDK();

    /**
     * 获取AccessToken
     *
     * @return token
     */
    EZAccessToken getEZAccessToken();

    /**
     * Takes a raw token string, while getEZAccessToken returns an EZAccessToken. The setter and
     * getter are not a symmetric round trip.
     */
    void setEZAccessToken(String token);

}
