/*
 * Pairs the play screen's view callbacks with the presenter's network requests. Each Presenter
 * request is answered by one success callback or by its matching Fail callback carrying a message.
 */
package hik.business.bbg.pephone.videotask.play;

import hik.business.bbg.pephone.bean.Req.ReqVideoTaskItem;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * Description:  定义业务相关的API接口
 */
public class VideoTaskSaveContract {

    interface View extends BaseView {

        void onGetSceneList(List<VideoTaskScene> list);

        void onGetSceneListFail(String message);

        void onGetItemList(List<VideoTaskPatrolGroup> groupList);

        void onGetItemListFail(String message);

        /**
         * index and nextItemIndex are the values given to uploadImage, returned unchanged together
         * with the uploaded picture's string.
         */
        void onUploadImage(int index, String url, int nextItemIndex);

        void onUploadImageFail(String message);

        /**
         * newIndex is the nextItemIndex that was given to save.
         */
        void onSave(int newIndex);

        void onSaveFail(String message);

        void onSubmit();

        void onSubmitFail(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void getSceneList(String taskUuid);

        void getItemList(String subTaskUuid);

        void uploadImage(int index, String filePath, int nextItemIndex);

        void save(ReqVideoTaskItem item, int nextItemIndex);

        void submit(String subTaskUuid);
    }
}
