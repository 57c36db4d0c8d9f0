/*
 * Placeholder implementation of VideoTaskDetailContract.View whose callbacks all do nothing. It
 * covers the wait indicator and the success and failure reports for the sub-task detail, patrol
 * item groups, scenes and patrol item detail. A presenter can therefore call any of these methods
 * without a real screen attached.
 */
package hik.business.bbg.pephone.videotask.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoSubTaskDetail;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.bean.VideoTaskScene;

import java.util.List;

class DefaultVideoTaskDetailContractView implements VideoTaskDetailContract.View {

    /**
     * Returns null, so any caller that uses this view's context for resources or strings gets a
     * NullPointerException.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String strTip) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onGetSubTaskDetailSuccess(VideoSubTaskDetail detail) {

    }

    @Override
    public void onGetSubTaskDetailFail(String error) {

    }

    @Override
    public void onGetPatrolItemListSuccess(List<VideoTaskPatrolGroup> patrolGroupList) {

    }

    @Override
    public void onGetPatrolItemListFail(String error) {

    }

    @Override
    public void onGetSceneListSuccess(List<VideoTaskScene> sceneList) {

    }

    @Override
    public void onGetSceneListFail(String error) {

    }

    @Override
    public void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail patrolItemDetail) {

    }

    @Override
    public void onGetPatrolItemDetailFail(String error) {

    }
}
