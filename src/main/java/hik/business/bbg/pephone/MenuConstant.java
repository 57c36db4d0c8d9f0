/*
 * Holds the string constants that tie each menu entry together: one module key, and for each entry
 * a menu key with its image and tab icon names. HiModuleInfo$$HiProxy registers these triples, and
 * MenuDelegate switches on the keys to open the matching screen, so a key changed here changes
 * what both of them see. Interface fields are implicitly public, static and final, which makes
 * them compile-time constants that the switch cases can use.
 */
package hik.business.bbg.pephone;

public interface MenuConstant {
    /**
     * 模块Key
     */
    String MODULE_NAME = "b_bbg_pephone";

    /**
     * 测试图标
     */
    String MENU_TEST_IMAGE = "bbg_pephone_menu_image_test";
    /**
     * In every pair here the tab icon string equals the image string; they are separate constants,
     * so either can change without the other.
     */
    String MENU_TEST_TAB_ICON = "bbg_pephone_menu_image_test";
    /**
     * MenuDelegate launches OfflineTestActivity for this key instead of the container, and
     * getMenuFragment returns null for it.
     */
    String MENU_TEST_KEY = "pephone_test";

    /**
     * 视频采集图标
     */
    String MENU_VIDEO_IMAGE = "bbg_pephone_menu_image_spxc";
    String MENU_VIDEO_TAB_ICON = "bbg_pephone_menu_image_spxc";
    String MENU_VIDEO_KEY = "pephone_video";

    /**
     * 任务管理图标
     */
    String MENU_TASK_IMAGE = "bbg_pephone_menu_image_xcrw";
    String MENU_TASK_TAB_ICON = "bbg_pephone_menu_image_xcrw";
    /**
     * The key value "pephone_imagetask" differs from the constant's name; MenuDelegate maps it to
     * TaskFragment.
     */
    String MENU_TASK_KEY = "pephone_imagetask";

    /**
     * 图片中心图标
     */
    String MENU_IMAGE_IMAGE = "bbg_pephone_menu_image_tpzx";
    String MENU_IMAGE_TAB_ICON = "bbg_pephone_menu_image_tpzx";
    String MENU_IMAGE_KEY = "pephone_image";

    /**
     * 问题中心图标
     */
    String MENU_PROBLEM_IMAGE = "bbg_pephone_menu_image_wtzx";
    String MENU_PROBLEM_TAB_ICON = "bbg_pephone_menu_image_wtzx";
    String MENU_PROBLEM_KEY = "pephone_problem";

    /**
     * 巡查巡检图标
     */
    String MENU_OFFLINE_IMAGE = "bbg_pephone_menu_image_xcxc";
    String MENU_OFFLINE_TAB_ICON = "bbg_pephone_menu_image_xcxc";
    /**
     * MenuDelegate maps this key to EntitySearchFragment.
     */
    String MENU_OFFLINE_KEY = "pephone_offline";

    /**
     * "视频任务巡查"图标
     */
    String MENU_TASK_VIDEO_IMAGE = "bbg_pephone_menu_image_sprwxc";
    String MENU_TASK_VIDEO_TAB_ICON = "bbg_pephone_menu_image_sprwxc";
    /**
     * MenuDelegate maps this key to VideoTaskFragment.
     */
    String MENU_TASK_VIDEO_KEY = "pephone_videotask";

    /**
     * "视频巡查统计"图标
     */
    String MENU_VIDEO_STATISTICS_IMAGE = "bbg_pephone_menu_image_spxctj";
    String MENU_VIDEO_STATISTICS_TAB_ICON = "bbg_pephone_menu_image_spxctj";
    String MENU_VIDEO_STATISTICS_KEY = "pephone_video_stats";

    /**
     * "定时巡查统计"图标
     */
    String MENU_TIMING_STATISTICS_IMAGE = "bbg_pephone_menu_image_dsxctj";
    String MENU_TIMING_STATISTICS_TAB_ICON = "bbg_pephone_menu_image_dsxctj";
    /**
     * The timing, video and scene statistics keys share StatisticsFragment, which receives the key
     * itself to tell them apart.
     */
    String MENU_TIMING_STATISTICS_KEY = "pephone_timing_stats";

    /**
     * "现场巡查统计"图标
     */
    String MENU_SCENE_STATISTICS_IMAGE = "bbg_pephone_menu_image_xcxctj";
    String MENU_SCENE_STATISTICS_TAB_ICON = "bbg_pephone_menu_image_xcxctj";
    String MENU_SCENE_STATISTICS_KEY = "pephone_scene_stats";

    /**
     * "图片任务巡查统计"图标
     */
    String MENU_IMAGE_STATISTICS_IMAGE = "bbg_pephone_menu_image_tprwxctj";
    String MENU_IMAGE_STATISTICS_TAB_ICON = "bbg_pephone_menu_image_tprwxctj";
    /**
     * MenuDelegate maps this key to ImageStatisticsFragment, which is created without the key.
     */
    String MENU_IMAGE_STATISTICS_KEY = "pephone_image_stats";

    /**
     * "视频任务巡查统计"图标
     */
    String MENU_VIDEO_TASK_STATISTICS_IMAGE = "bbg_pephone_menu_image_sprwxctj";
    String MENU_VIDEO_TASK_STATISTICS_TAB_ICON = "bbg_pephone_menu_image_sprwxctj";
    /**
     * The value ends in "_tj" rather than "_stats"; MenuDelegate passes it to
     * VideoTaskContainerFragment.
     */
    String MENU_VIDEO_TASK_STATISTICS_KEY = "pephone_videotask_tj";

    /**
     * "巡查明细"图标
     */
    String MENU_DETAIL_IMAGE = "bbg_pephone_menu_image_xcmx";
    String MENU_DETAIL_TAB_ICON = "bbg_pephone_menu_image_xcmx";
    /**
     * MenuDelegate maps this key to DetailRecordListFragment.
     */
    String MENU_DETAIL_KEY = "pephone_detail";
}
