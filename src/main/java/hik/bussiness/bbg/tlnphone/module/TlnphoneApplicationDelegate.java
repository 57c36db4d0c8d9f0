/*
 * Connects the tlnphone module to the host framework's lifecycle and notification stream. onCreate
 * starts the player library, registers the menu action and forwards push-setting item views.
 * receiveRemoteNotification handles login by setting the OkHttp config, asking for permissions and
 * registering a home-load callback. That callback stores the token and user id, queries the tlnc
 * and els addresses, refreshes badge counts and points both data sources at the new addresses.
 * Logout resets UserInfo and both data sources to fixed loopback placeholder URLs, and a message
 * id in any notification opens the message detail screen.
 */
package hik.bussiness.bbg.tlnphone.module;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.constant.Constants;
import hik.bussiness.bbg.tlnphone.interceptor.TokenInterceptor;
import hik.bussiness.bbg.tlnphone.interceptor.UrlRedirectInterceptor;
import hik.bussiness.bbg.tlnphone.eventcenter.DefaultMessageDetailsActivity;
import hik.bussiness.bbg.tlnphone.menu.TlnphoneMenuAction;
import hik.bussiness.bbg.tlnphone.task.AddressQueryTask;
import hik.bussiness.bbg.tlnphone.message.UnreadCountContract;
import hik.bussiness.bbg.tlnphone.message.presenter.UnreadCountPresenter;
import hik.bussiness.bbg.tlnphone.push.entry.PushSettingEntry;
import hik.bussiness.bbg.tlnphone.utils.MenuBadgeUtils;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpClientUtils;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpConfig;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneAlarmMessageDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneDataSource;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.player.ISMSPlayerLib;

import java.util.Map;

