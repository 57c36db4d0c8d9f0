/*
 * Remote data source for the visitor service, built on BaseRemoteSource, which supplies the
 * VisitorApi through queryBbg or queryCore as a Single. Free visitor registration chains two
 * steps. First, a Diffie-Hellman negotiation yields a derived key and IV, a session id and two
 * tokens. Then a request encrypts the visitor photo and sends the session headers. Record queries
 * and the picture upload are single synchronous calls run inside the Single's map, so exceptions
 * they throw end the Single with that error.
 */
package hik.business.bbg.vmphone.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import hik.business.bbg.hipublic.utils.ImageUtils;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.publicbiz.network.ResponseHandler;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.bean.KeyExchangeRequest;
import hik.business.bbg.vmphone.bean.RecordPictureRequest;
import hik.business.bbg.vmphone.bean.RecordRequest;
import hik.business.bbg.vmphone.bean.SecurityKeyInfo;
import hik.business.bbg.vmphone.bean.VisitorInfoV2;
import hik.business.bbg.vmphone.util.CommonUtil;
import hik.common.isms.security.DHUtils;
import hik.common.isms.security.DhKeyParams;
import hik.common.isms.security.DhKeyPair;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

@BaseRemoteSource.SourceConfig(module = "visitor", path = "visitor")
public class VisitorRepository extends BaseRemoteSource<VisitorApi> {
    /**
     * Key parameters and the session are created anew on each subscription, so nothing is kept
     * between registrations.
     */
    private Single<SecurityKeyInfo> negotiateSecurityKey() {
        return queryBbg().map(VisitorRepository::performKeyExchange);
    }

    private static SecurityKeyInfo performKeyExchange(VisitorApi api) throws Exception {
        ServiceCache cache = ServiceCache.getInstance();
        // New DH parameters (prime p, generator g and a key pair) are made on each call. A null
        // result aborts the Single with an ApiException.
        DhKeyParams params = DHUtils.generateKeyParams();
        if (params == null) {
            throw new ApiException(-1, "获取客户端安全密钥失败");
        }
        KeyExchangeRequest request = new KeyExchangeRequest();
        request.setGenerator(params.g);
        request.setPrime(params.p);
        request.setPublicKey(params.publicKey);
        request.setAesSupports("AES256/CBC/PKCS5Padding");
        // The random secuSid identifies the session to the server. It also starts the string
        // passed to requestToken, followed by the public key, prime and generator in that order.
        String secuSid = cache.newRandomId();
        request.setSecuSid(secuSid);
        String accessToken = cache.requestToken(secuSid + params.publicKey + params.p + params.g);
        if (TextUtils.isEmpty(accessToken)) {
            throw new ApiException(-1, "获取加密令牌失败");
        }
        Response<ApiResponse<SecurityKeyInfo>> response = api.negotiateSecurity(accessToken, request).execute();
        ApiResponse<SecurityKeyInfo> data = ApiResponse.parse(response);
        SecurityKeyInfo keyInfo = ResponseHandler.getOrThrow(data, true);

        // From here the server's SecurityKeyInfo is reused as a carrier. generator holds the
        // SecuSID response header, securityKey the derived key pair, aesSupports the encrypted
        // secuDk, secuSid the plain secuDk, and prime the second token. registerVisitor reads
        // these fields back.
        keyInfo.setGenerator(response.headers().get("SecuSID"));
        String secuDk = cache.newShortId();
        // The server public key is prefixed with "00" before derivation. It is combined with the
        // client's p, g and private key to give the derived key and IV.
        DhKeyPair dhKeyPair = DHUtils.deriveKeyPair("00" + keyInfo.getPublicKey(), params.p,
                params.g, params.privateKey);
        // secuDk, a new short id, is the data key for the photo. Only its form encrypted with the
        // derived key is sent, in the SecuDK header.
        String encryptedSecuDk = DHUtils.encrypt(secuDk.getBytes(), dhKeyPair.key, dhKeyPair.iv);
        keyInfo.setSecurityKey(dhKeyPair);
        keyInfo.setAesSupports(encryptedSecuDk);
        keyInfo.setSecuSid(secuDk);

        // 生成服务端加密访问令牌
        String token = cache.requestToken(secuSid + encryptedSecuDk);
        if (token == null) {
            throw new ApiException(-1, "获取加密令牌失败");
        }
        keyInfo.setPrime(token);
        return keyInfo;
    }

