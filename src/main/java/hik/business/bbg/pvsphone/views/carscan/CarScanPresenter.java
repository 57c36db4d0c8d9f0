/*
 * Drives the plate-recognition library for a scan view. loginLib logs in on a worker thread and
 * registers this presenter as the result callback. recognition passes frames to the library one at
 * a time through an AsyncTask, and onSuccess forwards the recognized text to the view while the
 * view is active.
 */
package hik.business.bbg.pvsphone.views.carscan;

import android.os.AsyncTask;

import hik.common.isms.carplatescan.CarPlateScanLib;
import hik.common.isms.carplatescan.ScanParam;

/**
 * ******************************************************
 *
 * @file: CarScanPresenter.java
 * <p>
 * 车牌扫描Presenter层
 * <p>
 * ******************************************************
 */
public class CarScanPresenter implements CarScanContract.Presenter,
        CarPlateScanLib.onScanCallBack {
    private final CarScanContract.View mView;
    private volatile boolean isLogin;
    private volatile boolean isInit;
    private GetDataTask mGetDataTask;

    /**
     * CarScanPresenter
     *
     * @param mView mView
     */
    public CarScanPresenter(CarScanContract.View mView) {
        this.mView = mView;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void recognition(byte[] data) {
        // Frames that arrive before the background login has succeeded are dropped.
        if (!isLogin) {
            return;
        }
        if (mGetDataTask != null) {
            // While a task is running the frame is skipped. A task still pending is cancelled and
            // replaced by one carrying this newer frame.
            switch (mGetDataTask.getStatus()) {
                case RUNNING:
                    return;
                case PENDING:
                    mGetDataTask.cancel(false);
                    break;
                case FINISHED:
                default:
            }
        }
        mGetDataTask = new GetDataTask(data);
        // AsyncTask.execute must be called on the main thread, so recognition must be called there
        // too.
        mGetDataTask.execute();
    }

    @Override
    public void loginLib(final ScanParam regParam) {
        new Thread() {
            @Override
            public void run() {
                isLogin = CarPlateScanLib.getInstance().login(regParam,
                        mView.getViewContext());
                CarPlateScanLib.getInstance().setCallBack(CarScanPresenter.this);
                // Set after login returns whether or not it succeeded. isInit therefore means the
                // login attempt has finished, and isLogin holds its result.
                isInit = true;
            }
        }.start();
    }

    @Override
    public void logoutLib() {
        CarPlateScanLib.getInstance().logout();
    }

    @Override
    public void onSuccess(String result) {
        if (!mView.isActive()) {
            return;
        }
        mView.showResult(result);
    }


    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        private final byte[] mData;

        GetDataTask(byte[] data) {
            this.mData = data;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            CarPlateScanLib.getInstance().plateRecognize(mData);
            return null;
        }
    }
}
