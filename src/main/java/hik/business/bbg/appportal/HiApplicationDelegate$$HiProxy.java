package hik.business.bbg.appportal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {


    @Override
    public String getCanonicalName(){
        // Must equal the fully qualified name of APPPortalApplication; update it if that class
        // moves.
        return "hik.business.bbg.appportal.APPPortalApplication";
    }
}
