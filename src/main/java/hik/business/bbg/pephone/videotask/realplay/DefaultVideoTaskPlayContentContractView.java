/*
 * A do-nothing View for the play-content contract: the wait indicators have no effect and
 * getContext returns null.
 */
package hik.business.bbg.pephone.videotask.realplay;

import android.content.Context;

class DefaultVideoTaskPlayContentContractView implements VideoTaskPlayContentContract.View {
    @Override
    public void showWait(String tip) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
