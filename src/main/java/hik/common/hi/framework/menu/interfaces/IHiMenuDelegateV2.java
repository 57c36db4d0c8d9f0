/*
 * Adds getMenuTitle to IHiMenuDelegate; an implementation must also provide both inherited
 * methods.
 */
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

/**
 * 可提供菜单页面标题 View 的菜单代理
 */
public interface IHiMenuDelegateV2 extends IHiMenuDelegate {
    View getMenuTitle(Context context, String menuKey);
}
