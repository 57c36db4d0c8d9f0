/*
 * Models one media file by id, MIME type, content Uri and size, built from a MediaStore cursor row
 * or from a Parcel. The Uri is derived once in the constructor from the id and the type's prefix,
 * and the Parcel path restores it as written instead of deriving it again. Equality and hashing
 * use only id and Uri, which is what lets sets of selected items find an item again after it has
 * been parcelled.
 */
package hik.common.ebg.pephonematisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * One media file of the store; the capture cell is the item with id {@link #ITEM_ID_CAPTURE}.
 */
public class Item implements Parcelable {

    public static final long ITEM_ID_CAPTURE = -1;

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;

    public Item(long id, String mimeType, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        // A type starting with "video" selects the video table; anything else, null included,
        // selects the image table, so the capture cell gets an image Uri ending in -1.
        Uri base = mimeType != null && mimeType.startsWith("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.uri = ContentUris.withAppendedId(base, id);
    }

    public static Item valueOf(Cursor cursor) {
        // Reads columns by name, so the cursor must include _id, mime_type and size, as
        // MediaQuery's projection does.
        return new Item(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        // mimeType and size are ignored, so two items with the same id and Uri are equal even if
        // their other fields differ.
        return id == other.id && uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps LinkedHashSet lookups consistent with
        // equality.
        return Long.valueOf(id).hashCode() * 31 + uri.hashCode();
    }

    protected Item(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        // The Uri is read back rather than rebuilt, so it stays exactly as written even if the
        // rule for deriving it changes.
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: id, mimeType, uri, size.
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
