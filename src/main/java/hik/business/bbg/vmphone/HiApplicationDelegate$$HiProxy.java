/*
 * Reports to the Hi framework the fully qualified name of the class that acts as this module's
 * application delegate, VMPhoneDelegate.
 */
package hik.business.bbg.vmphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy
    implements IHiApplicationDelegateProxy
{
   @Override
   public String getCanonicalName()
   {
      return "hik.business.bbg.vmphone.VMPhoneDelegate";
   }
}
