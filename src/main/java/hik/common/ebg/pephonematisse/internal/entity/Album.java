/*
 * Models one album row: an id, a display name and the number of media it holds. Instances come
 * from a cursor whose columns are named by the COLUMN constants, or from a Parcel when passed
 * between screens. The count is the only mutable field and can be raised by one for the capture
 * cell, which also changes what isEmpty reports.
 */
package hik.common.ebg.pephonematisse.internal.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album (the "All" album has id {@link #ALBUM_ID_ALL}) with its media count.
 */
public class Album implements Parcelable {

    /**
     * Compared by isAll; kept as a string because album ids are read from the bucket_id column as
     * text.
     */
    public static final String ALBUM_ID_ALL = "-1";
    public static final String COLUMN_ID = "bucket_id";
    public static final String COLUMN_NAME = "bucket_display_name";
    public static final String COLUMN_COUNT = "count";

    private final String id;
    private final String displayName;
    private long count;

    public Album(String id, String displayName, long count) {
        this.id = id;
        this.displayName = displayName;
        this.count = count;
    }

    /**
     * Reads columns by name, so the cursor must carry bucket_id, bucket_display_name and count;
     * AlbumLoader's cursor has all three.
     */
    public static Album valueOf(Cursor cursor) {
        return new Album(cursor.getString(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCount() {
        return count;
    }

    /**
     * The capture cell counts as one more item of the "All" album.
     */
    public void addCaptureCount() {
        // Only the in-memory count changes; 12 media plus the capture cell gives 13.
        count++;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    /**
     * After addCaptureCount an album with no media is no longer empty.
     */
    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, count; the two must change together.
     */
    protected Album(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        count = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
