/*
 * Pairs a QR view, which receives either a bitmap or an error code with a message, with a
 * presenter that adds nothing to the base MVP contract.
 */
package hik.business.bbg.cpaphone.qrcode;

import android.graphics.Bitmap;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

/**
 * 二维码契约类
 */
public interface QRCodeContract {
    interface IQRCodeView extends MvpView {
        void showQrCode(Bitmap bitmap);

        void showError(int errCode, String errMessage);
    }

    interface IQRCodePresenter extends MvpPresenter<IQRCodeView> {
    }
}
