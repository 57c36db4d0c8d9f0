/*
 * Implements the entry interface by forwarding each call to a helper. Home-data listeners and
 * reloads go to the HomeLoaderManager singleton, and organization refreshes go to the
 * OrganizationManager singleton. Requests to go to login are passed to
 * AppUtil.clearTickAndGotoLoginActivity along with the caller's context.
 */
package hik.business.bbg.appportal.implentry;

import android.content.Context;

import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.appportal.implentry.home.HomeLoaderManager;
import hik.business.bbg.appportal.implentry.organization.OrganizationManager;
import hik.business.bbg.appportal.utils.AppUtil;

public class AppportalEntryImpl implements IAppportalEntry {

    @Override
    public void addHomeLoaderListener(HomeLoadListener listener) {
        HomeLoaderManager.getInstance().addListener(listener);
    }

    @Override
    public void updateOrganization() {
        OrganizationManager.getInstance().updateOrganizationView();
    }

    @Override
    public void reLoadHomeData(HomeLoadListener homeLoadListener) {
        HomeLoaderManager.getInstance().reloadData(homeLoadListener);
    }

    @Override
    public void gotoLoginActivity(Context context) {
        AppUtil.clearTickAndGotoLoginActivity(context);
    }

}
