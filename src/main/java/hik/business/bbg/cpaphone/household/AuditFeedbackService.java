/*
 * Wraps the audit feedback endpoints so callers need not supply session data. Each method takes
 * the API instance from the inherited queryCore() Single and flatMaps into that endpoint's own
 * Single, filling in the token and person id from inherited getters. Nothing is sent until the
 * returned Single is subscribed.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.bean.AuditRelation;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

@BaseRemoteSource.SourceConfig(module = "cpams", path = "cpamsweb")
public class AuditFeedbackService extends BaseRemoteSource<AuditFeedbackApi> {

  public Single<ApiResponse<PageResult<AuditItem>>> getFeedbackRecords() {
    return queryCore().flatMap(
        new Function<AuditFeedbackApi, SingleSource<ApiResponse<PageResult<AuditItem>>>>() {
          @Override
          public SingleSource<ApiResponse<PageResult<AuditItem>>> apply(AuditFeedbackApi service) throws Exception {
            return service.getFeedbackRecords(getToken(), getPersonId());
          }
        });
  }

  /**
   * The caller's AuditRelation is changed: its check person is overwritten with the current person
   * id inside apply. This happens at subscription time and again on every resubscription.
   */
  public Single<ApiResponse<Boolean>> submitFeedback(final AuditRelation auditRelation) {
    return queryCore().flatMap(
        new Function<AuditFeedbackApi, SingleSource<ApiResponse<Boolean>>>() {
          @Override
          public SingleSource<ApiResponse<Boolean>> apply(AuditFeedbackApi baseService) throws Exception {
            auditRelation.setCheckPerson(getPersonId());
            return baseService.submitFeedback(auditRelation, getToken());
          }
        });
  }
}
