/*
 * View callback through which a presenter reports a loaded payload of type D, failures, success or
 * error messages, a remark-handling response and a URL.
 */
package hik.bussiness.bbg.tlnphone.callback;

import hik.bussiness.bbg.tlnphone.base.MvpView;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;

public interface HandleRemarkCallback<D> extends MvpView{
    void onLoadFailed(String msg);
    void onDataLoaded(D data);
    void onSuccessMessage(String msg);
    void onErrorMessage(String msg);
    void onHandleRemarkResult(HandleRemarkResponse response);
    void onAddressResult(String url);
}
