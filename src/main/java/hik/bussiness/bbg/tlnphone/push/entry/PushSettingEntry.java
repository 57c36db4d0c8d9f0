package hik.bussiness.bbg.tlnphone.push.entry;

import android.view.View;

/**
 * 推送状态相关操作
 */
public interface PushSettingEntry {

    /**
     * 添加推送设置
     * @param listener 推送设置的监听
     */
    void addSettingView(SettingViewListener listener);

    /**
     * 添加事件中心通知开关【设置】页中
     * @param settingView 需要添加的设置view
     */
    void addPushSettingView(View settingView);

    /**
     * 设置是否开启事件中心推送
     * @param isPushTrue true: 开启
     */
    void openPush(boolean isPushTrue);

    /**
     * 获取当前是否开启接收推送消息的状态
     */
    boolean getPushStatus();

    /**
     * 获取推送设置的监听类
     */
    interface SettingViewListener {

        void onViewAdded(Object itemView);

    }

}
