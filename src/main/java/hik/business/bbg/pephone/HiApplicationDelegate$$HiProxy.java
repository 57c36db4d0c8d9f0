/*
 * Returns the fully qualified name of AppDelegate as a plain string literal, so moving or renaming
 * that class means changing this literal too.
 */
package hik.business.bbg.pephone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * Description  : ApplicationDelegate代理类
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.pephone.AppDelegate";
    }
}
