/*
 * Row IDs are 1-based positions in the in-memory list, so the newest picture has the largest ID,
 * and pick, query, getType and openFile map an ID back to its file.
 */
package device;

// Stand-in for the phone's gallery: the media store (content://media, the images table) holding the pictures
// given to it by `gallery <picture.png>`, newest first, as the app's pickers query it; a picture opens from
// its content URI. The gallery's own screen (ACTION_PICK, ACTION_GET_CONTENT) answers with the newest one.

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;

public class DeviceGallery extends ContentProvider {
    private static final List<File> pictures = new ArrayList<>();

    static void install() {
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    static void add(File picture) throws FileNotFoundException {
        if (!picture.isFile()) throw new FileNotFoundException("no picture " + picture);
        pictures.add(picture.getAbsoluteFile());
        System.out.println("gallery: " + pictures.size() + " pictures, the newest " + picture.getName());
    }

    static Intent pick() {
        if (pictures.isEmpty()) System.out.println("gallery: no pictures (gallery <picture.png>)");
        return pictures.isEmpty() ? null : new Intent().setData(uri(pictures.size()));
    }

    private static Uri uri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private static String mime(File f) {
        return f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The pictures (one when the URI names it), newest first; a selection's arguments, when given, are the MIME types asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Unlike the real media store, the selection text and sortOrder are never applied.
        String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};
        MatrixCursor c = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (int id = pictures.size(); id >= 1; id--) {
            File f = pictures.get(id - 1);
            if (last.matches("\\d+") && Long.parseLong(last) != id) continue;
            if (args != null && args.length > 0 && !Arrays.asList(args).contains(mime(f))) continue;
            MatrixCursor.RowBuilder row = c.newRow();
            row.add(MediaStore.MediaColumns._ID, id).add(MediaStore.MediaColumns.MIME_TYPE, mime(f))
                    .add(MediaStore.MediaColumns.SIZE, f.length()).add(MediaStore.MediaColumns.DATA, f.getPath())
                    .add(MediaStore.MediaColumns.DISPLAY_NAME, f.getName()).add(MediaStore.MediaColumns.DATE_ADDED, id);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= pictures.size() ? mime(pictures.get((int) id - 1)) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > pictures.size()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(pictures.get((int) id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Stores nothing and gives null, where the real media store adds a row and returns its URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
