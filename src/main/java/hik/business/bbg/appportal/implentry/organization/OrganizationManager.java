package hik.business.bbg.appportal.implentry.organization;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the home screen that the organization changed, so it rebuilds its organization view. Only
 * the last listener set is kept.
 */
public class OrganizationManager {
    private static final OrganizationManager INSTANCE = new OrganizationManager();
    private OrgUpdateListener listener;

    public interface OrgUpdateListener {
        void update();
    }

    public static OrganizationManager getInstance() {
        return INSTANCE;
    }

    public void setOrgUpdateListener(OrgUpdateListener listener) {
        this.listener = listener;
    }

    /** The listener runs on the main thread, whatever thread calls this. */
    public void updateOrganizationView() {
        final OrgUpdateListener l = listener;
        if (l == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            l.update();
        } else {
            new Handler(Looper.getMainLooper()).post(l::update);
        }
    }
}
