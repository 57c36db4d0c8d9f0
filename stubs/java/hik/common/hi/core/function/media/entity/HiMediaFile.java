// Stand-in for the closed hi-core SDK: a captured picture or recorded clip on the device.
package hik.common.hi.core.function.media.entity;

public class HiMediaFile {
    private String mediaFilePath;
    private String thumbnailFilePath;
    private String pictureUrl;

    public HiMediaFile() {
    }

    public HiMediaFile(String mediaFilePath, String thumbnailFilePath) {
        this.mediaFilePath = mediaFilePath;
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public String getMediaFilePath() { return mediaFilePath; }
    public void setMediaFilePath(String mediaFilePath) { this.mediaFilePath = mediaFilePath; }
    public String getThumbnailFilePath() { return thumbnailFilePath; }
    public void setThumbnailFilePath(String thumbnailFilePath) { this.thumbnailFilePath = thumbnailFilePath; }
    public String getPictureUrl() { return pictureUrl; }
    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
}
