/*
 * One page of DeviceInfo results read from the JSON keys list, total, pageNo and pageSize, with
 * the fields it inherits from DhKeyParams. The resourcePrivilege and validateCode fields carry no
 * SerializedName, so their JSON keys follow the Gson naming policy, which under the default is the
 * field name itself.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DhKeyParams;

import java.util.List;

@Keep
public class DeviceInfoList extends DhKeyParams {
    /**
     * Stays null when the response has no "list" key, so callers must check it before iterating.
     */
    @SerializedName("list")
    private List<DeviceInfo> mList;
    @SerializedName("total")
    private int mTotal;
    @SerializedName("pageNo")
    private int mPageNo;
    @SerializedName("pageSize")
    private int mPageSize;
    /**
     * No annotation here, so under default naming this field matches the JSON key
     * "resourcePrivilege" exactly.
     */
    private ResourcePrivilege resourcePrivilege;
    private String validateCode;

    public List<DeviceInfo> getList() {
        return mList;
    }

    public void setList(List<DeviceInfo> list) {
        this.mList = list;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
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
