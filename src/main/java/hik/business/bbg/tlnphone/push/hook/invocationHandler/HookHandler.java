package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.ProxyCallback;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@Keep
public class HookHandler implements InvocationHandler {
    private static final String TAG = "HiMessageWebSocketProto";

    private ProxyCallback proxyHandler;

    public HookHandler(ProxyCallback proxyHandler) {
        this.proxyHandler = proxyHandler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        try {
            // Any Exception, including the InvocationTargetException from a failed forwarded call,
            // is logged and the caller gets null instead; Errors still propagate.
            result = proxyHandler.handle(proxy, method, args);
        } catch (Exception ex) {
            Logger.e(TAG, "动态代理异常 : " + ex.getMessage());
        }
        return result;
    }


    /**
     * Exceptions thrown by the target arrive wrapped in InvocationTargetException.
     */
    public static Object executeInvoke(Object target, Method method, Object[] args) throws Throwable {
        return method.invoke(target, args);
    }
}
