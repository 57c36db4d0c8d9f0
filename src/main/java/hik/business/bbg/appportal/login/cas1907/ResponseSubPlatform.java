/*
 * Holds the parsed answer of the sub-platform list: the outer object carries the status code,
 * message and a list of DataBean entries. Each entry describes one sub-platform by index code,
 * name, address, port, sid, connection type, online status and timestamps. The JSON parser fills
 * the fields by name, so their names must match the keys, and @Keep stops the shrinker from
 * renaming or removing them.
 */
package hik.business.bbg.appportal.login.cas1907;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Answer of GET cnas/api/v1/subPlatforms: {"code","msg","data":[DataBean]}. An empty data list
 * means the platform has no cascaded sub-platforms.
 */
@Keep
public class ResponseSubPlatform {
    /**
     * code, msg and data have getters only, so nothing here changes them after parsing.
     */
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Used for logging; data is printed through DataBean.toString, so each entry shows only
        // its index code and name.
        return "ResponseSubPlatform code " + code + " data " + data;
    }

    /**
     * Unlike the outer class, this has setters, so code may edit an entry after parsing.
     */
    @Keep
    public static class DataBean {
        private String indexCode;
        private String name;
        /**
         * ip and port are both kept as the text that arrives; a caller that needs a numeric port
         * must parse it and handle a bad value.
         */
        private String ip;
        private String port;
        private String sid;
        private String connectionType;
        private String onlineStatus;
        private String createTime;
        private String updateTime;

        public String getIndexCode() {
            return indexCode;
        }

        public void setIndexCode(String indexCode) {
            this.indexCode = indexCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(String connectionType) {
            this.connectionType = connectionType;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            return "DataBean " + indexCode + " " + name;
        }
    }
}
