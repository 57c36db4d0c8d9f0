/*
 * Holds one page of resources: the items, the total across all pages, and the page number and size
 * that produced the page. For example, with total 45 and pageSize 20 there are three pages, and
 * the last holds 5 items.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 资源分页结果
 */
@Keep
public class ResourceList {
    private List<ResourceBean> list;
    private int total;
    private int pageNo;
    private int pageSize;

    public List<ResourceBean> getList() {
        return list;
    }

    public void setList(List<ResourceBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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
}
