/*
 * Resolves the tlnc and els service base URLs through ServiceCache and stores them in the UserInfo
 * singleton. Each method blocks until the lookup finishes and checks the result by building a
 * java.net.URL. If the lookup fails or the address is malformed, the catch block stores a fixed
 * loopback address instead.
 */
package hik.bussiness.bbg.tlnphone.task;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.net.URL;

/**
 * 获取服务器地址
 *
 */

public class AddressQueryTask {
    /**
     * 本地存留 tlnc 核心服务 host
     */
    public static void queryTlncAddress() {
        try {

            // blockingGet holds the calling thread until the lookup emits a value or an error; an
            // error throws and leads to the fallback.
            String tlncUrl=ServiceCache.getInstance().getServiceUrlAsync("tlnc","tlncweb").blockingGet();
            // 校验地址格式，非法时进入 catch 使用默认地址
            new URL(tlncUrl);

            UserInfo.getInstance().setTlncUrl(tlncUrl);
            Logger.d("QueryAddressTask", "tlnc 服务器地址 : " + tlncUrl);
        } catch (Exception e) {

            UserInfo.getInstance().setTlncUrl("http://127.0.0.1/tlnc/");
            Logger.e("QueryAddressTask", "tlnc 服务器地址 : " + "寻址失败");
        }
    }

    public static void queryElsAddress() {
        try {
            String elsUrl=ServiceCache.getInstance().getServiceUrlAsync("els","elsweb").blockingGet();
            // 校验地址格式，非法时进入 catch 使用默认地址
            new URL(elsUrl);

            UserInfo.getInstance().setElsUrl(elsUrl);
            Logger.d("QueryAddressTask", "els 服务器地址 : " + elsUrl);
        } catch (Exception e) {
            UserInfo.getInstance().setElsUrl("http://127.0.0.1/els/");
            Logger.e("QueryAddressTask", "els 服务器地址 : " + "寻址失败");
        }
    }
}
