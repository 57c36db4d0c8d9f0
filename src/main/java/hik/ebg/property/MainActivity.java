package hik.ebg.property;

import android.content.Intent;
import android.os.Bundle;

import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.guide.SplashActivity;
import hik.business.bbg.appportal.implentry.host.TheHostListener;
import hik.business.bbg.appportal.implentry.host.TheHostSetting;
import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.utils.CrashHandler;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.publicbiz.analytics.LogInitializer;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.ebg.property.interceptor.RedirectInterceptor;
import hik.ebg.property.interceptor.TransparentProxyInterceptor;

import org.litepal.LitePal;

public class MainActivity extends SplashActivity {

    static {
        LogInitializer.initLogger(0, false, false);
        // The static block has no activity yet, so it works with the framework's application
        // instance.
        CrashHandler.init(HiFrameworkApplication.getInstance());
        GuideRes.HEApp.community = true;
        //----------------------------添加透明代理拦截器---------------------------------------------
        com.hunter.library.okhttp.OkHttpHooker
                .installInterceptor(new TransparentProxyInterceptor());
        // The proxy interceptor is installed with installInterceptor and the redirect one with
        // installNetworkInterceptor, so the two are registered through separate calls.
        com.hunter.library.okhttp.OkHttpHooker
                .installNetworkInterceptor(new RedirectInterceptor());
        LitePal.initialize(HiFrameworkApplication.getInstance());
        PephoneGlobalConfig.REPLACEABLE_ENTITY = "小区";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When this activity is started on top of an existing task, it closes instead of showing a
        // second splash. The base onCreate must still run; marked as brought to front, the splash
        // closes at once without its start-up flow. The return skips all of the setup below.
        if (!isTaskRoot()) {
            getIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            super.onCreate(savedInstanceState);
            return;
        }
        //----------------------------启动页面图片定制-----------------------------------------------
        getWindow().setBackgroundDrawableResource(R.mipmap.brand_pephone_start_page_wuye);
        GuideRes.splash_loading_img_res = R.mipmap.brand_pephone_start_page_wuye;  //注意：启动页面图片须跟背景图一致
        GuideRes.guide_image_res = null;
        GuideRes.logo_img_res = R.mipmap.pephone_launcher;
        GuideRes.Brand.brand_text = "NORTHSTAR ";
        GuideRes.Brand.product_line1 = "智慧社区管理平台";
        GuideRes.Brand.product_line2 = "Northstar iCommunity";
        // The version text is "V", then the version name from AssetUtils, then a fixed suffix. A
        // version name of 1.2.0 gives "V1.2.0" followed by that suffix.
        GuideRes.Brand.version = "V" + AssetUtils.getAppVersionName(this) + "_20190730";

        GuideRes.need_all_menus = false;

        //----------------------------状态条颜色定制（深黑／浅黑）------------------------------------
        GuideRes.status_bar.fragmentMap.put("vmsphone_preview", GuideRes.status_bar.DARK);
        // Each entry maps a fragment key to the DARK or LIGHT status bar style.
        GuideRes.status_bar.fragmentMap.put("vmsphone_replay",GuideRes.status_bar.DARK);
        GuideRes.status_bar.fragmentMap.put("pmsphone_login",GuideRes.status_bar.LIGHT);
        GuideRes.status_bar.fragmentMap.put("pmsphone_blacklist",GuideRes.status_bar.DARK);

        //----------------------------中间工作台定制-------------------------------------
        GuideRes.assembly.reset();
        // The workspace list gets only the app portal block, and it is added right after reset.
        GuideRes.assembly.menuKeyList.add(GuideRes.assembly.APPPORTAL_MENU_BLOCK);       //我的应用

        //----------------------------我的界面定制---------------------------------------
        GuideRes.mine.reset();                                                           //"我的"界面，还原到默认值
        GuideRes.mine.user_info.head_style = 1;                                         //个人信息头样式
        // The entries are added in this order. The user info entry is the only one given false as
        // its second argument.
        GuideRes.mine.menuKeyList.add(new GuideRes.mine.Item("appportal_user_info", false));  //个人信息模块
        GuideRes.mine.menuKeyList.add(new GuideRes.mine.Item("menu_key_xbj1", true));
        GuideRes.mine.menuKeyList.add(new GuideRes.mine.Item("bbg_filemanager", true));       //文件管理
        GuideRes.mine.menuKeyList.add(new GuideRes.mine.Item("appportal_portal_item", true));
        //----------------------------版权信息------------------------------
        TheHostSetting.getInstance().setCopyright("Copyright©2019北辰示例科技有限公司版权所有");
        // The anonymous listener holds a reference to this activity, so whatever keeps the
        // listener also keeps the activity.
        TheHostSetting.getInstance().setTheHostListener(new TheHostListener() {

            @Override
            public void onCopyrightClick() {
                // The click only logs a debug line and has no other effect.
                LogUtil.d("StartActivity...在这里宿主可自定义界面....");
            }

        });
        // The base onCreate is called last, so every GuideRes and host setting above is in place
        // before it runs.
        super.onCreate(savedInstanceState);
    }
}
