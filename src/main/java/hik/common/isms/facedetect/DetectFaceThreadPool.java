/*
 * Provides one shared executor for face detection work through a lazily created singleton. The
 * static ThreadPoolExecutor keeps CPU count + 1 core threads, named with an increasing counter,
 * and holds waiting tasks in an unbounded queue. shutDown acts on the static executor, so it
 * affects every caller in the process.
 */
package hik.common.isms.facedetect;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DetectFaceThreadPool {

    private static final int MAXIMUM_POOL_SIZE = 12;

    private static final long KEEP_ALIVE = 2L;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With four cores this is five threads; further tasks wait in the queue.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "DetectFaceThreadPool#" + mCount.getAndIncrement());
        }
    };

    private static final ExecutorService THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            sThreadFactory);

    private DetectFaceThreadPool() {
        Log.v(DetectFaceThreadPool.class.getSimpleName(), "您当前使用手机的CPU核心数：CPU_COUNT=" + CPU_COUNT);
    }

    public static DetectFaceThreadPool getIns() {
        return ThreadPoolUtilHolder.sInstance;
    }

    public void execute(Runnable run) {
        // After shutDown, tasks passed to execute are silently dropped.
        if (!THREAD_POOL_EXECUTOR.isShutdown())
            THREAD_POOL_EXECUTOR.execute(run);
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return THREAD_POOL_EXECUTOR.submit(callable);
    }

    public void shutDown() {
        THREAD_POOL_EXECUTOR.shutdown();
    }

    /**
     * The holder class is initialised on the first getIns call, which creates the instance once
     * under the JVM's class-initialisation locking.
     */
    private static class ThreadPoolUtilHolder {
        private static final DetectFaceThreadPool sInstance = new DetectFaceThreadPool();
    }
}
