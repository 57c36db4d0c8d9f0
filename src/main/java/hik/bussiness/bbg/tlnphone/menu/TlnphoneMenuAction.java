/*
 * Maps the two event-center menu keys to new fragments for the host menu framework; the keys are
 * the ones declared on TlnphoneApplicationDelegate's module annotation, which registers this
 * action at startup.
 */
package hik.bussiness.bbg.tlnphone.menu;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.bussiness.bbg.tlnphone.eventcenter.MessageCenterFragment;
import hik.bussiness.bbg.tlnphone.eventcenter.TodoListFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

/**
 * 事件中心菜单 Action，用于根据菜单key获取相应fragment
 *
 */
public class TlnphoneMenuAction implements IHiMenuAction {
	
	@Override
	public Fragment getMenuFragment(String menuKey) {
		// 当menuKey没有相应fragment时返回null。
		Fragment fragment = null;
		// A null, empty or unrecognised key leaves the result null, and each matching call builds
		// a new fragment instance.
		if (!TextUtils.isEmpty(menuKey)) {
			if ("tlnphone_todo_list".equals(menuKey)) {
				fragment = new TodoListFragment();
			} else if ("tlnphone_message_center".equals(menuKey)) {
				fragment = new MessageCenterFragment();
			}
		}
		return fragment;
	}

	@Override
	public boolean startMenuActivity(Context context, String menuKey) {
		// 点击某个菜单时的操作
		return false;
	}
}
