/*
 * Persists recent search keywords in private SharedPreferences as one string per user and search
 * type, with entries joined by "###". SearchHistory builds the key and delegates to
 * HistoryStorage. HistoryStorage splits the string on load and rewrites it on each add, removal or
 * clear. Each add puts the new entry first, and an add never writes more than maxSize entries.
 */
package hik.business.bbg.searchui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class SearchHistory {
  private HistoryStorage storage;

  private String key;

  public SearchHistory(Context context, String type, String userName, int maxSize) {
    storage = new HistoryStorage(context);
    storage.setMaxSize(maxSize);
    // Empty type or user falls back to a placeholder, so a null user and type give the key
    // "default_user$default_type".
    String searchType = (TextUtils.isEmpty(type)) ? "default_type" : type;
    String user = (TextUtils.isEmpty(userName)) ? "default_user" : userName;
    this.key = user + "$" + searchType;
  }

  public List<String> getHistory() {
    return storage.loadHistory(key);
  }

  public void addHistory(String value) {
    storage.saveHistory(key, value);
  }

  public void clearHistory() {
    storage.clearKey(key);
  }

  public void removeHistory(String item) {
    storage.removeEntry(key, item);
  }

  static class HistoryStorage {
    private SharedPreferences prefs;
    /**
     * Used only if setMaxSize is not called; the SearchHistory constructor always sets it.
     */
    private int maxSize = 5;

    HistoryStorage(Context context) {
      this.prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public void setMaxSize(int maxSize) {
      this.maxSize = maxSize;
    }

    List<String> loadHistory(String key) {
      String savedHistory = prefs.getString(key, "");
      List<String> history = new ArrayList<>();
      if (TextUtils.isEmpty(savedHistory)) {
        return history;
      }
      // A value made only of separators splits to an empty array. Blank pieces are skipped and the
      // others trimmed.
      String[] array = savedHistory.split("###");
      if (array.length == 0) {
        return history;
      }
      for (String item : array) {
        if (item.trim().length() > 0) {
          history.add(item.trim());
        }
      }
      return history;
    }

    void saveHistory(String key, String searchText) {
      if (TextUtils.isEmpty(searchText)) {
        return;
      }
      // The separator is stripped from the new text so that it cannot later split into extra
      // entries.
      searchText = searchText.replaceAll("###", "");
      String savedHistory = prefs.getString(key, "");
      if (!TextUtils.isEmpty(savedHistory)) {
        String[] historyArray = savedHistory.split("###");
        // num already counts the new entry, so the loop stops after maxSize entries in total and
        // skips any earlier copy of searchText. With maxSize 8 and stored "a###b", saving "b"
        // writes "b###a".
        int num = 1;
        StringBuilder builder = new StringBuilder(searchText);
        for (String searchHistory : historyArray) {
          if (num == maxSize) {
            break;
          }
          if (!TextUtils.isEmpty(searchHistory) && !TextUtils.equals(searchText, searchHistory)) {
            builder.append("###").append(searchHistory);
            ++num;
          }
        }
        searchText = builder.toString();
      }
      prefs.edit().putString(key, searchText).apply();
    }

    void clearKey(String key) {
      prefs.edit().putString(key, "").apply();
    }

    void removeEntry(String key, String clickedEntry) {
      String searchHistory = prefs.getString(key, "");
      // Only whole entries equal to the clicked one are dropped, so the remaining entries stay
      // joined by single separators.
      StringBuilder builder = new StringBuilder();
      for (String entry : searchHistory.split("###")) {
        if (TextUtils.isEmpty(entry) || TextUtils.equals(entry.trim(), clickedEntry)) {
          continue;
        }
        if (builder.length() > 0) {
          builder.append("###");
        }
        builder.append(entry);
      }
      searchHistory = builder.toString();
      prefs.edit().putString(key, searchHistory).apply();
    }
  }

}
