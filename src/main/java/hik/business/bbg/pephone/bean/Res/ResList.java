/*
 * A generic page reply with the items, the total, the page number and the page size, where only
 * the list and the total have setters. total is its own field, and nothing ties it to the size of
 * the list.
 */
package hik.business.bbg.pephone.bean.Res;

import java.util.List;

/**
 * One page of a list reply.
 */
public class ResList<T> {
    private List<T> list;
    private int total;
    private int pageNo;
    private int pageSize;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