/**
 * Registers the module with two menu entries; menuImage and menuTabImage are index-aligned with
 * menuKey, and both keys are the ones TlnphoneMenuAction turns into fragments.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
	moduleName = "tlnphone",
	menuKey = {"tlnphone_todo_list", "tlnphone_message_center"},
	menuImage = {"bbg_tlnphone_event_center_menu_wait_done", "bbg_tlnphone_event_center_menu_message"},
	menuTabImage = {"bbg_tlnphone_event_center_menu_wait_done", "bbg_tlnphone_event_center_menu_message"}
)
public class TlnphoneApplicationDelegate implements IHiApplicationDelegate {
	//登录成功通知
	private static final String CTID_LOGIN_SUCCESS = "1001000";
	//登出(退出登录)通知
	private static final String CTID_LOGOUT = "1001001";

	@Override
	public void receiveRemoteNotification(boolean isPushChannelMessage, Map<String, String> map) {
		// A missing type_id or result reads as null and matches neither branch below; the login
		// and logout branches each need both the matching type id and the literal result success.
		String typeId = map.get("type_id");
		String result = map.get("result");
		if(CTID_LOGIN_SUCCESS.equals(typeId) && "success".equals(result)){//登录事件
			//初始化okhttp
			initOkHttpClient();
			//6.0以上，需要动态申请网络权限
			requestNetworkStatePermission();
			//6.0以上，需要动态申请存储权限
			requestStoragePermissions();
			Logger.d("TlnphoneApplicationDelegate", "用户登录成功");
			//使用监听器的方式，处理tlnc服务器地址和els服务器地址
			HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class).addHomeLoaderListener(new HomeLoadListener() {
				// Token, user id and addresses are fetched when the portal home loads, not while
				// this notification is handled. The token and user id are stored before the two
				// address queries are called and before refreshServerUrls reads the URLs back from
				// UserInfo.
				@Override
				public void SyncLoadData() {
					//获取token
					String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
					//保存token
					UserInfo.getInstance().setToken(token);
					//获取登录id
					String indexCode = HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode();
					//保存用户id
					UserInfo.getInstance().setUserId(indexCode);
					//查询tlnc和els服务地址
					AddressQueryTask.queryTlncAddress();
					AddressQueryTask.queryElsAddress();
					//刷新服务返回地址
					refreshServerUrls();
				}
			});
		}else if(CTID_LOGOUT.equals(typeId) && "success".equals(result)){//登出(退出登录)
			//登出操作，清除服务器地址
			UserInfo.getInstance().setTlncUrl("http://127.0.0.1/tlnc/");
			UserInfo.getInstance().setElsUrl("http://127.0.0.1/els/");
			//刷新告警服务器地址(用于接口请求)
			TlnphoneAlarmMessageDataSource.getInstance().setBaseUrl("http://127.0.0.1/els/");
			//刷新事件服务器地址
			TlnphoneDataSource.getInstance().setBaseUrl("http://127.0.0.1/tlnc/");
		}
		//接收到通知，跳转到对应的普通消息。
		if(map.containsKey("jump_normalmessageId")) {
			//获取普通消息id，通过messageId获取普通消息的内容
			String msgId = map.get("jump_normalmessageId");
			// This runs whatever the type_id, so any notification carrying jump_normalmessageId
			// opens DefaultMessageDetailsActivity with that id as messageId.
			// NotificationUtils.NotifyClickReceiver puts this same key in its map.
			IntentBuilder.of(HiFrameworkApplication.getInstance(), DefaultMessageDetailsActivity.class)
					.put("messageId", msgId)
					.start();

		}
	}

	/**
	 * 请求网络权限(6.0以上需要)
	 */
	private void requestNetworkStatePermission() {
		// Runtime permission checks exist only from API 23 (Android 6.0); on older releases
		// nothing is requested here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int networkStatePermission = ContextCompat.checkSelfPermission(HiFrameworkApplication.getInstance().getApplicationContext(),
					"android.permission.ACCESS_NETWORK_STATE");
			if(networkStatePermission != PackageManager.PERMISSION_GRANTED) {
				// The request goes through the activity HiFrameworkApplication reports as current,
				// and its result carries Constants.MY_PERMISSIONS_REQUEST_ACCESS_NETWORK as the
				// request code.
				ActivityCompat.requestPermissions(HiFrameworkApplication.getInstance().getCurrentActivity(),
					new String[]{ "android.permission.ACCESS_NETWORK_STATE" }, Constants.MY_PERMISSIONS_REQUEST_ACCESS_NETWORK);
			}
		}
	}

	/**
	 * 申请储存权限(6.0以上需要)
	 */
	private void requestStoragePermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int writeStoragePermission = ContextCompat.checkSelfPermission(HiFrameworkApplication.getInstance().getApplicationContext(),
					"android.permission.WRITE_EXTERNAL_STORAGE");
			int readStoragePermission = ContextCompat.checkSelfPermission(HiFrameworkApplication.getInstance().getApplicationContext(),
					"android.permission.READ_EXTERNAL_STORAGE");
			// The request is made only when both write and read are denied; if either one is
			// already granted, no request is made.
			if(writeStoragePermission != PackageManager.PERMISSION_GRANTED &&
					readStoragePermission != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(HiFrameworkApplication.getInstance().getCurrentActivity(),
					new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, Constants.MY_PERMISSIONS_REQUEST_READ_WRITE);
			}
		}
	}

	/**
	 * 初始化OkHttp Client[添加拦截器(Token、Url重定向)]
	 */
	private void initOkHttpClient() {
		// 创建OkHttp配置类
		OkHttpConfig okHttpConfig = new OkHttpConfig.Builder()
				.addInterceptor(new TokenInterceptor())
				.addInterceptor(new UrlRedirectInterceptor())
				.setConnectTimeOut(15)
				.setReadTimeOut(30)
				.setWriteTimeOut(30)
				.build();
		// 设置OkHttp配置类
		OkHttpClientUtils.getInstance().setOkHttpConfig(okHttpConfig);
	}

	/**
	 * 主页加载时，刷新同步服务器地址
	 */
	private void refreshServerUrls() {
		// Badge counts are requested first, then each data source takes the URL stored in
		// UserInfo; a null URL leaves that source's previous base URL in place.
		refreshUnreadCounts();
		if (UserInfo.getInstance().getTlncUrl() != null) {
			//刷新tlnc事件服务器地址
			TlnphoneDataSource.getInstance().setBaseUrl(UserInfo.getInstance().getTlncUrl());
		}

		if (UserInfo.getInstance().getElsUrl() != null) {
			//刷新告警服务器地址(用于接口请求)
			TlnphoneAlarmMessageDataSource.getInstance().setBaseUrl(UserInfo.getInstance().getElsUrl());
		}
	}

	/**
	 * 获取未读消息数量
	 */
	private void refreshUnreadCounts() {
		// A new presenter is made on each refresh, and onCreate is called on it before the query.
		// The query passes an empty first argument and the user id stored in SyncLoadData.
		UnreadCountPresenter messageCountPresenter = new UnreadCountPresenter();
		messageCountPresenter.onCreate();
		messageCountPresenter.queryUnreadCount("", UserInfo.getInstance().getUserId(), new UnreadCountContract.CountListener() {
			@Override
			public void showCount(NotReadAndTodoListCountResponse result) {
				// Both raw counts are stored in UserInfo before any badge is sent.
				UserInfo.getInstance().setTodoCount(result.getTodoListCount());
				UserInfo.getInstance().setUnreadMessageCount(result.getMessageNotReadCount());
				// 待办数量超过99时显示99+
				if(result.getTodoListCount() > 0){
					// Example: 150 to-dos sends 99+ and 42 sends 42; a count of 0 sends no badge
					// message.
					if(result.getTodoListCount() > 99){
						MenuBadgeUtils.sendMenuBadge("tlnphone_todo_list", "99+");
					}else{
						MenuBadgeUtils.sendMenuBadge("tlnphone_todo_list", String.valueOf(result.getTodoListCount()));
					}
				}

				//未读消息使用dot小红点代替数字
				if(result.getMessageNotReadCount() > 0){
					// Unread messages are shown as a dot whatever their number; zero sends
					// nothing.
					MenuBadgeUtils.sendMenuBadge("tlnphone_message_center", "dot");
				}

			}

			// Errors are ignored, so stored counts and badges keep their previous values.
			@Override
			public void showCountError(String msg) {}
		});
	}

	// Runs at module start-up and registers the menu action that resolves the annotated menu keys.
	// The push-setting listener passes on only views that implement IHiItemViewAction; any other
	// object is dropped.
	@Override
	public void onCreate() {
		//初始化播放库
		ISMSPlayerLib.init(true);
		// 模块初始化操作，注意不要在此处执行过于耗时的操作，否则可能影响App启动速度。
		Logger.d("TlnphoneApplicationDelegate", "onCreate");
		//添加菜单
		HiMenuManager.getInstance().addMenuAction(new TlnphoneMenuAction());
		//添加事件中心推送设置到推送管理中
		HiModuleManager.getInstance().getNewObjectWithInterface(PushSettingEntry.class).addSettingView(new PushSettingEntry.SettingViewListener() {
			@Override
			public void onViewAdded(Object itemView) {
				//将item添加到推送管理中
				if(itemView instanceof IHiItemViewAction) {
					HiItemViewManager.getInstance().addItemViewAction((IHiItemViewAction)itemView);
				}
			}
		});
	}
	
	@Override
	public void onTerminate() {
		// App退出
	}

	@Override
	public void onLowMemory() {
		// 低内存处理。
	}

	@Override
	public void onTrimMemory(int level) {
		// 应用对用内存资源管理
	}

	@Override
	public void enterBackground() {
		// 应用进入后台。
	}

	@Override
	public void enterForeground() {
		// 应用进入前台。
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// 当系统配置发生改变时调用。
	}
}
