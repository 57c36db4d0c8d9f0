/*
 * Reports PropertyPhoneDelegate's fully qualified class name as a string through the delegate
 * proxy interface.
 */
package hik.ebg.property;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {


    @Override
    public String getCanonicalName(){
        return "hik.ebg.property.PropertyPhoneDelegate";
    }
}
