/*
 * A paged list as Gson reads it from a response.
 */
package hik.business.bbg.publicbiz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only total and list have getters; pageNo, pageSize and totalPage are read only by toString. A
 * key missing from the JSON leaves its int at 0 and list null.
 */
public class PageResult<T> {

    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("total")
    private int total;
    @SerializedName("totalPage")
    private int totalPage;
    @SerializedName("list")
    private List<T> list;

    public int getTotal() {
        return total;
    }

    /**
     * Returns null, not an empty list, when the JSON has no list key.
     */
    public List<T> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "BBGPage{" +
                "pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", total=" + total +
                ", totalPage=" + totalPage +
                ", list=" + list +
                '}';
    }
}
