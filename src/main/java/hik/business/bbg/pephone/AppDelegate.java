package hik.business.bbg.pephone;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.gxlog.GLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import hik.business.bbg.pephone.bean.SubTaskListBean;
import hik.business.bbg.pephone.bean.TodoObj;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;
import hik.business.bbg.pephone.problem.checking.detail.CheckingDetailActivity;
import hik.business.bbg.pephone.problem.checking.imgsdetail.ImgsCheckingDetailActivity;
import hik.business.bbg.pephone.problem.reforming.detail.ReformingDetailActivity;
import hik.business.bbg.pephone.problem.reforming.imgsdetail.ImgsReformingDetailActivity;
import hik.business.bbg.pephone.task.taskimages.TaskImagesActivity;
import hik.business.bbg.pephone.videotask.enums.ExecType;
import hik.business.bbg.pephone.videotask.play.VideoTaskPlayActivity;
import hik.business.bbg.pephone.videotask.play.VideoTaskScenePlayActivity;
import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.player.ISMSPlayerLib;

import io.reactivex.plugins.RxJavaPlugins;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three menu arrays are kept parallel, in the same order and with 13 entries each; keep that
 * alignment when adding or removing a menu.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
		moduleName = "b_bbg_pephone",
		menuKey = {
				"pephone_test",					//测试
				"pephone_video",				//视频巡查
				"pephone_imagetask",			//图片任务巡查
				"pephone_image",				//图片自主巡查
				"pephone_problem",				//问题中心
				"pephone_offline",				//离线任务
				"pephone_videotask",			//视频任务巡查
				"pephone_video_stats",			//视频巡查统计
				"pephone_timing_stats",			//定时巡查统计
				"pephone_scene_stats",
				"pephone_image_stats",
				"pephone_videotask_tj",			//视频任务巡查数据统计
				"pephone_detail",				//巡查明细
		},
		menuImage = {
				"bbg_pephone_menu_image_test",
				"bbg_pephone_menu_image_spxc",
				"bbg_pephone_menu_image_xcrw",
				"bbg_pephone_menu_image_tpzx",
				"bbg_pephone_menu_image_wtzx",
				"bbg_pephone_menu_image_xcxc",
				"bbg_pephone_menu_image_sprwxc",
				"bbg_pephone_menu_image_spxctj",
				"bbg_pephone_menu_image_dsxctj",
				"bbg_pephone_menu_image_xcxctj",
				"bbg_pephone_menu_image_tprwxctj",
				"bbg_pephone_menu_image_sprwxctj",
				"bbg_pephone_menu_image_xcmx",
		},
		menuTabImage = {
				"bbg_pephone_menu_image_test",
				"bbg_pephone_menu_image_spxc",
				"bbg_pephone_menu_image_xcrw",
				"bbg_pephone_menu_image_tpzx",
				"bbg_pephone_menu_image_wtzx",
				"bbg_pephone_menu_image_xcxc",
				"bbg_pephone_menu_image_sprwxc",
				"bbg_pephone_menu_image_spxctj",
				"bbg_pephone_menu_image_dsxctj",
				"bbg_pephone_menu_image_xcxctj",
				"bbg_pephone_menu_image_tprwxctj",
				"bbg_pephone_menu_image_sprwxctj",
				"bbg_pephone_menu_image_xcmx",
		})
public class AppDelegate implements IHiApplicationDelegate, PushReceiver<TodoObj> {

