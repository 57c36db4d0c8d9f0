package hik.business.ebg.video;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * Names the delegate class by string, so it has to match the fully qualified name of
 * VideoAppDelegate.
 */
public class HiApplicationDelegate$$HiProxy
    implements IHiApplicationDelegateProxy
{
   @Override
   public String getCanonicalName()
   {
      return "hik.business.ebg.video.VideoAppDelegate";
   }
}
