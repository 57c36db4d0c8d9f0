/*
 * Holds public static settings for the portal, most of them non-final so any code can overwrite
 * them at run time. They cover splash and logo images, brand text, guide images, enter and dot
 * styles, menu-key lists, status-bar constants, the QR screen class and cascade proxy values.
 * GuideActivity reads guide_image_res and the enter and dot styles when it starts. Each nested
 * list holder has reset(), which recreates its list if it was set to null and then empties it.
 */
package hik.business.bbg.appportal.guide;

import android.content.Context;
import android.graphics.Color;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.qrcode.view.QRActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideRes {
    //【启动画面】
    public static int splash_loading_img_res = R.mipmap.bbg_appportal_loading_bg;
    //【注册、登录界面logo】
    public static int logo_img_res = R.mipmap.bbg_appportal_ic_launcher;
    //【启动画面产品名称】
    public static String logo_name;

    //注册、登录界面产品版权信息
    public static class Brand {
        /**
         * These brand strings end with a trailing space, so any text joined after them is already
         * separated.
         */
        public static String brand_text = "EXAMPLECO ";
        public static String product_line1 = "移动集成门户 ";
        public static String product_line2 = "EBG Appportal ";
        public static String version = "";
    }

    //【引导图资源id】
    public static int[] guide_image_res = {
            R.mipmap.bbg_appportal_guide_1,
            R.mipmap.bbg_appportal_guide_2,
            R.mipmap.bbg_appportal_guide_3};

    //进入app按钮相关
    public static class enter_text {//按钮文字
        public static String enter_app_text = "进入应用";
        //按钮背景
        public static int enter_app_bg = R.mipmap.bbg_appportal_guide_enter_bg;
        /**
         * Parsed once, when the class loads, into an ARGB int. GuideActivity applies it as the
         * skip label's text color.
         */
        public static int skip_text_color = Color.parseColor("#FF1E7FFF");
    }

    //底部指示小圆点相关
    public static class dot {//指示小圆点(当前被选中的，其它没有被选中的-一般样式是一样的)
        /**
         * GuideActivity swaps between these two images as the selected page changes.
         */
        public static int select = R.mipmap.bbg_appportal_guide_select_dot;
        public static int normal = R.mipmap.bbg_appportal_guide_default_dot;
    }

    //首页标题栏相关
    public static class home_action_bar {
        //是否是自定义标题栏
        public static boolean customer_action_bar = false;
        public static String menu_key = "key";
    }

    public static class setting {
    }

    //菜单名称，获取某个服务图标、logo等，引用名称
    public static class assembly {
        public static String APPPORTAL_HEAD_BLOCK = "APPPORTAL_HEAD_BLOCK";
        public static String APPPORTAL_MENU_BLOCK = "APPPORTAL_MENU_BLOCK";
        public static String APPPORTAL_FOOT_BLOCK = "APPPORTAL_FOOT_BLOCK";
        /**
         * This list starts empty and is filled by whatever code needs icons for menu keys. reset()
         * clears it again.
         */
        public static List<String> menuKeyList = new ArrayList<>();//需要获取服务图标的key，
        /**
         * The null check lets reset() recover after the public field has been set to null.
         */
        public static void reset(){
            if(menuKeyList==null)menuKeyList = new ArrayList<>();
            menuKeyList.clear();
        }
    }

    //栈顶Activity背景色设置
    public static class status_bar {
        /**
         * These are plain, reassignable ints, so code comparing against them sees any value
         * assigned at run time.
         */
        public static int TRANSLATE = 0;
        public static int DARK = 1;
        public static int LIGHT = 2;
        public static Map<String,Integer> fragmentMap = new HashMap<>();
    }

    //跳转到二维码管理页面
    public static class qr_code{
        public static boolean custom_action = false;
        /**
         * The bounded type accepts only Context subclasses, and the default is the QR screen class
         * from the import.
         */
        public static Class<? extends Context> clazz = QRActivity.class;
    }

    //默认总是显示的菜单项
    public static class always_menu{
        public static List<String> list = new ArrayList<>();
        public static void reset(){
            if(list==null)list = new ArrayList<>();
            list.clear();
        }
    }

    //列表中，某个角标需要单独设置下列表样式
    public static class list_style_menu{
        /**
         * Holds ListStyleItem entries, each with a menu key, an icon string and a description.
         */
        public static List<ListStyleItem> menuList = new ArrayList<>();

        public static void reset(){
            if(menuList==null)menuList = new ArrayList<>();
            menuList.clear();
        }

        public static class ListStyleItem{
            public String menu_key;
            public String single_icon;
            public String desc;
        }
    }

    public static boolean need_all_menus = false;
    //隐藏小部件的按钮
    public static class hide_assembly_menu{
        public static List<String> list = new ArrayList<>();
        public static void reset(){
            if(list==null)list = new ArrayList<>();
            list.clear();
        }
    }

    //默认显示的小部件菜单
    public static class mine {
        /**
         * Each Item pairs a key with its group; firstGroup false places it in the second group.
         */
        public static List<Item> menuKeyList = new ArrayList<>();
        public static void reset(){
            if(menuKeyList==null)menuKeyList = new ArrayList<>();
            menuKeyList.clear();
        }
        public static class Item {
            public String key;
            public boolean firstGroup;//true为第一组，false为第二组小部件

            public Item(String key, boolean firstGroup){
                this.key = key;
                this.firstGroup = firstGroup;
            }
        }
        public static class portal_item{
            public static final String PORTAL_ITEM_KEY = "appportal_portal_item";
        }

        public static class user_info{
            public static final String USER_INFO_KEY = "appportal_user_info";
            public static final int USER_HEAD_STYLE_DEFAULT = 1;
            public static final int USER_HEAD_STYLE_FIRST_LETTER = 2;//用户头像取名字第一个字母
            /**
             * Starts at the default style, and it is the only field in user_info that can change.
             */
            public static int head_style = USER_HEAD_STYLE_DEFAULT;
        }
    }

    public static class HEApp {
        public static boolean is_cascade; //control cascade mode
        /**
         * These defaults are all strings, including the port, so readers receive text rather than
         * numbers. The is_cascade and community flags default to false.
         */
        public static String index_code = "1234";   //control cascade domain of server
        public static String proxy_scheme = "http"; //http or https
        public static String proxy_addr = "203.0.113.3";   //proxy server ip
        public static String proxy_port = "88";   //proxy server port
        public static boolean community;   //control community module load or not.
    }
}
