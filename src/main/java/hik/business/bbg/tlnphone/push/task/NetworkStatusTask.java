/*
 * Classifies the network by requesting a fixed external URL on a background thread, with timeouts
 * set to 3. The status is PING while the check runs. It becomes 10002 when the request succeeds
 * and 10001 on a non-success response or an I/O error. setStatus clears loading and releases any
 * waiting latch. onResultReady decides whether to signal the caller or start a new check.
 */
package hik.business.bbg.tlnphone.push.task;

import hik.business.bbg.tlnphone.push.domain.NetWorkStatus;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpConfig;
import hik.common.bbg.tlnphone_net.rxjava.NormalWarpSubscrible;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkStatusTask extends BaseTask<Integer> {

    private OkHttpClient okHttpClient;

    {
        // One client per task instance, built in the instance initializer before any fetch.
        okHttpClient = new OkHttpConfig.Builder()
                .setConnectTimeOut(3)
                .setReadTimeOut(3)
                .setWriteTimeOut(3)
                .build()
                .create();
    }

    @Override
    protected void fetch() {
        //检测中
        result = NetWorkStatus.PING;
        RxjavaUtils.doAsycn(new NormalWarpSubscrible() {
            @Override
            protected void doNetWork(ObservableEmitter observableEmitter) {
                try {
                    String url = "http://push.umeng.com";
                    Request request = new Request.Builder().url(url).build();
                    Response response = okHttpClient.newCall(request).execute();
                    // The response is closed at once; only its status code decides the outcome.
                    response.close();
                    //如果请求成功
                    if (response.isSuccessful()) {
                        Logger.d("OKHttp判断umeng外网成功", "OKHttp判断umeng外网成功");
                        observableEmitter.onNext("");
                    } else {
                        onFail("OKHttp判断umeng外网失败");
                    }
                } catch (IOException e) {
                    onFail(e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) {
                //外网环境
                setStatus(10002);
                Logger.d("NetWorkTask", "网络状态 : ---------外网");
            }

            @Override
            public void onFail(String err) {
                //内网环境
                setStatus(10001);
                Logger.e("NetWorkTask", "网络状态 : ---------内网 , 获取网络状态失败原因 : " + err);
            }
        });
    }

    public void setStatus(Integer status) {
        loading = false;
        this.result = status;
        release();
    }

    @Override
    public void onResultReady() {
        // Example: a result of 10000 while idle fails the first test and starts a check; a result
        // of 10002 with no latch does nothing.
        if (result.intValue() != 10000 && result != NetWorkStatus.PING && latch != null) {
            latch.countDown();
        } else if (result.intValue() != 10002 && !loading) {
            start();
        }
    }
}
