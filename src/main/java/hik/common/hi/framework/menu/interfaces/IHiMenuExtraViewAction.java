package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

/**
 * 模块通过 HiMenuManager.addMenuExtraViewAction 注册的菜单附加视图
 */
public interface IHiMenuExtraViewAction {
    /**
     * @return 菜单的附加视图，不支持时返回 null
     */
    View getMenuExtraView(Context context, String menuKey);
}
