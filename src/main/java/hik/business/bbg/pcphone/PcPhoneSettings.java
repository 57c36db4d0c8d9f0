/*
 * Singleton over the current module's SharedPreferences. It holds the pcphone address, a one-time
 * glide flag, a picture base URL for each address and search history for each user. Picture URLs
 * are keyed by the stored address and history by the account's person id plus a search type, so
 * both depend on values read at call time.
 */
package hik.business.bbg.pcphone;

import android.content.SharedPreferences;

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

public class PcPhoneSettings {
    private SharedPreferences prefs;
    private volatile static PcPhoneSettings instance;

    private PcPhoneSettings() {
        prefs = HiModuleManager.getInstance().getCurrentModuleSharePreference(HiFrameworkApplication.getInstance());
    }

    public static PcPhoneSettings getInstance() {
        if (instance == null) {
            synchronized (PcPhoneSettings.class) {
                if (instance == null) {
                    instance = new PcPhoneSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Written with apply. Storing null removes the key, so getPcPhoneAddress then returns its null
     * default.
     */
    public synchronized void setPcPhoneAddress(String address) {
        prefs
                .edit()
                .putString("pc_phone_address", address)
                .apply();
    }

    public synchronized String getPcPhoneAddress() {
        return prefs
                .getString("pc_phone_address", null);
    }

    public synchronized void markGlideShown() {
        prefs.edit()
                .putBoolean("pc_phone_glide", true)
                .apply();

    }

    /**
     * True until markGlideShown has run once, since the flag defaults to false.
     */
    public synchronized boolean shouldShowGlide() {
        return !prefs.getBoolean("pc_phone_glide", false);
    }

    //历史搜索key: pc_data_search_history + personId + searchType
    public String getSearchHistory(String searchType) {
        String personId = AccountUtils.getPersonId();
        String history = prefs.getString("pc_data_search_history" + personId + searchType, null);
        // Missing history reads as an empty string, the same value clearSearchHistory stores.
        return history == null ? "" : history;
    }

    /**
     * The key includes the current address: address "A" gives "pc_pic_baseurlA", and with no
     * address stored the key ends in "null".
     */
    public void setPicBaseUrl(String str) {
        String baseUrl = getPcPhoneAddress();
        prefs
                .edit()
                .putString("pc_pic_baseurl" + baseUrl, str)
                .apply();
    }

    public String getPicBaseUrl() {
        String baseUrl = getPcPhoneAddress();
        return prefs
                .getString("pc_pic_baseurl" + baseUrl, null);
    }


    public void saveSearchHistory(String searchType, String history) {
        String personId = AccountUtils.getPersonId();
        prefs
                .edit()
                .putString("pc_data_search_history" + personId + searchType, history)
                .apply();
    }

    public void clearSearchHistory(String searchType) {
        saveSearchHistory(searchType, "");
    }

    /**
     * Package-private; the application delegate calls it when a portal notification arrives.
     */
    void clearPcPhoneData() {
        setPcPhoneAddress(null);
        setPicBaseUrl(null);
    }
}
