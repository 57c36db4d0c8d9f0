/*
 * Sends a text message to the message-delivery endpoint through a CnasApi2 instance whose base URL
 * is built from the proxy settings in GuideRes.HEApp. requestBaseUrl supplies that base URL,
 * queryCore supplies the api, and sendMessage wraps the text and runs the call inside the
 * resulting Single.
 */
package hik.ebg.property.cnas;

import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

@BaseRemoteSource.SourceConfig(module = "cnas", path = "cnas")
public class CnasApiSource extends BaseRemoteSource<CnasApi2> {
    /**
     * Runs the call synchronously with execute(), so it blocks the thread the Single runs on; an
     * IOException thrown here reaches subscribers as onError through map.
     */
    private static ApiResponse sendRequest(String message, CnasApi2 api) throws Exception {
        MessageRequest request = new MessageRequest(message);
        Call<ApiResponse<Object>> call = api.sendMessage(request);
        Response<ApiResponse<Object>> bbgResponse = call.execute();
        return ApiResponse.parse(bbgResponse);
    }

    public Single<ApiResponse<Object>> sendMessage(String message) {
        return queryCore().map(api -> sendRequest(message, api));
    }

    @Override
    protected Single<String> requestBaseUrl() {
        return Single.create(CnasApiSource::emitBaseUrl);
    }

    private static void emitBaseUrl(SingleEmitter<String> emitter) throws Exception {
        String baseURL = String.format(Locale.getDefault(),
                "%s://%s:%s",
                GuideRes.HEApp.proxy_scheme,
                GuideRes.HEApp.proxy_addr,
                GuideRes.HEApp.proxy_port);
        Logger2.debug("CnasApiSource" , "baseUrl: " + baseURL);
        emitter.onSuccess(baseURL);
    }
}
