/*
 * Plain mutable holder for one face's measurements, with a getter and setter per field. No setter
 * checks ranges, so any float, including NaN, is stored as given, and callers must apply their own
 * thresholds.
 */
package hik.common.isms.facedetect.data.bean;

/**
 * 人脸检测库填写的人脸信息：质量分、姿态角（度）和两眼间距（像素）
 */
public class FaceInformation {
    /**
     * Every field stays 0 until set, so an unfilled instance reads as zero scores, zero eye
     * distance and a pose of zero on all three angles.
     */
    private float landmarkConfidence;
    private float visibleScore;
    private float lifeConfig;
    private float posePitch;
    private float poseYaw;
    private float poseRoll;
    private float eyeDistance;

    public float getLandmarkConfidence() {
        return landmarkConfidence;
    }

    public void setLandmarkConfidence(float landmarkConfidence) {
        this.landmarkConfidence = landmarkConfidence;
    }

    public float getVisibleScore() {
        return visibleScore;
    }

    public void setVisibleScore(float visibleScore) {
        this.visibleScore = visibleScore;
    }

    public float getLifeConfig() {
        return lifeConfig;
    }

    public void setLifeConfig(float lifeConfig) {
        this.lifeConfig = lifeConfig;
    }

    public float getPosePitch() {
        return posePitch;
    }

    public void setPosePitch(float posePitch) {
        this.posePitch = posePitch;
    }

    public float getPoseYaw() {
        return poseYaw;
    }

    public void setPoseYaw(float poseYaw) {
        this.poseYaw = poseYaw;
    }

    public float getPoseRoll() {
        return poseRoll;
    }

    public void setPoseRoll(float poseRoll) {
        this.poseRoll = poseRoll;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }
}
