/*
 * Mutable holder whose menu list is null until setHiMenuList is called; the setter stores the
 * given reference as is.
 */
package hik.common.hi.framework.module.entity;

import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.List;

/**
 * 模块信息：模块提供的菜单列表
 */
public class HiModuleInfo {
    private List<HiMenu> hiMenuList;

    public List<HiMenu> getHiMenuList() {
        return hiMenuList;
    }

    public void setHiMenuList(List<HiMenu> hiMenuList) {
        this.hiMenuList = hiMenuList;
    }
}
