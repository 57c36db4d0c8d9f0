/*
 * One page of RegionBean results read from the JSON keys list, total, pageNo and pageSize, with
 * only plain accessors.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RegionList {

    @SerializedName("list")
    private List<RegionBean> mList;
    @SerializedName("total")
    private int mTotal;
    @SerializedName("pageNo")
    private int mPageNo;

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * Declared after its accessors; field order affects neither Java access nor how Gson maps the
     * "pageSize" key.
     */
    @SerializedName("pageSize")
    private int mPageSize;

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public List<RegionBean> getList() {
        return mList;
    }

    public void setList(List<RegionBean> list) {
        this.mList = list;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

}
