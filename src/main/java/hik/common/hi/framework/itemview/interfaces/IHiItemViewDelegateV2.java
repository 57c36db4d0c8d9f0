package hik.common.hi.framework.itemview.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 框架扫描模块包发现的（需有无参构造函数）"我的"及"设置"页条目视图，按类型区分
 */
public interface IHiItemViewDelegateV2 {
    /**
     * @return 模块在"我的"页的条目视图，不支持时返回 null
     */
    List<View> getMeItemViewsOfModule(Context context, int type, String moduleName, List<String> tags);

    /**
     * @return 模块在"设置"页的条目视图，不支持时返回 null
     */
    List<View> getSettingItemViewsOfModule(Context context, int type, String moduleName, List<String> tags);
}
