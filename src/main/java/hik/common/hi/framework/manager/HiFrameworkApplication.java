/*
 * Application subclass that publishes itself as a static instance, tracks the app's activities and
 * passes application events on to the module delegates. onCreate registers the inner activity
 * callback, loads the modules and then calls the proxy's onCreate. Each later override calls super
 * first and then forwards to the proxy from HiModuleManager. The callback shares the outer fields:
 * a newest-first list of live activities, a list of resumed ones, a weak reference to the current
 * activity, and a count of started activities. When that count moves between zero and one, it
 * raises enterForeground or enterBackground.
 */
package hik.common.hi.framework.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import hik.common.hi.framework.module.utils.HiFrameworkLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 框架 Application 类，负责统一处理组件化环境 Application 类生命周期及栈信息
 */

public class HiFrameworkApplication extends Application {
    private static final String TAG = "HiFrameworkApplication";
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static HiFrameworkApplication mHiFrameworkApplication = null;

    /**
     * Started minus stopped activities; zero means the app counts as in the background.
     */
    private int mActivityCounter = 0;
    /**
     * Held weakly so that this reference alone does not keep a finished activity in memory.
     */
    private WeakReference<Activity> mCurrentActivityWeakReference = null;
    /**
     * Keeps each foreground or background event to one per transition.
     */
    private boolean mIsForeground = false;
    /**
     * Activities created and not yet destroyed, newest first.
     */
    private List<Activity> mActivityArrayList = new ArrayList<>();
    /**
     * Activities added on resume and removed on stop, not on pause, with no duplicates.
     */
    private List<Activity> mResumeActivityList = new ArrayList<>();


    /**
     * 获取Application实例
     *
     * @return Application实例
     */
    public static HiFrameworkApplication getInstance() {
        return mHiFrameworkApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HiFrameworkLog.d(TAG, "onCreate()");

        // Published before modules load, so getInstance already returns this object during
        // loadModules and during the delegates' onCreate.
        mHiFrameworkApplication = this;

        mActivityCounter = 0;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());

        //加载模块
        HiModuleManager.getInstance().loadModules();
        // Runs after loadModules in the same call, so the delegates are notified only once the
        // modules have been loaded.
        HiModuleManager.getInstance().getHiApplicationProxy().onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        HiFrameworkLog.d(TAG, "attachBaseContext()");
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this);
    }

    /**
     * 获取当前Activity
     *
     * @return Activity
     */
    public Activity getCurrentActivity() {
        if (null != mCurrentActivityWeakReference) {
            // Also null once the referenced activity has been garbage collected.
            return mCurrentActivityWeakReference.get();
        }
        return null;
    }

    /**
     * 返回当前应用程序是否运行在后台
     *
     * @return 是否运行在后台
     */
    public boolean isAppRunningBackground() {
        // Also true before the first activity starts, since the counter begins at zero.
        return 0 == mActivityCounter;
    }

    /**
     * 该函数为 Application 的回调函数，应用运行结束时调用
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        HiModuleManager.getInstance().getHiApplicationProxy().onTerminate();
    }

    /**
     * 当前设备 Configuration 发生改变时，回调该函数
     *
     * @param newConfig 新的配置信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HiModuleManager.getInstance().getHiApplicationProxy().onConfigurationChanged(newConfig);
    }

    /**
     * 系统内存低时回调
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HiModuleManager.getInstance().getHiApplicationProxy().onLowMemory();
    }

    /**
     * 系统内存低时回调
     *
     * @param level 系统内存情况
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        HiModuleManager.getInstance().getHiApplicationProxy().onTrimMemory(level);
    }

    /**
     * 结束所有Activity
     */
    public void killAllActivity() {
        try {
            // An exception stops the loop and is only printed, so the activities after it are not
            // finished.
            for (Activity activity : mActivityArrayList) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 结束除指定类以外的所有Activity
     */
    public void killAllActivityExcept(Class<? extends Activity> clazz) {
        try {
            for (Activity activity : mActivityArrayList) {
                // Compares exact runtime classes, so every instance of clazz is kept while its
                // subclasses are still finished.
                if (activity.getClass().equals(clazz)) {
                    continue;
                } else {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class ActivityLifecycleCallbacksImpl implements ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Inserting at index 0 keeps the list newest first.
            mActivityArrayList.add(0, activity);
            HiFrameworkLog.d(TAG, "onActivityCreated --> " + activity.getClass().getName());
            // A new activity becomes current at creation, before it is resumed.
            mCurrentActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            HiFrameworkLog.d(TAG, "onActivityStarted --> " + activity.getClass().getName());
            // Only the step from 0 to 1 raises enterForeground; e.g. starting A and then B moves
            // the count 0 to 1 (event) and 1 to 2 (none).
            if (0 == mActivityCounter && false == mIsForeground) {
                // app 回到前台
                mIsForeground = true;
                HiModuleManager.getInstance().getHiApplicationProxy().enterForeground();
                Log.d(TAG, "The App go to foreground");
            }
            // Incremented after the check, so the check sees the count from before this activity.
            mActivityCounter++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The contains check keeps one entry when an activity resumes again after a pause.
            if (!mResumeActivityList.contains(activity)){
                mResumeActivityList.add(activity);
            }
            HiFrameworkLog.d(TAG, "onActivityResumed --> " + activity.getClass().getName());
            // Replaces the reference when it was cleared or points elsewhere, so going back to an
            // earlier activity makes it current again.
            if (null == mCurrentActivityWeakReference || mCurrentActivityWeakReference.get() != activity) {
                mCurrentActivityWeakReference = new WeakReference<>(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            HiFrameworkLog.d(TAG, "onActivityPaused --> " + activity.getClass().getName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mResumeActivityList.remove(activity);
            HiFrameworkLog.d(TAG, "onActivityStopped --> " + activity.getClass().getName());
            // Switching from A to B starts B (count 2) before stopping A (count 1), so no event
            // fires; only the last stop brings the count to 0 and raises enterBackground.
            mActivityCounter--;
            if (0 == mActivityCounter && true == mIsForeground) {
                // app 进入后台
                mIsForeground = false;
                HiModuleManager.getInstance().getHiApplicationProxy().enterBackground();
                Log.d(TAG, "The App go to background");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The current-activity reference is not cleared here; it empties only when the
            // activity is collected or another activity replaces it.
            mActivityArrayList.remove(activity);
            HiFrameworkLog.d(TAG, "onActivityDestroyed --> " + activity.getClass().getName());
        }
    };

}
