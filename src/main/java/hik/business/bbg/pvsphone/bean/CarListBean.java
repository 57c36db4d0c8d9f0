/*
 * One result row. It is Serializable so it can be passed in Intent extras to the detail screen.
 */
package hik.business.bbg.pvsphone.bean;

import java.io.Serializable;

public class CarListBean implements Serializable {

    //车牌号
    public String carnumber;
    //车主名
    public String ownername;
    //车主手机号码
    public String ownerphone;
    //车主所在单位
    public String ownerunit;
}
