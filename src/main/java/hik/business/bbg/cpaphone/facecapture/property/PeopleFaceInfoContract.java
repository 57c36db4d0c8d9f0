/*
 * View and presenter pair for a person's face-info screen. The view has separate callbacks for
 * general errors, plain messages and face-image failures, and the presenter adds nothing to
 * MvpPresenter.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import hik.business.bbg.cpaphone.bean.PersonInfo;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

public interface PeopleFaceInfoContract {
    interface IPeopleInfoView extends MvpView {
        void showPersonInfo(PersonInfo info);

        void showFaceImage(String image);

        void showError(String message);

        void showMessage(String msg);

        void showFaceError(String message);
    }

    interface IPeopleInfoViewPresenter extends MvpPresenter<IPeopleInfoView> {

    }
}
