/*
 * Defines the view a message-detail screen implements to receive either the loaded detail or an
 * error text.
 */
package hik.bussiness.bbg.tlnphone.message;

import hik.bussiness.bbg.tlnphone.base.MvpView;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;

public interface MessageDetailContract {
    interface DetailView extends MvpView {
        void showDetail(DefaultMessageDetailsResponse response);

        void showError(String message);
    }
}