    private SingleSource uploadVisitorAndRegister(String imagePath,
                                                  AppointmentRequest appointReq,
                                                  String userId,
                                                  SecurityKeyInfo keyInfo) throws Exception {
        // Runs inside the flatMap after negotiation, so keyInfo has already been filled in by
        // performKeyExchange.
        return queryBbg().map(api -> registerVisitor(imagePath, keyInfo, appointReq, userId, api));
    }

    private static ApiResponse registerVisitor(String imagePath,
                                               SecurityKeyInfo keyInfo,
                                               AppointmentRequest appointReq,
                                               String userId,
                                               VisitorApi api) throws Exception {
        // The photo is optional. If decoding yields no bitmap, or the request has no visitor info,
        // registration goes ahead without a photo.
        Bitmap bitmap = CommonUtil.decodeSampledBitmap(imagePath);
        DhKeyPair dhKeyPair = keyInfo.getSecurityKey();
        byte[] dk = keyInfo.getSecuSid().getBytes();
        VisitorInfoV2 visitor = appointReq.getVisitorInfo();
        if (visitor != null && bitmap != null && dhKeyPair != null && dk != null) {
            // The bitmap bytes are Base64-encoded without line breaks, and that text is encrypted
            // using secuDk as the key with the negotiated IV.
            String photoEncBase64 = DHUtils.encryptText(Base64.encodeToString(
                    ImageUtils.toBytes(bitmap),
                    Base64.NO_WRAP), dk, dhKeyPair.iv);
            visitor.setVisitorPhoto(photoEncBase64);
        }

        // Token is the second token, SecuSID the server's session header and SecuDK the encrypted
        // data key. userId is added only when given.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Token", keyInfo.getPrime());
        headMap.put("SecuSID", keyInfo.getGenerator());
        headMap.put("SecuDK", keyInfo.getAesSupports());
        if (userId != null) {
            headMap.put("userId", userId);
        }
        Response<ApiResponse<AppointResponseV2>> response = api.freeRegistration(headMap, appointReq).execute();
        return ApiResponse.parse(response);
    }

    public Single<ApiResponse<AppointResponseV2>> registerFreeVisit(AppointmentRequest appointReq, String imagePath, String userId) {
        // Negotiation must finish first because the registration headers and the photo key come
        // from its result. An error in either step ends the Single with that error.
        return negotiateSecurityKey().flatMap(info -> uploadVisitorAndRegister(imagePath, appointReq, userId, info));
    }


    private ApiResponse fetchAppointRecords(String personID, RecordRequest request, VisitorApi api) throws Exception {
        // getToken is read when the Single runs, not when it is built. The parsed ApiResponse is
        // returned as-is for the caller to inspect.
        return ApiResponse.parse(api.queryAppointRecords(getToken(), personID, request).execute());
    }

    public Single<ApiResponse<PageResult<AppointItem>>> queryAppointRecords(
            String personID,
            RecordRequest request) {
        return queryBbg().map(api -> fetchAppointRecords(personID, request, api));
    }


    private ApiResponse fetchVisitingRecords(String personID, RecordRequest request, VisitorApi api) throws Exception {
        return ApiResponse.parse(api.queryVisitingRecords(getToken(), personID, request).execute());
    }

    public Single<ApiResponse<PageResult<AppointItem>>> queryVisitingRecords(
            String personID,
            RecordRequest request) {
        return queryBbg().map(api -> fetchVisitingRecords(personID, request, api));
    }

    private String fetchRecordPictureUrl(RecordPictureRequest request, VisitorApi api) throws Exception {
        // The response body is ignored. The result is the URL of the request OkHttp actually sent,
        // taken from the raw response.
        Response<ResponseBody> response = api.uploadRecordPictures(getToken(), getMultiRouteId(), request).execute();
        return response.raw().request().url().toString();
    }

    public Single<String> uploadRecordPicture(RecordPictureRequest request) {
        // Obtains the API through queryCore rather than queryBbg, unlike the other calls here.
        return queryCore().map(core -> fetchRecordPictureUrl(request, core));
    }
}
