/*
 * Shared integer codes and strings for the patrol module: camera point types, task, problem,
 * process, reform and image status codes, prev/next switch keys, a title-bar colour resource, and
 * device decode tags. Many groups reuse the same numbers for different meanings (2 is
 * audit-required, problem-checking, reform process, scan and sub-task-finish), so a value only
 * makes sense with its group.
 */
package hik.business.bbg.pephone;

public class PatrolConstants {

    // 巡检点类型常量
    /**
     * 枪机
     */
    public static final int CAMERA_TYPE_QIANGJI = 0;
    /**
     * 半球
     */
    public static final int CAMERA_TYPE_BANQIU = 1;
    /**
     * 快球
     */
    public static final int CAMERA_TYPE_KUAIQIU = 2;
    /**
     * 云台
     */
    public static final int CAMERA_TYPE_YUNTAI = 3;
    /**
     * 硬视
     */
    public static final int CAMERA_TYPE_YINGSHI = 4;
    /*
     * 球机预值点类型常量
     */
    public static final int CAMERA_TYPE_QIUJI_YUZHIDIAN = 5;

    // 巡更任务状态常量

    public static final int STATUS_ALL = 0;

    /**
     * The values in this group skip 1 and 3 to 5, so do not assume the codes run in a sequence.
     */
    public static final int STATUS_AUDIT_REQUIRED = 2;
    public static final int STATUS_FINISHED = 6;

    /***问题列表常量types***/
    /**
     * 待整改
     */
    public static final int STATUS_PROBLEM_REFORMING = 1;
    /**
     * 待审核
     */
    public static final int STATUS_PROBLEM_CHECKING = 2;
    /**
     * 已完成
     */
    public static final int STATUS_PROBLEM_FINISH = 3;

/*1:问题——区分整改问题、新增问题
2：整改——主动上报、指定到人
3：审核
4：审核不通过*/

    public static final int PROCESS_TYPE_PATROL = 1;
    public static final int PROCESS_TYPE_REFORM = 2;
    public static final int PROCESS_TYPE_CHECK = 3;
    public static final int PROCESS_TYPE_CHECK_FAIL = 4;


    public static final int STATUS_IMAGE_CENTER_NOT_SCAN = 1;
    public static final int STATUS_IMAGE_CENTER_SCAN = 2;
    // 巡更任务状态常量
    /**
     * 待执行
     */
    public static final int STATUS_REFORM_PERFORMING = 1;
    public static final int STATUS_REFORM_PASSED = 3;
    public static final int STATUS_SCAN_REQUIRED = 4;
    public static final int STATUS_SCAN_PASSED = 5;

    /**********主任务列表状态 正在 完成   超过**********/
    public static final int STATUS_MAIN_TASK_LIST_ALL = 0;
    public static final int STATUS_MAIN_TASK_LIST_DOING = 1;
    public static final int STATUS_MAIN_TASK_LIST_FINISH = 2;
    public static final int STATUS_MAIN_TASK_LIST_OVERTIME = 3;

    // 图片中心图片状态
    public static final int STATUS_TASK_IMAGE_ALL = 2;
    public static final int STATUS_TASK_IMAGE_CHECKED = 3;
    public static final int STATUS_TASK_IMAGE_UNCHECKED = 4;

    /**********子任务列表状态 正在 完成   未开始**********/
    public static final int STATUS_SUB_TASK_LIST_ALL = 0;
    public static final int STATUS_SUB_TASK_LIST_DOING = 1;
    public static final int STATUS_SUB_TASK_LIST_FINISH = 2;
    /**
     * Not-started is 4, and 3 is not used in this sub-task group.
     */
    public static final int STATUS_SUB_TASK_LIST_NOT_START = 4;

    public static final String SWITCH_PREV = "prev";
    public static final String SWITCH_NEXT = "next";

    /**
     * Holds a colour resource id from R, not a colour value, so it must be resolved through
     * Resources before it is drawn.
     */
    public static final int COLOR_TITLE_BAR = R.color.bbg_pephone_color_title_bar;
    /**
     * 设备厂家标识
     */
    public static final String DECODETAG_HIK = "hikvision";
    public static final String DECODETAG_DH = "dahua";
    public static final String DECODETAG_GB = "ga_h264";
    public static final String DECODETAG_EZVIZ = "ezviz_net";
    public static final String DECODETAG_ONVIF = "onvif_net";

}
