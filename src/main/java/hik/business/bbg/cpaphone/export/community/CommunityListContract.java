/*
 * Contract between the community picker screen and its presenter: the view receives either the
 * loaded community list or an error message, and the presenter interface adds nothing to the base
 * MvpPresenter.
 */
package hik.business.bbg.cpaphone.export.community;

import hik.business.bbg.cpaphone.bean.CommunityItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

public interface CommunityListContract {

    interface CommunityListView extends MvpView {

        void showError(String error);

        void showCommunities(List<CommunityItem> data);

    }

    interface ICommunityListPresenter extends MvpPresenter<CommunityListView> {

    }

}
