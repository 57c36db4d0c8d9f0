package hik.business.bbg.publicbiz.account.subscriber;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {

    /**
     * Uses raw types; the cast back to STREAM relies on subscribeOn and observeOn keeping the
     * element type.
     */
    private static SingleSource applyIoMain(Single single) {
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 一个变换器，用于将 {@link Single} 上的操作转移到 {@link Schedulers#io()} 中处理，
     * 再转移到 {@link AndroidSchedulers#mainThread()} 中等待结果
     *
     * @param <STREAM>  流的类型，也就对该流执行变换后具有同样的泛型类型
     * @return  一个转换器
     */
    public static <STREAM> SingleTransformer<STREAM, STREAM> ioMainTransformer() {
        // Use with compose(): the upstream work runs on the io scheduler, and downstream callbacks
        // run on the Android main thread.
        return (single) -> applyIoMain(single);
    }
}
