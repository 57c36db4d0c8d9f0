/*
 * Declares the MVP view and presenter types for the entity list screen; neither adds anything to
 * its base interface.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class EntityListContract {
    interface View extends BaseView{
    }

    interface Presenter extends BasePresenter<View>{
    }
}
