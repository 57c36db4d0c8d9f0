/*
 * Registers or unregisters this device for push delivery in cascade mode by posting a serialized
 * SendMessage through CnasApiSource. register polls for a push device token every 500 ms, then
 * calls sendRequest(true); unregister calls sendRequest(false). sendRequest builds or reuses the
 * cached message under the instance lock, serializes it with the ApiClient Gson and posts it;
 * outside cascade mode nothing is sent.
 */
package hik.ebg.property.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.network.ApiClient;
import hik.business.bbg.tlnphone.push.session.UmengManager;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.msg.entity.BasePushMessage;
import hik.common.hi.core.server.client.msg.entity.SendMessage;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.ebg.property.cnas.CnasApiSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public class MpsRegistrationHelper {
    private static volatile MpsRegistrationHelper instance;
    private final CnasApiSource source = new CnasApiSource();
    /**
     * Cached between open and close requests so client and security data are built once; guarded
     * by the instance lock.
     */
    private SendMessage sendMessage;
    /**
     * Sequence number stamped on each built message: first 100, then 101, 102 and so on, never
     * reset.
     */
    private int seq = 100;
    private final Context context = HiFrameworkApplication.getInstance();
    private final Handler handler = new Handler();
    /**
     * Counts token polls made by retryRegister; register sets it to 0 when a token is available.
     */
    private int retryCount;
    private String deviceToken;

    private MpsRegistrationHelper() {
    }

    public static MpsRegistrationHelper getInstance() {
        if (instance == null) {
            synchronized (MpsRegistrationHelper.class) {
                if (instance == null) {
                    instance = new MpsRegistrationHelper();
                }
            }
        }
        return instance;
    }

    public void register() {
        if (deviceToken == null) {
            deviceToken = UmengManager.getInstance().getDeviceToken();
        }
        if (deviceToken == null) {
            handler.postDelayed(this::retryRegister, 500);
            return;
        }
        // Clears any pending retry posts so a token found early does not trigger a second
        // registration.
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
        Log.d("MpsHelperV2", "友盟注册 onSuccess() called with: deviceToken = [" + deviceToken + "]");
        // mps开启
        sendRequest(true);
    }

    /**
     * retryRegister calls register while retryCount is 0 through 100, so the token is polled at
     * most 101 more times, about 50 s at 500 ms apart, before polling stops.
     */
    private void retryRegister() {
        if (retryCount <= 100) {
            register();
            retryCount++;
        }
    }

    public void unregister() {
        sendRequest(false);
    }

    private void sendRequest(final boolean open) {
        if (!GuideRes.HEApp.is_cascade) {
            // 原有逻辑：框架自己实现mps注册和注销
            Log.d("MpsHelperV2", "sendRequest: 当前为非级联，框架自己实现mps注册和注销，open  =" + open);
            return;
        }

        final String label = open ? "openMps" : "closeMps";
        final ServiceCache serviceCache = ServiceCache.getInstance();
        final Gson gson = ApiClient.getInstance().getGson();

        // Exceptions thrown by buildMessage become onError, so a missing key or token ends in
        // onError.
        Single.<SendMessage>create(emitter -> buildMessage(serviceCache, open, emitter))
                .flatMap(sendMessage -> postMessage(gson, label, sendMessage))
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<Object>() {
                    // Only a close clears the cached message, so a later open rebuilds client and
                    // security from fresh key, token and user data.
                    @Override
                    public void onValue(Disposable d, Object data) {
                        Log.d("MpsHelperV2", label + " onSuccess: ");
                        if (!open) {
                            synchronized (MpsRegistrationHelper.this) {
                                sendMessage = null;
                            }
                        }
                    }

                    @Override
                    public void onError(Disposable d, ApiException e) {
                        Log.d("MpsHelperV2", label + " onFail: " + e.getMessage());
                        // Cleared on failure too, so a failed close still forces a rebuild on the
                        // next open.
                        if (!open) {
                            synchronized (MpsRegistrationHelper.this) {
                                sendMessage = null;
                            }
                        }
                    }
                });
    }


    /**
     * Runs under the instance lock, the same one the observers take to clear sendMessage, so
     * building and clearing never interleave.
     */
    private synchronized void buildMessage(ServiceCache serviceCache, boolean open, SingleEmitter<SendMessage> emitter) throws Exception {
        if (sendMessage == null) {
            sendMessage = new SendMessage();
        }
        // Client data is built only when absent; it captures the deviceToken held at that moment,
        // so a token change takes effect only after a close clears the cache.
        if (sendMessage.getClient() == null) {
            BasePushMessage.Client client = new BasePushMessage.Client();
            //umeng appkey
            String key = AssetUtils.getValue(context, "umeng-key");
            if (key == null) {
                throw new ApiException(-1, "获取友盟key失败");
            }
            //umeng appsecret
            String secret = AssetUtils.getValue(context, "umeng-secret");
            if (secret == null) {
                throw new ApiException(-1, "获取友盟secret失败");
            }

            BasePushMessage.Attributes attr = new BasePushMessage.Attributes(secret, context.getPackageName(),
                    key, deviceToken, 240);
            client.setAttrs(attr);
            //用户IndexCode
            client.setUser(AccountUtils.getUserIndexCode());
            //友盟
            client.setWay(HiPushType.UMENG.toString());
            client.setComponentSet(HiCoreServerClient.getInstance().getComponentSets());
            sendMessage.setClient(client);
        }

        if (sendMessage.getSecurity() == null) {
            //获取平台令牌
            String clientToken = serviceCache.getClientToken();
            if (TextUtils.isEmpty(clientToken)) {
                throw new ApiException(-1, "获取令牌失败");
            }
            BasePushMessage.Security security = new BasePushMessage.Security(clientToken);
            sendMessage.setSecurity(security);
        }

        // Type 1 marks an open, 2 a close; each call also advances seq, e.g. an open gets 100 and
        // the following close 101.
        sendMessage.setType(open ? 1 : 2);
        sendMessage.setSeq(seq++);
        sendMessage.setVersion(1);

        emitter.onSuccess(sendMessage);
    }

    /**
     * Only serializes and delegates; the Single returned by CnasApiSource performs the blocking
     * HTTP call when flatMap subscribes to it.
     */
    private SingleSource postMessage(Gson gson, String label, SendMessage sendMessage) throws Exception {
        String json = gson.toJson(sendMessage);
        Log.d("MpsHelperV2", label + ": sendMessage");
        return source.sendMessage(json);
    }
}
