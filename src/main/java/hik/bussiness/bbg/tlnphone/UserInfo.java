package hik.bussiness.bbg.tlnphone;

/**
 * Process-wide holder for the logged-in user's details. The holder class creates the single
 * instance on the first call to getInstance().
 */
public class UserInfo {
    private UserInfo(){}

    /**
     * 获得单例
     */
    public static synchronized UserInfo getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例帮助类
     */
    private static class SingletonHolder {
        private static UserInfo instance = new UserInfo();
    }

    private String userName;
    private String userId;
    private String phone;
    private String token;
    private int loginMode;
    private int serverPort;


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
