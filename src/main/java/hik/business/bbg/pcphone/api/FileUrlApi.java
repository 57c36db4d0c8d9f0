/*
 * Declares one GET whose complete address comes from the caller through @Url, with the token
 * header attached.
 */
package hik.business.bbg.pcphone.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface FileUrlApi {
    @GET
    Call<ResponseBody> fetchRaw(@Url String url, @Header("token") String token);
}
