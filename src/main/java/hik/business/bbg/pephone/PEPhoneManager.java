/*
 * Loads the home-screen statistics for video task patrol as a chain of two requests, each started
 * through the "pes" Retrofit client and enqueued. The first request lists video task patrols, and
 * only its first entry is kept: that entry's name is injected, and its uuid drives the second
 * request for the statistics. The statistics bean is then injected into PEPhoneInject and a
 * notification is sent. Both the home-load callback and the refresh listener start the same chain.
 * Every ending path (no client, empty list, error, success) calls refreshComplete on refreshEntry
 * when it is set.
 */
package hik.business.bbg.pephone;

import hik.business.bbg.appportal.assembly.INotifyEntry;
import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.List;

import retrofit2.Call;

public class PEPhoneManager implements HomeLoadListener {
    private static final String TAG = "PEPhoneManager";

    private PEPhoneManager() {

    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches SingletonHolder, and JVM
     * class initialisation runs that only once, even across threads.
     */
    private static class SingletonHolder {
        private static final PEPhoneManager INSTANCE = new PEPhoneManager();
    }

    /**
     * Only starts the chain and does not wait for it, because the calls are enqueued and their
     * results arrive later in the BaseCall callbacks.
     */
    @Override
    public void SyncLoadData() {
        obtainHomeStatisticsData();
    }

    public static PEPhoneManager getInstance() {
        return PEPhoneManager.SingletonHolder.INSTANCE;
    }

    /**
     * Nothing loads until this is called. The refreshEntry null guard means that repeated calls
     * register the refresh listener only once.
     */
    public void addPortalLoadTask() {
        IAppportalEntry portalEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (portalEntry != null) {
            portalEntry.addHomeLoaderListener(this);
        }
        if (refreshEntry == null) {
            refreshEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IRefreshEntry.class);
            // A pull-to-refresh reruns the same two-step chain as a home load.
            refreshEntry.addRefreshListener(() -> obtainHomeStatisticsData());
        }
    }

    /**
     * 获取首页统计信息
     */
    private void obtainHomeStatisticsData() {
        requestRootTaskId();
    }

    /**
     * 第一步：
     * 请求视频任务列表，取第一个任务，再获取其统计数据
     */
    public void requestRootTaskId() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            // With no Retrofit client the chain stops here, but the refresh is still completed so
            // the refresh indicator does not stay open.
            if (retrofit == null) {
                SingleToast.make().setError("网络初始化失败").show();
                if (refreshEntry != null) {
                    refreshEntry.refreshComplete();
                }
                return;
            }
            PesApi pesApi = retrofit.create(PesApi.class);

            Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call = pesApi.requestVideoTaskPatrolList("", "", "");
            call.enqueue(new BaseCall<ResList<StatisticsTaskBean>>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call,
                                         BaseHttpObj<ResList<StatisticsTaskBean>> baseHttpObj,
                                         ResList<StatisticsTaskBean> statisticsTaskBeanResList) {
                    List<StatisticsTaskBean> list = statisticsTaskBeanResList.getList();
                    // A null or empty list ends the refresh without a second request, and whatever
                    // was injected earlier stays as it was.
                    if (list != null && !list.isEmpty()) {
                        // The name is injected before step two starts, so it is already set when
                        // the statistics arrive.
                        PEPhoneInject.getInstance().injectTaskName(list.get(0).getName());
                        requestVideoTaskStatistics(list.get(0).getUuid());
                    } else {
                        if (refreshEntry != null) {
                            refreshEntry.refreshComplete();
                        }
                    }
                }

                // On failure nothing is injected. The error text is shown as given, and the
                // refresh is ended.
                @Override
                protected void onError(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call, String error) {
                    SingleToast.make().setError(error).show();
                    if (refreshEntry != null) {
                        refreshEntry.refreshComplete();
                    }
                }
            });
        });
    }


    /**
     * 第二步：
     * 根据第一步得到任务id，获取任务id对应的数据
     */
    public void requestVideoTaskStatistics(String videoTaskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit == null) {
                SingleToast.make().setError("网络初始化失败").show();
                if (refreshEntry != null) {
                    refreshEntry.refreshComplete();
                }
                return;
            }
            PesApi pesApi = retrofit.create(PesApi.class);

            // The task id from step one goes in the second argument, and the first argument is an
            // empty string.
            Call<BaseHttpObj<PatrolStatisticsBean>> call = pesApi.requestVideoTaskPatrol("", videoTaskId);
            call.enqueue(new BaseCall<PatrolStatisticsBean>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<PatrolStatisticsBean>> call,
                                         BaseHttpObj<PatrolStatisticsBean> baseHttpObj, PatrolStatisticsBean patrolStatisticsBean) {
                    // The bean is injected before the notification is sent, so anything reacting
                    // to "pephone_videotask_tj" reads the new statistics.
                    PEPhoneInject.getInstance().injectStatisticsBean(patrolStatisticsBean);
                    HiModuleManager.getInstance().getNewObjectWithInterface(INotifyEntry.class).sendUpdateXbjNotification("pephone_videotask_tj");
                    if (refreshEntry != null) {
                        refreshEntry.refreshComplete();
                    }
                }

                @Override
                protected void onError(Call<BaseHttpObj<PatrolStatisticsBean>> call, String error) {
                    SingleToast.make().setError(error).show();
                    if (refreshEntry != null) {
                        refreshEntry.refreshComplete();
                    }
                }
            });
        });
    }

    /**
     * Package-private and null until addPortalLoadTask sets it, so every completion call above
     * checks for null first.
     */
    IRefreshEntry refreshEntry;

}
