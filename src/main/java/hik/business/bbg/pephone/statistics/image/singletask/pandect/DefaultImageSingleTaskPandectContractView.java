/*
 * Supplies a do-nothing implementation of the image overview view contract: both result callbacks
 * and the wait-dialog methods are empty, and getContext returns null. The presenter returns it
 * from setView.
 */
package hik.business.bbg.pephone.statistics.image.singletask.pandect;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

public class DefaultImageSingleTaskPandectContractView implements ImageSingleTaskPandectContract.View {
    @Override
    public void onImagePandectSuccess(PatrolStatisticsBean bean) {

    }

    @Override
    public void onImagePandectError(String errMsg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }
}
