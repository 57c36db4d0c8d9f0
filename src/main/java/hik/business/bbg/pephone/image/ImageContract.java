/*
 * Pairs the image-center view and presenter interfaces. The presenter fetches a picture page, the
 * scene list and an organization entity, and reports each outcome to the view through a matching
 * success or fail callback.
 */
package hik.business.bbg.pephone.image;

import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.bean.PicturePageReq;
import hik.business.bbg.pephone.bean.Scene;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * Description : 图片中心
 */
public class ImageContract {
    /**
     * Each request has one success and one fail callback; the page callback also gets hasMore and
     * total for paging.
     */
    interface View extends BaseView {

        void onGetPageSuccess(List<ImageCenterBean> list, boolean hasMore, int total);

        void onGetPageFail(String msg);

        void onGetEntitySuccess(OrgTreeNode orgTreeNode);

        void onGetEntityFail(String error);

        void onGetSceneListSuccess(List<Scene> list);

        void onGetSceneListFail(String error);

    }

    interface Presenter extends BasePresenter<View> {

        void getPicturePage(PicturePageReq req);

        void getSceneList(String monitorName);

        /**
         * The presenter reports only the first node of the returned tree.
         */
        void getEntity(int type, String uuid);
    }
}
