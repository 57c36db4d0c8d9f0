package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import hik.common.isms.player.ISMSPlayerCallback;

/**
 * 播放状态: the player's status with the error codes of a failure (the player's own code, the
 * platform request's code, and an extra code of the stream).
 */
@Keep
public class ISMSState {
    private final ISMSPlayerCallback.Status status;
    private final int errorCode;
    private final int questErrorCode;
    private final int extraCode;

    public ISMSState(ISMSPlayerCallback.Status status) {
        this(status, 0, 0, 0);
    }

    public ISMSState(ISMSPlayerCallback.Status status, int errorCode, int questErrorCode, int extraCode) {
        this.status = status;
        this.errorCode = errorCode;
        this.questErrorCode = questErrorCode;
        this.extraCode = extraCode;
    }

    public ISMSPlayerCallback.Status getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getQuestErrorCode() {
        return questErrorCode;
    }

    public int getExtraCode() {
        return extraCode;
    }

    @Override
    public String toString() {
        return "ISMSState{" + status + ", errorCode=" + errorCode + ", questErrorCode=" + questErrorCode + ", extraCode=" + extraCode + '}';
    }
}
