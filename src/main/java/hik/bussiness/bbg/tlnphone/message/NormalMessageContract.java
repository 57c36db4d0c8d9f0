/*
 * Defines the callbacks through which the normal-message presenter reports the result of marking
 * all messages read or one message read; a single-message success also returns the item and its
 * list position.
 */
package hik.bussiness.bbg.tlnphone.message;

import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;

public interface NormalMessageContract {
    interface AllReadListener {
        void onAllReadSuccess(HiNewSystem result);

        void onAllReadFail(String msg);
    }

    interface MessageReadListener {
        void onReadSuccess(HiNewSystem result, NormalMsgListResponse.ListBean bean, int position);

        void onReadFail(String msg);
    }
}
