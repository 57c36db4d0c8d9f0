package hik.bussiness.isms.vmsphone;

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
      List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
      // The multi-window preview (the host's MainActivity styles its page by this key).
      menuProxyInfoList.add(new MenuProxyInfo("vmsphone_preview", "vmsphone_ic_menu_preview", "vmsphone_ic_menu_preview"));
      // The playback page; holding this menu also lets the preview's windows go to playback.
      menuProxyInfoList.add(new MenuProxyInfo("vmsphone_replay", "vmsphone_ic_menu_playback", "vmsphone_ic_menu_playback"));
   return menuProxyInfoList;
   }

   @Override
   public String getModuleName()
   {
      return "b-isms-vmsphone";
   }

   @Override
   public String getModulePackage()
   {
      return "hik.bussiness.isms.vmsphone";
   }
}
