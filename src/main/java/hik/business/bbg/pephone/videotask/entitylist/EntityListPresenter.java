/*
 * A presenter for the entity list screen with no behavior of its own; setView returns a new
 * DefaultEntityListContractView, whose methods do nothing.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import hik.business.bbg.pephone.mvp.BasePresenterImpl;

public class EntityListPresenter extends BasePresenterImpl<EntityListContract.View> implements EntityListContract.Presenter{

    @Override
    public EntityListContract.View setView() {
        return new DefaultEntityListContractView();
    }
}
