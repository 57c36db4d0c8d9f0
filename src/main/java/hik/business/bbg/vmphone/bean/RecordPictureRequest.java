package hik.business.bbg.vmphone.bean;

import androidx.annotation.Keep;

/**
 * Asks the visitor service for the viewable address of a record picture: the service index code of the record and the picture URI.
 */
@Keep
public class RecordPictureRequest {

  private String svrIndexCode;
  private String picUri;

  public RecordPictureRequest(String svrIndexCode, String picUri) {
    this.svrIndexCode = svrIndexCode;
    this.picUri = picUri;
  }

  public String getSvrIndexCode() {
    return svrIndexCode;
  }

  public void setSvrIndexCode(String svrIndexCode) {
    this.svrIndexCode = svrIndexCode;
  }

  public String getPicUri() {
    return picUri;
  }

  public void setPicUri(String picUri) {
    this.picUri = picUri;
  }
}
