/*
 * Shared constants for the statistics screens: int request codes for activity results and for
 * results forwarded between fragments, string keys for intent extras, and small int enumerations
 * for score mode, task status and search type.
 */
package hik.business.bbg.pephone.statistics;

public class StatisticsConstant {
    /**
     * The request codes all differ, so one onActivityResult switch can tell them apart; the
     * enumeration values overlap across groups and only mean something within their own group.
     */
    public static final int REQUEST_ORGUUID = 0X235;
    public static final int REFRESH_REQUEST_CODE = 0X78;
    public static final int SWITCH_FRAGMENT_REQUEST_CODE = 0X22B;
    public static final int SWITCH_RADIO_GROUP_REQUEST_CODE = 0X29A;
    public static final int NO_SCORE_MODE = 0;
    public static final int SCORE_MODE = 1;
    public static final int UPDATE_SCORE_MODE = 0XC8;
    public static final int UPDATE_TASK_ID = 0X96;
    public static final int UPDATE_ORG_UUID = 0X12C;
    public static final int REQEUST_TASK_MODE = 0X6E;
    public static final int ROOT_NODE_REQUEST = 0X82;
    public static final String INTENT_ROOT_NODE = "intent_root_node";
    /**
     * The key string is intent_task_mode despite the constant's name, so readers and writers must
     * both go through this constant.
     */
    public static final String INTENT_SCORE_MODE = "intent_task_mode";
    public static final int SEARCH_RESULT_REQUEST_CODE = 0X208;
    public static final String INTENT_TASK_NAME = "intent_task_name";
    public static final String INTENT_END_TIME = "intent_end_time";
    public static final String INTENT_START_TIME = "intent_start_time";
    public static final String INTENT_TASK_ID = "intent_task_id";
    public static final String INTENT_ORG_PATH = "intent_org_path";
    public static final String INTENT_ORG_UUID = "intent_org_uuid";
    public static final String INTENT_PAGE_NO = "intent_page_no";
    public static final String INTENT_SWITCH_PAGE = "intent_switch_page";
    public static final String INTENT_TASK_LIST = "intent_task_list";
    public static final String INTENT_PATROLLER="intent_patroller";
    public static final String INTENT_PATROLLER_ID="intent_patroller_id";
    public static final String INTENT_SEARCH_TYPE = "intent_search_type";
    public static final String INTENT_MENU_KEY = "intent_menu_key";
    /**
     * BaseStatisticsTaskFragment uses this as a request code, not as an extra key, despite the
     * INTENT_ prefix.
     */
    public static final int INTENT_HIDE_LOADING=0x1F6;
    public static final int TASK_STATUS_PROCESSING = 0;
    public static final int TASK_STATUS_FINISH = 1;
    public static final int TASK_STATUS_PAST = 2;

    /**
     * Search types run 0 to 3, with the patroller type declared out of numeric order.
     */
    public static final int SEARCH_TYPE_ENTITY = 0;
    public static final int SEARCH_TYPE_PATROLLER=3;
    public static final int SEARCH_TYPE_VIDEO_TASK = 1;
    public static final int SEARCH_TYPE_IMAGE_TASK = 2;
}
