package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * 类描述：ISMS播放窗口P合约层
 */
@Keep
public interface PlaybackWindowContract {

    /**
     * ISMS播放窗口的View层
     */
    interface PlaybackView {
        /**
         * 设置Presenter
         *
         * @param presenter 实现类
         */
        void setPresenter(PlaybackPresenter presenter);

        /**
         * SurfaceTexture是否准备好了
         *
         * @return true：准备好了
         */
        boolean isSurfaceReady();

        /**
         * 获取SurfaceTexture对象，给视频播放提供渲染层
         *
         * @return {@link SurfaceTexture}
         */
        SurfaceTexture getSurfaceTexture();
    }

    /**
     * ISMS播放窗口P层
     */
    interface PlaybackPresenter {

        /**
         * 释放播放器相关资源
         */
        void release();

        /*********************************** 播放器通用API ***********************************/

        /**
         * 开始播放
         */
        void restartPlayback();

        /**
         * 暂停播放
         */
        boolean pause();

        /**
         * 恢复播放
         *
         * @return true：操作成功
         */
        boolean resume();

        /**
         * 是否处于播放状态
         *
         * @return true：正在播放
         */
        boolean isPlaying();

        /**
         * 是否在录像状态
         *
         * @return true：正在录像
         */
        boolean isRecording();

        /**
         * 截图
         *
         * @param context {@link Context}
         * @return 不为空：截图出现错误
         */
        HiMediaFile capture(Context context);

        /**
         * 截图后，需要通过此接口来保存图片
         *
         * @param context {@link Context}
         * @return true：保存成功
         */
        boolean saveCapture(Context context);

        /**
         * 播放器当前的截图
         *
         * @return {@link HiMediaFile}
         */
        HiMediaFile getLastCapture();

        /**
         * true：默认有声音
         * 获取是否有声音；
         * <p>
         * 此属性应该由用户主动来设置，P层会在 {@link #enableAudio(boolean)} / {@link #release()} 方
         * 法中重置。
         * <p>
         * 当P层处于录像时，无法切换声音状态；也不能处于截图未保存时切换
         *
         * @return true：有声音
         */
        boolean isSoundOn();

        /**
         * 设置是否有声音。
         * <p>
         * 当P层处于录像时，无法切换声音状态；也不能处于截图未保存时切换
         *
         * @param enabled true：开启；false：关闭
         * @return true：设置成功；false：设置失败
         */
        boolean enableAudio(boolean enabled);

        /**
         * 当前的播放速度
         *
         * @return {@link PlaybackSpeed}
         */
        @PlaybackSpeed
        int getPlaybackSpeed();

        /**
         * 获取P层当前的状态
         *
         * @return {@link PlayerStatus}
         */
        @PlayerStatus
        int getPlayerStatus();

        /**
         * 获取码流类型
         *
         * @return {@link FetchStreamType}
         */
        @FetchStreamType
        int getStreamType();

        /**
         * 获取录像查询条件
         *
         * @return LiveData
         */
        LiveData<RecordQueryCondition> getRecordQueryConditionData();

        /**
         * 获取录像查询参数
         *
         * @return LiveData
         */
        LiveData<RecordParam> getRecordParamData();

        /*********************************** 回放特有API ***********************************/

        /**
         * 当前播放的时间
         *
         * @return 时间戳；-1：非法字段
         */
        long getSystemTime();

        /**
         * 跳转到指定的时间
         *
         * @param timeStamp 时间戳
         * @return true：操作成功；false：操作失败
         */
        boolean seekTo(Long timeStamp);

        /*********************************** 播放状态回调 ***********************************/

        /**
         * 获取INSP播放状态对应的是数据
         *
         * @return LiveData
         */
        LiveData<ISMSState> getPlayerStateData();


        /********************************* ISMS自定义API *************************************/

        /**
         * 处理操作状态（回放控制）
         *
         * @param control {@link ControlType}
         * @return true：操作有效；false：操作无效
         */
        boolean isControlEnabled(@ControlType String control);

        /**
         * 是否存在矩形区域重合
         *
         * @param original 需要单独绘制的矩形
         * @param other    其它矩形
         * @return true：存在重合；false：不存在重合
         */
        boolean isRectChanged(CustomRect original, CustomRect other);

        /**
         * 设置资源信息
         *
         * @param source {@link ResourceBean}
         */
        void startPlayback(ResourceBean source);

        /**
         * 设置播放条件
         *
         * @param condition {@link CameraPlayCondition}
         */
        void setCameraPlayCondition(CameraPlayCondition condition);

        /**
         * 直接播放一段URL
         * <p>
         * 此方法一般用于：回放事件录像
         *
         * @param url url
         */
        void playByUrl(String url);

        /**
         * 播放一个录像片段
         * <p>
         * 此方法一般用于：回放区域录像；在某段时间多次播放录像文件；
         *
         * @param originUrl 原始URL
         * @param startTime 开始时间戳
         * @param endTime   结束时间戳
         * @param duration  资源播放的时长
         */
        void startTimedPlayback(String originUrl, Long startTime, Long endTime, Long duration);

        /**
         * 设置数据回传回调
         * 包含内容：
         * 1. 选择不同码流时的回调
         * 2. 前端设备摄像头的编号
         * 3. 局点相关的标识
         * 4. Play URL
         * 5. 开流错误码
         *
         * @param callback {@link PlayerDataCallback}
         */
        void setPlayerDataCallback(PlayerDataCallback callback);

        /**
         * 获取需要的参数
         *
         * @param dataType {@link StringDataType}
         * @return 具体的数值，若找不到对应的key，返回空
         */
        String getStringData(@StringDataType int dataType);

        /**
         * 取流方式：0 设备直连，1 平台取流，2 平台自动取流
         */
        int getPlayMode();

        /**
         * 播放指定监控点（按查询条件的时间段）
         *
         * @param cameraIndexCode 监控点编号
         */
        void startPlaybackByIndexCode(String cameraIndexCode);

        /**
         * 停止回放（可再次播放）
         */
        void stopPlayback();

        /**
         * 清除资源信息并释放播放器
         */
        void clearResource();

        /**
         * 开始本地录像
         *
         * @return true：开始成功
         */
        boolean startLocalRecord(Context context);

        /**
         * 结束本地录像
         *
         * @return 录像文件；null：未在录像或保存失败
         */
        HiMediaFile stopLocalRecord();

        /**
         * 电子放大
         */
        void digitalZoom(CustomRect original, CustomRect current);

        /**
         * 关闭电子放大
         */
        void closeDigitalZoom();

    }

}
