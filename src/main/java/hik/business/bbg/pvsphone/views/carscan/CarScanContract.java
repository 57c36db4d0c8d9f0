package hik.business.bbg.pvsphone.views.carscan;

import android.content.Context;

import hik.common.isms.carplatescan.ScanParam;

/**
 * ******************************************************
 *
 * @file: CarScanContract.java
 * <p>
 * 车牌扫描组件接口
 * <p>
 * ******************************************************
 */
class CarScanContract {
    /**
     * isActive gates delivery of results, and getViewContext is called from the login worker
     * thread.
     */
    interface View {
        /**
         * 显示识别结果
         *
         * @param result result
         */
        void showResult(String result);

        /**
         * 当前页面是否可用
         *
         * @return 是否可用
         */
        boolean isActive();

        Context getViewContext();
    }

    /**
     * recognition does nothing until loginLib has reported a successful login.
     */
    interface Presenter {
        /**
         * 识别
         *
         * @param data 车牌图片
         */
        void recognition(byte[] data);

        /**
         * 加载车牌组件库
         *
         * @param param 加载参数
         */
        void loginLib(ScanParam param);

        /**
         * 登出车牌组件库
         */
        void logoutLib();

        /**
         * 是否已经登录
         *
         * @return 是否已经登录
         */
        boolean isLogin();

        /**
         * 是否已经初始化
         *
         * @return 是否已经初始化
         */
        boolean isInit();
    }
}
