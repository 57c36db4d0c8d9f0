/*
 * Pairs the presenter that fetches collected cameras by page number and size with the view that
 * receives a page plus has-more flag, or an error message.
 */
package hik.business.bbg.pephone.video.collection;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class CollectionContract
{
    interface Presenter extends BasePresenter<View>
    {
        void getCollectedList(int pageNo, int pageSize);
    }

    interface View extends BaseView
    {
        void onGetCollectedListSuccess(List<VideoPatrolCameraInfo> list, boolean hasMore);
        void onGetCollectedListFail(String errMsg);
    }
}
