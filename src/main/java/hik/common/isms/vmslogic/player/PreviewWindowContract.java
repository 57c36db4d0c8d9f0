package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * 类描述：ISMS预览窗口P合约层
 */
@Keep
public interface PreviewWindowContract {

    /**
     * ISMS预览窗口的View层
     */
    interface PreviewView {

        /**
         * 设置Presenter
         *
         * @param presenter {@link PreviewPresenter}
         */
        void setPresenter(PreviewPresenter presenter);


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

        /**
         * 获取Context，播放成功后的缩略图存于其文件目录
         */
        Context getContext();
    }

    /**
     * ISMS预览窗口的P层
     */
    interface PreviewPresenter {
        /**
         * 释放只能语音通话相关的资源
         */
        void release();

        /*********************************** 播放器通用API ***********************************/

        /**
         * 开始预览
         */
        void startPreview();

        /**
         * 停止预览
         * 会释放流表ID
         */
        void stopPreview();

        /**
         * 是否处于播放状态
         *
         * @return true：正在播放
         */
        boolean isPreviewing();

        /**
         * 开始录像
         */

        void startRecording();

        /**
         * 停止录像
         */
        void stopRecording();

        /**
         * 是否在录像状态
         *
         * @return true：正在录像
         */
        boolean isRecording();

        /**
         * 预览画面的UI尺寸；
         * 即（Right - Left）X （Bottom - Top）
         */
        long getPreviewDuration();

        /**
         * 截图
         *
         * @param context Context
         * @return 不为空：截图出现错误
         */
        HiMediaFile capturePicture(Context context);

        /**
         * 截图后，需要通过此接口来保存图片
         *
         * @param context Context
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
         * 此属性应该由用户主动来设置，P层会在 {@link #setAudioEnabled(boolean)} / {@link #release()} 方
         * 法中重置。
         * <p>
         * 当P层处于录像时，无法切换声音状态；也不能处于截图未保存时切换
         */
        boolean setAudioEnabled(boolean enabled);

        /**
         * 获取P层当前的状态
         *
         * @return {@link PlayerStatus}
         */
        @PlayerStatus
        int getPlayerStatus();

        /**
         * 查询码流类型
         *
         * @return 码流类型 {@link FetchStreamType}
         */
        @FetchStreamType
        int getFetchStreamType();

        /**
         * 获取取流位置
         *
         * @return 取流位置{@link PlaceType}
         */
        @PlaceType
        int getPlaceType();

        /**
         * 获取码流类型
         *
         * @return 预览码流类型 {@link StreamType}
         */
        StreamType getStreamType();

        /****************************** ISMS自定义通用API **********************************/

        /**
         * 设置取流码率
         *
         * @param type {@link StreamType}
         */
        void setStreamType(StreamType type);

        /**
         * 设置资源信息；
         * 此方法严禁放在非主线程使用，否则回调至主线程
         *
         * @param source {@link ResourceBean}
         */
        void setResource(ResourceBean source);

        /**
         * 设置播放条件
         *
         * @param condition {@link CameraPlayCondition}
         */
        void setPlayCondition(CameraPlayCondition condition);

        /**
         * 设置数据回传回调
         * 包含内容：
         * 1. 选择不同码流时的回调
         * 2. 前端设备摄像头的编号
         * 3. 局点相关的标识
         * 4. TrackId
         * 5. PlayUrl
         *
         * @param callback {@link PlayerDataCallback}
         */
        void setDataCallback(PlayerDataCallback callback);

        /**
         * 获取需要的参数
         *
         * @return 具体的数值，若找不到对应的key，返回空
         */
        String getDataString(@StringDataType int dataType);

        /**
         * 限定预览窗口的UI区域
         *
         * @param left   预览窗口在屏幕的左侧位置
         * @param top    预览窗口在屏幕的顶部位置
         * @param right  预览窗口在屏幕的右侧位置
         * @param bottom 预览窗口在屏幕的底部位置
         */
        void setPreviewRegion(int left, int top, int right, int bottom);

        /**
         * 处理预览操作
         *
         * @param type {@link ControlType}
         * @return true：操作有效
         */
        boolean handleControl(@ControlType String type);

        /**
         * 矩形区域重合，抽出来，由P层来判断
         *
         * @param original 需要单独绘制的矩形
         * @param other    其它矩形
         * @return true：无重合；false：有重合；
         */
        boolean isRectOverlap(CustomRect original, CustomRect other);

        /**
         * 应用电子缩放到SurfaceView上面
         * 仅供@{@link #applyZoomRegion(boolean, float, float, float, float)}} 使用，不一定能起作用
         *
         * @param zoomIn 放大
         * @param left   左侧
         * @param top    顶部
         * @param right  右侧
         * @param bottom 底部
         * @return true：操作成功
         */
        boolean applyZoomRegion(boolean zoomIn, float left, float top, float right, float bottom);

        /**
         * 将拉框放大转换为P层支持的坐标进行电子放大
         * {@link #applyZoomRegion(boolean, float, float, float, float)} 使用
         *
         * @param leftInPreviewPercent   左侧
         * @param topInPreviewPercent    顶部
         * @param rightInPreviewPercent  右侧
         * @param bottomInPreviewPercent 底部
         */
        void ptzDrag(float leftInPreviewPercent, float topInPreviewPercent, int rightInPreviewPercent, int bottomInPreviewPercent);

        /**
         * 是否支持电子校正
         *
         * @param correctType {@link CorrectType}
         * @return true：校正有效
         */
        boolean applyCorrection(@CorrectType int correctType);

        /**
         * 获取预览获取到的状态
         *
         * @return LiveData；
         */
        LiveData<ISMSState> getPreviewState();

        /**
         * 获取录像获取到的状态
         *
         * @return LiveData；
         */
        LiveData<ISMSState> getRecordState();


        /*********************************** PTZ操作 ***********************************/

        /**
         * 控制PTZ
         *
         * @param cmd {@link PTZCmd.Action}
         * @param ptz {@link PTZCmd.Control}
         * @param spd 速度；范围：0X01~0XFFFF；越大越快
         */
        void controlPtz(@PTZCmd.Action int cmd, @PTZCmd.Control int ptz, int spd);

        /**
         * 查询预置位
         *
         * @param index    预置位编号
         * @param callback 状态回调:true：有该预置位
         */
        void queryPreset(int index, InfoCallback<Boolean> callback);

        /**
         * 调用预置位
         *
         * @param cmd   {@link PTZCmd.Preset}
         * @param index 预置位编号
         */
        void callPreset(@PTZCmd.Preset int cmd, int index);

        /**
         * 获取当前预置位的数量
         *
         * @param callback 状态回调
         */

        void loadPresets(InfoCallback<PtzPresets> callback);

        /**
         * 预置位重命名
         *
         * @param name     预置位命名
         * @param index    预置位编号
         * @param callback 状态回调
         */
        void renamePreset(String name, int index, InfoCallback<Boolean> callback);

    }


}
