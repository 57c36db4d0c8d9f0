/*
 * Names PVSPhoneDelegate by its full class name as a string, for the framework to find this
 * module's application delegate.
 */
package hik.business.bbg.pvsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.pvsphone.PVSPhoneDelegate";
    }
}
