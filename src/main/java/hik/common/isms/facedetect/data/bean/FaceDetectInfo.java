/*
 * Holds the picture URL the face service returns for a face picture look-up or upload.
 */
package hik.common.isms.facedetect.data.bean;

/**
 * isfd 返回的人脸图片信息
 */
public class FaceDetectInfo {
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
