/*
 * Singleton gateway to PropertyService for the Unu warn setting: it reads the current status and
 * turns sending on or off. Each call returns its result string or error message through a
 * ValueCallback. Both requests are composed with ThreadTransformers.ioMainThread before
 * subscribing, and ResultObserver.DataObserver splits the outcome into onData and onError.
 */
package hik.business.bbg.pcphone;

import android.annotation.SuppressLint;
import android.util.Log;

import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.utils.ThreadTransformers;
import hik.business.bbg.pcphone.menu.ValueCallback;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

public class PcPhoneRepository {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile PcPhoneRepository instance;

    /**
     * Created together with the singleton, so all callers share one service.
     */
    private PropertyService dataSource;

    // private constructor : singleton access
    private PcPhoneRepository() {
        this.dataSource = new PropertyService();
    }

    public static PcPhoneRepository getInstance() {
        if (instance == null) {
            synchronized (PcPhoneRepository.class) {
                // Checked again inside the lock, because two threads can both pass the first check
                // before either creates the instance.
                if (instance == null) {
                    instance = new PcPhoneRepository();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void getUnuWarnStatus(ValueCallback<String> callback) {
        dataSource.getUnuWarnStatus()
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<String>() {
                    @Override
                    public void onError(Disposable d, ApiException e) {
                        // The status read is tracked by calling FeatureTracker.track with 12 and
                        // the outcome: false here, true in onData.
                        FeatureTracker.track(12, false);
                        Log.e("TAG", e.getMessage());
                        // Only the message reaches the caller; the ApiException itself is not
                        // passed on.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    protected void onData(Disposable d, String result) {
                        FeatureTracker.track(12, true);
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * Same flow as getUnuWarnStatus without tracking; sendFlag is passed straight to
     * onOrOffUnuInfoSend.
     */
    @SuppressLint("CheckResult")
    public void onOrOffUnuInfoSend(int sendFlag, ValueCallback<String> callback) {
        dataSource.onOrOffUnuInfoSend(sendFlag)
                .compose(ThreadTransformers.ioMainThread())
                .subscribe(new ResultObserver.DataObserver<String>() {
                    @Override
                    public void onError(Disposable d, ApiException e) {
                        callback.onError(e.getMessage());
                    }

                    @Override
                    protected void onData(Disposable d, String result) {
                        callback.onSuccess(result);
                    }
                });
    }
}
