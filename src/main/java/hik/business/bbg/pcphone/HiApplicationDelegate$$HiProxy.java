/*
 * Gives the framework, through its proxy interface, the fully qualified class name of the pcphone
 * module's application delegate.
 */
package hik.business.bbg.pcphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.pcphone.PCPhoneApplicationDelegate";
    }
}
