/*
 * Fetches the current person's bar code. It builds a PersonIdBean from the inherited person id and
 * executes the call synchronously inside map on the queryCore() Single.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.BarCodeBean;
import hik.business.bbg.cpaphone.bean.PersonIdBean;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;

import io.reactivex.Single;
import io.reactivex.functions.Function;

@BaseRemoteSource.SourceConfig(module = "cis", path = "cis")
public class BarCodeService extends BaseRemoteSource<BarCodeApi> {

  public Single<ApiResponse<BarCodeBean>> getBarCode() {
    return queryCore().map(new Function<BarCodeApi, ApiResponse<BarCodeBean>>() {
      @Override
      public ApiResponse<BarCodeBean> apply(BarCodeApi baseService) throws Exception {
        PersonIdBean idBean = new PersonIdBean();
        idBean.setPersonId(getPersonId());
        // The userId header is always the fixed string "admin". execute() blocks the subscribing
        // thread, and any exception it throws reaches the subscriber as the Single's error.
        return ApiResponse.parse(baseService.requestBarCode("admin", getToken(), idBean).execute());
      }
    });
  }
}
