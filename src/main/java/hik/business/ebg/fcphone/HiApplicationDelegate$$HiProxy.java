package hik.business.ebg.fcphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * Names the delegate class by string, so it has to match the fully qualified name of
 * FCPhoneDelegate.
 */
public class HiApplicationDelegate$$HiProxy
    implements IHiApplicationDelegateProxy
{
   @Override
   public String getCanonicalName()
   {
      return "hik.business.ebg.fcphone.FCPhoneDelegate";
   }
}
