/*
 * Holds the plate number and paging values for one page request.
 */
package hik.business.bbg.pvsphone.bean;

public class ParamBean {

    //车牌号
    public String plateNo;
    //每页条目数
    public int pageSize;
    //当前页数
    public int pageNo;
}
