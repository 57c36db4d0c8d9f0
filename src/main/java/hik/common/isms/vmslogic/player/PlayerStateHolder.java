/*
 * Keeps one player's status and a LiveData of its states. Callbacks from the player go to
 * onPlayerStatus, which sets status and then posts the matching state. fail does the same for
 * errors that come from outside the player.
 */
package hik.common.isms.vmslogic.player;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;

/**
 * The play state that the live and playback presenters share: the player's status and the state
 * LiveData that the player's callback feeds, from any thread.
 */
abstract class PlayerStateHolder {
    final MutableLiveData<ISMSState> stateData = new MutableLiveData<>();
    @PlayerStatus
    volatile int status = PlayerStatus.IDLE;

    /**
     * LiveData allows setValue only on the main thread, so other threads use postValue, which
     * delivers later and keeps only the last value posted before delivery.
     */
    void post(ISMSState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateData.setValue(state);
        } else {
            stateData.postValue(state);
        }
    }

    void fail(int code) {
        status = PlayerStatus.FAILED;
        post(new ISMSState(ISMSPlayerCallback.Status.FAILED, code, 0, 0));
    }

    void onPlayerStatus(ISMSPlayerCallback.Status playerStatus, int code) {
        switch (playerStatus) {
            case SUCCESS:
                status = PlayerStatus.PLAYING;
                post(new ISMSState(ISMSPlayerCallback.Status.SUCCESS));
                break;
            case FINISH:
                status = PlayerStatus.STOPPED;
                post(new ISMSState(ISMSPlayerCallback.Status.FINISH));
                break;
            // Any status other than SUCCESS or FINISH counts as a failure and passes the player's
            // own status and code on in the state.
            default:
                status = PlayerStatus.FAILED;
                post(new ISMSState(playerStatus, code, 0, 0));
                break;
        }
    }
}
