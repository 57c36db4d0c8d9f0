/*
 * Contract for refreshing the organization view, opening login, and registering or re-running home
 * page loading through a HomeLoadListener.
 */
package hik.business.bbg.appportal.entry;

import android.content.Context;

public interface IAppportalEntry {
    /*
     *组织变化更新界面 */
    void updateOrganization();

    /*
     *跳转到登录界面 */
    void gotoLoginActivity(Context context);




    /*
    *同步加载应用首页
    *  */
    void addHomeLoaderListener(HomeLoadListener listener);

    /*
    *重新加载应用首页
    *   */
    void reLoadHomeData(HomeLoadListener listener);
}
