package hik.business.bbg.pephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.problem.problemlist.ProblemListFragment;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;
import retrofit2.Retrofit;

/** Problem centre, reform/verify and offline spot patrol against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PephoneRestTest {
    private PlatformServer server;

    @Before
    public void signIn() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        HiAccount account = new HiAccount();
        account.setAccountName("admin");
        account.setUserIndexCode("pe-user-3");
        account.setPlatformAddress("http://127.0.0.1:" + server.port());
        account.setCTGT("test-token");
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @After
    public void stop() {
        HiServiceManager.getInstance().clear(); // as on sign-out: the next test's server has another port
        HiCoreServerClient.getInstance().setAccountInfo(null);
        System.clearProperty(AMapLocationClient.PROPERTY);
        server.stop();
    }

    @Test
    public void problemCentreMenuListsProblemsWithCounts() {
        Fragment fragment = HiMenuManager.getInstance().getMenuFragment("pephone_problem");
        assertTrue(fragment instanceof ProblemListFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        com.qmuiteam.qmui.widget.QMUITabSegment tabs = fragment.getView().findViewById(R.id.tabLayout);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && tabs.getTab(0).getText().toString().contains("("));   // the counts come by their own request
        assertEquals("待整改(2)", tabs.getTab(0).getText().toString());
        assertEquals("待审核(1)", tabs.getTab(1).getText().toString());
    }

    @Test
    public void videoStatisticsCountTheEntitiesUnderTheRoot() {
        Fragment fragment = HiMenuManager.getInstance().getMenuFragment("pephone_video_stats");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the overview page: three shops under the seed's root organisation
        waitFor(() -> {
            android.widget.TextView total = activity.findViewById(R.id.total_entity_num);
            return total != null && "3".equals(total.getText().toString());
        });
    }

    @Test
    public void patrolRecordsListAndOpenAVideoRecord() {
        Fragment fragment = HiMenuManager.getInstance().getMenuFragment("pephone_detail");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.swipeMenuRecyclerView);
        waitFor(() -> ((com.yanzhenjie.recyclerview.SwipeRecyclerView) list).getOriginAdapter().getItemCount() == 4);
        int exactly = android.view.View.MeasureSpec.EXACTLY; // the test window gives the list no height
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        android.content.Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals("videoPatrol", intent.getStringExtra("KEY_PATROL_TYPE"));
        android.app.Activity detail = Robolectric.buildActivity(
                hik.business.bbg.pephone.detail.videospot.VideoSpotPatrolDetailActivity.class, intent).setup().get();
        waitFor(() -> "王巡查".equals(((android.widget.TextView) detail.findViewById(R.id.tvPatroller)).getText().toString()));
        assertEquals("东区一号门店", ((android.widget.TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void problemSearchFindsTheProblemsOfTheNamedShop() {
        hik.business.bbg.pephone.problem.problemlist.ProblemCenterSeachResultFragment fragment =
                new hik.business.bbg.pephone.problem.problemlist.ProblemCenterSeachResultFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        com.yanzhenjie.recyclerview.SwipeRecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getOriginAdapter().getItemCount() == 2); // the first tab before a search: both to be reformed
        fragment.onSearch("二号门店");
        waitFor(() -> list.getOriginAdapter().getItemCount() != 2);
        // of the two problems to be reformed only pe-prob-2 is at 东区二号门店
        assertEquals(1, list.getOriginAdapter().getItemCount());
    }

    @Test
    public void reformThenVerifyMovesTheProblemToFinished() throws Exception {
        Retrofit retrofit = pes();
        ReqReformSubmit reform = new ReqReformSubmit();
        reform.setProblemUuid("pe-prob-1");
        reform.setSourceType("videoPatrol");
        reform.setReformComment("已清理");
        assertEquals("0", retrofit.create(PesApi.class).reform(reform, "pe-prob-1").execute().body().getCode());

        ReqCheckSubmit check = new ReqCheckSubmit();
        check.setProblemUuid("pe-prob-1");
        check.setCheckResult(1);
        check.setCheckComment("合格");
        assertEquals("0", retrofit.create(PesApi.class).check(check, "pe-prob-1").execute().body().getCode());

        ProblemNumbers nums = retrofit.create(PesApiV_1_1.class).getProblemNumbers("", "").execute().body().getData();
        assertEquals(1, nums.getProcessNum());
        assertEquals(2, nums.getCompleteNum());
    }

    @Test
    public void verifyingAProblemStillToBeReformedIsRefused() throws Exception {
        ReqCheckSubmit check = new ReqCheckSubmit();
        check.setProblemUuid("pe-prob-2");
        check.setCheckResult(1);
        BaseHttpObj<Object> answer = pes().create(PesApi.class).check(check, "pe-prob-2").execute().body();
        assertNotEquals("0", answer.getCode());
    }

    @Test
    public void entitiesNearTheFixComeNearestFirst() throws Exception {
        List<PephoneRegionBean> list = pes().create(PesApiV_1_1.class)
                .getEntityList(true, 30.25, 120.10, "", "pe-org-root").execute().body().getData();
        assertEquals("西区三号门店", list.get(0).getRegionName());
        assertTrue(list.get(0).getDistance() < list.get(1).getDistance());
    }

    @Test
    public void spotEvaluationIsSavedAsAPatrolRecordAndProblem() throws Exception {
        String body = "{\"orgUuid\":\"pe-shop-2\",\"isReform\":1,\"comment\":\"灯坏了\",\"handler\":\"pe-user-1\","
                + "\"problems\":[{\"uuid\":\"item-1\",\"score\":2}],\"pictureDetail\":[]}";
        hik.business.bbg.pephone.bean.Req.ReqOfflineSubmit submit = new com.google.gson.Gson()
                .fromJson(body, hik.business.bbg.pephone.bean.Req.ReqOfflineSubmit.class);
        assertEquals("0", pes().create(PesApiV_1_1.class).spotSubmit(submit).execute().body().getCode());
        ProblemNumbers nums = pes().create(PesApiV_1_1.class).getProblemNumbers("spotPatrol", "").execute().body().getData();
        assertEquals(2, nums.getProcessNum());
    }

    private static Retrofit pes() {
        AtomicReference<Retrofit> result = new AtomicReference<>();
        HiServiceManager.getInstance().getPesRetrofit("pes", result::set);
        waitFor(() -> result.get() != null);
        assertNotNull(result.get());
        return result.get();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
