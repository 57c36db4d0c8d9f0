/*
 * Declares the View and Presenter interfaces for the content fragment and its presenter; neither
 * interface adds any member to its base type.
 */
package hik.business.bbg.pephone.videotask.realplay;

import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoTaskPlayContentContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter<View> {

    }
}
