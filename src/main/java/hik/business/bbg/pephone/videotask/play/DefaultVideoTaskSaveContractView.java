/*
 * A do-nothing VideoTaskSaveContract.View whose callbacks are all empty, for places that need a
 * view object but should not react to presenter results.
 */
package hik.business.bbg.pephone.videotask.play;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskScene;

import java.util.List;

class DefaultVideoTaskSaveContractView implements VideoTaskSaveContract.View {
    @Override
    public void onGetSceneList(List<VideoTaskScene> list) {

    }

    @Override
    public void onGetSceneListFail(String msg) {

    }

    @Override
    public void onGetItemList(List<VideoTaskPatrolGroup> groups) {

    }

    @Override
    public void onGetItemListFail(String msg) {

    }

    @Override
    public void onUploadImage(int imgIndex, String url, int toIndex) {

    }

    @Override
    public void onUploadImageFail(String msg) {

    }

    @Override
    public void onSave(int toIndex) {

    }

    @Override
    public void onSaveFail(String msg) {

    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onSubmitFail(String msg) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    /**
     * Returns null, so a caller that needs a real Context cannot rely on this class.
     */
    @Override
    public Context getContext() {
        return null;
    }
}
