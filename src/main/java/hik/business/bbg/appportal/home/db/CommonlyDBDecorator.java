/*
 * Keeps an ordered list of menu keys for each account in one SQLite table of account, key and
 * position rows. Reads sort by position. Writes delete all of the account's rows and insert the
 * new list inside one transaction, so a failure part-way leaves the old list in place. The helper
 * opens the database on first use, and close releases it.
 */
package hik.business.bbg.appportal.home.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.home.adapter.MenuItem;

/**
 * Per-account store of the commonly used menu keys, in display order.
 */
public class CommonlyDBDecorator {
    private static final String DB_NAME = "bbg_appportal_commonly.db";
    private static final String TABLE = "commonly_menu";
    private final Helper helper;

    public CommonlyDBDecorator(Context context) {
        // Keeps the application context so the helper does not hold on to an activity.
        helper = new Helper(context.getApplicationContext());
    }

    /** The stored keys of the account in order; empty when nothing is stored. */
    public List<String> getDbMenus(String account) {
        List<String> keys = new ArrayList<>();
        // A null account has no rows, and the database is not opened.
        if (account == null) return keys;
        SQLiteDatabase db = helper.getReadableDatabase();
        // try-with-resources closes the cursor even if reading throws, and position ASC restores
        // the saved order.
        try (Cursor c = db.query(TABLE, new String[]{"menu_key"}, "account = ?", new String[]{account},
                null, null, "position ASC")) {
            while (c.moveToNext()) {
                keys.add(c.getString(0));
            }
        }
        return keys;
    }

    /** Replaces the account's keys with those of the module items in menus, in order. */
    public void insertOrUpdateMenus(String account, List<MenuItem> menus) {
        List<String> keys = new ArrayList<>();
        for (MenuItem item : menus) {
            // Items without a hiMenu are skipped and the positions close up: [A, item without
            // hiMenu, B] stores A at 0 and B at 1.
            if (item.hiMenu != null) keys.add(item.hiMenu.getKey());
        }
        insertOrUpdateMenuKey(account, keys);
    }

    public void insertOrUpdateMenuKey(String account, List<String> menuKeys) {
        // A null account writes nothing. A null menuKeys throws after the delete but inside the
        // transaction, which then rolls back.
        if (account == null) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first makes the new list replace the old one entirely, so an empty list
            // clears the account.
            db.delete(TABLE, "account = ?", new String[]{account});
            for (int i = 0; i < menuKeys.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("account", account);
                values.put("menu_key", menuKeys.get(i));
                // The list index becomes the sort key that getDbMenus reads back.
                values.put("position", i);
                db.insert(TABLE, null, values);
            }
            // Without this mark, endTransaction rolls back every change above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        helper.close();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1; onCreate runs only when the database file does not yet exist.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (account TEXT NOT NULL, menu_key TEXT NOT NULL, position INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
