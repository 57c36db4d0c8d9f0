/*
 * Holds the user's session data in one shared instance reached through getInstance: a token, a
 * user id, two service URLs and two counters. Each field stays null or 0 until its setter is
 * called.
 */
package hik.bussiness.bbg.tlnphone;

public class UserInfo {
    private UserInfo(){}

    /**
     * 获得单例
     */
    public static synchronized UserInfo getInstance() {
        // The JVM creates the instance once, when SingletonHolder is first loaded, which happens
        // on the first getInstance call.
        return SingletonHolder.instance;
    }

    /**
     * 单例帮助类
     */
    private static class SingletonHolder {
        private static UserInfo instance = new UserInfo();
    }

    /**
     * Every getter returns whatever its setter last stored, or null if the setter was never
     * called.
     */
    private String token;
    private String userId;
    private String elsUrl;
    private String tlncUrl;
    private int todoCount;
    private int unreadMessageCount;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getElsUrl() {
        return elsUrl;
    }

    public void setElsUrl(String elsUrl) {
        this.elsUrl = elsUrl;
    }

    public String getTlncUrl() {
        return tlncUrl;
    }

    public void setTlncUrl(String tlncUrl) {
        this.tlncUrl = tlncUrl;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
