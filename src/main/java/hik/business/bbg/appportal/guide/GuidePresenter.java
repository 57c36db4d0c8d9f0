/*
 * Stores the app version under IS_FIRST_START in shared preferences once the guide is done. It
 * compares that stored version with the installed one to decide whether the guide counts as a
 * first start.
 */
package hik.business.bbg.appportal.guide;

import android.content.Context;

import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;

public class GuidePresenter {
    private Context mContext;

    public GuidePresenter(Context context) {
        mContext = context;
    }

    /**
     * 是否是正常的第一次启动
     *
     * @return true：是第一次启动，或将app跟新到了新版本的情况下，否则为false
     */
    public boolean getIsFirstStart() {
        int oldVersion = SharedPreferencesUtil.getValue(mContext, "IS_FIRST_START", 0);
        // For example, stored 0 and installed 5 gives true. After setGuideDone stores 5, this
        // returns false until the installed version rises.
        return AppUtil.getAppVersion(mContext) > oldVersion;
    }

    /**
     * 是否是第一次启动
     *
     * @return true：是第一次启动
     */
    public boolean isFirstStart() {
        // True only when nothing other than the default 0 is stored, so upgrades do not count
        // here.
        return SharedPreferencesUtil.getValue(mContext, "IS_FIRST_START", 0) == 0;
    }

    /**
     * 设置引导页结束，并保存当前的版本号
     */
    public void setGuideDone() {
        SharedPreferencesUtil.putValue(mContext, "IS_FIRST_START", AppUtil.getAppVersion(mContext));
    }
}
