// Stand-in for the closed UPM login client: talks to the platform (here the platform stand-in) at
// http://address:port/isupm/ through UPMApiService. Requests run on a background thread; callbacks come
// on the main thread. A successful login stores the account (platform address, person, session token)
// with HiCoreServerClient.setAccountInfo before onSuccess.
package hik.common.isms.upmservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.corewrapper.net.RetrofitManager;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class RemoteUPMDataSource implements UPMDataSource {
    private static final String TAG = "RemoteUPMDataSource";
    /** The platform's "password must be changed" code (first login, expired password). */
    private static final int MODIFY_PASSWORD = 112201754;
    private static final int EXPIRED_PASSWORD = 112201743;
    private static final RemoteUPMDataSource INSTANCE = new RemoteUPMDataSource();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RemoteUPMDataSource getInstance() {
        return INSTANCE;
    }

    @Override
    public void login(String userName, String password, String verifyCode, boolean autoLogin, String address,
                      String port, LoginCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("password", password);
        body.put("verifyCode", verifyCode == null ? "" : verifyCode);
        body.put("autoLogin", autoLogin);
        executor.execute(() -> handleLogin(address, port, api(address, port).login(body), callback));
    }

    @Override
    public void autoLogin(String userName, String ticket, String address, String port, LoginCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("autoLoginTicket", ticket);
        executor.execute(() -> handleLogin(address, port, api(address, port).autoLogin(body), callback));
    }

    @Override
    public void autoLoginByPhone(String phoneNo, int loginType, String ticket, String address, String port,
                                 LoginCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phoneNo", phoneNo);
        body.put("loginType", loginType);
        body.put("autoLoginTicket", ticket);
        executor.execute(() -> handleLogin(address, port, api(address, port).autoLoginByPhone(body), callback));
    }

    @Override
    public void getVerifyCode(String userName, int width, int height, String address, String port,
                              ResultCallback<Bitmap> callback) {
        executor.execute(() -> {
            try {
                Response<ResponseBody> response = api(address, port).verifyCode(userName, width, height).execute();
                ResponseBody body = response.body();
                Bitmap bitmap = response.isSuccessful() && body != null
                        ? BitmapFactory.decodeStream(body.byteStream()) : null;
                if (bitmap == null) {
                    main.post(() -> callback.onError(response.code(), response.message()));
                } else {
                    main.post(() -> callback.onSuccess(bitmap));
                }
            } catch (Exception e) {
                Log.e(TAG, "verify code: " + e);
                main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
            }
        });
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword, String modifyId, String address, String port,
                               RequestCallback<Boolean> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        body.put("modifyId", modifyId == null ? "" : modifyId);
        String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
        executor.execute(() -> {
            try {
                ApiResponse<Object> response = ApiResponse.from(
                        api(address, port).modifyPassword(token == null ? "" : token, body).execute());
                if (response.isSuccess()) {
                    main.post(() -> callback.onSuccess(true));
                } else {
                    int code = code(response);
                    main.post(() -> callback.onError(code, response.getMsg()));
                }
            } catch (Exception e) {
                Log.e(TAG, "modify password: " + e);
                main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
            }
        });
    }

    private void handleLogin(String address, String port, Call<ApiResponse<UPMApiService.LoginData>> call,
                             LoginCallback callback) {
        ApiResponse<UPMApiService.LoginData> response;
        try {
            response = ApiResponse.from(call.execute());
        } catch (Exception e) {
            Log.e(TAG, "login: " + e);
            main.post(() -> callback.onError(-1, String.valueOf(e.getMessage()), false, 0, 0L));
            return;
        }
        UPMApiService.LoginData data = response.getData();
        if (response.isSuccess() && data != null) {
            HiAccount account = new HiAccount();
            account.setPlatformAddress("http://" + address + ":" + port);
            account.setAccountName(TextUtils.isEmpty(data.userName) ? data.userId : data.userName);
            account.setUserIndexCode(data.userId);
            account.setPersonId(data.personId);
            account.setPersonName(data.personName);
            account.setMultiRouteId(TextUtils.isEmpty(data.multiRouteId) ? "0" : data.multiRouteId);
            account.setCasAddress(data.casAddr);
            account.setCoreAddress(data.coreAddr);
            account.setCTGT(data.CTGT);
            HiCoreServerClient.getInstance().setAccountInfo(account);
            main.post(() -> callback.onSuccess(data.autoLoginTicket, data.userType));
            return;
        }
        int code = code(response);
        String msg = response.getMsg();
        if ((code == MODIFY_PASSWORD || code == EXPIRED_PASSWORD) && data != null && data.modifyId != null) {
            main.post(() -> callback.onModifyPassword(code, msg, data.modifyId));
        } else if (data != null) {
            main.post(() -> callback.onError(code, msg, data.needVerifyCode, data.retryCount, data.lockDuration));
        } else {
            main.post(() -> callback.onError(code, msg, false, 0, 0L));
        }
    }

    private static int code(ApiResponse<?> response) {
        try {
            return response.getCodeValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static UPMApiService api(String address, String port) {
        return RetrofitManager.getInstance().create(UPMApiService.class, "http://" + address + ":" + port + "/isupm/");
    }
}
