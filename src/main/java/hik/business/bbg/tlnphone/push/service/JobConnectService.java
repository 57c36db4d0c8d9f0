package hik.business.bbg.tlnphone.push.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import hik.business.bbg.tlnphone.push.executor.PushExecutor;
import hik.business.bbg.tlnphone.push.guard.ConnectGuard;
import hik.common.bbg.tlnphone_net.utils.Logger;

/****
 *
 * JobService 使用说明 :
 *
 * 1、本JobService 方案是启动一个 JobService 来保证推送服务的有效运行。
 * 2、JobService 是Service的子类，它可以被系统调用以在当前app执行一项长时间运行的作业。启动JobService 需要 {@link JobScheduler} 实例。
 */
public class JobConnectService extends JobService {

    // 后台任务 id，每次开启后台任务时自增
    private static int jobId = 1;

    private static JobConnectService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 只要系统收到哪怕丝毫的一点点想要执行 JOB的暗示或者消息，都会立刻调用JOB的onStartJob函数。
     * 但是为了避免ANR，建议异步处理的方法是在onStartJob中开启一个线程去处理，并且在处理完之后调用 jobFinished 方法。
     *
     * @param params 启动job需要的所有信息和状态
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // jobFinished方法用于终止执行
        jobFinished(params, false);
        // The job is reported finished, with no reschedule, before ConnectGuard is handed to the
        // executor. The guard therefore runs outside the job's lifetime.
        PushExecutor.getInstance().execute(new ConnectGuard()); // 自动异步处理
        /**
         *
         * 返回false代表这个任务就在onStartJob()中完成任务了；
         * 返回true　代表这个函数执行完毕仅仅是一个定时任务的开始，执行完了还需要尽快执行你的定时功能。
         */
        return true;
    }

    /**
     * @param params JobParameters对象，包含了系统开始执行JobScheduler中指令时请求的所有信息
     * @return <true> if the job should be rescheduled based on the retry criteria specified when it was first scheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.d("JobConnectService", "停止后台服务 : " + System.currentTimeMillis());
        // false: a job stopped by the system is not rescheduled.
        return false;
    }

    /**
     * 调用此方法将创建一个新的任务，开始运行提供JobService的实例交给JobScheduler。
     *
     * @param context Context
     */
    public static void scheduleJob(Context context) {
        // The JobScheduler service needs API 21. ChannelService only calls this from API 24.
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Logger.d("JobConnectService", "开启后台任务 : " + System.currentTimeMillis());
        // jobId is static, starts at 1 and goes up on every call, so a new schedule never replaces
        // an earlier job. The latency 1800000 ms equals 30 minutes, and the job also needs a
        // network connection.
        JobInfo.Builder builder = new JobInfo.Builder(jobId++, new ComponentName(context, JobConnectService.class))
                /**
                 * setMinimumLatency(long time) 延迟一段时间执行
                 * 立即执行 setOverrideDeadline(long time) 让Job在过了一段时间的时候立即执行，不能跟前面两个函数同时调用
                 * setPeriodic(long time) 让Job重复执行
                 * Job就会在成功开始后，每次都延迟至少 time毫秒在执行
                 */
                .setMinimumLatency(1800000) // 半个钟
                /**
                 * 您可以对通过setRequiredNetworkType指定所需的网络条件。
                 * 这是一个建议，Job永远不会执行，如果该指定的条件无法满足。
                 * 也可以通过某种方式指定其他条件，例如充电，设置后将触发onStopJob函数。
                 * NetworkType有5类：
                 * NETWORK_TYPE_NONE ：不需要网络（默认）
                 * NETWORK_TYPE_ANY：需要任意一种网络.
                 * NETWORK_TYPE_UNMETERED：不计费的网络(比如Wifi)
                 * NETWORK_TYPE_NOT_ROAMING: 非漫游网络
                 * NETWORK_TYPE_CELLULAR: 计费的网络(2G、3G、4G)
                 */
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)/* 此设备连接到任何网络. */;
        /**
         * setOverrideDeadline(), setMinimumLatency(), setPeriodic() 三者中选其一
         */
        js.schedule(builder.build());
    }

    /**
     * ***************** 取消后台任务 *****************
     *
     * @param context Context
     */
    public static void cancelJob(Context context) {
        // Every pending job that runs this service is cancelled, whatever id it was scheduled under.
        Logger.e("JobConnectService", "关闭后台任务");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 取消所有由本服务执行的后台任务
        ComponentName service = new ComponentName(context, JobConnectService.class);
        for (JobInfo job : jobScheduler.getAllPendingJobs()) {
            if (service.equals(job.getService())) {
                jobScheduler.cancel(job.getId());
            }
        }
    }
}
