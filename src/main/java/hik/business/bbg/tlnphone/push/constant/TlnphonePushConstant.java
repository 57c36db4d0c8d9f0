/*
 * Shared string keys, values and settings for the push module: portal event ids and result values
 * checked by TlnphonePushDelegate, push message types, payload and extension field names, config
 * keys and field-name strings. Interface fields are implicitly public, static and final.
 */
package hik.business.bbg.tlnphone.push.constant;

public interface TlnphonePushConstant {

    //TLNPHONE SDK
    String TNLPHONE = "tlnphone";

    //ELS=elsphone
    String TNLPHONE_PUSH_ELS = "elsphone";

    String MPS_SERVICE = "mps";

    /**
     * Alias with the same value as TNLPHONE.
     */
    String TNLPHONE_PUSH_TLNPHONE = TNLPHONE;

    String TNLPHONE_PUSH_STATUS = "push_status";

    //模块名
    String TNLPHONE_PUSH_MENU_MODULE_NAME = "b-bbg-tlnphone-push";

    String TNLPHONE_CONFIG_NOTIFY_ICON = "notify_icon";

    //消息
    String TNLPHONE_CONFIG_MESSAGE_LIST = "message-list";

    //门户队列事件返回参数解析
    String TLPHONE_PUSH_PORTAL_RESULT = "result";

    //门户队列事件
    String TNLPHONE_PUSH_PORTAL_TYPE = "type_id";
    //门户队列事件
    String TNLPHONE_PUSH_PORTAL_TYPE_RESULT = "success";
    //门户登录事件
    String TNLPHONE_PUSH_PORTAL_LOGIN_ID = "1001000";
    //门户注销事件
    String TNLPHONE_PUSH_PORTAL_LOGOUT_ID = "1001001";

    //推送消息类型
    String MESSAGE_TYPE_MSG = "message";
    //推送消息类型 待办
    String MESSAGE_TYPE_TODE = "todo";
    //推送消息类型 报警
    String MESSAGE_TYPE_ALRAM = "alarm";
    String TLNPHONE_TODO_MSG_ID = "msgId";

    String CHANNEL_NAME = "Umeng";
    /**
     * WEBSOCKET_CLIENT and REFLECT_WEBSOCKET_CLIENT hold the same string.
     */
    String WEBSOCKET_CLIENT = "mWebSocketClient";
    String REFLECT_WEBSOCKET_CLIENT = "mWebSocketClient";
    String REFLECT_WEBSOCKET_URI = "uri";
    String REFLECT_WEBSOCKET_CONNECT = "mMessageWebSocketProtocol";
    String CONFIG = "config";
    String AGAIN_CONNECNT_TIME = "again_connect_time";
    int DELAY_AGAIN_CONNECT = 30;
    /**
     * Command prefix that sends one ping packet with a 40 second deadline; the trailing space lets
     * a host be appended directly.
     */
    String PING = "ping -c 1 -w 40 ";
    String TLNPHONE_EXT = "ext";

    String ALARMESSAGE_ITEM = "alarmmessage_item";

    String TLNPHONE_MAP = "map";
    String TLNPHONE_CLIENT = "clients";
    String TLNPHONE_EVENTID = "eventId";
    String TLNPHONE_EVENT_NAME = "eventName";
    String TLNPHONE_STATUS = "status";

    /**
     * Name of a JSON configuration file.
     */
    String TNLPHONE_PUSH_CONFIG = "b_bbg_appportal.json";
    String TLNPHONE_EXT_MSGTITLE = "msgTitle";
    String TLNPHONE_EXT_MSGDETAIL = "msgDetail";
    String TLNPHONE_EXT_MSGCREATETIME = "msgCreateTime";
    String TLNPHONE_EXT_MSG_STATUS = "msgStatus";
    //系统模块编号
    String TLNPHONE_EXT_MODULE_ID = "moduleId";
    String TLNPHONE_EXT_EXTENDNOSHOW = "extendNoShow";

    /**
     * notification通知id
     */
    String NOTIFICATION_ID = "notification_id";
    /**
     * Kept as the string "-1", not an int.
     */
    String NOTIFICATION_MINUS_ONE = "-1";
    /**
     * 友盟key
     */

    String TNLPHONE_CONFIG_UMENG_KEY = "umeng-key";

    /**
     * 友盟Secret
     */

    String TNLPHONE_CONFIG_UMENG_SECRET = "umeng-secret";

    //友盟的host
    String UMENG = "https://www.umeng.com";

    /**
     * 待办消息id
     */
    String TLNPHONE_CHANNEL_TODO_ID = "待办消息";
    /**
     * Channel id and channel name share the same value.
     */
    String TLNPHONE_CHANNEL_TODO_NAME = "待办消息";
}
