/*
 * Holds one row of the cascade platform list, either a group title carrying its letter in title or
 * a platform carrying its own DataBean.
 */
package hik.business.bbg.appportal.login.cas1907;

import androidx.annotation.Keep;

@Keep
public class AdapterBean {
    /**
     * Set to TYPE_GROUP_TITLE or TYPE_PLATFORM; the adapter returns it as the view type.
     */
    public int type = 0;
    public static final int TYPE_GROUP_TITLE = 1;
    public static final int TYPE_PLATFORM = 2;
    public String title;
    public ResponseSubPlatform.DataBean bean;

    public AdapterBean(int type) {
        this.type = type;
        // The bean is created for every row, title rows included, so copyBean can set fields
        // without a null check.
        this.bean = new ResponseSubPlatform.DataBean();
    }

    /**
     * Copies nine fields one by one into this row's own DataBean rather than keeping the caller's
     * object.
     */
    public void copyBean(ResponseSubPlatform.DataBean bean) {
        this.bean.setConnectionType(bean.getConnectionType());
        this.bean.setCreateTime(bean.getCreateTime());
        this.bean.setIndexCode(bean.getIndexCode());
        this.bean.setIp(bean.getIp());
        this.bean.setPort(bean.getPort());
        this.bean.setName(bean.getName());
        this.bean.setSid(bean.getSid());
        this.bean.setOnlineStatus(bean.getOnlineStatus());
        this.bean.setUpdateTime(bean.getUpdateTime());


    }

    @Override
    public String toString() {
        return super.toString() + "type " + type + "title "+title +"bean: "+bean;
    }
}
