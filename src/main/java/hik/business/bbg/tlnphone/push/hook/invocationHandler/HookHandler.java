package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.ProxyCallback;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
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
            // is logged and rethrown to the caller, unwrapped to the target's own exception; Errors still propagate.
            result = proxyHandler.handle(proxy, method, args);
        } catch (Exception ex) {
            Logger.e(TAG, "动态代理异常 : " + ex.getMessage());
            throw ex instanceof InvocationTargetException && ex.getCause() != null ? ex.getCause() : ex;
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
