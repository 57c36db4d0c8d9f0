package hik.business.bbg.tlnphone.push.hook;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.invocationHandler.HookHandler;

import java.lang.reflect.Proxy;

@Keep
public class HookProxy {

    /**
     * 代理当前类
     * @param proxy 被代理对象, 用于取得类加载器
     * @param interfaces 代理实现的接口
     * @param proxyHandler 代理方法的处理回调
     * @return 代理对象
     * @param <T> 代理对象类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Object proxy, Class[] interfaces, ProxyCallback proxyHandler) {

        // The proxy is defined in the target's class loader, so the interfaces must be visible
        // from it; every call goes through HookHandler to proxyHandler.
        HookHandler invocationHandler = new HookHandler(proxyHandler);
        ClassLoader classLoader = proxy.getClass().getClassLoader();
        return (T) Proxy.newProxyInstance(classLoader, interfaces, invocationHandler);
    }
}
