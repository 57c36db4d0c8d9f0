/*
 * Supplies the Hi framework with this module's name, package and menu entries. The two menu keys
 * and the image names match the values in the module annotation on VMPhoneDelegate.
 */
package hik.business.bbg.vmphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy
    implements IHiModuleInfoProxy
{
   @Override
   public List<MenuProxyInfo> getMenuProxyInfoList()
   {
      // A new list is built on each call. Each entry pairs a menu key with its menu image and tab
      // image, and both use the same resource name.
      List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
      menuProxyInfoList.add(new MenuProxyInfo("vmphone_menu_key", "bbg_vmphone_ic_menu_image", "bbg_vmphone_ic_menu_image"));
      menuProxyInfoList.add(new MenuProxyInfo("vmphone_menu_key_register", "bbg_vmphone_ic_menu_image", "bbg_vmphone_ic_menu_image"));
   return menuProxyInfoList;
   }
   
   @Override
   public String getModuleName()
   {
      return "b-bbg-vmphone";
   }
   
   @Override
   public String getModulePackage()
   {
      return "hik.business.bbg.vmphone";
   }
}
