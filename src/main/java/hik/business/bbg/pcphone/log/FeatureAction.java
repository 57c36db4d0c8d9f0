/*
 * Fixed table of loggable operations, keyed by integer type 1 to 15. Each entry holds a title, a
 * description and a category, and FeatureTracker reads them when it reports an operation log. The
 * table is filled once by the static initializer when the class loads. Entries expose only
 * getters, so they do not change after construction.
 */
package hik.business.bbg.pcphone.log;

import android.util.SparseArray;

public class FeatureAction {
    private String title;
    private String description;
    private String category;
    /**
     * A get on a key that is not put below returns null, and FeatureTracker treats that as "skip
     * logging".
     */
    public static final SparseArray<FeatureAction> actions = new SparseArray<>();

    static {
        // The same title and description can appear under different categories (3 and 10 differ
        // only in category), so the integer key alone picks the entry. The descriptions of 6 and
        // 13 are replaced at log time by FeatureTracker.
        actions.put(1, new FeatureAction("亲属列表","获取人员亲属列表","业主"));
        actions.put(2, new FeatureAction("亲属列表","获取亲属详情","业主"));
        actions.put(3, new FeatureAction("异常提醒","获取异常提醒详情","业主"));
        actions.put(4, new FeatureAction("异常提醒","获取异常提醒列表","业主"));
        actions.put(5, new FeatureAction("异常提醒","处理并保存异常提醒","业主"));
        actions.put(6, new FeatureAction("亲属列表","开启关怀服务","业主"));
        actions.put(7, new FeatureAction("关怀人员列表","获取所有关怀人员列表","物业"));
        actions.put(8, new FeatureAction("关怀人员列表","获取关怀人员详情","物业"));
        actions.put(9, new FeatureAction("异常提醒","获取异常提醒列表","物业"));
        actions.put(10,new FeatureAction("异常提醒","获取异常提醒详情","物业"));
        actions.put(11,new FeatureAction("异常提醒","处理并保存异常提醒","物业"));
        actions.put(12,new FeatureAction("推送开关","根据登录用户用户名获取异常提醒功能状态","物业"));
        actions.put(13,new FeatureAction("推送开关","根据需求开启或关闭异常提醒推送功能","物业"));
        actions.put(14,new FeatureAction("人脸采集","获取人脸图片请求地址","人脸数据"));
        actions.put(15,new FeatureAction("人脸采集","获取人脸图片地址","人脸数据"));
    }

    public FeatureAction(String title, String description, String category) {
        this.title = title;
        this.description = description;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
