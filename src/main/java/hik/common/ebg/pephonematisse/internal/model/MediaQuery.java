/*
 * Queries the external files table of the MediaStore for images and videos with a size above zero,
 * optionally narrowed to the MIME types in the shared SelectionConfig. The selection string is
 * assembled with one placeholder per type and the type names passed as arguments. Each row becomes
 * an Item, newest first, and a missing cursor or a runtime failure yields the items read so far,
 * an empty list when none were read.
 */
package hik.common.ebg.pephonematisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import hik.common.ebg.pephonematisse.MimeType;
import hik.common.ebg.pephonematisse.internal.entity.Item;
import hik.common.ebg.pephonematisse.internal.entity.SelectionConfig;

/**
 * Reads the media of the chosen types from the MediaStore, newest first.
 */
public final class MediaQuery {

    private MediaQuery() {
    }

    public static List<Item> queryAll(Context context) {
        Set<MimeType> types = SelectionConfig.getInstance().mimeTypeSet;
        List<String> args = new ArrayList<>();
        // Rows of size zero are skipped, and only rows whose media type is image or video qualify.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")");
        // With a null or empty type set no MIME filter is added, so every image and video matches.
        if (types != null && !types.isEmpty()) {
            selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
            for (MimeType type : types) {
                // One placeholder per type: the five image types give "IN (?,?,?,?,?)" with five
                // args in EnumSet order; the names are passed as args, not written into the SQL.
                selection.append(args.isEmpty() ? "?" : ",?");
                args.add(type.getMimeTypeName());
            }
            selection.append(')');
        }
        List<Item> items = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection.toString(),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor gives an empty list; if a row fails midway, the items already read are
            // still returned by the catch below.
            while (cursor != null && cursor.moveToNext()) {
                items.add(Item.valueOf(cursor));
            }
        } catch (RuntimeException e) {
            // no readable media store (permission refused): an empty album
        }
        return items;
    }
}
