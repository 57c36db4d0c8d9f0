/*
 * Mutable holder bundling a FaceDetector result with the bitmap it ran on. faceNumber is the count
 * of filled entries, since the faces array can be longer than the number of faces found.
 */
package hik.common.isms.facedetect.data.bean;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * 系统人脸检测的结果：人脸个数、人脸数组（个数之后为 null）和检测用的图片
 */
public class FaceData {
    private int faceNumber;
    private FaceDetector.Face[] faces;
    private Bitmap bitmap;

    public int getFaceNumber() {
        return faceNumber;
    }

    public void setFaceNumber(int faceNumber) {
        this.faceNumber = faceNumber;
    }

    public FaceDetector.Face[] getFaces() {
        return faces;
    }

    public void setFaces(FaceDetector.Face[] faces) {
        this.faces = faces;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
