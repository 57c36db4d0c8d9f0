/*
 * Public fields that receive a person's face detail reply: ID, name, sex code, mobile, certificate
 * number and type, and identity type.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：请求人脸详情返回的实体类
 */
@Keep
public class FaceCaptureResponse {
    public String personId;
    public String name;
    public int sex;
    public String mobile;
    public String certNo;
    public String certType;
    public String identityType;
}
