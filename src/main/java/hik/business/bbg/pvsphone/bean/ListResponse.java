/*
 * A generic page of results with its total count. It is Serializable so a page can be passed
 * between activities.
 */
package hik.business.bbg.pvsphone.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListResponse<T> implements Serializable {

    //实体Object类的数组
    public ArrayList<T> list;
    //总记录数
    public int total;
    //每页条目数
    public int pageSize;
    //当前页数
    public int pageNo;
}
