/*
 * Returns the fully qualified name of CPAPhoneApplication, the annotated application delegate of
 * this package's module.
 */
package hik.business.bbg.cpaphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * 代理HiApplicationDelegate的代理类，由编译时扫描注解自动生成。
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.cpaphone.CPAPhoneApplication";
    }
}
