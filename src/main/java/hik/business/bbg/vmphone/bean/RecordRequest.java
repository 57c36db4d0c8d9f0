package hik.business.bbg.vmphone.bean;

import androidx.annotation.Keep;

/**
 * Query of the appointment and visit record lists: paging plus the filters the screens set (start-time range with zone offset, host, visitor name, QR code); unset filters are left out of the JSON.
 */
@Keep
public class RecordRequest {

  private int pageNo = 1;
  private int pageSize = 20;
  private String visitStartTimeBegin;
  private String visitStartTimeEnd;
  private String receptionistId;
  private String visitorName;
  private String QRCode;

  public int getPageNo() {
    return pageNo;
  }

  public void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public String getVisitStartTimeBegin() {
    return visitStartTimeBegin;
  }

  public void setVisitStartTimeBegin(String visitStartTimeBegin) {
    this.visitStartTimeBegin = visitStartTimeBegin;
  }

  public String getVisitStartTimeEnd() {
    return visitStartTimeEnd;
  }

  public void setVisitStartTimeEnd(String visitStartTimeEnd) {
    this.visitStartTimeEnd = visitStartTimeEnd;
  }

  public String getReceptionistId() {
    return receptionistId;
  }

  public void setReceptionistId(String receptionistId) {
    this.receptionistId = receptionistId;
  }

  public String getVisitorName() {
    return visitorName;
  }

  public void setVisitorName(String visitorName) {
    this.visitorName = visitorName;
  }

  public String getQRCode() {
    return QRCode;
  }

  public void setQRCode(String QRCode) {
    this.QRCode = QRCode;
  }
}
