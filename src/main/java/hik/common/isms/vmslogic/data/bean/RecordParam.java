/*
 * Recording query result that holds the ordered segment list from JSON "list" and a prefix from
 * "prefix". It also holds a privilege, a validation code and a token that are not annotated and
 * are set through their setters or default Gson naming.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

@Keep
public class RecordParam {

    /**
     * Declared as LinkedList, so Gson builds a LinkedList here, and getSegmentList returns that
     * same list rather than a copy.
     */
    @SerializedName("list")
    private LinkedList<RecordSegment> mSegmentList;
    @SerializedName("prefix")
    private String mPrefix;
    private ResourcePrivilege resourcePrivilege;
    private String validateCode;
    /**
     * Under default naming the JSON key would be "mToken", so the token normally comes through
     * setToken.
     */
    private String mToken;

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        this.mPrefix = prefix;
    }

    public LinkedList<RecordSegment> getSegmentList() {
        return mSegmentList;
    }

    /**
     * The parameter shares the field's name, which is why the assignment needs this.
     */
    public void setSegmentList(LinkedList<RecordSegment> mSegmentList) {
        this.mSegmentList = mSegmentList;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
