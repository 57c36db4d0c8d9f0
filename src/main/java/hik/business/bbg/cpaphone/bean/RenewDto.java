/*
 * Carries a renewal's new check-in and expiry times together with its audit status and result, and
 * passes them between Android components as a Parcelable.
 */
package hik.business.bbg.cpaphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 功能：续租内容
 */

@Keep
public class RenewDto implements Parcelable {

    private String renewCheckInTime;
    private String renewExpireTime;
    /**
     * A primitive int, so an unset status reads as 0 and round-trips through writeInt and readInt
     * unchanged.
     */
    private int renewCheckStatus;
    private String renewCheckResult;

    public String getRenewCheckInTime() {
        return renewCheckInTime;
    }

    public void setRenewCheckInTime(String renewCheckInTime) {
        this.renewCheckInTime = renewCheckInTime;
    }

    public String getRenewExpireTime() {
        return renewExpireTime;
    }

    public void setRenewExpireTime(String renewExpireTime) {
        this.renewExpireTime = renewExpireTime;
    }

    public int getRenewCheckStatus() {
        return renewCheckStatus;
    }

    public void setRenewCheckStatus(int renewCheckStatus) {
        this.renewCheckStatus = renewCheckStatus;
    }

    public String getRenewCheckResult() {
        return renewCheckResult;
    }

    public void setRenewCheckResult(String renewCheckResult) {
        this.renewCheckResult = renewCheckResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed order: check-in time, expiry time, status, result. The Parcel constructor reads
        // the same sequence, so a field added here must be added there at the same position, or
        // later values are read from the wrong offsets.
        dest.writeString(this.renewCheckInTime);
        dest.writeString(this.renewExpireTime);
        dest.writeInt(this.renewCheckStatus);
        dest.writeString(this.renewCheckResult);
    }

    public RenewDto() {
    }

    protected RenewDto(Parcel in) {
        this.renewCheckInTime = in.readString();
        this.renewExpireTime = in.readString();
        this.renewCheckStatus = in.readInt();
        this.renewCheckResult = in.readString();
    }

    /**
     * The framework calls this to recreate a RenewDto from a parcel or to allocate an array of
     * them.
     */
    public static final Parcelable.Creator<RenewDto> CREATOR = new Parcelable.Creator<RenewDto>() {
        @Override
        public RenewDto createFromParcel(Parcel source) {
            return new RenewDto(source);
        }

        @Override
        public RenewDto[] newArray(int size) {
            return new RenewDto[size];
        }
    };
}