	static {
		// This runs once when the class loads, so the defaults are in place for every
		// SmartRefreshLayout built after that point.
		SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
			// Chinese characters in the pattern are not pattern letters, so SimpleDateFormat
			// outputs them literally and fills in only hh and mm.
			return new ClassicsHeader(context).setTimeFormat(new SimpleDateFormat("最后更新 今天 hh:mm", Locale.CHINA)).setTextSizeTime(12f).setTextSizeTitle(14f).setDrawableArrowSize(16f).setDrawableProgressSize(18f);
		});
		SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
			BallPulseFooter pulseFooter = new BallPulseFooter(context);
			pulseFooter.setScrollBarSize(8);
			return pulseFooter;
		});
	}

	@Override
	public void onCreate() {

		Utils.init(HiFrameworkApplication.getInstance());

		ISMSPlayerLib.init(true);
		HiMediaManager.getInstance().init(HiFrameworkApplication.getInstance());
		GLog.getInstance().enableConsoleLogger(true);
		GLog.getInstance().setLogLevel(0);

		// RxJava errors that have no subscriber left to receive them are only logged with their
		// message, rather than going to the thread's uncaught-exception handler.
		RxJavaPlugins.setErrorHandler(throwable -> GLog.d("ApplicationDelegate", "throw message :" + throwable.getMessage()));

		PushModuleRegistry pushModuleRegistry = HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
		// Without the registry, the module shows a toast and returns early, so neither the push
		// registration nor setPrintEZ below runs.
		if (pushModuleRegistry == null) {
			SingleToast.make().setText("待办消息APP未装载！");
			return;
		}
		pushModuleRegistry.registerModule("pes", this);

		ISMSPlayerLib.setPrintEZ(true);
	}


	@Override
	public void onLowMemory() {

	}

	@Override
	public void onTrimMemory(int level) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void enterForeground() {
	}

	@Override
	public void enterBackground() {
	}

	@Override
	public void onTerminate() {
	}

	@Override
	public void receiveRemoteNotification(boolean isForeground, Map<String, String> extraMap) {
		// The values are logged before the null check, so any missing key shows up as "null" in
		// the log line.
		String module = extraMap.get("module");
		String pushType = extraMap.get("type_id");
		String pushContent = extraMap.get("result");
		GLog.i("PephoneReceiveRemoteNotification", module + "|" + pushType + "|" + pushContent);
		// All three values must be present even though only module and type choose the action;
		// pushContent is only logged.
		if (module != null && pushType != null && pushContent != null) {
			// Only the b-bbg-appportal module is handled; any other module, or any other type
			// within it, has no effect.
			switch (module) {
				case "b-bbg-appportal":
					switch (pushType) {
						case "1001000":
							PephoneGlobalConfig.init();
							PEPhoneManager.getInstance().addPortalLoadTask();
							break;
						case "1001001":
							HiServiceManager.getInstance().clear();
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * @param formModule 接受信息的模块名
	 * @param data       数据结构体内容，需要业务模块自行解析对应字段
	 */
	@Override
	public boolean receive(String formModule, TodoObj data) {
		GLog.i("ITlnphoneModuleCallBack.receive", "formModule=" + formModule);
		//data 值为空
		if (data == null) {
			return true;
		}

		GLog.i("ITlnphoneModuleCallBack.receive", "data=" + data.toString());

		// msgId is used as the problem or task uuid for the screen opened below. An empty msgId,
		// msgStatus or moduleId ends handling with true.
		String msgId = data.getMsgId();
		String msgStatus = data.getMsgStatus();
		String moduleId = data.getModuleId();
		String extendedInfo = data.getExtendNoShow();

		//关键字为空
		if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(msgStatus) || TextUtils.isEmpty(moduleId)) {
			return true;
		}

		// task_patrol always opens the task-images screen. The other two branches can still return
		// true when their extended JSON cannot be used.
		switch (moduleId) {
			case "problem_center":
				return handleProblemCenter(extendedInfo, msgStatus, msgId);
			case "task_patrol":
				return handlePictureTaskPatrol(msgId, data.getMsgTitle());
			case "video_task_patrol":
				return handleVideoTaskPatrol(extendedInfo, msgId, data.getMsgTitle());
			default:
				break;
		}

		return true;
	}


	private boolean handleProblemCenter(String extendedInfo, String msgStatus, String msgId) {
		String sourceType;
		try {
			// Any exception while parsing, such as malformed JSON or a missing sourceType key,
			// ends handling with true and no screen.
			JSONObject jsonObject = new JSONObject(extendedInfo);
			sourceType = jsonObject.getString("sourceType");
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}

		if (TextUtils.isEmpty(sourceType)) {
			return true;
		}

		// Status and source type together pick the screen. For example, status "4" with
		// "spotPatrol" opens ImgsReformingDetailActivity, and status "5" with "picturePatrol"
		// opens CheckingDetailActivity. Any other status or source type leaves intent null, and
		// the method returns true.
		Intent intent = null;

		// 4:待整改 5:待核查
		switch (msgStatus) {
			case "4": // 待整改
				switch (sourceType) {
					case "videoPatrol": // 视频巡查
					case "pictureTaskPatrol": // 图片任务
					case "picturePatrol": { // 图片自主巡查
						intent = new Intent(HiFrameworkApplication.getInstance(), ReformingDetailActivity.class);
						intent.putExtra("KEY_PROBLEM_UUID", msgId);
						intent.putExtra("KEY_SOURCE_TYPE", sourceType);
					}
					break;
					case "spotPatrol":
					case "videoTaskPatrol": { // 视频任务
						intent = new Intent(HiFrameworkApplication.getInstance(), ImgsReformingDetailActivity.class);
						intent.putExtra("KEY_PROBLEM_UUID", msgId);
						intent.putExtra("KEY_SOURCE_TYPE", sourceType);
					}
					break;
				}
				break;

			case "5": // 待核查
				switch (sourceType) {
					case "videoPatrol": // 视频巡查
					case "pictureTaskPatrol": // 图片任务
					case "picturePatrol": { // 图片自主巡查
						intent = new Intent(HiFrameworkApplication.getInstance(), CheckingDetailActivity.class);
						intent.putExtra("KEY_PROBLEM_UUID", msgId);
						intent.putExtra("KEY_SOUCE_TYPE", sourceType);
					}
					break;
					case "spotPatrol":
					case "videoTaskPatrol": { // 视频任务
						intent = new Intent(HiFrameworkApplication.getInstance(), ImgsCheckingDetailActivity.class);
						intent.putExtra("KEY_PROBLEM_UUID", msgId);
						intent.putExtra("KEY_SOURCE_TYPE", sourceType);
					}
					break;
				}
				break;
		}

		if (intent != null) {
			// NEW_TASK is required because the screen is started from the Application context
			// rather than from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HiFrameworkApplication.getInstance().startActivity(intent);
			return false;
		}

		return true;
	}

	private boolean handlePictureTaskPatrol(String msgId, String title) {
		// The bean carries only the uuid, taken from the message id, and the name, taken from the
		// message title, into TaskImagesActivity.
		SubTaskListBean bean = new SubTaskListBean();
		bean.setUuid(msgId);
		bean.setName(title);

		Intent intent = new Intent(HiFrameworkApplication.getInstance(), TaskImagesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("KEY_SUB_TASK_BEAN", bean);
		HiFrameworkApplication.getInstance().startActivity(intent);

		return false;
	}

	private boolean handleVideoTaskPatrol(String extendedInfo, String msgId, String title) {
		int scoreModel, execType, totalScore;
		String orgUuid;
		try {
			JSONObject jsonObject = new JSONObject(extendedInfo);
			scoreModel = jsonObject.getInt("scoreModel");
			orgUuid = jsonObject.getString("orgUuid");
			execType = jsonObject.getInt("execType");
			// totalScore falls back to 100 when it is absent or not a number. A missing
			// scoreModel, orgUuid or execType throws and ends handling with true.
			totalScore = jsonObject.optInt("totalScore", 100);
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
			return true;
		}

		// Scene tasks open the scene player, while item and template tasks share the task player;
		// both receive the same five arguments. Any other execType returns true.
		switch (execType) {
			case ExecType.EXECTYPE_SCENE: // 场景
				VideoTaskScenePlayActivity.go(HiFrameworkApplication.getInstance(),
						title, msgId, orgUuid, scoreModel, totalScore);
				return false;
			case ExecType.EXECTYPE_ITEM:
			case ExecType.EXECTYPE_TEMPLATE:
				VideoTaskPlayActivity.go(HiFrameworkApplication.getInstance(),
						title, msgId, orgUuid, scoreModel, totalScore);
				return false;
			default:
				break;
		}

		return true;
	}
}
