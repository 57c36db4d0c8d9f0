/*
 * Keeps module-wide settings in mutable statics, with defaults that apply until the server config
 * is loaded. init registers the singleton as a home-load listener. SyncLoadData runs only for a
 * logged-in account with a non-empty token. It stores the token and the PES service, narrowing the
 * service's addresses to the one that matches the account's route id. It then builds a Retrofit
 * client on the first stored address and calls getSystemConfig with a blocking execute(). The
 * response goes by hand through BaseCall.onResponse, so the usual success and error callbacks
 * apply. On success MAX_IMG_COUNT is overwritten and PATROL_TYPE_LIST is refilled.
 */
package hik.business.bbg.pephone;

import android.text.TextUtils;

import com.gxlog.GLog;

import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PesSystemConfig;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.RetrofitFactory;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PephoneGlobalConfig implements HomeLoadListener {
    public static final String TAG = "PephoneGlobalConfig";
    /**
     * Defaults to 9 and is overwritten only by a successful system-config load.
     */
    public static int MAX_IMG_COUNT = 9;
    public static String REPLACEABLE_ENTITY = "实体";
    /**
     * Empty until a config load adds the evaluate-category codes.
     */
    public static List<String> PATROL_TYPE_LIST = new ArrayList<>();

    public static Map<String, String> PATROL_TYPE_MAP = new HashMap<>();

    static {
        // The empty key maps to "全部" (all). The other labels are read through the application
        // instance when the class initialises, so the class must not be touched before that
        // instance exists.
        PATROL_TYPE_MAP.put("", "全部");
        PATROL_TYPE_MAP.put("videoPatrol", HiFrameworkApplication.getInstance().getString(R.string.pephone_video));
        PATROL_TYPE_MAP.put("spotPatrol", HiFrameworkApplication.getInstance().getString(R.string.pephone_offline));
        PATROL_TYPE_MAP.put("picturePatrol", HiFrameworkApplication.getInstance().getString(R.string.pephone_image));
        PATROL_TYPE_MAP.put("pictureTaskPatrol", HiFrameworkApplication.getInstance().getString(R.string.pephone_imagetask));
        PATROL_TYPE_MAP.put("videoTaskPatrol", HiFrameworkApplication.getInstance().getString(R.string.pephone_videotask));
    }


    private static PephoneGlobalConfig instance = null;

    /**
     * Lazily created with no synchronisation.
     */
    public static PephoneGlobalConfig getInstance() {
        if (instance == null) {
            instance = new PephoneGlobalConfig();
        }
        return instance;
    }

    private PephoneGlobalConfig() {

    }

    /**
     * Package-private entry point that adds the singleton as a home-load listener. It registers
     * nothing when no portal entry is found.
     */
    static void init() {
        IAppportalEntry portalEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (portalEntry != null) {
            portalEntry.addHomeLoaderListener(PephoneGlobalConfig.getInstance());
        }
    }

    @Override
    public void SyncLoadData() {
        // With no account, or a logged-out one, it returns before any token, service or static
        // field changes.
        if (!(HiCoreServerClient.getInstance().getAccountInfo() != null && HiCoreServerClient.getInstance().getAccountInfo().isLogin()))
            return;
        // A null or empty token stops the load, and a non-empty one is stored so that syncGetToken
        // below returns it to RetrofitFactory.
        String token = HiCoreServerClient.getInstance().requestClientToken(false,false);
        if (TextUtils.isEmpty(token)) return;
        HiServiceManager.getInstance().setToken(token);

        HiService pesService = HiCoreServerClient.getInstance().queryServiceV2("pes", "pesweb");
        if (pesService != null && pesService.getServiceAddresses() != null && !pesService.getServiceAddresses().isEmpty()
                && HiCoreServerClient.getInstance().getAccountInfo() != null) {
            // 多域的情况下，目前先找和当前域相同的
            HiServiceAddress address = findTargetServiceAddress(pesService.getServiceAddresses());
            if (address != null) {
                // The address list is narrowed to the one matching address, so get(0) below picks
                // it. Without a match get(0) is the first address, as getPesRetrofit takes it.
                pesService.getServiceAddresses().clear();
                pesService.getServiceAddresses().add(address);
            }
            HiServiceManager.getInstance().setPes(pesService);
        }
        // Read back from HiServiceManager rather than using pesService, because the lookup
        // above may not have stored anything.
        HiService storedPesService = HiServiceManager.getInstance().syncGetPes();
        // Returns when no PES service has been stored, either now or in an earlier load.
        if (storedPesService == null) {
            return;
        }
        HiServiceAddress serviceAddress = storedPesService.getServiceAddresses().get(0);
        String baseUrl = serviceAddress.getNetProtocol() + "://" + serviceAddress.getIP() + ":" + serviceAddress.getPort() + "/pes";
        Retrofit mRetrofit = RetrofitFactory.getRetrofit(baseUrl, HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(), HiServiceManager.getInstance().syncGetToken());

        // A null client means no request is made, and MAX_IMG_COUNT and PATROL_TYPE_LIST keep
        // their current values.
        if (mRetrofit != null) {
            // 发起请求
            PesApiV_1_1 api = mRetrofit.create(PesApiV_1_1.class);
            Call<BaseHttpObj<PesSystemConfig>> listCall = api.getSystemConfig();
            BaseCall<PesSystemConfig> pesTaskBeanBaseCall = new BaseCall<PesSystemConfig>() {

                @Override
                protected void onSuccess(Call<BaseHttpObj<PesSystemConfig>> call, BaseHttpObj<PesSystemConfig> baseHttpObj, PesSystemConfig pesSystemConfig) {
                    // The server value is taken without a range check.
                    MAX_IMG_COUNT = pesSystemConfig.getPictureMaxNum();
                    // The list is cleared before it is refilled so codes from earlier loads do not
                    // pile up. A null category list leaves it empty.
                    PATROL_TYPE_LIST.clear();
                    if (pesSystemConfig.getEvaluateCategory() != null) {
                        for (PesSystemConfig.EvaluateCategoryBean item : pesSystemConfig.getEvaluateCategory()) {
                            PATROL_TYPE_LIST.add(item.getCode());
                        }
                    }
                }

                @Override
                protected void onError(Call<BaseHttpObj<PesSystemConfig>> call, String error) {
                    GLog.e(TAG, "获取pes全局配置失败:" + error);
                }
            };
            // execute() blocks the calling thread until the response arrives, and passing that
            // response to onResponse sends it to onSuccess or onError. An IOException is only
            // printed, and the statics keep their prior values.
            try {
                pesTaskBeanBaseCall.onResponse(listCall, listCall.execute());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从运维服务地址中筛选出符合条件的服务地址
     * @param serviceAddresses  运维地址列表
     * @return    返回筛选出来的地址，没找到则返回null
     */
    private HiServiceAddress findTargetServiceAddress(List<HiServiceAddress> serviceAddresses) {
        // Returns null on a null or empty list, a missing account, an empty route id, or a
        // platform address with no scheme.
        if (serviceAddresses == null || serviceAddresses.isEmpty()) {
            return null;
        }
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null) {
            return null;
        }

        String multiRouteId = account.getMultiRouteId();
        String protocol = null;
        try {
            // A malformed platform address throws inside URI.create, which leaves protocol null
            // and so yields null below.
            protocol = URI.create(account.getPlatformAddress()).getScheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(multiRouteId) || TextUtils.isEmpty(protocol)) {
            return null;
        }
        List<HiServiceAddress> filterResult = new ArrayList<>();
        for (HiServiceAddress item : serviceAddresses) {
            // Keeps only the "webPort" entries whose domain id, as a string, equals the route id.
            // For example, route id "2" keeps domainId 2 with key "webPort".
            if (TextUtils.equals(String.valueOf(item.getDomainId()), multiRouteId)
                    && TextUtils.equals("webPort", item.getKey())) {
                filterResult.add(item);
            }
        }
        if (filterResult.isEmpty()) {
            return null;
        } else if (filterResult.size() == 1) {
            return filterResult.get(0);
        } else {
            // Among several matches, the first whose protocol equals the platform scheme wins, for
            // example "https" picks the https entry. If none match, the method returns null.
            for (HiServiceAddress item : filterResult) {
                if (TextUtils.equals(item.getNetProtocol(), protocol)) {
                    return item;
                }
            }
        }
        return null;
    }
}
