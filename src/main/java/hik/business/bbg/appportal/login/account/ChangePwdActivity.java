/*
 * Lets the user change a password through three fields: old, new and confirm. Text watchers on the
 * fields enable the submit button once all three are non-empty, and they redraw a four-bar
 * strength meter whenever the new password changes. Launch extras supply modifyId, userName and
 * the old password, and a present modify id hides a prefilled old-password row. On submit, onClick
 * checks the network, then onChangePwdSubmitClick runs local checks in a fixed order, shows a
 * waiting dialog and calls the UPM control's modifyPassword with the stored address and port. The
 * async callback hides the dialog; on success it clears the stored auto-login ticket and finishes
 * with RES_CODE_CHANGE_SUCCESS 600 ms later.
 */
package hik.business.bbg.appportal.login.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.login.helper.ErrorDescUtils;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.util.PasswordUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends Activity implements View.OnClickListener {

    /**
     * Passed to setResult only after a successful change, so the launcher can tell success apart
     * from a plain back-button finish, which sets no result here.
     */
    public static final int RES_CODE_CHANGE_SUCCESS = 100;
    /**
     * Intent extra keys read in initData; a launcher must put its values under exactly these
     * strings.
     */
    public static final String KEY_MID = "modify_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_OLD_PWD = "old_password";


    /**
     * Holds the old password even when its row is hidden, because both the submit checks and the
     * request read it from this field.
     */
    EditText mOldPwdEdt;
    private EditText mNewPwdEdt;
    private EditText mConfirmPwdEdt;

    private TextView mSubmitBtn;

    /**
     * Overwritten by a new dialog on every showWaitingDialog call, so hideWaitingDialog reaches
     * only the latest one.
     */
    private Dialog mProgressDialog;

    private Dialog mTipDialog;

    private TextView mPwdLevelView;

    /**
     * Set true only when the launch intent carried a modify id; initView uses it to hide and
     * prefill the old-password row.
     */
    private boolean isFormLoginActivity = false;

    private String oldPasswordFromLogin = "";
    /**
     * Last level computed for the new password, or -1 while that field is empty.
     */
    private int pwdLevel = 0;
    private String modifyId = "";
    private String userName = "";

    /**
     * The four strength bars, filled from left to right by setLevelVisibility.
     */
    View level1;
    View level2;
    View level3;
    View level4;

    @Override
    protected void onCreate(Bundle savedInstanceStatus){

        super.onCreate(savedInstanceStatus);

        StatusBarUtils.setStatusBarDarkIcons(this);
        //加载布局文件
        setContentView(R.layout.bbg_appportal_change_password_activity);

        // initData must run before initView, because initView reads isFormLoginActivity and
        // oldPasswordFromLogin to decide on the old-password row.
        initData();

        initView();

    }

    /**
     * 初始化数据、获取要修改密码的modifyId
     */
    private void initData() {
        Intent lastIntent = getIntent();
        // getStringExtra returns null for an absent extra, so each of these three fields can
        // become null here and lose its empty default.
        modifyId = lastIntent.getStringExtra(KEY_MID);
        userName = lastIntent.getStringExtra(KEY_USER_NAME);
        oldPasswordFromLogin = lastIntent.getStringExtra(KEY_OLD_PWD);
        // Only a present modify id switches on the login-flow behaviour; an old-password extra on
        // its own does not.
        if (modifyId != null) {
            isFormLoginActivity = true;
        }
    }


    /**
     * 初始化View
     */
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        mSubmitBtn = findViewById(R.id.pwd_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        // Starts disabled because all three fields start empty; the text watchers enable it later.
        mSubmitBtn.setEnabled(false);
        mPwdLevelView = findViewById(R.id.pwd_level_tip_view);
        findLevelView();
        // Must come before the prefill below, because setText fires the old-password watcher,
        // which reads all three EditText fields assigned here.
        initEditText();

        if (isFormLoginActivity) {
            // The prefill lets the non-empty check and the request see an old password even though
            // the user never sees this row.
            mOldPwdEdt.setText(oldPasswordFromLogin);
            RelativeLayout layout = findViewById(R.id.layout_old_password);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化EditText并设置输入监听
     */
    private void initEditText() {

        mOldPwdEdt = findViewById(R.id.account_old_pwd_view);
        mOldPwdEdt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only onTextChanged reacts; the before and after callbacks are left empty.
                updateSubmitBtnState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        mNewPwdEdt = findViewById(R.id.account_new_pwd_view);
        mNewPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change to the new password re-evaluates both the button state and the
                // strength meter.
                updateSubmitBtnState();

                //密码强度等级提示信息

                updatePwdLevelTip(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        mConfirmPwdEdt = findViewById(R.id.account_confirm_pwd_view);
        mConfirmPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateSubmitBtnState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化密码强度提示信息
     * */
    private void findLevelView(){
        level1 = findViewById(R.id.pwd_level1);
        level2 = findViewById(R.id.pwd_level2);
        level3 = findViewById(R.id.pwd_level3);
        level4 = findViewById(R.id.pwd_level4);

        // Draws all four bars in the unfilled color before any input arrives.
        setLevelVisibility(-1);
    }

    /**
     * 改变密码强度提示信息
     * */
    private void updatePwdLevelTip(CharSequence pwd) {
        // An empty string still goes through getPasswordLevel, but the result is then replaced by
        // -1 so that no bar is filled.
        pwdLevel = PasswordUtil.getPasswordLevel(userName, pwd.toString());
        if (pwd.toString().isEmpty()){
            pwdLevel = -1;
        }
        setLevelVisibility(pwdLevel);
    }

    /**
     * 根据密码强度设置提示样式
     * */
    private void setLevelVisibility(int level){
        // Each call first resets all four bars to visible and unfilled, so a drop in strength
        // clears bars filled earlier; for example, going from level 3 to level 1 leaves bars 3 and
        // 4 unfilled.
        level1.setVisibility(View.VISIBLE);
        level2.setVisibility(View.VISIBLE);
        level3.setVisibility(View.VISIBLE);
        level4.setVisibility(View.VISIBLE);
        level1.setBackgroundColor(Color.parseColor("#1F000000"));
        level2.setBackgroundColor(Color.parseColor("#1F000000"));
        level3.setBackgroundColor(Color.parseColor("#1F000000"));
        level4.setBackgroundColor(Color.parseColor("#1F000000"));
        if (level == -1){
            level1.setBackgroundColor(Color.parseColor("#1F000000"));
            level2.setBackgroundColor(Color.parseColor("#1F000000"));
            level3.setBackgroundColor(Color.parseColor("#1F000000"));
            level4.setBackgroundColor(Color.parseColor("#1F000000"));
        }

        // Levels 0 to 3 fill one to four bars in red, orange, yellow and green. Any other value,
        // including -1, leaves all four bars unfilled.
        if (level == 0)
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
        if (level == 1){
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
            level2.setBackgroundColor(Color.parseColor("#FF952C"));
        }
        if (level == 2){
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
            level2.setBackgroundColor(Color.parseColor("#FF952C"));
            level3.setBackgroundColor(Color.parseColor("#FFCC00"));
        }
        if (level == 3){
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
            level2.setBackgroundColor(Color.parseColor("#FF952C"));
            level3.setBackgroundColor(Color.parseColor("#FFCC00"));
            level4.setBackgroundColor(Color.parseColor("#02BF0F"));
        }
    }

    /**
     * 更新提交按钮：当所有输入框都有非空输入时，置为可点击（无论格式正确与否）
     */
    private void updateSubmitBtnState() {

        // Checks only for empty fields; content rules wait until submit. In the login flow the
        // hidden old-password field holds the value prefilled from the intent.
        if (mOldPwdEdt.getText().toString().length() == 0
                || mNewPwdEdt.getText().toString().length() == 0
                || mConfirmPwdEdt.getText().toString().length() == 0) {

            mSubmitBtn.setEnabled(false);
        } else {

            mSubmitBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

        // The network check runs before the view dispatch and applies only to the submit button,
        // so while offline the back button still finishes the screen.
        if (v.getId() == R.id.pwd_submit_btn && AppUtil.getNetWorkType(this) == AppUtil.NONE_NET) {
            Toast.makeText(this,"网络不可用!",Toast.LENGTH_SHORT).show();
            return;
        }

        if (v.getId() == R.id.pwd_submit_btn) {

            onChangePwdSubmitClick();
        } else if (v.getId() == R.id.back_btn) {

            this.finish();
        }

    }

    /**
     * 校验输入并提交修改密码请求
     */
    private void onChangePwdSubmitClick() {

        String oldPwdStr = mOldPwdEdt.getText().toString();
        String newPwdStr = mNewPwdEdt.getText().toString();
        String confirmPwdStr = mConfirmPwdEdt.getText().toString();

        // Checks stop at the first failure and show exactly one toast, in this order: mismatch,
        // illegal characters, level 0, old equal to new, then the three length checks. For
        // example, "abc" against "abd" reports only the mismatch.
        if (!newPwdStr.equals(confirmPwdStr)) {
            showToast("新密码与确认密码不一致");
            return;
        }

        if (PasswordUtil.hasIllegalChar(newPwdStr)) {
            showToast("密码字符不合法");
            return;
        }
        int newPwdLevel = PasswordUtil.getPasswordLevel(userName, newPwdStr);
        // A new password rated at level 0 is rejected here, before any request is sent.
        if (newPwdLevel == 0) {
            showToast("密码至少由8位数字和字母组成");
            return;
        }

        // An exact, case-sensitive comparison; "Abc12345" and "abc12345" count as different.
        if (oldPwdStr.equals(newPwdStr)) {
            showToast("新密码和旧密码不能相同");
            return;
        }

        // Submission continues only when all three fields have a legal length.
        if (!Helper.isLengthLegal(oldPwdStr)) {
            showToast("原密码长度需要在8-20位");
            return;
        }

        if (!Helper.isLengthLegal(newPwdStr)) {
            showToast("新密码长度需要在8-20位");
            return;
        }

        if (!Helper.isLengthLegal(confirmPwdStr)) {
            showToast("新密码长度需要在8-20位");
            return;
        }
        // Shown only after every local check passes, so a rejected input never leaves a dialog
        // open.
        showWaitingDialog();

        // Server address and port are read from preferences under these keys, and an empty string
        // is used when none is stored.
        String address = SharedPreferencesUtil.getValue(this, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(this, "PORT", "");

        // The waiting dialog is hidden only inside this callback, on both the success and the
        // error path.
        // Opened from the settings there is no modify id; an empty one makes the platform take the
        // signed-in session's user.
        APPPortalApplication.getUPMControl().modifyPassword(
                oldPwdStr, newPwdStr, modifyId != null ? modifyId : "", address, port, new UPMDataSource.RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                Toast.makeText(ChangePwdActivity.this,"修改成功", Toast.LENGTH_SHORT).show();

                hideWaitingDialog();
                // new Handler() binds to the looper of the thread running this callback. The 600
                // ms delay keeps the success toast visible before the screen closes.
                Handler handler =new Handler();
                Runnable runnable = () ->{
                    // The stored auto-login ticket is emptied in the same delayed step that
                    // reports success and closes the screen.
                    SharedPreferencesUtil.putValue(ChangePwdActivity.this, "AUTO_LOGIN_TICKET", "");
                    setResult(RES_CODE_CHANGE_SUCCESS);
                    finish();
                };
                // 将Runnable对象post到Handler对象上
                handler.postDelayed(runnable, 600); // 延迟600ms
            }

            @Override
            public void onError(int errorCode, String msg) {

                // The toast text comes from the error code alone, and msg is not shown. The
                // empty-string prefix turns the lookup result into text.
                Toast.makeText(ChangePwdActivity.this, "" + ErrorDescUtils.getModifyPasswordDescWithErrorCode(errorCode),Toast.LENGTH_SHORT).show();

                // For this one code only, the old-password field is cleared, and through its
                // watcher that also disables the submit button.
                if (errorCode == 112201751) {

                    mOldPwdEdt.setText("");
                }
                // Runs for every error code, so the waiting dialog closes after any failed
                // request.
                hideWaitingDialog();
            }
        });
    }

    public void showWaitingDialog() {
        // Builds a new dialog on each call and overwrites the field, so the isShowing check
        // applies to that fresh instance.
        mProgressDialog = ProgressDialog.createWhiteDialog(this, "正在提交密码...");
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        // Does nothing before the first showWaitingDialog call.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Resolves a string resource and passes the text to the String overload.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Shows the message as a short toast.
     */
    private void showToast(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes every character in the class \ / : * & ? " < | ' % > and returns true when the
     * length changed. For "a:b", stripping gives "ab", and 2 is not 3, so the result is true; an
     * empty string gives false.
     */
    private boolean isContainsRegEx(String str) {
        String re_regex = "[\\\\/:*&?\"<|'%>]";
        Pattern re_pattern = Pattern.compile(re_regex);
        Matcher re_matcher = re_pattern.matcher(str);
        String newstr = re_matcher.replaceAll("");
        if (str.length() != newstr.length()) {
            return true;
        }
        return false;
    }
}
