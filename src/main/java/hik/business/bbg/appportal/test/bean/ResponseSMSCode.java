package hik.business.bbg.appportal.test.bean;

import androidx.annotation.Keep;

/**
 * Answer of the SMS code request: {"code","msg"}; code "0" means the code was sent.
 */
@Keep
public class ResponseSMSCode {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
