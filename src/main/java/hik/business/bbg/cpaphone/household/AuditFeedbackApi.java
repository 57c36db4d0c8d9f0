/*
 * Retrofit declarations for the household audit feedback endpoints: one posts a feedback relation,
 * the other lists a person's past feedback records. Both return RxJava Singles, so each request is
 * sent when its Single is subscribed.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.bean.AuditRelation;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuditFeedbackApi {

  @POST("/cpams/api/personHomeService/v1/personsHomeRelation/feedback")
  Single<ApiResponse<Boolean>> submitFeedback(@Body AuditRelation auditRelation,
      @Header("token") String token);

  /**
   * The token goes in a header and personId in the query string; the reply is a paged list.
   */
  @GET("/cpams/api/personHomeService/v1/personsHomeRelation/feedback/record")
  Single<ApiResponse<PageResult<AuditItem>>> getFeedbackRecords(@Header("token") String token,
      @Query("personId") String personId);
}
