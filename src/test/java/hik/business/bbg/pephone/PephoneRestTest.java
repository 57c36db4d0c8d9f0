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

import device.Device;
import hik.business.bbg.appportal.SignedIn;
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
    public void problemCentreMenuListsProblemsWithCounts() {
        Fragment fragment = shown("pephone_problem");
        assertTrue(fragment instanceof ProblemListFragment);
        androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        com.qmuiteam.qmui.widget.QMUITabSegment tabs = fragment.getView().findViewById(R.id.tabLayout);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && tabs.getTab(0).getText().toString().contains("("));   // the counts come by their own request
        assertEquals("待整改(3)", tabs.getTab(0).getText().toString());
        assertEquals("待审核(2)", tabs.getTab(1).getText().toString());
    }

    @Test
    public void videoStatisticsCountTheEntitiesUnderTheRoot() {
        Fragment fragment = shown("pephone_video_stats");
        FragmentActivity activity = fragment.requireActivity();
        // the overview page: three shops under the seed's root organisation
        waitFor(() -> {
            android.widget.TextView total = activity.findViewById(R.id.total_entity_num);
            return total != null && "3".equals(total.getText().toString());
        });
    }

    @Test
    public void videoTaskStatisticsFollowTheChosenTaskAndOpenItsRecords() throws Exception {
        Device device = menu("视频任务巡查统计");
        android.app.Activity activity = device.top();
        waitFor(() -> "50%".equals(text(activity, R.id.patrol_progress))); // the first task: one of its two shops done
        assertEquals("1.5", text(activity, R.id.ave_issue_num)); // its three problems over its two shops
        device.tap("#task_select_container").tap("七月视频任务");
        assertEquals("七月视频任务", ((android.widget.TextView) activity.findViewById(R.id.task_name)).getText().toString());
        waitFor(() -> "0%".equals(text(activity, R.id.patrol_progress)));

        activity.findViewById(R.id.btn_detail).performClick(); // the detail page: the chosen task's shops
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        waitFor(() -> activity.findViewById(R.id.listView) != null && ((com.yanzhenjie.recyclerview.SwipeRecyclerView)
                activity.findViewById(R.id.listView)).getOriginAdapter().getItemCount() == 1); // the one shop of 七月视频任务
        com.yanzhenjie.recyclerview.SwipeRecyclerView rows = activity.findViewById(R.id.listView);
        activity.findViewById(R.id.btn_entity_select).performClick(); // the region tree opens over the page
        shadowOf(Looper.getMainLooper()).idle();
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.item_detail_btn).performClick();
        android.content.Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals("pe-shop-2", records.getStringExtra("orgUuid"));
    }

    @Test
    public void aProblemToBeCheckedOpenedFromTheReformScreenIsPassedAndThenReadOnly() {
        android.content.Intent open = new android.content.Intent().putExtra("KEY_PROBLEM_UUID", "pe-prob-3");
        android.app.Activity reforming = Robolectric.buildActivity(
                hik.business.bbg.pephone.problem.reforming.detail.ReformingDetailActivity.class, open).setup().get();
        waitFor(reforming::isFinishing); // pe-prob-3 waits for its check: the screen hands over
        android.content.Intent redirect = shadowOf(reforming).getNextStartedActivity();
        android.app.Activity checking = Robolectric.buildActivity(
                hik.business.bbg.pephone.problem.checking.detail.CheckingDetailActivity.class, redirect).setup().get();
        waitFor(() -> "着装规范".equals(text(checking, R.id.tvTitle)));
        ((android.widget.EditText) checking.findViewById(R.id.edtComment)).setText("合格");
        checking.findViewById(R.id.tvBottomRight).performClick(); // pass
        waitFor(checking::isFinishing);

        android.content.Intent finished = new android.content.Intent().putExtra("KEY_PROBLEM_UUID", "pe-prob-3")
                .putExtra("KEY_SOURCE_TYPE", "picturePatrol");
        android.app.Activity done = Robolectric.buildActivity(
                hik.business.bbg.pephone.problem.finish.detail.FinishDetailActivity.class, finished).setup().get();
        waitFor(() -> "合格".equals(text(done, R.id.tvReformComment))); // the check's comment, last in the history
        assertEquals("已更换工服", text(done, R.id.tvReformerComment));
    }

    @Test
    public void picturePatrolRecordShowsItsPicturesAndStepsToTheNext() {
        hik.business.bbg.pephone.bean.DetailRecordListBean record = new hik.business.bbg.pephone.bean.DetailRecordListBean();
        record.setOrgUuid("pe-shop-1");
        record.setOrgName("东区一号门店");
        record.setPatrolUserUuid("pe-user-3");
        record.setPatrolTime(new java.text.SimpleDateFormat("yyyy-MM-dd 14:00:00").format(new java.util.Date(System.currentTimeMillis() - 14 * 86400000L)));
        android.app.Activity detail = openFirstPicture(record, hik.business.bbg.pephone.detail.picture.list.PicturePatrolListActivity.class,
                3, hik.business.bbg.pephone.detail.picture.detail.PictureDetailActivity.class);
        waitFor(() -> "不通过".equals(text(detail, R.id.tvState)));
        assertTrue(!detail.findViewById(R.id.tvLast).isEnabled() && detail.findViewById(R.id.tvNext).isEnabled());
        detail.findViewById(R.id.tvNext).performClick();
        waitFor(() -> "已浏览".equals(text(detail, R.id.tvState)));
        assertEquals("大堂摄像机", text(detail, R.id.tvName)); // the second picture
        assertTrue(detail.findViewById(R.id.tvLast).isEnabled());
    }

    @Test
    public void offlineSpotPatrolEvaluatesTheNearestShop() throws Exception {
        System.setProperty(AMapLocationClient.PROPERTY, "30.25,120.10"); // the fix: by 西区三号门店
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Fragment fragment = shown("pephone_offline");
        com.yanzhenjie.recyclerview.SwipeRecyclerView shops = fragment.getView().findViewById(R.id.swipeMenuRecyclerView);
        waitFor(() -> shops.getOriginAdapter().getItemCount() == 3);
        layout(shops);
        assertEquals("西区三号门店", ((android.widget.TextView) shops.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        shops.getChildAt(0).performClick();
        android.app.Activity submit = Robolectric.buildActivity(
                hik.business.bbg.pephone.offline.submit.OfflineSubmitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> "张整改".equals(text(submit, R.id.tvReformer))); // the default reformer of the organisation

        takePhoto(submit, submit.findViewById(R.id.imageRecyclerView)); // then the doodle screen, left as it is

        org.robolectric.shadows.ShadowActivity.IntentForResult items = startedBy(submit,
                () -> submit.findViewById(R.id.rlProblems).performClick());
        hik.common.bbg.patrolitems.bean.PatrolItem item = new hik.common.bbg.patrolitems.bean.PatrolItem();
        item.setUuid("item-1");
        item.setName("货架整洁");
        item.setItemScore(3);
        java.util.ArrayList<hik.common.bbg.patrolitems.bean.PatrolItem> chosen = new java.util.ArrayList<>();
        chosen.add(item);
        shadowOf(submit).receiveResult(items.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putParcelableArrayListExtra("KEY_SELECTED", chosen));
        submit.findViewById(R.id.tvPositive).performClick(); // needs reform

        submit.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("考评提交成功"));
        ProblemNumbers nums = pes().create(PesApiV_1_1.class).getProblemNumbers("spotPatrol", "").execute().body().getData();
        assertEquals(2, nums.getProcessNum()); // the new problem joins pe-prob-2
    }

    @Test
    public void offlineEntitiesAreSearchedByName() {
        System.setProperty(AMapLocationClient.PROPERTY, "30.25,120.10");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Fragment fragment = shown("pephone_offline");
        com.yanzhenjie.recyclerview.SwipeRecyclerView shops = fragment.getView().findViewById(R.id.swipeMenuRecyclerView);
        waitFor(() -> shops.getOriginAdapter().getItemCount() == 3);
        fragment.getView().findViewById(R.id.viewSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = null;
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            search = f instanceof hik.business.bbg.pephone.search.SearchDisplayFragment ? f : search;
        }
        android.widget.EditText key = ((hik.hui.searchbar.HuiBaseSearchBar) search.getView().findViewById(R.id.viewSearch)).getEditText();
        key.setText("东区");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment results = null;
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            results = f instanceof hik.business.bbg.pephone.offline.search.OfflineSearchResultFragment ? f : results;
        }
        com.yanzhenjie.recyclerview.SwipeRecyclerView found = results.getView().findViewById(R.id.swipeMenuRecyclerView);
        waitFor(() -> found.getOriginAdapter().getItemCount() == 2); // the two shops of 东区
    }

    @Test
    public void stepperScreenShowsTheSampleScoresAndStepsThem() throws Exception {
        Device device = menu("测试").tap("20").tap("#stepper_add"); // both steppers on the screen; the first one up
        assertEquals("[11, 20]", SignedIn.texts(device.top().getWindow().getDecorView(), R.id.stepper_rounder_rect_can_edit_content).toString());
    }

    /** Signed in from the start, the menu opened by its name from 更多. */
    private Device menu(String name) throws Exception {
        return SignedIn.portal(server).tap("更多").tap(name).waitMs(1000);
    }

    @Test
    public void spotProblemIsReformedWithAPhotoAndADescription() throws Exception {
        android.app.Activity reform = actOnProblem("pe-prob-2", "spotPatrol",
                hik.business.bbg.pephone.problem.reforming.imgsdetail.ImgsReformingDetailActivity.class, "东区二号门店",
                hik.business.bbg.pephone.problem.reforming.offlinesubmit.OfflineReformingSubmitActivity.class);
        takePhoto(reform, reform.findViewById(R.id.recyclerView));
        reform.findViewById(R.id.tvBottomRight).performClick(); // no description yet: refused
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入整改说明\n", texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()));
        ((hik.hui.edittext.HuiLongEditText) reform.findViewById(R.id.editText)).setText("已清理通道");
        reform.findViewById(R.id.tvBottomRight).performClick();
        waitFor(reform::isFinishing);
        ProblemNumbers nums = pes().create(PesApiV_1_1.class).getProblemNumbers("spotPatrol", "").execute().body().getData();
        assertEquals(0, nums.getProcessNum());
        assertEquals(1, nums.getAuditNum()); // pe-prob-2 now waits for its check
    }

    @Test
    public void videoTaskProblemIsReformedWithACaptureFromItsCamera() throws Exception {
        android.app.Activity submit = actOnProblem("pe-prob-5", "videoTaskPatrol",
                hik.business.bbg.pephone.problem.reforming.imgsdetail.ImgsReformingDetailActivity.class, "西区三号门店",
                hik.business.bbg.pephone.problem.reforming.videotasksubmit.VideoTaskSubmitActivity.class);
        waitFor(() -> { // the shop's camera list; its first camera plays in the player stand-in
            device.DeviceCamera.createSurfaces(submit.getWindow().getDecorView()); // the display's frame: the live view's surface
            java.util.ArrayList<android.view.View> loading = new java.util.ArrayList<>();
            submit.getWindow().getDecorView().findViewsWithText(loading, "视频加载中...", android.view.View.FIND_VIEWS_WITH_TEXT);
            return loading.isEmpty() && texts(submit.getWindow().getDecorView()).contains("1号楼大堂");
        });
        java.util.ArrayList<android.view.View> capture = new java.util.ArrayList<>();
        submit.getWindow().getDecorView().findViewsWithText(capture, "抓拍", android.view.View.FIND_VIEWS_WITH_TEXT);
        capture.get(0).performClick(); // the live view's 抓拍
        waitFor(() -> texts(submit.getWindow().getDecorView()).contains("最多可上传8张图片")); // the capture joins the reform
        ((hik.hui.edittext.HuiLongEditText) submit.findViewById(R.id.editText)).setText("已补货");
        submit.findViewById(R.id.viewBottom).performClick();
        waitFor(submit::isFinishing);
        ProblemNumbers nums = pes().create(PesApiV_1_1.class).getProblemNumbers("videoTaskPatrol", "").execute().body().getData();
        assertEquals(0, nums.getProcessNum());
        assertEquals(2, nums.getAuditNum()); // pe-prob-5 joins pe-prob-6
    }

    @Test
    public void problemWithSeveralPicturesIsDrawnOnAndNotPassed() throws Exception {
        android.app.Activity check = actOnProblem("pe-prob-6", "videoTaskPatrol",
                hik.business.bbg.pephone.problem.checking.imgsdetail.ImgsCheckingDetailActivity.class, "西区三号门店",
                hik.business.bbg.pephone.problem.checking.offlinesubmit.ImgsCheckingSubmitActivity.class);
        androidx.recyclerview.widget.RecyclerView pictures = check.findViewById(R.id.recyclerView);
        layout(pictures);
        assertEquals(2, pictures.getAdapter().getItemCount()); // the two reform pictures
        org.robolectric.shadows.ShadowActivity.IntentForResult toScrawl = startedBy(check,
                () -> pictures.getChildAt(0).findViewById(R.id.iv).performClick());
        android.app.Activity scrawl = Robolectric.buildActivity(
                hik.business.bbg.pephone.commonui.ScrawlableImgsActivity.class, toScrawl.intent).setup().visible().get();
        scrawl.findViewById(R.id.tvScrawl).performClick();
        waitFor(() -> shadowOf(scrawl).peekNextStartedActivityForResult() != null); // the picture loads, then the doodle screen
        android.content.Intent toDoodle = shadowOf(scrawl).getNextStartedActivityForResult().intent;
        android.app.Activity doodle = Robolectric.buildActivity(hik.common.ebg.scrawl.DoodleActivity.class, toDoodle).setup().get();
        android.view.View canvas = doodle.findViewById(R.id.scrawlView);
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 1, 1, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        doodle.findViewById(R.id.tvFinish).performClick();
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        shadowOf(scrawl).receiveResult(toDoodle, shadowOf(doodle).getResultCode(), shadowOf(doodle).getResultIntent());
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts); // the drawing is saved
        scrawl.findViewById(R.id.tvFinish).performClick();
        shadowOf(check).receiveResult(toScrawl.intent, shadowOf(scrawl).getResultCode(), shadowOf(scrawl).getResultIntent());

        check.findViewById(R.id.tvNegative).performClick(); // not passed
        ((hik.hui.edittext.HuiLongEditText) check.findViewById(R.id.editText)).setText("灯仍不亮");
        check.findViewById(R.id.tvBottomRight).performClick();
        waitFor(check::isFinishing);
        hik.business.bbg.pephone.bean.ProblemDetail problem = pes().create(PesApi.class)
                .getProblemDetail("pe-prob-6", "videoTaskPatrol").execute().body().getData();
        assertEquals(1, problem.getProblemStatus()); // back to be reformed
        java.util.List<hik.business.bbg.pephone.bean.ProblemRecord> history = problem.getRecordList();
        String drawn = history.get(history.size() - 1).getPictureDetail().get(0).getPictureUrl();
        assertTrue(drawn.contains("/upload-")); // the drawn picture was uploaded
    }

    /** Taps the add cell of a photo grid, takes 拍照 and answers with a picture in the camera's file. */
    private static void takePhoto(android.app.Activity screen, androidx.recyclerview.widget.RecyclerView images) throws Exception {
        layout(images);
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.iv).performClick(); // the add cell: camera or album
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = startedBy(screen,
                () -> tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photo = new File(screen.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(screen).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
    }

    private static org.robolectric.shadows.ShadowActivity.IntentForResult startedBy(android.app.Activity activity, Runnable tap) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // earlier screens
        }
        tap.run();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void tapText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                tapText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String texts(android.view.View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) root).getText()).append('\n');
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void pictureTaskRecordStepsFromAnEvaluatedPictureToTheNext() {
        hik.business.bbg.pephone.bean.DetailRecordListBean record = new hik.business.bbg.pephone.bean.DetailRecordListBean();
        record.setOrgName("东区二号门店");
        record.setTaskName("六月图片任务");
        record.setSubTaskUuid("pe-subtask-1");
        android.app.Activity detail = openFirstPicture(record, hik.business.bbg.pephone.detail.picturetask.list.PictureTaskListActivity.class,
                2, hik.business.bbg.pephone.detail.picturetask.detail.PictureTaskDetailActivity.class);
        waitFor(() -> "已考评".equals(text(detail, R.id.tvState)));
        assertEquals("门口有杂物", text(detail, R.id.tvComment));
        detail.findViewById(R.id.tvNext).performClick();
        waitFor(() -> "未考评".equals(text(detail, R.id.tvState)));
        assertEquals("仓库摄像机", text(detail, R.id.tvName));
    }

    /** Opens the record's picture list, waits for its pictures and opens the first one's detail. */
    private static android.app.Activity openFirstPicture(hik.business.bbg.pephone.bean.DetailRecordListBean record,
            Class<? extends android.app.Activity> listPage, int pictures, Class<? extends android.app.Activity> detailPage) {
        android.content.Intent open = new android.content.Intent().putExtra("KEY_RECORD_BEAN", record);
        android.app.Activity list = Robolectric.buildActivity(listPage, open).setup().get();
        com.yanzhenjie.recyclerview.SwipeRecyclerView grid = list.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getOriginAdapter().getItemCount() == pictures);
        layout(grid);
        grid.getChildAt(0).performClick();
        return Robolectric.buildActivity(detailPage, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The menu's fragment, shown in an activity of its own. */
    private static Fragment shown(String menuKey) {
        Fragment fragment = HiMenuManager.getInstance().getMenuFragment(menuKey);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Opens the problem's detail page, waits for its shop's name and opens the screen of its bottom action. */
    private static android.app.Activity actOnProblem(String uuid, String sourceType, Class<? extends android.app.Activity> detailPage,
            String shop, Class<? extends android.app.Activity> actionPage) {
        android.content.Intent open = new android.content.Intent().putExtra("KEY_PROBLEM_UUID", uuid)
                .putExtra("KEY_SOURCE_TYPE", sourceType);
        android.app.Activity detail = Robolectric.buildActivity(detailPage, open).setup().get();
        waitFor(() -> shop.equals(text(detail, R.id.tvTitle)));
        detail.findViewById(R.id.tvBottomRight).performClick();
        return Robolectric.buildActivity(actionPage, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        android.widget.TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void layout(android.view.View list) {
        int exactly = android.view.View.MeasureSpec.EXACTLY; // the test window gives a list no height
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void imageTaskStatisticsHandTheChartPageItsData() throws Exception {
        android.app.Activity activity = menu("图片任务巡查统计").top();
        waitFor(() -> activity.findViewById(R.id.webView) != null);
        org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:setData("));
        assertTrue(page.getLastLoadedUrl().contains(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()))); // this month's tasks
        assertEquals("六月图片任务", text(activity, R.id.task_name)); // the first task, for the single-task tab
    }

    @Test
    public void patrolRecordsListAndOpenAVideoRecord() {
        Fragment fragment = shown("pephone_detail");
        androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.swipeMenuRecyclerView);
        waitFor(() -> ((com.yanzhenjie.recyclerview.SwipeRecyclerView) list).getOriginAdapter().getItemCount() == 5);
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
        waitFor(() -> list.getOriginAdapter().getItemCount() == 3); // the first tab before a search: all three to be reformed
        fragment.onSearch("二号门店");
        waitFor(() -> list.getOriginAdapter().getItemCount() != 3);
        // of the three problems to be reformed only pe-prob-2 is at 东区二号门店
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
