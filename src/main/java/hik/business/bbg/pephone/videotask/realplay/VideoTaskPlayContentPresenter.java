/*
 * Presenter for the content fragment with no behavior of its own; setView returns a new do-nothing
 * DefaultVideoTaskPlayContentContractView.
 */
package hik.business.bbg.pephone.videotask.realplay;

import hik.business.bbg.pephone.mvp.BasePresenterImpl;

public class VideoTaskPlayContentPresenter
        extends BasePresenterImpl<VideoTaskPlayContentContract.View>
        implements VideoTaskPlayContentContract.Presenter
{
    @Override
    public  VideoTaskPlayContentContract.View setView() {
        return new DefaultVideoTaskPlayContentContractView();
    }
}
