/*
 * Lists the image and video MIME types the picker can filter on, with ready-made sets for images
 * only, videos only or all. The MIME string of each constant is what the media query matches
 * against the store's mime_type column, and toString returns that same string.
 */
package hik.common.ebg.pephonematisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Media types the picker can show, by MIME type.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /**
     * EnumSet iterates in declaration order, so a query built from it lists JPEG, PNG, GIF, BMP,
     * WEBP in that order.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public boolean isImage() {
        // Tested by prefix, so JPEG through WEBP count as images and MPEG and MP4 do not.
        return mimeTypeName.startsWith("image");
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
