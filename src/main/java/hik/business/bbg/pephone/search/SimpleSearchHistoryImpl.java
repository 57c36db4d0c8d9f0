/*
 * Keeps a capped list of search records in SharedPreferences named after the module, newest first,
 * with a separate list for each signed-in user. Each operation reads the whole list, edits it and
 * writes it back through save. save Base64-encodes each record and joins the results with "@", so
 * a record may itself contain "@".
 */
package hik.business.bbg.pephone.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleSearchHistoryImpl implements ISearchHistory {
    private static final String VERSION = "1";

    private SharedPreferences spf;
    private final String mModuleName;

    @Override
    public int getMaxCount() {
        // Caps the list at five records. Only add enforces this cap.
        return 5;
    }

    public SimpleSearchHistoryImpl(String moduleName) {
        mModuleName = moduleName;
        spf = HiFrameworkApplication.getInstance().getSharedPreferences(mModuleName, Context.MODE_PRIVATE);
    }

    @Override
    public void add(String record) {
        // Example: with a full list [e, d, c, b, a] and record f, the oldest entry a is dropped
        // and f goes first, giving [f, e, d, c, b]. An equal record already in the list is not
        // removed, so the same record can appear twice.
        List<String> list = getHistortRecordList();

        if (list.size() >= getMaxCount()) {
            list.remove(list.size() - 1);
        }
        list.add(0, record);
        save(list);
    }

    @Override
    public void del(String record) {
        List<String> historyRecordList = getHistortRecordList();
        // Removes only the first equal entry. If the record is not present, the list is unchanged
        // but is still written back.
        historyRecordList.remove(record);
        save(historyRecordList);
    }

    @Override
    public List<String> update(String record) {
        List<String> historyRecordList = getHistortRecordList();
        // Moves an existing record to the front, or puts a new one at the front. This path does
        // not trim the list to the maximum.
        historyRecordList.remove(record);
        historyRecordList.add(0, record);
        save(historyRecordList);
        return historyRecordList;
    }

    @Override
    public void clear() {
        // Empties only the current user's stored history for this module.
        save(new ArrayList<String>());
    }

    @Override
    public List<String> getHistoryRecordList() {
        return getHistortRecordList();
    }

    private void save(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            // URL-safe Base64 output never contains "@", so the separator stays unambiguous when
            // the list is read back.
            sb.append(Base64.encodeToString(s.getBytes(), Base64.URL_SAFE));
            sb.append("@");
        }

        // Drops the trailing separator. An empty list is stored as an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        String userIndexCode = "";
        if (hiAccount != null) {
            userIndexCode = hiAccount.getUserIndexCode();
        }
        // The key joins the module name, the format version and the user's index code. Each user
        // therefore gets a separate history, and a new version value starts a fresh one.
        spf.edit().putString(mModuleName + VERSION + userIndexCode, sb.toString()).apply();
    }

    private List<String> getHistortRecordList() {
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        String userIndexCode = "";
        if (hiAccount != null) {
            userIndexCode = hiAccount.getUserIndexCode();
        }
        String history = spf.getString(mModuleName + VERSION + userIndexCode, "");
        // A missing key reads as empty and gives an empty list.
        if (history.length() == 0) {
            return new ArrayList<>();
        } else {
            // The -1 limit keeps trailing empty fields, so the number of decoded records equals
            // the number of separators plus one.
            String[] split = history.split("@", -1);
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    split[i] = new String(Base64.decode(split[i], Base64.URL_SAFE));
                }
            }
            // Returns a new list that can be changed, so callers may add and remove entries
            // without touching the stored data.
            return new ArrayList<>(Arrays.asList(split));
        }
    }
}
