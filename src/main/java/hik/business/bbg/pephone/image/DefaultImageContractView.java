/*
 * A do-nothing implementation of ImageContract.View: every callback ignores its arguments,
 * showWait and hideWait do nothing, and getContext returns null. ImagePresenter.setView returns a
 * new instance of it, so presenter results that reach this object have no visible effect.
 */
package hik.business.bbg.pephone.image;

import android.content.Context;

import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.bean.Scene;

import java.util.List;

class DefaultImageContractView implements ImageContract.View {
    @Override
    public void onGetPageSuccess(List<ImageCenterBean> list, boolean hasMore, int total) {

    }

    @Override
    public void onGetPageFail(String error) {

    }

    @Override
    public void onGetEntitySuccess(OrgTreeNode node) {

    }

    @Override
    public void onGetEntityFail(String error) {

    }

    @Override
    public void onGetSceneListSuccess(List<Scene> list) {

    }

    @Override
    public void onGetSceneListFail(String error) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    /**
     * Returns null, so nothing may rely on getting a real Context from this view.
     */
    @Override
    public Context getContext() {
        return null;
    }
}
