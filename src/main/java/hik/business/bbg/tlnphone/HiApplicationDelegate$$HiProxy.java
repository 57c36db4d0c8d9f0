/*
 * Hands the framework the push module's application delegate as a fully qualified class-name
 * string.
 */
package hik.business.bbg.tlnphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.tlnphone.push.TlnphonePushDelegate";
    }
}
