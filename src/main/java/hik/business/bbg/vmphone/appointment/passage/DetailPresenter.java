/*
 * Presenter for the detail screen; it only passes its context to the base presenter and adds no
 * logic of its own.
 */
package hik.business.bbg.vmphone.appointment.passage;

import android.content.Context;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;

public class DetailPresenter extends MvpBasePresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {

    public DetailPresenter(Context context) {
        super(context);
    }
}
