/*
 * Drives the login screen's widgets and checks its form before a login attempt. findViewById must
 * run first: it binds every public widget field, attaches text watchers that restyle each input's
 * icon and underline, and swaps the large logo for a thumbnail while the soft keyboard is open.
 * The show* methods switch between password, password-plus-code and SMS layouts by hiding all
 * input rows and then revealing a subset. The is*Valid methods run a fixed sequence of empty-field
 * checks that share the key field and report the first failure as a code, and getDesc maps that
 * code to its message.
 */
package hik.business.bbg.appportal.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.utils.KeyboardUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.PHuiToast;
import hik.business.bbg.appportal.widget.TipDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginView implements View.OnTouchListener{

    private LinearLayout mLoginLayout;
    private ScrollView mScrollView;
    private Activity activity;

    /**
     * Holds the message for each failure code the checks have produced so far; entries are written
     * on failure and never removed, so a code that has never failed maps to null.
     */
    private Map<Integer,String> descMap = new HashMap<Integer,String>();
    /**
     * Shared result of the current validation run: 0 means every check passed, and 1 to 6 name the
     * first check that failed. Each is*Valid method resets it to 0 before running its checks.
     */
    int key = 0;


    public RelativeLayout layout_user_name;
    public RelativeLayout layout_password;
    public RelativeLayout layout_phone_no;
    public RelativeLayout layout_sms_verify;
    public RelativeLayout layout_verify;

    public EditText user_name_et;
    public EditText password_et;
    public EditText phone_no_et;
    public EditText sms_verify_et;
    public EditText verify_et;

    public TextView finger_login_btn;
    public TextView login_btn;
    public TextView change_login_btn;
    public TextView setting_btn;
    public TextView get_sms_verify_btn;

    public ImageView app_logo;
    public ImageView logo_thumbnail;

    // 用于在键盘弹起时隐藏
    public RelativeLayout layout_logo_normal;
    public RelativeLayout layout_logo_thumbnail;
    public TextView app_logo_name;
    public TextView app_logo_name_thumbnail;

    public ImageView verify_view;

    /**
     * Set by showTipDialog and read by its own button listener and by dismissTipDialog; it stays
     * null until the first showTipDialog call.
     */
    private Dialog mTipDialog;

    /**
     * Only stores the activity; the widget fields stay null until findViewById(Activity) is
     * called, so calling any other method that touches them earlier throws NullPointerException.
     */
    public LoginView(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns null for 0 or for any code that has not yet failed, so callers should only pass a
     * non-zero code returned by an is*Valid method.
     */
    public String getDesc(int key){
        return descMap.get(key);
    }

    /**
     * 判断是否为空
     */
    public int isAccountEditValid(){
        // Order sets priority: with name filled, password empty and no saved address,
        // checkPasswordEt sets key to 2, checkAddressEt then returns at once, and the result is 2
        // with getDesc(2) giving the password message.
        key = 0;
        checkUserNameEt();
        checkPasswordEt();
        checkAddressEt();
        return key;
    }

    /**
     * Same as isAccountEditValid, except the image verification code is checked after the password
     * and before the saved address, so an empty code yields 6.
     */
    public int isAccountVerifyEditValid(){
        key = 0;
        checkUserNameEt();
        checkPasswordEt();
        checkVerifyEt();
        checkAddressEt();
        return key;
    }

    /**
     * Checks only the phone number and the saved server address, so an empty SMS code field does
     * not block the request for a code.
     */
    public int isGetSMSEditValid(){
        key = 0;
        checkPhoneNoEt();
        checkAddressEt();
        return key;
    }

    /**
     * Checks in the order phone number, SMS code, saved address, giving 4, 5 or 3 on the first
     * empty one.
     */
    public int isSmsLoginEditValid(){
        key = 0;
        checkPhoneNoEt();
        checkSMSEt();
        checkAddressEt();
        return key;
    }

    /**
     * Each check method returns immediately once an earlier check has set key, so only the first
     * failing check records its code and message.
     */
    private void checkUserNameEt(){
        if(key!=0){
            return;
        }
        if(user_name_et.getText().toString().isEmpty()){
            key = 1;
            descMap.put(key,"用户名不能为空!");
        }
    }

    private void checkPasswordEt(){
        if(key!=0){
            return;
        }
        if(password_et.getText().toString().isEmpty()){
            key = 2;
            descMap.put(key,"密码不能为空!");
        }
    }

    /**
     * Reads the server address and port from shared preferences rather than from a view; either
     * one missing or empty yields code 3.
     */
    private void checkAddressEt(){
        if(key!=0){
            return;
        }
        String address = SharedPreferencesUtil.getValue(activity,"ADDRESS","");
        String port = SharedPreferencesUtil.getValue(activity,"PORT","");
        if(TextUtils.isEmpty(address)||TextUtils.isEmpty(port)){
            key = 3;
            descMap.put(key,"地址或端口不能为空!");
        }
    }

    private void checkPhoneNoEt(){
        if(key!=0){
            return;
        }
        if(phone_no_et.getText().toString().isEmpty()){
            key = 4;
            descMap.put(key,"手机号码不能为空!");
        }
    }

    private void checkSMSEt(){
        if(key!=0){
            return;
        }
        if(sms_verify_et.getText().toString().isEmpty()){
            key = 5;
            descMap.put(key,"短信验证码不能为空!");
        }
    }

    private void checkVerifyEt(){
        if(key!=0){
            return;
        }
        if(verify_et.getText().toString().isEmpty()){
            key = 6;
            descMap.put(key,"验证码不能为空!");
        }
    }


    /**
     * Replaces the left compound drawable and clears the top, right and bottom ones; resId must
     * name a drawable resource or the lookup throws.
     */
    public void changeEditDrawable(EditText editText,int resId){
        Drawable drawable= activity.getResources().getDrawable(resId);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Named after the Activity method but bound to the activity passed in, which is used for every
     * lookup here and inside the listeners it registers. Each id must exist in the current layout,
     * or the following calls on the result throw NullPointerException.
     */
    public void findViewById(Activity activity) {
        mScrollView = activity.findViewById(R.id.scroll_content);
        // 设置垂直滚动条的显示效果
        mScrollView.setVerticalScrollBarEnabled(false);// 设置垂直滚动条不显示
        // 设置水平滚动条的显示效果
        mScrollView.setHorizontalScrollBarEnabled(false);// 设置水平滚动条不显示

        mLoginLayout = activity.findViewById(R.id.login_layout);
        layout_user_name = activity.findViewById(R.id.layout_user_name);
        user_name_et = activity.findViewById(R.id.user_name_et);
        user_name_et.setOnTouchListener(this);
        // An empty field gets the second icon variant and a fainter underline (alpha 0x1F); any
        // text switches to the normal icon and a darker underline (alpha 0x66). Text set in code
        // also fires this watcher, so prefilled values restyle too.
        user_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit resets the red error color from setEditError; only the user name,
                // verification code and phone number watchers do this.
                setEditNormal(user_name_et);
                if(TextUtils.isEmpty(s)){
                    changeEditDrawable(user_name_et, R.mipmap.bbg_appportal_user_name_icon2);
                    activity.findViewById(R.id.user_name_et_line).setBackgroundColor(Color.parseColor("#1F000000"));
                }else {
                    changeEditDrawable(user_name_et, R.mipmap.bbg_appportal_user_name_icon);
                    activity.findViewById(R.id.user_name_et_line).setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout_password = activity.findViewById(R.id.layout_password);
        password_et = activity.findViewById(R.id.password_et);
        password_et.setOnTouchListener(this);
        // Same icon and underline switching as the user name field, but the text color is left as
        // it is.
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    changeEditDrawable(password_et, R.mipmap.bbg_appportal_passowrd_icon2);
                    activity.findViewById(R.id.password_et_line).setBackgroundColor(Color.parseColor("#1F000000"));
                }else {
                    changeEditDrawable(password_et, R.mipmap.bbg_appportal_passowrd_icon);
                    activity.findViewById(R.id.password_et_line).setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout_verify = activity.findViewById(R.id.layout_verify);
        verify_et = activity.findViewById(R.id.verify_et);
        verify_et.setOnTouchListener(this);
        // Only resets the text color; this field has no icon or underline handling.
        verify_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditNormal(verify_et);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout_phone_no = activity.findViewById(R.id.layout_phone_no);
        phone_no_et = activity.findViewById(R.id.phone_no_et);
        phone_no_et.setOnTouchListener(this);
        phone_no_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditNormal(phone_no_et);
                if(TextUtils.isEmpty(s)){
                    changeEditDrawable(phone_no_et, R.mipmap.bbg_appportal_phone_no_icon2);
                    activity.findViewById(R.id.phone_no_et_line).setBackgroundColor(Color.parseColor("#1F000000"));
                }else {
                    changeEditDrawable(phone_no_et, R.mipmap.bbg_appportal_phone_no_icon);
                    activity.findViewById(R.id.phone_no_et_line).setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout_sms_verify = activity.findViewById(R.id.layout_sms_verify);
        sms_verify_et = activity.findViewById(R.id.sms_verify_et);
        get_sms_verify_btn = activity.findViewById(R.id.get_sms_verify_btn);
        verify_view = activity.findViewById(R.id.verify_view);
        sms_verify_et.setOnTouchListener(this);
        // Same empty versus non-empty icon and underline switching as the phone field, without
        // resetting the text color.
        sms_verify_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    changeEditDrawable(sms_verify_et, R.mipmap.bbg_appportal_verify_icon2);
                    activity.findViewById(R.id.sms_verify_et_line).setBackgroundColor(Color.parseColor("#1F000000"));
                }else {
                    changeEditDrawable(sms_verify_et, R.mipmap.bbg_appportal_verify_icon);
                    activity.findViewById(R.id.sms_verify_et_line).setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        login_btn = activity.findViewById(R.id.login_btn);
        change_login_btn = activity.findViewById(R.id.change_login_btn);
        finger_login_btn = activity.findViewById(R.id.finger_login_btn);
        setting_btn = activity.findViewById(R.id.setting_btn);

        layout_logo_normal = activity.findViewById(R.id.layout_logo_normal);
        layout_logo_thumbnail = activity.findViewById(R.id.layout_logo_thumbnail);
        app_logo = activity.findViewById(R.id.app_logo);
        // The same logo resource fills both the full-size and thumbnail headers, so switching
        // between them on keyboard changes keeps one image.
        app_logo.setImageResource(GuideRes.logo_img_res);
        logo_thumbnail = activity.findViewById(R.id.app_logo_thumbnail);
        logo_thumbnail.setImageResource(GuideRes.logo_img_res);
        app_logo_name = activity.findViewById(R.id.app_logo_name);
        app_logo_name_thumbnail = activity.findViewById(R.id.app_logo_name_thumbnail);
        LogUtil.d("GuideRes.logo_name_res "+GuideRes.logo_name);
        // The XML label text is kept when no logo name is configured.
        if(GuideRes.logo_name!=null){
            app_logo_name.setText(GuideRes.logo_name);
            app_logo_name_thumbnail.setText(GuideRes.logo_name);
        }

        // While the keyboard is shown, the large logo and the brand area are hidden and the
        // compact thumbnail header appears, freeing vertical space for the inputs; hiding the
        // keyboard restores both.
        KeyboardUtil.registerKeyboardListener(activity, visible -> {
            LogUtil.d("visible === "+visible);
            if(visible){
                layout_logo_normal.setVisibility(View.GONE);
                layout_logo_thumbnail.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_relative_brand).setVisibility(View.GONE);
            } else {
                layout_logo_normal.setVisibility(View.VISIBLE);
                layout_logo_thumbnail.setVisibility(View.GONE);
                activity.findViewById(R.id.layout_relative_brand).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Empty defaults leave the fields blank; because setText fires the text watchers, the icons
     * and underlines match the restored values.
     */
    public void setSPDataToView(Context context){
        user_name_et.setText(SharedPreferencesUtil.getValue(context,"USER_NAME",""));
        phone_no_et.setText(SharedPreferencesUtil.getValue(context,"PHONE_NO",""));
    }



    public void showRecentLogin(Context context){
        // 判断上次登录的方式，设为默认选中
        String recentLoginMode = SharedPreferencesUtil.getValue(context,"RECENT_LOGIN_MODE","ACCOUNT");
        // With no saved mode the default is ACCOUNT, and the verify flag defaults to false, so a
        // first launch shows plain password login. Any stored mode other than ACCOUNT falls
        // through to SMS login.
        boolean isNeedVerify = SharedPreferencesUtil.getValue(context,"IS_NEED_VERIFY",false);
        LogUtil.d("isNeedVerify "+isNeedVerify);
        LogUtil.d("recentLoginMode "+recentLoginMode);
        if(recentLoginMode.equals("ACCOUNT")){
            if(isNeedVerify){
                showAccountVerifyLogin();
            } else {
                showAccountLogin();
            }

        } else {
            showPhoneNoLogin();
        }
    }

    /**
     * Each show* layout method calls this first, so only the rows it then reveals stay visible
     * whatever mode was shown before.
     */
    private void hideAllEdit(){
        layout_user_name.setVisibility(View.GONE);
        layout_password.setVisibility(View.GONE);
        layout_verify.setVisibility(View.GONE);
        layout_phone_no.setVisibility(View.GONE);
        layout_sms_verify.setVisibility(View.GONE);
        layout_phone_no.setVisibility(View.GONE);
    }

    /**
     * Sets the name after switching layouts; the text watcher then updates the name icon and
     * underline.
     */
    public void showAccountLogin(String name){
        showAccountLogin();
        user_name_et.setText(name);
    }
    /**
     * 显示账户登录
     */
    public void showAccountLogin(){
        // The switch button is labeled with the other mode, SMS code login.
        hideAllEdit();
        layout_user_name.setVisibility(View.VISIBLE);
        layout_password.setVisibility(View.VISIBLE);
        change_login_btn.setText("短信验证码登录");
    }

    /**
     * Pre-fills the user name after switching to the layout that also shows the verification code
     * row.
     */
    public void showAccountVerifyLogin(String name){
        showAccountVerifyLogin();
        user_name_et.setText(name);
    }
    /**
     * 显示账户验证码登录
     */
    public void showAccountVerifyLogin(){
        hideAllEdit();
        layout_user_name.setVisibility(View.VISIBLE);
        layout_password.setVisibility(View.VISIBLE);
        layout_verify.setVisibility(View.VISIBLE);
        change_login_btn.setText("短信验证码登录");
    }

    /**
     * 显示短信登录
     */
    public void showPhoneNoLogin(){
        // Shows only the phone and SMS code rows and labels the switch button for password login.
        hideAllEdit();
        layout_phone_no.setVisibility(View.VISIBLE);
        layout_sms_verify.setVisibility(View.VISIBLE);
        change_login_btn.setText("密码登录");
    }

    /**
     * 显示指纹登录
     */
    public void showFingerLogin(){
        // Changes only the switch button label; which input rows are visible is left unchanged.
        setChangeLoginBtnByFinger();
    }

    public void setChangeLoginBtnByFinger(){
        change_login_btn.setText("换个登录方式");
    }

    /**
     * 点击登录，等待按钮
     */
    public void showLoginProcess(){
        // Disables login, mode switching and settings while a login is in progress; showLoginDone
        // undoes every one of these changes.
        login_btn.setText("正在登录...");
        login_btn.setEnabled(false);
        change_login_btn.setEnabled(false);
        setting_btn.setEnabled(false);
    }

    /**
     * 结束登录，恢复按钮
     */
    public void showLoginDone(){
        login_btn.setText("登录");
        login_btn.setEnabled(true);
        change_login_btn.setEnabled(true);
        setting_btn.setEnabled(true);
    }

    /**
     * Lets the caller enable the get-code button directly, for example from its own phone number
     * check.
     */
    public void setGetSmsBtnEnable(boolean isValid){
        get_sms_verify_btn.setEnabled(isValid);
    }

    // 更新获取验证码按钮值
    public void updateGetSmsBtnTick(long tick){
        // Zero or any negative tick restores the button; for example tick 30 disables it and shows
        // 30 in the resend label.
        if(tick<=0){
            get_sms_verify_btn.setEnabled(true);
            get_sms_verify_btn.setText("获取验证码");
        } else {
            get_sms_verify_btn.setEnabled(false);
            get_sms_verify_btn.setText("重新发送("+tick+")");
        }
    }

    public void clearVerifyEt(){
        verify_et.setText("");
    }

    /**
     * The red color stays until setEditNormal runs, which the user name, verification code and
     * phone watchers call on the next edit.
     */
    public void setEditError(EditText edit){
        edit.setTextColor(Color.parseColor("#FA3239"));
    }

    /**
     * Default text color, black with alpha 0xB3.
     */
    public void setEditNormal(EditText edit){
        edit.setTextColor(Color.parseColor("#B3000000"));
    }

    public void clearPassword(){
        password_et.setText("");
    }
    public void clearSmsVerify(){
        sms_verify_et.setText("");
    }

    /**
     * Short toast through the project's toast widget; the dialog below is used for longer
     * messages.
     */
    public void showTip(Context context,String message){
        PHuiToast.showStaticToast(context,message,Toast.LENGTH_SHORT);
    }

    public void showTipDialog(Context context,String title,String content,String buttonTxt){
        // The dialog returned by TipDialog is kept in mTipDialog so its own button and
        // dismissTipDialog can close it.
        mTipDialog = TipDialog.getTipDialog(context,title, buttonTxt,content,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reads the field when clicked, by which point the assignment above has completed.
                mTipDialog.dismiss();
            }
        });
    }

    public void dismissTipDialog(){
        // Safe to call before any dialog exists; with several showTipDialog calls only the latest
        // dialog is reachable here.
        if(mTipDialog!=null) {
            mTipDialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false so the touch is not consumed and the edit fields keep their normal focus
        // and cursor handling.
        return false;
    }
}
