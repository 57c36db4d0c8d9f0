package hik.common.isms.facedetect.data;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 提供人脸识别相关接口
 */
public interface FaceDetectDataSource {

    /**
     * 根据人员ID获取人脸图片
     */
    void getPersonFacePicWithPersonId(String personId, String phoneNum, InfoCallback<String> faceDetectInfoInfoCallback);

    /**
     * 根据人员ID获取人脸图片 (次接口有token传递进来)
     */
    void getPersonFacePicWithPersonId(String personId, String phoneNum, String token, InfoCallback<String> detectInfoInfoCallback);

    /**
     * 下载人脸图片
     */
    void downloadPersonFacePicByUrl(String pictureUrl, InfoCallback<GlideUrl> faceDetectInfoInfoCallback);

    /**
     * 下载人脸图片 (次接口有token传递进来)
     */
    void downloadPersonFacePicByUrl(String pictureUrl, String token, InfoCallback<GlideUrl> detectInfoInfoCallback);

    /**
     * 上传图片
     * @param facePicData  上传的人脸图片数据
     */
    void upLoadPersonFacePicWithPersonId(String personId,String phoneNum, byte[] facePicData,InfoCallback<String> faceDetectInfoInfoCallback);

    /**
     * 上传图片 (次接口有token传递进来)
     * @param facePicData  上传的人脸图片数据
     */
    void upLoadPersonFacePicWithPersonId(String personId,String phoneNum, String token,byte[] facePicData,InfoCallback<String> faceDetectInfoInfoCallback);
}
