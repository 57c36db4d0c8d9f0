/*
 * Pairs the entity-search presenter with its view. The presenter loads the root node and the
 * entity list, and reports each outcome through the view's matching success or failure callback.
 */
package hik.business.bbg.pephone.search.entitysearch;

import androidx.annotation.Nullable;

import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class EntitySearchContract {
    interface Presenter extends BasePresenter<View> {
        void getRootNode();

        /**
         * startTime is marked nullable, and the coordinates are boxed Doubles.
         */
        void getEntits(@Nullable String startTime, String regionId, Double longitude, Double latitude);
    }

    interface View extends BaseView {
        void onGetRootNodeSuccess(RootNode rootNode);

        void onGetRootNodeFail(String msg);

        void onGetEntitiesSuccess(List<PephoneRegionBean> entityList);

        void onGetEititiesFail(String msg);
    }
}
