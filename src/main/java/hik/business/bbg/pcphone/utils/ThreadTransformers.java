/*
 * Provides a SingleTransformer, for use with compose, that subscribes upstream on the io scheduler
 * and delivers results on the Android main thread.
 */
package hik.business.bbg.pcphone.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Single map to io and observe main thread.
 *
 */

public class ThreadTransformers {

  /**
   * observeOn comes after subscribeOn so that every downstream operator and subscriber runs on the
   * main thread.
   */
  private static SingleSource applyIoMainThread(final Single single) {
    return single.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static <STREAM> SingleTransformer<STREAM, STREAM> ioMainThread() {
    return single -> applyIoMainThread(single);
  }
}
