/*
 * Looks up the signed-in account's name from the shared core client, giving null when no account
 * info is available.
 */
package hik.business.bbg.searchui;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

class AccountUtils {
  static String getCurrentUserName() {
    HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
    return hiAccount == null ? null : hiAccount.getAccountName();
  }
}
