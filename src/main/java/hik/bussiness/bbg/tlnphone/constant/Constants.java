/*
 * Shared constants for the module: permission request codes, the success status text, message
 * status and type values, key names for push and message payload fields, relative API paths, and
 * parameter key names. The keys are plain strings, so a key read from a payload must match the
 * value exactly, including case.
 */
package hik.bussiness.bbg.tlnphone.constant;

/**
 * Constant
 */
public interface Constants {
    /**
     * Request codes must stay distinct so that a permission result can be matched to the request
     * that asked for it.
     */
    int MY_PERMISSIONS_REQUEST_ACCESS_NETWORK = 0x01;     //网络权限
    int MY_PERMISSIONS_REQUEST_READ_WRITE = 0x02;     //存储权限
    String CORE_SERVICE_URL = "log/v1/addOperationLogs";
    /**
     * The success status is compared as text, so a response must carry the string "0" and not a
     * number.
     */
    String RESPONSE_STATUS_SUCCESS = "0";
    String COMID = "comId";
    String USERID = "userId";
    String LOCALE_TYPE = "localeType";
    /**
     * Read status is held as an int here, while ListBean keeps msgStatus as a String, so comparing
     * the two needs a conversion.
     */
    int MESSAGE_STATUS_NOTREAD = 0;     //未读
    int MESSAGE_STATUS_ISREAD = 1;      //已读
    String MESSAGE_TYPE_ALRAM = "alarm";
    String MESSAGE_TYPE_TODE = "todo";
    String MESSAGE_TYPE_MSG = "message";
    String ALARMESSAGE_ITEM = "alarmmessage_item";
    String NORMAL_MESSAGE_ITEM = "normal_message_item";
    /**
     * The id and the name share the same text, so changing one does not change the other.
     */
    String TLNPHONE_CHANNEL_TODO_ID = "待办消息";
    String TLNPHONE_CHANNEL_TODO_NAME = "待办消息";
    String TLNPHONE_STATUS = "status";
    String TLNPHONE_EVENTID = "eventId";
    /**
     * TLNPHONE_COMID has the same value as COMID, so either name gives the same key.
     */
    String TLNPHONE_COMID = "comId";
    String TLNPHONE_TYPE = "type";
    String TLNPHONE_EXT = "ext";
    String TLNPHONE_EXTENDSNOSHOW = "extendNoShow";
    String TLNPHONE_CLIENT = "clients";

    String MESSAGE_LIST = "message-list";

    String TLNPHONE_MSG_STATUS = "msgStatus";
    String TLNPHONE_MSGTITLE = "msgTitle";
    String TLNPHONE_MSGCREATETIME = "msgCreateTime";
    String TLNPHONE_MODULEID = "moduleId";
    String TLNPHONE_EVENT_NAME = "eventName";
    String TLNPHONE_MSGDETAIL = "msgDetail";

    /**
     * TNLPHONE_CLIENT and TNLPHONE_EXT have the same values as TLNPHONE_CLIENT and TLNPHONE_EXT,
     * so the two spellings select the same keys.
     */
    String TNLPHONE_CLIENT = "clients";
    // 通知图标
    String TNLPHONE_CONFIG = "notify_icon";
    String TLNPHONE_CONFIG_PUSH = "push";
    String TNLPHONE_EXT = "ext";
    String TNLPHONE_PUSH_TLNPHONE = "tlnphone";
    String TNLPHONE_PUSH_PORTAL_LOGIN_ID = "1001000";
    String TNLPHONE_PUSH_PORTAL_LOGOUT_ID = "1001001";
    String TNLPHONE_PUSH_PORTAL_TYPE = "type_id";
    String TNLPHONE_PUSH_ELS = "elsphone";
    String TNLPHONE_PUSH_PORTAL_TYPE_RESULT = "success";
    String TLPHONE_PUSH_PORTAL_RESULT = "result";
    String MESSAGE_LIST_TITLE = "message_list_title";

    /**
     * API paths are relative, with no leading slash, and each carries its own version segment (v1,
     * v2 or v3), so one endpoint can change version without affecting the others.
     */
    String GET_NORMAL_MESSAGE = "api/v1/message/getMessagePage";
    String GETALARMMESSAGES = "api/v3/eventLogs";
    String GET_TODO_LIST = "api/v1/todo/getTodoListPage";
    String GET_IMAGE_URL = "api/v2/picUrl/get";
    String GETMESSAGE_NOTREADANDTODOLISTCOUNT = "api/v1/message/getMessageNotReadAndTodoListCount";
    String HANDLE_MESSAGE = "handleMessage";
    String REMARK = "remark";
    String UPDATE_MESSAGE_READFLAG = "api/v1/message/updateMessageReadFlag";
    String UPDATE_ALLMESSAGE_READFLAG = "api/v1/message/updateAllMessageReadFlag";
    String GETTODOGROUPLIST = "api/v2/todo/getTodoGroupList";
    String GETIMAGEGLIDEURL = "api/v2/resource/imageUrl";
    String GET_DEFAULT_MESSAGE_DETAILS = "api/v2/message/detail";

    String POSITION="position";
    String MODULEIDS = "moduleIds";
    String PAGENO = "pageNo";
    String PAGESIZE = "pageSize";
    String START_TIME = "startTime";
    String END_TIME = "endTime";
    String PIC_URL = "picUrl";
    String HANDLESTATUS = "handleStatus";
    String MESSAGEID = "messageId";
    String SERVICE_INDEX_CODE = "serviceIndexCode";
    String USERINDEXCODE = "userIndexCode";
}
