/*
 * Defines the keys and values carried in notification maps for this module's events.
 * APPPortalApplication.receiveRemoteNotification uses MapKey.module, MapKey.type_id,
 * ModuleValue.appportal and two TypeId values to decide which view listener to call. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package hik.business.bbg.appportal.entry;

import androidx.annotation.Keep;

@Keep
public class PortalConstant {
    /*本模块发出的事件和事件参数*/
    public static final class PortalEvent {
        /*支持的事件类型id*/
        public static final class TypeId
        {
            /*UPM登录结果*/
            public static final String login = "1001000";
            /*UPM登出结果*/
            public static final String logout = "1001001";
            /*二维码扫描*/
            public static final String qr_scan = "1001002";
            /*按退出键退出应用*/
            public static final String press_back_exit = "1002003";
            /*事务处理待办进度*/
            public static final String update_xbj_view = "1002001";
            /*修改密码*/
            public static final String modify_pwd = "1001003";
            /*刷新我的界面*/
            public static final String update_mine_view = "1002002";
            /*各个消息模块发出的信息数量做了改变*/
            public static final String update_msg_badge = "1002000";
        }
        /**
         * Equals the moduleName in APPPortalApplication's annotation. A notification's module
         * entry is compared against this value before any refresh.
         */
        public static final class ModuleValue
        {
            /*本模块的模块名*/
            public static final String appportal = "b-bbg-appportal";

        }


        public static final class LoginModeValue
        {
            /**
             * Unlike the other members, address and port are mutable statics that start empty and
             * can be overwritten at run time.
             */
            public static String address = "";
            public static String port = "";
            /*登录界面-帐号和密码*/
            public static final String account = "account";
            /*登录界面-手机号和验证号*/
            public static final String sms = "sms";
            /*通过UPM记录的用来自动登录*/
            public static final String auto_login = "auto_login";
        }

        /**
         * Keys into the notification map; receiveRemoteNotification reads only module and type_id.
         */
        public static final class MapKey
        {
            /*模块*/
            public static final String module = "module";
            /*typeId,事件类型*/
            public static final String type_id = "type_id";
            /*登录方式*/
            public static final String login_mode = "login_mode";
            /*事件结果*/
            public static final String result = "result";
            /*一级菜单*/
            public static final String menu_key = "menu_key";

        }
        /**
         * Values for the result entry. Besides success and failure, it carries badge states for
         * clearing and showing a dot, and a password-change outcome.
         */
        public static final class ResultValue
        {
            public static final String SUCCESS = "success";
            public static final String FAILED = "failed";
            public static final String msg_clear = "clear";
            public static final String msg_dot= "dot";
            public static final String login_mpw= "modifypwd";
        }
    }


}
