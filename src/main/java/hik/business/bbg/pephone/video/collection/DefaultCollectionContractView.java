/*
 * Gives every view callback an empty body and returns null from getContext, so results delivered
 * to it are discarded; CollectionPresenter.setView returns an instance of it.
 */
package hik.business.bbg.pephone.video.collection;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;

import java.util.List;

/**
 * No-op view used when no real view is attached to the presenter.
 */
class DefaultCollectionContractView implements CollectionContract.View
{
    @Override public void showWait(String s)
    {

    }

    @Override public void hideWait()
    {

    }

    @Override public Context getContext()
    {
        return null;
    }

    @Override public void onGetCollectedListSuccess(List<VideoPatrolCameraInfo> list, boolean hasMore)
    {

    }

    @Override public void onGetCollectedListFail(String errMsg)
    {

    }
}
