/*
 * Fetches a bar code string from BarCodeService, turns it into a QR bitmap, and passes the result
 * to the view. loadQrCode first checks the stored room code. fetchQrBitmap turns every bad
 * response into an exception, so onQrCodeError is the single failure path. That path logs the
 * failure and forwards the ApiException code, or -1, to the view.
 */
package hik.business.bbg.cpaphone.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.BarCodeBean;
import hik.business.bbg.cpaphone.household.BarCodeService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.cpaphone.qrcode2.QrCodeGenerator;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.network.ResponseHandler;

public class QRCodePresenter extends MvpBasePresenter<QRCodeContract.IQRCodeView> implements QRCodeContract.IQRCodePresenter {
    private BarCodeService qrCodeModel = new BarCodeService();

    public QRCodePresenter(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    public void loadQrCode() {
        String roomCode = CpaPreferences.getInstance().getRoomCode();
        // Without a room code no request is made, and code -1 makes the activity show this text as
        // it is.
        if (TextUtils.isEmpty(roomCode)) {
            getView().showError(-1, "房屋信息为空");
            return;
        }
        getView().showLoading(null);
        // Any exception thrown in fetchQrBitmap ends the stream and reaches onQrCodeError.
        qrCodeModel.getBarCode().map(this::fetchQrBitmap)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(this::onQrCodeLoaded, this::onQrCodeError);
    }

    private Bitmap fetchQrBitmap(ApiResponse response) throws Exception {
        // Unwraps the response body and throws on a failed response, so server errors take the
        // same error path.
        BarCodeBean barCodeBean = (BarCodeBean) ResponseHandler.getOrThrow(response, true);
        String barCode = barCodeBean.getBarCode();
        if (TextUtils.isEmpty(barCode)) {
            throw new ApiException(-1, context.getString(R.string.bbg_publicbiz_server_error));
        } else {
            //生成二维码
            Bitmap qrBitmap = QrCodeGenerator.createQrBitmap(barCode, DimenUtils.dpToPx(context, 200));
            // The bitmap is requested at 200dp converted to pixels, for example 600px at density
            // 3. A null result becomes code -1 with a message the activity shows directly.
            if (qrBitmap == null) {
                throw new ApiException(-1, "二维码生成失败");
            }
            return qrBitmap;
        }
    }

    private void onQrCodeLoaded(Bitmap bitmap) throws Exception {
        OperationLogger.logOperation(4, true);
        // Closes the loading state that loadQrCode opened before the bitmap is shown.
        getView().hideLoading();
        getView().showQrCode(bitmap);
    }

    private void onQrCodeError(Throwable throwable) throws Exception {
        OperationLogger.logOperation(4, false);
        // A throwable that is not an ApiException, such as a network failure, keeps -1, so the
        // activity displays the text from ResponseHandler.getErrorMessage.
        int errorCode = -1;
        if (throwable instanceof ApiException) {
            errorCode = ((ApiException) throwable).getCode();
        }
        getView().hideLoading();
        getView().showError(errorCode, ResponseHandler.getErrorMessage(throwable));
    }
}
