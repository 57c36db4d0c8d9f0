/*
 * Holds the parsed SMS login answer: the status code and message, and under data the ticket, user,
 * address, route and person fields the login goes on with. The JSON parser fills the fields by
 * name, and @Keep keeps them from being renamed.
 */
package hik.business.bbg.appportal.login.sms;

import androidx.annotation.Keep;

/**
 * Answer of the SMS login: {"code", "data":{autoLoginTicket, userId, CTGT, casAddr, coreAddr,
 * multiRouteId, personId, personName}}. code "0" is success; others are decimal or 0x-hex errors.
 */
@Keep
public class ResponseLogin {
    private String code;
    private String msg;
    /**
     * Read through getters only; nothing here sets it.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private String autoLoginTicket;
        private String userId;
        /**
         * Upper case so the field matches the JSON key CTGT exactly; renaming it would stop it
         * matching that key.
         */
        private String CTGT;
        private String casAddr;
        private String coreAddr;
        private String multiRouteId;
        private String personId;
        private String personName;

        public String getAutoLoginTicket() {
            return autoLoginTicket;
        }

        public String getUserId() {
            return userId;
        }

        public String getCTGT() {
            return CTGT;
        }

        public String getCasAddr() {
            return casAddr;
        }

        public String getCoreAddr() {
            return coreAddr;
        }

        public String getMultiRouteId() {
            return multiRouteId;
        }

        public String getPersonId() {
            return personId;
        }

        public String getPersonName() {
            return personName;
        }
    }
}
