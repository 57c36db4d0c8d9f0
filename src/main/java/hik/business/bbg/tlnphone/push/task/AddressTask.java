/*
 * Resolves the MPS service address for the current core address and caches results per core
 * address, so repeated requests skip the network. fetch either serves a cached value at once or
 * subscribes to the provider's observable. On success the address is stored and cached; on failure
 * it is only logged. Both paths clear the loading flag and release any waiting latch.
 * onResultReady, reached from await, counts down the latch when a result exists; otherwise it
 * starts a fetch if none is running.
 */
package hik.business.bbg.tlnphone.push.task;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class AddressTask extends BaseTask<String> {

    /**
     * MPS 地址缓存, 以core地址为键
     */
    private Map<String, String> addressCache = new HashMap<String, String>();

    @Override
    @SuppressLint("CheckResult")
    protected void fetch() {
        String coreAddress = HiCoreServerClient.getInstance().getAccountInfo().getCoreAddress();
        // An empty cached value counts as a miss and triggers a new lookup.
        if (!TextUtils.isEmpty(addressCache.get(coreAddress))) {
            loading = false;
            result = addressCache.get(coreAddress);
            release();
        } else {
            new ServiceAddressProvider().getMpsAddressObservable().subscribe(
                    new Consumer<String>() {
                        @Override
                        public void accept(String address) throws Exception {
                            onMpsAddress(address);
                        }

                        public void onMpsAddress(String address) {
                            loading = false;
                            result = address;
                            // The core address is read again on arrival, so the entry is keyed by
                            // the account active when the address came back.
                            String coreAddress = HiCoreServerClient.getInstance().getAccountInfo().getCoreAddress();
                            addressCache.put(coreAddress, result);
                            release();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onFailure(throwable);
                        }

                        public void onFailure(Throwable e) {
                            // On failure the previous result is kept.
                            loading = false;
                            release();
                            Logger.d("AddressTask", "查询MPS服务地址失败 : " + e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onResultReady() {
        if (!TextUtils.isEmpty(result) && latch != null) {          //当结果不为空 , 闭锁不为空时 , 结果准备完毕
            latch.countDown();
        } else if (TextUtils.isEmpty(result) && !loading) {    //为空时,且不在加载 , 才去启动
            start();
        }
    }
}
