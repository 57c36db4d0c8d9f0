/*
 * Turns a registered action type into an operation-log record and sends it through
 * OperationLogReporter with three fixed leading identifiers. Category and title come from
 * FeatureAction, and the description may be overridden for toggle types. The user is the current
 * account.
 */
package hik.business.bbg.pcphone.log;

import android.text.TextUtils;

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.analytics.OperationLogReporter;

public class FeatureTracker {


    public static void track(int type, boolean enabled) {
        track(type, enabled, null);
    }


    public static void track(int type, boolean enabled, String extra) {
        final FeatureAction action = FeatureAction.actions.get(type);
        // Unregistered types are dropped silently.
        if (action == null) return;

        String desc = action.getDescription();

        String category = action.getCategory();

        // Uses the person name, or the user index code when the name is empty.
        String username = TextUtils.isEmpty(AccountUtils.getPersonName()) ? AccountUtils.getUserIndexCode()
                : AccountUtils.getPersonName();

        // Types 6 and 13 are on/off toggles. An extra of "1" selects the enable wording, and any
        // other value selects the disable wording.
        switch (type) {
            case 6:
                desc = extra.equals("1") ? "开启关怀服务" : "关闭关怀服务";
                break;
            case 13:
                desc = extra.equals("1") ? "开启异常提醒推送功能" : "关闭异常提醒推送功能";
                break;
        }

        // The outcome is sent as "1" when enabled and "0" otherwise.
        OperationLogReporter.getInstance().logOperation(
                "cpcs","cpcsweb","b-bbg-pcphone",
                category,
                username,
                action.getTitle(),
                desc,
                String.valueOf(enabled ? 1 : 0));
    }
}
