/*
 * Base for tasks that fetch a value asynchronously and let callers wait for it through a
 * CountDownLatch they supply. start marks the task as loading and calls fetch. await stores the
 * caller's latch and asks the subclass whether the result is ready. It then returns whatever
 * result holds at that moment and does not block itself.
 */
package hik.business.bbg.tlnphone.push.task;

import java.util.concurrent.CountDownLatch;

public abstract class BaseTask<T> {

    //异步任务执行结果
    protected volatile T result;

    //Task是否正在执行
    protected volatile boolean loading = false;

    //等待结果的闭锁
    protected volatile CountDownLatch latch;

    //获取结果的具体逻辑
    protected abstract void fetch();

    //开始进行任务
    public void start() {
        loading = true;
        fetch();
    }

    //想要等待任务结束后返回结果 , 就传入闭锁 , 当结果准备完毕 , 闭锁结束 , 会返回结果
    //因为有可能此方法执行时 , result还未返回 , 所以在fetch中 , 结果返回时 , 会countdown
    public T await(CountDownLatch... latches) {
        // Only a single latch is stored. Passing zero or several latches counts down any stored
        // latch and clears it instead.
        if (latches != null && latches.length == 1) {
            latch = latches[0];
        } else {
            //如果没有传入latches , 在await之前还要把闭锁置位null 以防之前用的latch没有置位null
            release();
        }
        onResultReady();
        return result;
    }

    //检查结果: 已就绪则释放闭锁, 否则按需启动任务
    public abstract void onResultReady();

    /**
     * 释放当前闭锁并置空
     */
    public void release() {
        if (latch != null) {
            latch.countDown();
        }
        latch = null;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
