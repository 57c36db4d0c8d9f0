package hik.business.bbg.pephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import device.Device;
import device.DeviceCamera;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import platform.PlatformServer;
import retrofit2.Retrofit;

/** Problem centre, reform/verify and offline spot patrol against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class PephoneRestTest {
    private PlatformServer server;

    @Before
    public void signIn() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        PephoneGlobalConfig.MAX_IMG_COUNT = 9; // as a fresh process has it: a sign-in loads the seed's 3
        HiAccount account = new HiAccount();
        account.setAccountName("admin");
        account.setUserIndexCode("pe-user-3");
        account.setPlatformAddress("http://127.0.0.1:" + server.port());
        account.setCTGT("test-token");
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @After
    public void stop() throws Exception {
        // FileProvider keeps each authority's roots for the process; each test has other directories
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        HiServiceManager.getInstance().clear(); // as on sign-out: the next test's server has another port
        java.lang.reflect.Field subscribers = org.simple.eventbus.EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true); // this test's screens are never destroyed: they would hear the next test's posts
        ((java.util.List<?>) subscribers.get(org.simple.eventbus.EventBus.getDefault())).clear();
        java.lang.reflect.Field toast = hik.business.bbg.pephone.commonlib.widget.SingleToast.class.getDeclaredField("instance");
        toast.setAccessible(true); // built on the application of the test that first toasted
        toast.set(null, null);
        HiCoreServerClient.getInstance().setAccountInfo(null);
        System.clearProperty(AMapLocationClient.PROPERTY);
        server.stop();
    }

    @Test
    public void problemCentreMenuListsProblemsWithCounts() throws Exception {
        String screen = until(menu("问题中心"), s -> s.contains("\"待整改(3)\"")).screen(); // the counts come by their own request
        assertTrue(screen, screen.contains("\"待审核(2)\"") && screen.contains("\"小区：东区一号门店\""));
    }

    @Test
    public void anEmptyTabShowsTheNoDataPictureMidPage() throws Exception {
        Device device = until(menu("问题中心").tap("#tvPatorlType").tap("现场巡查"), s -> s.contains("\"待审核(0)\""));
        String screen = until(device.tap("待审核(0)"), s -> s.contains("#empty_tip \"暂无相应结果\"")).screen();
        android.graphics.Rect at = new android.graphics.Rect();
        assertTrue(screen, device.top().findViewById(R.id.empty_icon).getGlobalVisibleRect(at)); // the picture is in view
        int page = device.top().getWindow().getDecorView().getHeight();
        assertTrue(at + " of " + page, at.top > page / 4 && at.bottom < page * 3 / 4); // mid-page, not at its foot
    }

    @Test
    public void videoStatisticsCountTheEntitiesUnderTheRoot() throws Exception {
        Device device = menu("视频巡查统计");
        android.app.Activity activity = device.top();
        // the overview page: six shops under the seed's root organisation, the video patrol's three among them
        waitFor(() -> "6".equals(text(activity, R.id.total_entity_num)));
        assertTrue(!device.screen().contains("#btn_detail"));   // the tabs are its one 总览/明细 switch
    }

    @Test
    public void videoTaskStatisticsFollowTheChosenTaskAndOpenItsRecords() throws Exception {
        Device device = menu("视频任务巡查统计");
        android.app.Activity activity = device.top();
        waitFor(() -> "50%".equals(text(activity, R.id.patrol_progress))); // the first task: one of its two shops done
        assertEquals("1.5", text(activity, R.id.ave_issue_num)); // its three problems over its two shops
        assertEquals("94.0", text(activity, R.id.ave_mark)); // its finished shop: 100 less its problems' 6 points
        assertEquals("1/3", text(activity, R.id.reform_num)); // reformed: the finished one, not the one to be checked
        assertTrue(device.screen().contains("\"TOP2\"") && !device.screen().contains("站位")); // the problem list lays out its every row, its measure unseen
        device.tap("#task_select_container").tap("七月视频任务");
        assertEquals("七月视频任务", ((android.widget.TextView) activity.findViewById(R.id.task_name)).getText().toString());
        waitFor(() -> "0%".equals(text(activity, R.id.patrol_progress)));
        String card = device.screen(); // unscored: the mean points lost alone, no total left from the first task
        assertTrue(card, !card.contains("#total_mark ") && card.contains("#total_mark_title \"平均扣分\"") && !card.contains("平均得分"));

        String shops = until(device.tap("明细"), x -> x.contains("#btn_entity_select \"全部小区\"")).screen(); // the detail page
        assertTrue(shops, shops.contains("东区二号门店") && !shops.contains("西区三号门店")); // the one shop of 七月视频任务
        device.tap("#btn_entity_select").tap("#btn_finish").tap("#item_detail_btn"); // the region tree opens over the page and closes
        assertEquals("pe-shop-2", device.top().getIntent().getStringExtra("orgUuid")); // its patrol records
    }

    @Test
    public void videoTaskProcessFollowsThePatrollerPicked() throws Exception {
        Device device = until(menu("视频任务巡查统计").tap("明细").tap("#btn_detail"), s -> s.contains("\"全部巡查员\""));
        until(device.tap("全部巡查员"), s -> s.contains("#item_patroller \"张整改\"")).tap("王巡查"); // the picker lists the task's patrollers
        String process = until(device, s -> s.contains("#btn_entity_select \"王巡查\"")).screen();
        assertTrue(process, process.contains("#item_person_name \"王巡查\"") && !process.contains("#item_person_name \"张整改\""));
    }

    @Test
    public void thePatrollerListKeepsItsTopBarClearOfTheStatusBarOnEmui31() throws Exception {
        Device device = until(menu("视频任务巡查统计").tap("明细").tap("#btn_detail"), s -> s.contains("\"全部巡查员\""));
        org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI"); // a phone of EMUI 3.1, whose status bar is translucent
        org.robolectric.shadows.ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_3.1");
        android.app.Activity list = until(device.tap("全部巡查员"), s -> s.contains("#item_patroller \"王巡查\"")).top();
        assertTrue(list.findViewById(R.id.topView).getPaddingTop() > 0);
    }

    @Test
    public void imageSingleTaskRowOpensItsRecordsOverTheStatisticsDates() throws Exception {
        Device device = until(menu("图片任务巡查统计").tap("单任务").tap("明细"), s -> s.contains("#item_detail_btn"));
        android.app.Activity records = device.tap("#item_detail_btn").top();
        assertEquals(hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity.class, records.getClass());
        assertTrue(records.getIntent().getLongExtra("startTime", 0) > 0); // the three months the statistics cover
    }

    @Test
    public void aProblemToBeCheckedIsPassedAndThenReadOnly() throws Exception {
        Device device = menu("问题中心").tap("待审核(2)").tap("着装规范");
        until(device, s -> s.contains("#tvTitle \"着装规范\"")).type(null, "合格").tap("#tvBottomRight"); // pass
        until(device, s -> s.contains("\"已完成(2)\"")).tap("已完成(2)").tap("着装规范");
        until(device, s -> s.contains("#tvReformComment \"未穿工服\"")); // the history newest first: the patrol's comment last
        assertEquals("已更换工服", text(device.top(), R.id.tvReformerComment));
        assertEquals("合格", text(device.top(), R.id.edtComment)); // the check's, first
    }

    @Test
    public void picturePatrolRecordShowsItsPicturesAndStepsToTheNext() throws Exception {
        Device device = until(menu("巡查明细").tap("图片巡查"), s -> s.contains("\"不通过\"")).tap("不通过");
        until(device, s -> s.contains("#tvState \"不通过\""));
        assertTrue(!device.top().findViewById(R.id.tvLast).isEnabled());
        until(device.tap("#tvNext"), s -> s.contains("#tvState \"已浏览\""));
        assertEquals("大堂摄像机", text(device.top(), R.id.tvName)); // the second picture
        assertTrue(device.top().findViewById(R.id.tvLast).isEnabled());
    }

    @Test
    public void offlineSpotPatrolEvaluatesTheNearestShop() throws Exception {
        Device device = offline();
        String shops = device.screen();
        assertTrue(shops, shops.indexOf("西区三号门店") < shops.indexOf("东区一号门店")); // the fix is by 西区三号门店
        until(device.tap("西区三号门店"), s -> s.contains("#tvReformer \"张整改\"")); // the default reformer of the organisation
        DeviceCamera.show(device.top(), new File("stubs/face/C001.jpg"));
        device.tap("#iv").tap("拍照").tap("#tvFinish"); // the picture taken, left as it is on the doodle screen
        device.tap("#rlProblems").tap("#cb").tap("安全秩序").tap("#cb").tap("确定"); // 地面有垃圾 and 岗亭无人值守
        device.tap("地面有垃圾").tap("岗亭无人值守").tap("#rlReformer").tap("李娜"); // both chosen items are shown; a reformer picked
        device.tap("需要整改").tap("提交");
        until(device, s -> s.contains("考评提交成功"));
        ProblemNumbers nums = pes().create(PesApiV_1_1.class).getProblemNumbers("spotPatrol", "").execute().body().getData();
        assertEquals(3, nums.getProcessNum()); // a problem an item, joining pe-prob-2
        hik.business.bbg.pephone.bean.Problem added = pes().create(PesApiV_1_1.class)
                .getProblemCenterList(1, 20, 1, "spotPatrol", "西区三号门店").execute().body().getData().getList().get(0);
        assertEquals("地面有垃圾 2", added.getEvaluateItem() + " " + added.getScore()); // the item chosen and its points
        hik.business.bbg.pephone.bean.SpotPatrolDetailBean record = pes().create(PesApiV_1_1.class)
                .getSpotPatrolDetail(added.getProblemUuid()).execute().body().getData();
        assertEquals("系统管理员 2 李娜", record.getPatrolUserName() + " " + record.getEvaluateItems().size() + " " + record.getReformUserName()); // the signed-in admin patrolled both items
    }

    /** The spot patrol's shop list, with the phone's fix by 西区三号门店 and location allowed. */
    private Device offline() throws Exception {
        System.setProperty(AMapLocationClient.PROPERTY, "30.25,120.10");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return until(menu("现场巡查"), s -> s.contains("西区三号门店"));
    }

    @Test
    public void offlineEntitiesAreSearchedByName() throws Exception {
        String found = until(offline().tap("#viewSearch").type(null, "东区").key(), s -> s.contains("东区二号门店")).screen();
        found = found.substring(found.indexOf("HuiBaseSearchBar")); // the results, over the list
        assertTrue(found, found.contains("东区一号门店") && !found.contains("西区三号门店")); // the two shops of 东区
    }

    @Test
    public void stepperScreenShowsTheSampleScoresAndStepsThem() throws Exception {
        Device device = menu("测试").tap("20").tap("#stepper_add"); // both steppers on the screen; the first one up
        assertEquals("[11, 20]", SignedIn.texts(device.top().getWindow().getDecorView(), R.id.stepper_rounder_rect_can_edit_content).toString());
    }

    /** Lets time pass until the screen shows what the test waits for. */
    private static Device until(Device device, java.util.function.Predicate<String> shown) {
        String screen = device.screen();
        for (int i = 0; i < 50 && !shown.test(screen); i++) screen = device.waitMs(200).screen();
        assertTrue(screen, shown.test(screen));
        return device;
    }

    /** Signed in from the start, the menu opened by its name from 更多. */
    private Device menu(String name) throws Exception {
        return SignedIn.portal(server).tap("更多").tap(name).waitMs(1000);
    }

    @Test
    public void spotProblemIsReformedWithAPhotoAndADescription() throws Exception {
        Device device = until(menu("问题中心").tap("消防通道"), s -> s.contains("东区二号门店")).tap("#tvBottomRight");
        DeviceCamera.show(device.top(), new File("stubs/face/C001.jpg"));
        device.tap("#iv").tap("拍照");
        String refused = device.tap("#tvBottomRight").screen(); // no description yet
        assertTrue(refused, refused.contains("--- toast: 请输入整改说明"));
        until(device.type(null, "已清理通道").tap("#tvBottomRight"), s -> s.contains("\"待审核(3)\"")); // pe-prob-2 now waits for its check
    }

    @Test
    public void videoTaskProblemIsReformedWithACaptureFromItsCamera() throws Exception {
        Device device = until(menu("问题中心").tap("货架整齐"), s -> s.contains("西区三号门店")).tap("#tvBottomRight");
        // the shop's camera list; its first camera plays in the player stand-in
        until(device, s -> s.contains("1号楼大堂") && !s.contains("视频加载中...")).tap("抓拍"); // the live view's 抓拍
        until(device.tap("整改反馈"), s -> s.contains("最多可上传2张图片")); // the capture joins the reform
        until(device.type(null, "已补货").tap("#viewBottom"), s -> s.contains("\"待审核(3)\"")); // pe-prob-5 joins pe-prob-3 and pe-prob-6
    }

    @Test
    public void problemWithSeveralPicturesIsDrawnOnAndNotPassed() throws Exception {
        Device device = until(menu("问题中心").tap("待审核(2)").tap("灯光照明"), s -> s.contains("西区三号门店"));
        device.tap("#tvBottomRight").tap("#iv"); // the first of the two reform pictures
        until(device.tap("#tvScrawl"), s -> s.contains("#scrawlView")); // the picture loads, then the doodle screen
        device.touch(device.top().findViewById(R.id.scrawlView), 10, 10, 200, 200, 0, 400);
        until(device.tap("#tvFinish"), s -> s.contains("--- toast")); // the drawing is saved
        android.app.Activity check = device.tap("#tvFinish").tap("#tvNegative").type(null, "灯仍不亮").top(); // not passed
        until(device.tap("#tvBottomRight"), s -> check.isFinishing());
        hik.business.bbg.pephone.bean.ProblemDetail problem = pes().create(PesApi.class)
                .getProblemDetail("pe-prob-6", "videoTaskPatrol").execute().body().getData();
        assertEquals(1, problem.getProblemStatus()); // back to be reformed
        java.util.List<hik.business.bbg.pephone.bean.ProblemRecord> history = problem.getRecordList();
        String drawn = history.get(0).getPictureDetail().get(0).getPictureUrl(); // the check, newest first
        assertTrue(drawn.contains("/upload-")); // the drawn picture was uploaded
    }

    @Test
    public void pictureTaskRecordStepsFromAnEvaluatedPictureToTheNext() throws Exception {
        Device device = until(menu("巡查明细").tap("图片任务"), s -> s.contains("门口摄像机")).tap("门口摄像机");
        until(device, s -> s.contains("#tvState \"已考评\""));
        assertEquals("门口有杂物", text(device.top(), R.id.tvComment));
        until(device.tap("#tvNext"), s -> s.contains("#tvState \"未考评\""));
        assertEquals("仓库摄像机", text(device.top(), R.id.tvName));
        device.tap("六月图片任务");   // its task, under the picture, is reached by scrolling
    }

    private static String text(android.app.Activity activity, int id) {
        android.widget.TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void imageTaskStatisticsHandTheChartPageItsData() throws Exception {
        Device device = menu("图片任务巡查统计");
        android.app.Activity activity = device.top();
        waitFor(() -> activity.findViewById(R.id.webView) != null);
        org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:setData("));
        assertTrue(page.getLastLoadedUrl().contains(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()))); // this month's tasks
        assertEquals("六月图片任务", text(activity, R.id.task_name)); // the first task, for the single-task tab
        assertEquals("50%", text(activity, R.id.cover_rate)); // the three shops its two tasks reach, of six
        String single = device.tap("单任务").screen(); // the overview: no detail page's 选择 or second date line over it
        assertTrue(single, !single.contains("#other_entity_select_container") && single.split("#time_region").length == 2);
    }

    @Test
    public void patrolRecordsListAndOpenAVideoRecord() throws Exception {
        Device device = until(menu("巡查明细"), s -> s.contains("巡查项：")).tap("巡查项：地面卫生"); // 东区一号门店's video patrol
        until(device, s -> s.contains("#tvPatroller \"王巡查\""));
        assertEquals("东区一号门店", text(device.top(), R.id.tvTitle));
        assertEquals("已选1项", text(device.top(), R.id.tvScore)); // its problem's item
    }

    @Test
    public void patrolRecordsOpenedForADateRangeKeepToIt() throws Exception {
        Device device = SignedIn.portal(server);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd 00:00:00");
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.add(java.util.Calendar.DATE, -14);
        String from = day.format(date.getTime());
        date.add(java.util.Calendar.DATE, 2);
        hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity.startActivity(device.top(), null, null, "", from, day.format(date.getTime()));
        String list = until(device, s -> s.contains("西区三号门店")).screen(); // the video patrol of 13 days ago
        assertTrue(list, list.contains("东区一号门店") && !list.contains("东区二号门店")); // and 14 days ago's, not 15's or 12's
    }

    @Test
    public void problemSearchFindsTheProblemsOfTheNamedShop() throws Exception {
        String found = until(menu("问题中心").tap("#viewSearch").type(null, "二号门店").key(), s -> s.contains("\"待整改(1)\"")).screen();
        // of the three problems to be reformed only pe-prob-2 is at 东区二号门店
        assertTrue(found, found.substring(found.indexOf("HuiBaseSearchBar")).contains("小区：东区二号门店"));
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
        assertEquals(2, nums.getProcessNum());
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

    @Test
    public void picturesLoadFromThePesServerWhenNoAddressIsOfTheUsersDomain() {
        HiCoreServerClient.getInstance().getAccountInfo().setMultiRouteId("2"); // the pes addresses are of domain 0
        pes();
        String url = HiServiceManager.getInstance().getGlideUrl("/pes/pic/pe-prob-1-a.pephone.jpg").toStringUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/pes/api/"));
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
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // lets layout passes and short delays run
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
