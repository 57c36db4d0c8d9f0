/*
 * Bean holding one string key and a list of string codes, made Parcelable by writing the key and
 * then the list. The matching Parcel constructor reads them back in the same order. CREATOR is
 * what Android uses to call it.
 */
package hik.business.bbg.vmphone.entry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of designated resources of an appointment: a parameter key (the resource type, such as
 * "3" for visitor devices) and the index codes of that type.
 */
@Keep
public class CommonEnumRecord implements Parcelable {

  private String paramKey;

  /**
   * Null on a freshly constructed record until set. A record rebuilt from a Parcel always has a
   * list here.
   */
  private List<String> paramValues;

  public CommonEnumRecord() {
  }

  public String getParamKey() {
    return paramKey;
  }

  public void setParamKey(String paramKey) {
    this.paramKey = paramKey;
  }

  public List<String> getParamValues() {
    return paramValues;
  }

  public void setParamValues(List<String> paramValues) {
    this.paramValues = paramValues;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.paramKey);
    // The key is written before the list, and the Parcel constructor reads them in that order.
    dest.writeStringList(this.paramValues);
  }

  protected CommonEnumRecord(Parcel in) {
    this.paramKey = in.readString();
    // readStringList fills an existing list instead of returning one, so a list has to be
    // allocated before reading.
    this.paramValues = new ArrayList<>();
    in.readStringList(this.paramValues);
  }

  public static final Creator<CommonEnumRecord> CREATOR = new Creator<CommonEnumRecord>() {
    @Override
    public CommonEnumRecord createFromParcel(Parcel source) {
      return new CommonEnumRecord(source);
    }

    @Override
    public CommonEnumRecord[] newArray(int size) {
      return new CommonEnumRecord[size];
    }
  };
}
