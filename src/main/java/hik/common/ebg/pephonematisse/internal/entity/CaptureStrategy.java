package hik.common.ebg.pephonematisse.internal.entity;

/**
 * Where captured photos are stored: the FileProvider authority, and whether in the public
 * pictures folder.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
