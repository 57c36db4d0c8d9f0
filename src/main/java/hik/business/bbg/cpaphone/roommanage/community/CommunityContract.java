/*
 * Pairs the community view, which gets either the loaded list or an error message, with a
 * presenter type that adds nothing to the base MVP presenter.
 */
package hik.business.bbg.cpaphone.roommanage.community;

import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

public interface CommunityContract {

    interface ICommunityView extends MvpView {
        void showCommunities(List<AreaNode> data);

        void showError(String error);
    }

    interface ICommunityPresenter extends MvpPresenter<ICommunityView> {
    }

}
