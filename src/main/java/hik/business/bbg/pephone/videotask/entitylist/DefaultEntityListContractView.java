/*
 * A do-nothing EntityListContract.View: getContext returns null and both wait-indicator calls are
 * ignored.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import android.content.Context;

class DefaultEntityListContractView implements EntityListContract.View {

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String s) {

    }

    @Override
    public void hideWait() {

    }
}
