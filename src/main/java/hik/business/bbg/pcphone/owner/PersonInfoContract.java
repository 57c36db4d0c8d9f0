/*
 * Declares the view callbacks PersonInfoPresenter uses to deliver a person's details or an error
 * message.
 */
package hik.business.bbg.pcphone.owner;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.PersonDetailInfo;

public interface PersonInfoContract {
    interface IPersonInfoView extends MvpView {
        void showPersonInfo(PersonDetailInfo personDetailInfo);
        void showError(String message);
    }

    /**
     * Declares no methods; loadPersonInfo is defined only on PersonInfoPresenter.
     */
    interface IPersonInfoViewPresenter extends MvpPresenter<IPersonInfoView> {
    }
}
