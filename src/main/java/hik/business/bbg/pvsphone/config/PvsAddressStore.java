/*
 * Keeps the server address under "pvsaddress" in the current module's SharedPreferences, behind a
 * lazily created singleton. getAddress returns null until saveAddress has stored a value.
 */
package hik.business.bbg.pvsphone.config;

import android.content.SharedPreferences;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

public class PvsAddressStore {

    private static volatile PvsAddressStore instance;

    private SharedPreferences preferences;

    private PvsAddressStore() {
        this.preferences = HiModuleManager.getInstance().getCurrentModuleSharePreference(HiFrameworkApplication.getInstance());
    }

    /**
     * Uses double-checked locking. The volatile field makes other threads see a fully built
     * instance.
     */
    public static PvsAddressStore getInstance() {
        if (instance == null) {
            synchronized (PvsAddressStore.class) {
                if (instance == null) {
                        instance = new PvsAddressStore();
                }
            }
        }
        return instance;
    }

    public synchronized void saveAddress(String address) {
        // apply writes to disk in the background, but getAddress sees the new value at once.
        preferences.edit().putString("pvsaddress", address).apply();
    }

    public synchronized String getAddress() {
        return preferences.getString("pvsaddress", null);
    }

}
