/*
 * View callback that reports either a loaded payload of type D or a failure message.
 */
package hik.bussiness.bbg.tlnphone.callback;

import hik.bussiness.bbg.tlnphone.base.MvpView;

public interface ListCallback<D> extends MvpView{
    void onListFailed(String msg);
    void onListLoaded(D data);
}
