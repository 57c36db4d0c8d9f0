/*
 * Wraps a HiMenu with an int type that sets how the home grid draws it and reacts to a tap. copy
 * makes a new wrapper that shares the same HiMenu.
 */
package hik.business.bbg.appportal.home.adapter;

import hik.common.hi.framework.menu.entity.HiMenu;

/**
 * 首页菜单中间类
 */
public class MenuItem {

    public final static int TYPE_MODULE_ITEM = 1;
    public final static int TYPE_MORE_ITEM = 2;//更多
    public final static int TYPE_COMMONLY_ITEM = 3;
    public final static int TYPE_NOT_COMMONLY_ITEM = 4;

    /**
     * 0 matches none of the type constants; "more" items carry no hiMenu.
     */
    public int type = 0;
    public HiMenu hiMenu;

    public MenuItem(int t) {
        type = t;
    }

    public MenuItem copy(){
        MenuItem item = new MenuItem(type);
        item.hiMenu = hiMenu;
        return item;
    }
}
