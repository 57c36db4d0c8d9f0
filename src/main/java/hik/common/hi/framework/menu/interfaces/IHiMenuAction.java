package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 模块通过 HiMenuManager.addMenuAction 注册的菜单动作
 */
public interface IHiMenuAction {
    /**
     * 启动菜单页面
     * @return 该菜单由本模块处理时返回 true
     */
    boolean startMenuActivity(Context context, String menuKey);

    /**
     * @return 菜单页面的 Fragment，不支持时返回 null
     */
    Fragment getMenuFragment(String menuKey);
}
