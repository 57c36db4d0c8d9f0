package hik.business.bbg.pephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.pephone.problem.reforming.detail.ReformingDetailActivity;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.log.BizLogPresenter;
import hik.business.bbg.pephone.commonlib.wheelview.IOSWheelView;
import hik.business.bbg.pephone.capture.PatrolCaptureActivity;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.task.taskapply.TaskApplyActivity;
import hik.business.bbg.pephone.task.taskdetail.TaskDetailActivity;
import hik.business.bbg.pephone.task.taskimages.TaskImagesActivity;
import hik.business.bbg.pephone.video.play.PlayActivity;
import hik.business.bbg.pephone.videotask.detail.VideoTaskDetailActivity;
import hik.business.bbg.pephone.videotask.play.VideoTaskPlayActivity;
import hik.business.bbg.pephone.videotask.play.VideoTaskScenePlayActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import platform.PephoneRoutes;
import platform.PlatformServer;

/** The pephone core screens against the platform stand-in: module start, video patrol, image centre, tasks. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class PephoneCoreTest {
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        PephoneGlobalConfig.MAX_IMG_COUNT = 9; // as a fresh process has it: a sign-in loads the seed's 3
    }

    @After
    public void stop() {
        HiServiceManager.getInstance().clear();
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
    }

    @Test
    public void signInLoadsTheConfigAndTheMenusOpenInTheContainer() throws Exception {
        PephoneGlobalConfig.MAX_IMG_COUNT = 9;
        PEPhoneInject.getInstance().injectStatisticsBean(null);
        Device device = SignedIn.portal(server);
        waitFor(() -> PephoneGlobalConfig.MAX_IMG_COUNT == 3);   // pictureMaxNum of seed-pephone.json
        // the home card's data: the first video task of the statistics and its figures
        waitFor(() -> PEPhoneInject.getInstance().provideStatisticsBean() != null);
        assertEquals("六月视频任务", PEPhoneInject.getInstance().provideTaskName());
        // a menu opens in the container; the pes to-do of the message centre opens its problem to reform
        device.tap("更多").tap("视频巡查");
        assertEquals(MenuContainerActivity.class, device.top().getClass());
        device.back().tap("待办事项").tap("待整改问题");
        assertEquals(ReformingDetailActivity.class, device.top().getClass());
        // signing out forgets the pes service found at sign-in
        assertTrue(HiServiceManager.getInstance().syncGetPes() != null);
        EventManager.sendLogoutNotification("success");
        assertEquals(null, HiServiceManager.getInstance().syncGetPes());
    }

    @Test
    public void theLoggedOperationsReachTheLogService() throws Exception {
        SignedIn.portal(server);
        BizLogPresenter.uploadLog("收藏监控点", "收藏监控点：成功", "1");
        waitFor(() -> server.operationLogs().stream().anyMatch(l -> "收藏监控点".equals(l.get("action").getAsString())));
        JsonObject log = server.operationLogs().stream().filter(l -> "收藏监控点".equals(l.get("action").getAsString())).findFirst().get();
        assertEquals("pephone", log.get("componentId").getAsString());
        assertEquals(HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode(), log.get("userId").getAsString());
    }

    @Test
    public void aCaptureIsEvaluatedUploadedAndSubmitted() throws Exception {
        Device device = menu("视频巡查").tap("东门岗亭").waitMs(1000).tap("考评");     // the playing camera's picture
        assertEquals(PatrolCaptureActivity.class, device.top().getClass());
        waitFor(() -> device.waitMs(100).screen().contains("张伟"));                 // seed default reformer of ent-1
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);                 // the user allows storage, as on the start command
        assertTrue(device.tap("下载").screen().contains("图片已保存到相册"));
        View apply = device.top().findViewById(R.id.tvPostilApply);
        assertTrue(!apply.getGlobalVisibleRect(new android.graphics.Rect()));      // the form waits for 批注
        device.tap("批注");                                                          // it opens in the panel under the picture
        assertTrue(apply.getGlobalVisibleRect(new android.graphics.Rect()) && !device.screen().contains("下载"));
        device.tap("#tvPostilApply");                                               // no evaluation item: refused before any upload
        assertEquals(0, PephoneRoutes.last.videoSubmits.size());
        device.tap("#rlProblems").tap("#cb").tap("确定");                           // the first item: 地面有垃圾
        device.tap("#copyToView").tap("李娜").tap("#tvRight");
        device.tap("#cbReform").type("#edt", "地面有垃圾").tap("#tvPostilApply");
        waitFor(() -> device.waitMs(100).top() instanceof PlayActivity);
        assertEquals(1, PephoneRoutes.last.videoSubmits.size());
        JsonObject sent = PephoneRoutes.last.videoSubmits.get(0);
        assertEquals("cam-gate-01", sent.get("cameraUuid").getAsString());
        assertEquals("i-1", sent.getAsJsonArray("problems").get(0).getAsJsonObject().get("uuid").getAsString());
        assertEquals(-2, sent.getAsJsonArray("problems").get(0).getAsJsonObject().get("score").getAsInt());
        assertEquals("u-1", sent.get("reformUserUuid").getAsString());
        assertEquals("u-2", sent.get("ccUserUuid").getAsString());
        assertEquals("地面有垃圾", sent.get("comment").getAsString());
        assertTrue(sent.get("pictureUrl").getAsString().length() > 0);
        device.back().back().tap("巡查明细");                                        // the patrol leads the records, with its reformer
        waitFor(() -> device.waitMs(100).screen().contains("整改人：张伟"));
        String records = device.screen();
        assertTrue(records, records.substring(records.indexOf("#tvName")).startsWith("#tvName \"东门岗亭\""));
        device.back().tap("问题中心").tap("地面有垃圾");                              // its problem is reformed from its camera
        waitFor(() -> device.waitMs(100).screen().contains("#tvName \"东门入口\""));
        assertTrue(device.screen(), device.tap("抓图").waitMs(1000).screen().contains("toast: 抓图成功"));
    }

    @Test
    public void aCaptureIsEvaluatedWithOneProblemOfAnItemAndNoReform() throws Exception {
        Device device = menu("视频巡查").tap("东门岗亭").waitMs(1000).tap("考评");
        waitFor(() -> device.waitMs(100).screen().contains("张伟"));
        device.tap("批注").tap("#rlProblems").tap("地面有垃圾").tap("纸屑");            // the item's problems open under it: one of two chosen
        assertTrue(device.screen(), device.screen().contains("#tvCount \"已选1/2\""));
        device.tap("确定").tap("#tvPostilApply");
        waitFor(() -> device.waitMs(100).top() instanceof PlayActivity);
        assertEquals("ip-1", PephoneRoutes.last.videoSubmits.get(0).getAsJsonArray("problems").get(0).getAsJsonObject().get("proUuid").getAsString());
        device.back().back().tap("巡查明细");                                        // no reformer: its row shows -
        waitFor(() -> device.waitMs(100).screen().contains("#tvName \"东门岗亭\""));
        String records = device.screen();
        assertTrue(records, records.substring(records.indexOf("#tvRightTop")).startsWith("#tvRightTop \"整改人：-\""));
        device.tap("东门岗亭");                                                       // its record keeps the capture
        waitFor(() -> device.waitMs(100).screen().contains("#tvPageNo \"1/1\""));
    }

    @Test
    public void aCameraPlaysFromItsEntityAndIsCollectedUncollectedAndMarkedRecent() throws Exception {
        Device device = menu("视频巡查").tap("东门岗亭");                            // 北门车库, 东门岗亭, 中心花园 by letter
        PlayActivity activity = (PlayActivity) device.top();
        assertEquals("ent-1", activity.getIntent().getStringExtra(PlayActivity.KEY_ORG_UUID));
        // the related tab lists the entity's cameras and plays the first; its play marks it recent
        waitFor(() -> activity.getCurrentCameraInfo() != null && "cam-gate-01".equals(activity.getCurrentCameraInfo().getCameraUuid()));
        waitFor(() -> PephoneRoutes.last.data.getAsJsonArray("recent").toString().equals("[\"cam-gate-01\",\"cam-b1-02\"]"));
        device.tap("#iv_play_title_right");                                         // cam-gate-01 was collected
        waitFor(() -> !camera("cam-gate-01").get("collected").getAsBoolean());
        device.tap("#iv_play_title_right");
        waitFor(() -> camera("cam-gate-01").get("collected").getAsBoolean());
        // the collected and recent tabs list what the stand-in keeps
        device.tap("我的收藏");
        waitFor(() -> shown(device.waitMs(100).top().getWindow().getDecorView(), R.id.tvName).equals("[东门入口]"));
        device.tap("最近播放");
        waitFor(() -> shown(device.waitMs(100).top().getWindow().getDecorView(), R.id.tvName).equals("[东门入口, 东门出口]"));
    }

    /** The texts of the views with this id that are in view (not on another pager page), in screen order. */
    private static String shown(View v, int id) {
        java.util.List<String> out = new ArrayList<>();
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String inner = shown(((android.view.ViewGroup) v).getChildAt(i), id);
            if (inner.length() > 2) out.add(inner.substring(1, inner.length() - 1));
        }
        return out.toString();
    }

    private static JsonObject camera(String uuid) {
        for (com.google.gson.JsonElement c : PephoneRoutes.last.data.getAsJsonArray("cameras")) {
            if (uuid.equals(c.getAsJsonObject().get("cameraUuid").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void imageCentreListsTheSeedPicturesOfTheChosenRangeAndScene() throws Exception {
        Device device = imageCentreOfTwoDays().tap("#tvScene").tap("出入口").tap("确定");    // scene 出入口 only: p-1, p-2
        waitFor(() -> device.waitMs(100).screen().contains("共2张"));
        assertEquals("[未查看, 未查看]", SignedIn.texts(device.top().getWindow().getDecorView(), R.id.tvState).toString());
        device.tap("搜索").type("#edtSearch", "出口").key();                           // the keyboard's key searches: 东门出口
        waitFor(() -> device.waitMs(100).screen().contains("共1张"));
        assertTrue(device.screen().contains("#tvTitle \"图片巡查\""));
        assertTrue(device.tap("批量下载").screen().contains("#tvTitle \"已选择0张\""));   // select mode counts the chosen
    }

    @Test
    public void aCentrePictureOpensSwitchesToTheNextIsEvaluatedAndLeavesTheList() throws Exception {
        Device device = imageCentreOfTwoDays().tap("未查看").waitMs(1000);           // p-1
        assertTrue(device.screen().contains("东门岗亭"));
        // a swipe to the left opens the next picture of the same filter, which is evaluated with one item and submitted
        View image = device.top().findViewById(R.id.iv);
        device.touch(image, image.getWidth() * .9f, image.getHeight() / 2f, image.getWidth() * .1f, image.getHeight() / 2f, 0, 100).waitMs(1000);
        device.tap("#tvPostil").waitMs(300).tap("#rlProblems").waitMs(1000);
        device.tap("#cb").tap("确定").tap("#tvPostilApply").waitMs(1000);          // the first item: 地面有垃圾
        assertEquals(1, PephoneRoutes.last.imageSubmits.size());
        assertEquals("p-2", PephoneRoutes.last.imageSubmits.get(0).get("uuid").getAsString());
        assertEquals("i-1", PephoneRoutes.last.imageSubmits.get(0).getAsJsonArray("problems").get(0).getAsJsonObject().get("uuid").getAsString());
        // both opened pictures are marked viewed; the submitted one left the list
        assertEquals("[已查看, 已查看]", SignedIn.texts(device.top().getWindow().getDecorView(), R.id.tvState).toString());
    }

    /** The image centre from the menu, with the range yesterday .. today chosen on the date wheels: the seed's 3 pictures. */
    private Device imageCentreOfTwoDays() throws Exception {
        Device device = menu("图片巡查");
        assertTrue(device.screen().contains("共1张"));                               // today: p-3 alone
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.add(java.util.Calendar.DATE, -1);                                      // wheel items: years from 2010, months, days
        wheel(device.tap("#tvDate"), R.id.chain_time_year, from.get(java.util.Calendar.YEAR) - 2010);
        wheel(device, R.id.chain_time_month, from.get(java.util.Calendar.MONTH));
        wheel(device, R.id.chain_time_day, from.get(java.util.Calendar.DATE) - 1);
        device.tap("#chain_time_ok");
        waitFor(() -> device.waitMs(100).screen().contains("共3张"));
        return device;
    }

    /** A finger drags the dialog's wheel an item (a third of its height) at a time until it shows this item. */
    private static void wheel(Device device, int id, int item) {
        IOSWheelView wheel = ShadowDialog.getLatestDialog().findViewById(id);
        for (int i = 0; i < 31 && wheel.getCurrentItem() != item; i++) {
            float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
            device.touch(wheel, x, y, x, y + (wheel.getCurrentItem() > item ? 1 : -1) * wheel.getHeight() / 3f, 0, 400).waitMs(1000);
        }
        assertEquals(item, wheel.getCurrentItem());
    }

    @Test
    public void aSubTasksUncheckedPictureIsEvaluatedAndACheckedOneOpensReadOnly() throws Exception {
        Device device = menu("图片任务").tap("门岗图片巡查").tap("东门岗亭");
        assertTrue(!device.screen().contains("#checkBox"));         // the pictures carry no check box
        device.tap("未考评").waitMs(1000);                        // tp-1 unchecked, tp-2 checked
        assertEquals(TaskApplyActivity.class, device.top().getClass());
        assertTrue(!device.tap("#tvUnpass").screen().contains("#tvPass"));   // the evaluation panel opens over the keys
        device.tap("#tvPostilCancel").tap("#tvPass").waitMs(1000); // passed, then the next one: checked, read only
        assertEquals(1, PephoneRoutes.last.taskSubmits.size());
        assertEquals("tp-1", PephoneRoutes.last.taskSubmits.get(0).get("subTaskPicUuid").getAsString());
        assertEquals(1, PephoneRoutes.last.taskSubmits.get(0).get("isPass").getAsInt());
        assertEquals(TaskDetailActivity.class, device.top().getClass());
        assertTrue(!device.screen().contains("子任务不存在"));                   // the next one knows its sub-task
        assertEquals("98", ((TextView) device.top().findViewById(R.id.tvScore)).getText().toString());
        device.back();                                            // the list shows both evaluated
        assertEquals("[已考评, 已考评]", SignedIn.texts(device.top().getWindow().getDecorView(), R.id.tvState).toString());
    }

    @Test
    public void aPassedPicturesNextUncheckedOneOpensInTheSameApplyScreen() throws Exception {
        Device device = menu("图片任务").tap("门岗图片巡查").tap("北门车库").waitMs(1000).tap("未考评").waitMs(1000);   // tp-3, then tp-5
        android.app.Activity apply = device.top();
        device.tap("#tvPass").waitMs(1000);
        assertSame(apply, device.top());                          // its onNewIntent takes the next picture
        assertEquals("tp-5", apply.getIntent().getStringExtra(TaskApplyActivity.KEY_PIC_UUID));
        assertEquals(TaskImagesActivity.class, device.back().top().getClass());   // back leaves the pictures, not the one submitted
    }

    @Test
    public void aVideoTasksEntityIsScoredItemByItemAndSubmittedAndAFinishedOneOpensItsRecord() throws Exception {
        Device device = menu("视频任务").tap("六月视频巡查").tap("开始巡查");              // 东门岗亭, not started
        VideoTaskPlayActivity playing = (VideoTaskPlayActivity) device.top();
        RecyclerView items = playing.findViewById(R.id.itemRecyclerView);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        // 提交 with both items unsaved: the dialog, on its own background, lists both under one 确定
        String dialog = device.tap("#tvBottomRight").screen().split("--- dialog ---")[1];
        assertTrue(dialog, dialog.contains("岗亭值守") && dialog.contains("车辆停放") && dialog.split("确定").length == 2);
        assertTrue(((View) ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).getParent()).getBackground() != null);
        device.tap("#tvConfirm");
        // the item's camera list plays the entity's first camera
        waitFor(() -> playing.getCurrentCameraInfo() != null && "cam-gate-01".equals(playing.getCurrentCameraInfo().getCameraUuid()));
        // each item is saved in turn (failed, 5 points off), then the sub-task is submitted
        JsonObject records = videoTask().getAsJsonArray("subTaskList").get(0).getAsJsonObject().getAsJsonObject("records");
        java.util.List<VideoTaskPatrolItem> shown = ((hik.business.ebg.video.widget.BaseListAdapter2<VideoTaskPatrolItem, ?>) items.getAdapter()).getDataList();
        // a capture of the playing camera joins the first item (the add cell captures once the play has started)
        RecyclerView captures = device.tap("考评意见").top().findViewById(R.id.imgRecyclerView);
        for (int i = 0; i < 40 && captures.getChildCount() == 1; i++) device.tap("#iv").waitMs(200);
        assertEquals(2, captures.getChildCount());
        // the capture goes to the doodle screen, gets a stroke and comes back as the saved doodle
        int toasts = ShadowToast.shownToastCount();
        View paper = device.tap("#iv").tap("#tvScrawl").top().findViewById(R.id.scrawlView);
        device.touch(paper, paper.getWidth() / 4f, paper.getHeight() / 4f, paper.getWidth() / 2f, paper.getHeight() / 2f, 0, 200).tap("#tvFinish");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);                              // the doodle is saved
        device.tap("#tvFinish");
        assertTrue(((hik.business.bbg.pephone.bean.CaptureBean) ((BaseRecyclerViewAdapter<?, ?>) captures.getAdapter()).getDataList().get(0)).getPicturePath().contains("/scrawl/"));
        device.tap("#viewReformer").tap("张伟");                                           // the reformer row below the form
        device.tap("#tvBottomLeft");
        waitFor(() -> shown.get(0).getIsEvaluate() == 1);
        assertTrue(records.getAsJsonObject("vi-1").getAsJsonArray("pictureList").get(0).getAsJsonObject().get("pictureUrl").getAsString().length() > 0);
        assertEquals("u-1", records.getAsJsonObject("vi-1").get("reformUserUuid").getAsString());
        device.tap("无需整改").tap("#tvBottomLeft");
        waitFor(() -> shown.get(1).getIsEvaluate() == 1);
        assertTrue(records.has("vi-1") && records.has("vi-2"));
        assertEquals(0, records.getAsJsonObject("vi-1").get("isPass").getAsInt());
        assertEquals(0, records.getAsJsonObject("vi-2").get("isReform").getAsInt());
        device.tap("#tvBottomRight");
        waitFor(playing::isFinishing);
        assertEquals(2, videoTask().getAsJsonArray("subTaskList").get(0).getAsJsonObject().get("status").getAsInt());
        // the finished one opens its record
        VideoTaskDetailActivity detail = (VideoTaskDetailActivity) device.waitMs(300).tap("任务详情").top();   // 北门车库, finished
        waitFor(() -> "车辆压线".contentEquals(((TextView) detail.findViewById(R.id.tvComment)).getText())
                || "值守正常".contentEquals(((TextView) detail.findViewById(R.id.tvComment)).getText()));
    }

    @Test
    public void theVideoTaskListFollowsTheCalendarAndStateFilters() throws Exception {
        Device device = menu("视频任务");                                             // both seed tasks still run
        Fragment fragment = ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments().get(0);
        // 2020-06-01 alone: only the task started by then
        device.tap("#tvDate");
        hik.hui.calendar.HuiVerticalCalendarView calendar = fragment.getView().findViewById(R.id.calendarView);
        calendar.setCurrentDate(hik.hui.calendar.model.CalendarDay.of(2020, 5, 1));  // scrolled back to June 2020
        device.waitMs(300).tap("1").tap("确定");                                      // one day: the range of that day
        waitFor(() -> device.screen().contains("六月视频巡查") && !device.screen().contains("六月场景巡查"));
        // state 已完成: none
        device.tap("#tvState").tap("已完成");
        waitFor(() -> !device.screen().contains("六月视频巡查"));
    }

    @Test
    public void theVideoTasksPlaybackCalendarReachesEveryDayAndPlaysItsRecords() throws Exception {
        Device device = menu("视频任务").tap("六月视频巡查").tap("开始巡查").tap("我知道了").tap("回放").tap("日期").tap("日期");   // again while open
        hik.business.ebg.video.playback.TimeRulerView ruler = device.top().findViewById(R.id.time_ruler_view);
        java.util.Calendar shown = java.util.Calendar.getInstance();
        waitFor(() -> ruler.getMinTime() > 0);                                       // the first 回放's bars: today's
        // the first row, then the month's last row (the calendar scrolls): one of the two is not today
        for (int day : new int[] {1, shown.getActualMaximum(java.util.Calendar.DATE)}) {
            device.tap(String.valueOf(day));
            waitFor(() -> {
                shown.setTimeInMillis(ruler.getMinTime());                           // the picked day's record bars
                return ruler.getMinTime() > 0 && shown.get(java.util.Calendar.DATE) == day;
            });
        }
    }

    @Test
    public void aPlaybackDayWithoutRecordsShowsNoRecordFile() throws Exception {
        Device device = menu("视频巡查").tap("北门车库").waitMs(1000).tap("回放").tap("16");   // 北门车库一层 has no records on any day
        waitFor(() -> device.screen().contains("无录像文件"));
    }

    @Test
    public void theFirstPlaybackPlaysTodaysFirstRecordAndTheRulerFollowsIt() throws Exception {
        Device device = menu("视频巡查").tap("东门岗亭").waitMs(1000).tap("回放");
        hik.business.ebg.video.playback.TimeRulerView ruler = device.top().findViewById(R.id.time_ruler_view);
        waitFor(() -> ruler.getMinTime() > 0);                                      // today's record bars
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));  // the ruler's 15 s tick: the picture's time
        long first = ruler.getCurrentTime().getTimeInMillis();
        device.waitMs(1200);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertTrue(first >= ruler.getMinTime() && first < ruler.getMinTime() + 60000);   // from the first record, not 1970
        assertTrue(ruler.getCurrentTime().getTimeInMillis() > first);                   // and on as it plays
    }

    @Test
    public void aSceneModeTasksEntityIsScoredSceneBySceneAndSubmitted() throws Exception {
        Device device = menu("视频任务").tap("六月场景巡查").tap("开始巡查");            // execType 1
        VideoTaskScenePlayActivity playing = (VideoTaskScenePlayActivity) device.top();
        TextView scene = playing.findViewById(R.id.tvSceneName);
        waitFor(() -> "出入口".contentEquals(scene.getText()));
        // the scene's item is saved, the next scene opens on its own, its item is saved, then the sub-task is submitted
        device.tap("#tvBottomLeft");
        waitFor(() -> "停车场".contentEquals(scene.getText()));
        device.tap("#tvBottomLeft");
        RecyclerView items = playing.findViewById(R.id.itemRecyclerView);
        waitFor(() -> ((hik.business.ebg.video.widget.BaseListAdapter2<VideoTaskPatrolItem, ?>) items.getAdapter()).getDataList().get(0).getIsEvaluate() == 1);
        JsonObject sub = PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(1).getAsJsonObject().getAsJsonArray("subTaskList").get(0).getAsJsonObject();
        assertTrue(sub.getAsJsonObject("records").has("s-1/vi-3") && sub.getAsJsonObject("records").has("s-2/vi-3"));
        device.tap("#tvBottomRight");
        waitFor(playing::isFinishing);
        assertEquals(2, sub.get("status").getAsInt());
    }

    @Test
    public void aSceneSubTaskWhoseScenesHaveNoItemsIsPlayedSceneByScene() throws Exception {
        PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(1).getAsJsonObject().add("itemGroups", new com.google.gson.JsonArray());
        Device device = menu("视频任务").tap("六月场景巡查").tap("开始巡查");
        TextView scene = device.top().findViewById(R.id.tvSceneName);
        waitFor(() -> "出入口".contentEquals(scene.getText()));
        device.tap("#ivDown").tap("#ivNext");                                            // no items to list; the next scene
        assertEquals("停车场", scene.getText().toString());
    }

    @Test
    public void aFinishedSceneSubTaskWhoseScenesHaveNoItemsShowsItsScenes() throws Exception {
        JsonObject task = PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(1).getAsJsonObject();
        task.add("itemGroups", new com.google.gson.JsonArray());                       // scenes without items
        task.getAsJsonArray("subTaskList").get(0).getAsJsonObject().addProperty("status", 2);
        Device device = menu("视频任务").tap("六月场景巡查").tap("任务详情").waitMs(1000);
        View last = device.top().findViewById(R.id.tvBottomLeft), next = device.top().findViewById(R.id.tvBottomRight);
        assertTrue(!last.isEnabled() && !next.isEnabled());                            // no item to step to
        device.tap("#ivDown").tap("#ivNext");                                            // no items to list; the last scene
        assertTrue(last.isEnabled() && !next.isEnabled());                             // only back to 出入口
        device.tap("#tvSceneName").tap("出入口");                                        // picked from the scene list
        assertEquals("出入口", ((TextView) device.top().findViewById(R.id.tvSceneName)).getText().toString());
        assertTrue(!last.isEnabled() && next.isEnabled());
    }

    @Test
    public void aSceneGroupWithoutAnItemListIsSkippedOnEachScene() throws Exception {
        PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(1).getAsJsonObject().getAsJsonArray("itemGroups").add(new JsonObject());
        Device device = menu("视频任务").tap("六月场景巡查").tap("开始巡查");
        TextView scene = device.top().findViewById(R.id.tvSceneName);
        RecyclerView items = device.top().findViewById(R.id.itemRecyclerView);
        waitFor(() -> items.getAdapter().getItemCount() == 1);                          // the first scene's item
        device.tap("#ivNext");
        assertTrue("停车场".contentEquals(scene.getText()) && items.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSceneListThatFailsToLoadTakesTheWaitAwayAndSaysSo() throws Exception {
        PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(1).getAsJsonObject().addProperty("scenes", "");   // the scene list request fails
        Device device = menu("视频任务").tap("六月场景巡查").tap("开始巡查").waitMs(1500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("toast: 请求异常"));
        device.tap("#ivLeft");                                                           // no wait dialog left over the screen
    }

    @Test
    public void anItemOfAnotherScenePickedInTheUnsavedDialogIsSavedInThatScene() throws Exception {
        Device device = menu("视频任务").tap("六月场景巡查").tap("开始巡查");
        TextView scene = device.top().findViewById(R.id.tvSceneName);
        waitFor(() -> "出入口".contentEquals(scene.getText()));
        device.tap("#tvBottomLeft");                                                   // 出入口 saved, 停车场 opens
        waitFor(() -> "停车场".contentEquals(scene.getText()));
        device.tap("#ivLast").tap("#tvBottomRight").tap("停车场");                      // back; 提交 lists 停车场 and its item
        device.tap("秩序良好").tap("#tvBottomLeft");                                      // the item, saved
        JsonObject sub = PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(1).getAsJsonObject().getAsJsonArray("subTaskList").get(0).getAsJsonObject();
        waitFor(() -> sub.getAsJsonObject("records").has("s-2/vi-3"));
    }

    private static JsonObject videoTask() {
        return PephoneRoutes.last.data.getAsJsonArray("videoTasks").get(0).getAsJsonObject();
    }

    /** Signed in from the start, the menu opened by its name from 更多. */
    private Device menu(String name) throws Exception {
        return SignedIn.portal(server).tap("更多").tap(name).waitMs(1000);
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

    @Test
    public void aVideoTaskPushWithoutExtendedInfoOpensNothing() {
        hik.business.bbg.pephone.bean.TodoObj todo = new hik.business.bbg.pephone.bean.TodoObj();
        todo.setMsgId("vt-1");
        todo.setMsgStatus("1");
        todo.setModuleId("video_task_patrol");
        todo.setMsgTitle("六月视频任务");
        // extendNoShow left null, as a push without extended info arrives
        assertTrue(new AppDelegate().receive("pephone", todo));
    }

    @Test
    public void thePatrollerIndexKeepsAllFirstAndHashLast() {
        java.util.List<hik.business.bbg.pephone.bean.SearchPatrollerBean> list = new ArrayList<>();
        for (String first : new String[]{"#", "B", "全", "A", "#"}) {
            hik.business.bbg.pephone.bean.SearchPatrollerBean bean = new hik.business.bbg.pephone.bean.SearchPatrollerBean(first);
            bean.setFirstName(first);
            bean.setPinyin(first);
            list.add(bean);
        }
        java.util.Collections.sort(list, new hik.business.bbg.pephone.utils.chinese2spell.NamePinyinComparator());
        StringBuilder order = new StringBuilder();
        for (hik.business.bbg.pephone.bean.SearchPatrollerBean bean : list) order.append(bean.getFirstName());
        assertEquals("全AB##", order.toString());
    }

    @Test
    public void thePesClientAcceptsItsOwnServerAlone() {
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) hik.business.bbg.pephone.commonlib.http.RetrofitFactory
                .getRetrofit("https://10.1.1.8:443/pes", "pe-user-3", "token").callFactory();
        assertTrue(client.hostnameVerifier().verify("10.1.1.8", null));
        assertTrue(!client.hostnameVerifier().verify("pes", null)); // another host, named like the base URL's path
    }
}
