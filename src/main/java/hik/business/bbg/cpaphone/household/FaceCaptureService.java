/*
 * Runs the face capture endpoints synchronously inside map on the inherited queryCore() Single.
 * One returns the parsed person record; the other requests an image URL and reports where that
 * request finally went. The token and person id come from inherited getters when the Single is
 * subscribed, not when the method is called.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.FaceCaptureResponse;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.Call;

@BaseRemoteSource.SourceConfig(module = "cpams", path = "cpamsweb")
public class FaceCaptureService extends BaseRemoteSource<FaceCaptureApi> {

  private ApiResponse<FaceCaptureResponse> executeFaceCapture(FaceCaptureApi service) throws Exception {
    return ApiResponse.parse(service.getPersonFaceCapture(getToken(), getPersonId()).execute());
  }

  public Single<ApiResponse<FaceCaptureResponse>> getFaceCapture() {
    return queryCore().map(new Function<FaceCaptureApi, ApiResponse<FaceCaptureResponse>>() {
      @Override
      public ApiResponse<FaceCaptureResponse> apply(FaceCaptureApi baseService) throws Exception {
        return executeFaceCapture(baseService);
      }
    });
  }

  public Single<String> fetchFaceUrl(final String faceImageUrl) {
    return queryCore().map(new Function<FaceCaptureApi, String>() {
      @Override
      public String apply(FaceCaptureApi baseService) throws Exception {
        return resolveFaceUrl(faceImageUrl, baseService);
      }
    });
  }

  /** Executes the request and returns the URL that was finally requested. */
  private String resolveFaceUrl(String faceImageUrl, FaceCaptureApi baseService) throws Exception {
    Call<ResponseBody> response = baseService.fetchByUrl(faceImageUrl, getToken());
    // raw() exposes the OkHttp response, and its request() is the one that produced that response.
    // If the client followed a redirect, the returned string is therefore the redirect target
    // rather than faceImageUrl. The body itself is not read.
    return response.execute().raw().request().url().toString();
  }
}
