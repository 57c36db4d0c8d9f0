/*
 * Defines both sides of entity selection. The presenter loads the root organisation node and the
 * entities under an organisation filtered by keyword. The view receives either the result or an
 * error message for each request.
 */
package hik.business.bbg.pephone.video.entityselect;

import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class EntitySelectContract {
    interface Presenter extends BasePresenter<View> {
        void getEntits(String rootOrgUuid, String keyword);

        void getRootNode();
    }

    interface View extends BaseView {
        void onGetEntitiesSuccess(List<EntityWithPath> data);

        void onGetEititiesFail(String error);

        void onGetRootNodeSuccess(RootNode data);

        void onGetRootNodeFail(String error);
    }
}
