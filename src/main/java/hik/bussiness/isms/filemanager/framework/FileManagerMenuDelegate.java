/*
 * Menu hook that handles no menu itself: startMenuActivity returns false for every key, and
 * getMenuFragment returns no fragment.
 */
package hik.bussiness.isms.filemanager.framework;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 * 所属功能菜单
 */
public class FileManagerMenuDelegate implements IHiMenuDelegate {

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        return false;
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        return null;
    }
}
