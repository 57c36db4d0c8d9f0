/*
 * Implements the module registry on top of the MessageDispatcher singleton. Registering first
 * records, under the module key, the type argument of the first parameterized interface the
 * receiver's class declares, if it has one, and then registers the receiver itself. Sending routes
 * String payloads to dispatch and every other payload, null included, to dispatchObject.
 */
package hik.business.bbg.tlnphone.push.provide;

import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.business.bbg.tlnphone.push.session.MessageDispatcher;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述:组件对外的实现
 */
public class TlnphoneModuleProvide implements PushModuleRegistry {

    @Override
    public void registerModule(String type, PushReceiver pushReceiver) {
        // 解析接口上类型
        this.parseRegisterGenericInterfaces(type, pushReceiver);
        // 注册组件
        MessageDispatcher.getInstance().register(type, pushReceiver);
    }

    @Override
    public void unRegisterModule(String type) {
        MessageDispatcher.getInstance().unregister(type);
    }

    @Override
    public boolean sendMsg(String senderModule, String type, Object msg) {
        if (msg instanceof String) {
            return MessageDispatcher.getInstance()
                    .dispatch(senderModule, type, (String) msg);
        }
        return MessageDispatcher.getInstance()
                .dispatchObject(senderModule, type, msg);
    }

    private void parseRegisterGenericInterfaces(String module,
            PushReceiver pushReceiver) {
        try {
            Type[] types = pushReceiver.getClass().getGenericInterfaces();
            for (Type type : types) {
                if (type instanceof ParameterizedType) {
                    Type[] parmTypes = ((ParameterizedType) type)
                            .getActualTypeArguments();
                    // Only the first type argument is used; if it is not a plain Class, for
                    // example a wildcard, the cast throws, the catch below only logs it, and
                    // registration still goes ahead without setType.
                    Class<?> parmClass = (Class<?>) parmTypes[0];
                    Logger.d(getClass().getSimpleName(),
                            "组件订阅泛型 : " + parmClass.getName());
                    MessageDispatcher.getInstance().setType(module, parmClass);
                    // Stops at the first parameterized interface in declaration order;
                    // getGenericInterfaces lists only interfaces declared directly on the
                    // receiver's own class, not those of its superclasses.
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.d(getClass().getSimpleName(),
                    "解析组件泛型异常 : " + e.getMessage());
        }
    }
}
