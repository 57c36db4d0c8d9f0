package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

/**
 * 框架扫描模块包发现的菜单附加视图代理（需有无参构造函数）
 */
public interface IHiMenuExtraViewDelegate {
    /**
     * @return 菜单的附加视图，不支持时返回 null
     */
    View getMenuExtraView(Context context, String menuKey);
}
