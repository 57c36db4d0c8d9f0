/*
 * Reads the current account from the HiCoreServerClient singleton and exposes single fields of it.
 * Each getter fetches the account afresh, so two calls may read different account objects. Every
 * field getter returns null instead of throwing when the client reports no account.
 */
package hik.business.bbg.publicbiz.account;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

/**
 *
 * 获取用户信息的工具类
 */

public class AccountUtils {

    /**
     * Returns what the client reports, which may be null; the getters below all guard against that
     * null.
     */
    public static HiAccount getAccount() {
        return HiCoreServerClient.getInstance().getAccountInfo();
    }

    public static String getAccountName() {
        HiAccount account = getAccount();
        return account == null ? null : account.getAccountName();
    }

    public static String getUserIndexCode() {
        HiAccount account = getAccount();
        return account == null ? null : account.getUserIndexCode();
    }

    public static String getPersonId() {
        HiAccount account =  getAccount();
        return account == null ? null : account.getPersonId();
    }

    public static String getPersonName() {
        HiAccount account =  getAccount();
        return account == null ? null : account.getPersonName();
    }

    public static String getMultiRouteId() {
        HiAccount account = getAccount();
        return account == null ? null : account.getMultiRouteId();
    }

    public static String getPlatformAddress() {
        HiAccount account = getAccount();
        return account == null ? null : account.getPlatformAddress();
    }
}
