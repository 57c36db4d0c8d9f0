/*
 * Receives each intercepted proxy call and returns the value the proxy call returns.
 */
package hik.business.bbg.tlnphone.push.hook;

import java.lang.reflect.Method;

public interface ProxyCallback {
  Object handle(Object proxy, Method method, Object[] args)
      throws Throwable;
}
