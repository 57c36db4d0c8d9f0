/*
 * Collects a server address and port, checks them, saves them to shared preferences under
 * "ADDRESS" and "PORT", and copies them into static fields of PortalConstant and GuideRes before
 * moving on to LoginActivity. When GuideRes.HEApp.community is set, a confirmed address is first
 * checked against the server's sub-platform list. A non-empty list opens CasPlatformActivity so
 * the user can choose, and that choice comes back through onActivityResult. An empty list clears
 * the stored cascade choice and goes straight to login. The platform row shows only while the
 * fields still hold the saved address and port and a "CAS_NAME" is stored, and getURL decides
 * between https and http by probing the server over https first.
 */
package hik.business.bbg.appportal.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.login.cas1907.CnasApi;
import hik.business.bbg.appportal.login.cas1907.ResponseSubPlatform;
import hik.business.bbg.appportal.test.DebugMode;
import hik.business.bbg.appportal.test.RxSchedulers;
import hik.business.bbg.appportal.utils.BBGUtils;
import hik.business.bbg.appportal.utils.FastClickUtil;
import hik.business.bbg.appportal.utils.KeyboardUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.PHuiToast;
import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.corewrapper.c.ServiceFactory;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * 设置页面
 */
public class LoginSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Values for the KEY_FROM intent extra; initData falls back to FROM_GUIDE when the extra is
     * absent, so a launch without it behaves like the guide flow.
     */
    public static final int FROM_GUIDE = 1;
    public static final int FROM_LOGIN = 2;
    public static final String KEY_FROM = "KEY_FROM";
    /**
     * 统一认证平台 请求码
     */
    public static final int RQ_CAS_PLATFORM = 1;
    /**
     * 启动来源
     */
    public int from = FROM_GUIDE;
    /**
     * Start as the saved values; updateLayoutPlatformStatus compares the fields against them, and
     * the OK and platform-row handlers replace them with the current field text.
     */
    private String address;
    private String port;
    private TextView mOkBtn = null;
    private EditText address_et;
    private EditText port_et;
    private RelativeLayout layout_platform;
    private TextView platform_name = null;

    public RelativeLayout layout_logo_normal, layout_logo_thumbnail;
    public ImageView app_logo;
    public ImageView logo_thumbnail;
    public TextView app_logo_name, app_logo_name_thumbnail;
    // 点击 控件 tag，0->ok_btn 1->layout_platform
    int clickWidgetTag = 0;
    /**
     * Set in the observer's onSubscribe during getPlatformData and disposed in onDestroy, so a
     * request still in flight is cut off when the screen goes away.
     */
    private volatile Disposable platformDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_login_set_activity);
        // initData must run first because initView reads from, address and port.
        initData();
        initView();
    }

    private void initData() {
        from = getIntent().getIntExtra(KEY_FROM, FROM_GUIDE);
        address = SharedPreferencesUtil.getValue(LoginSettingActivity.this, "ADDRESS", "");
        port = SharedPreferencesUtil.getValue(LoginSettingActivity.this, "PORT", "");
        LogUtil.d("address = " + address);
        LogUtil.d("port = " + port);
    }

    private void initView() {
        // 级联平台层
        layout_platform = findViewById(R.id.layout_platform);
        layout_platform.setOnClickListener(this);
        platform_name = findViewById(R.id.platform_name);
        // 级联平台可见性判断
        String casName = SharedPreferencesUtil.getValue(LoginSettingActivity.this, "CAS_NAME", "");
        LogUtil.d("GuideRes.HEApp.community = " + GuideRes.HEApp.community);
        LogUtil.d("GuideRes.HEApp.community casName = " + casName);
        // The platform row is shown here only in community mode with a stored platform name;
        // otherwise it keeps the visibility given by the layout.
        if (GuideRes.HEApp.community && !casName.isEmpty()) {
            layout_platform.setVisibility(View.VISIBLE);
            setPlatformNameFromSP();
        }

        // From the guide the title bar is hidden and no back handler is set; from login the bar is
        // shown and back just closes this screen.
        if (from == FROM_GUIDE) {
            findViewById(R.id.action_bar_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.action_bar_title).setVisibility(View.VISIBLE);
            findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        }

        // 从引导页进入且已存在地址和端口时，直接跳转登录界面
        if (from == FROM_GUIDE && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {
            // finish() only schedules the close, so the rest of initView still runs and sets up
            // the views below.
            gotoLoginActivity();
            finish();
        }

        address_et = findViewById(R.id.address_et);
        port_et = findViewById(R.id.port_et);
        // Swaps the left icon and underline colour between the empty and non-empty states; it is
        // registered before setText below so prefilled text gets the filled look at once.
        address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    changeEditDrawable(address_et, R.mipmap.bbg_appportal_address_icon2);
                    findViewById(R.id.address_et_line).setBackgroundColor(Color.parseColor("#1F000000"));
                } else {
                    changeEditDrawable(address_et, R.mipmap.bbg_appportal_address_icon);
                    findViewById(R.id.address_et_line).setBackgroundColor(Color.parseColor("#66000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These setText calls fire only the icon watcher, because the watchers that re-check the
        // platform row are added afterwards.
        address_et.setText(address);
        port_et.setText(port);

        // In debug auto-fill mode the fixed test address and port replace the saved ones in the
        // fields.
        if (DebugMode.debug) {
            if (DebugMode.auto_fill_form.auto) {
                address_et.setText(DebugMode.auto_fill_form.login_ip);
                port_et.setText(DebugMode.auto_fill_form.login_port);
            }
        }
        // Any edit to either field re-runs updateLayoutPlatformStatus, so the platform row hides
        // as soon as the text drifts from the saved values.
        address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLayoutPlatformStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        port_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLayoutPlatformStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mOkBtn = findViewById(R.id.ok_btn);
        mOkBtn.setOnClickListener(this);

        layout_logo_normal = findViewById(R.id.layout_logo_normal);
        layout_logo_thumbnail = findViewById(R.id.layout_logo_thumbnail);
        app_logo = findViewById(R.id.app_logo);
        app_logo.setImageResource(GuideRes.logo_img_res);
        logo_thumbnail = findViewById(R.id.app_logo_thumbnail);
        logo_thumbnail.setImageResource(GuideRes.logo_img_res);

        app_logo_name = findViewById(R.id.app_logo_name);
        app_logo_name_thumbnail = findViewById(R.id.app_logo_name_thumbnail);
        if (GuideRes.logo_name != null) {
            app_logo_name.setText(GuideRes.logo_name);
            app_logo_name_thumbnail.setText(GuideRes.logo_name);
        }


        // While the soft keyboard is visible, the full logo block is replaced by the thumbnail
        // block, and the full block returns when the keyboard hides.
        KeyboardUtil.registerKeyboardListener(this, visible -> {
            LogUtil.d("visible === " + visible);
            if (visible) {
                layout_logo_normal.setVisibility(View.GONE);
                layout_logo_thumbnail.setVisibility(View.VISIBLE);
            } else {
                layout_logo_normal.setVisibility(View.VISIBLE);
                layout_logo_thumbnail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更改绘制输入框drawable
     *
     * @param editText 要修改的输入框
     * @param resourceId drawable resource Id
     */
    public void changeEditDrawable(EditText editText, int resourceId) {
        Drawable left = getResources().getDrawable(resourceId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        editText.setCompoundDrawables(left, null, null,  null);
    }

    /**
     * Disabling blocks a second OK press while getPlatformData is waiting; the label text is the
     * same in both states.
     */
    private void setOKBtnEnable(final boolean enable) {
        mOkBtn.setEnabled(enable);
        if (enable) {
            mOkBtn.setText("确定");
        } else {
            mOkBtn.setText("确定");
        }

    }

    private void updateLayoutPlatformStatus() {
        if (!GuideRes.HEApp.community) {
            return;
        }
        String addressET = address_et.getEditableText().toString();
        String portET = port_et.getEditableText().toString();
        String casName = SharedPreferencesUtil.getValue(LoginSettingActivity.this, "CAS_NAME", "");
        if (addressET.equals(address)
                && portET.equals(port)
                && !casName.isEmpty()) {
            layout_platform.setVisibility(View.VISIBLE);
            setPlatformNameFromSP();
        } else {
            layout_platform.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs keyed by view id; each registered view matches
        // exactly one of them.
        if (v.getId() == R.id.layout_platform) {
            gotoCasPlatformActivity();
        }
        if (v.getId() == R.id.ok_btn) {
            onOkBtnClick();
        }
    }

    /**
     * From the guide, LoginActivity is started and this screen is finished so it leaves the back
     * stack; from login, finishing alone returns to the login screen underneath.
     */
    private void gotoLoginActivity() {
        if (from == FROM_GUIDE) {
            Intent intent = new Intent(LoginSettingActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    private void onOkBtnClick() {
        // A click arriving too soon after the previous one, as judged by FastClickUtil with 500
        // ms, is ignored.
        if (FastClickUtil.isFastClick(500L)) {
            return;
        }

        address = address_et.getText().toString();
        port = port_et.getText().toString();
        // Emptiness is judged on trimmed text, so a field holding only spaces is rejected.
        if (TextUtils.isEmpty(address.trim()) || TextUtils.isEmpty(port.trim())) {
            PHuiToast.showStaticToast(this, "地址和端口不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // The address must pass both BBGUtils checks; failing either one shows the same message.
        if(!BBGUtils.isServerIP(address) || !BBGUtils.isServerIP2(address)){
            PHuiToast.showStaticToast(this, "平台地址填写有误", Toast.LENGTH_SHORT);
            return;
        }
        // The fallback -1 lies outside 1–65535, so if toInt returns it the port is rejected. For
        // example, "8080" passes, while "0" and "65536" are refused.
        int intPort = BBGUtils.toInt(port, -1);
        LogUtil.d(port + " intPort-> " + intPort + " matches " + (intPort <= 0 || intPort > 65535));
        if (intPort <= 0 || intPort > 65535) {
            PHuiToast.showStaticToast(this, "端口号必须是1-65535", Toast.LENGTH_SHORT);
            return;
        }
        // Saved before any network call because getURL reads the address and port back from shared
        // preferences, not from the fields.
        SharedPreferencesUtil.putValue(LoginSettingActivity.this, "ADDRESS", address);
        SharedPreferencesUtil.putValue(LoginSettingActivity.this, "PORT", port);
        PortalConstant.PortalEvent.LoginModeValue.address = address;
        PortalConstant.PortalEvent.LoginModeValue.port = port;
        GuideRes.HEApp.proxy_addr = address;
        GuideRes.HEApp.proxy_port = port;
        if (GuideRes.HEApp.community) {
            // A visible platform row means a platform is already stored for exactly these values,
            // so the server query is skipped.
            if (layout_platform.getVisibility() == View.VISIBLE) {
                gotoLoginActivity();
            } else {
                getPlatformData();
            }
        } else {
            gotoLoginActivity();
        }
    }

    /**
     * The button stays disabled until the observer reaches onNext, onError or onComplete.
     */
    private void getPlatformData() {
        setOKBtnEnable(false);
        // 创建观察者
        Observer<ResponseSubPlatform> subPlatformMaybeObserver = new Observer<ResponseSubPlatform>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can dispose the request.
                platformDisposable = d;
                LogUtil.d(" onSubscribe..." + Thread.currentThread());
            }

            @Override
            public void onNext(ResponseSubPlatform subPlatform) {
                LogUtil.d("subPlatform " + subPlatform);
                // A non-empty list opens the picker with clickWidgetTag 0, so after a choice
                // onActivityResult closes this screen; the old platform name is cleared meanwhile.
                if (subPlatform.getData() != null && subPlatform.getData().size() > 0) {//获取到平台列表，转到选择平台界面
                    clickWidgetTag = 0;
                    Intent intent = new Intent(LoginSettingActivity.this, CasPlatformActivity.class);
                    startActivityForResult(intent, RQ_CAS_PLATFORM);
                    // 清空上次记录的平台名称
                    SharedPreferencesUtil.putValue(LoginSettingActivity.this, "CAS_NAME", "");
                } else { // 转到登录界面逻辑
                    // An empty or missing list means a non-cascade server: the stored name is
                    // cleared and IS_CASCADE is set false both in preferences and in GuideRes
                    // before going to login.
                    SharedPreferencesUtil.putValue(LoginSettingActivity.this, "CAS_NAME", "");
                    SharedPreferencesUtil.putValue(LoginSettingActivity.this, "IS_CASCADE", false);
                    GuideRes.HEApp.is_cascade = false;
                    gotoLoginActivity();
                }
                setOKBtnEnable(true);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.d(" onError..." + throwable.toString());
                // Any failure, including one from the platform-list request, shows a toast and
                // re-enables the button so the user can retry.
                Toast.makeText(LoginSettingActivity.this, "无法访问服务器", Toast.LENGTH_SHORT).show();
                setOKBtnEnable(true);
            }

            @Override
            public void onComplete() {
                LogUtil.d(" onComplete..." + Thread.currentThread());
                setOKBtnEnable(true); // 确定按钮恢复点击状态
            }

        };
        // subscribeOn(Schedulers.io()) runs this body off the main thread, which getURL needs
        // because it blocks on a network call. The emitter is never used, so the outer Maybe emits
        // nothing, and the platform list reaches subPlatformMaybeObserver through the inner
        // subscription.
        Maybe.create(new MaybeOnSubscribe<String>() {
            @Override
            public void subscribe(MaybeEmitter<String> emitter) throws Exception {
                LogUtil.d(" " + Thread.currentThread());
                String casServer = getURL(LoginSettingActivity.this);
                ServiceFactory.getInstance().createService(CnasApi.class, casServer)
                        .subPlatforms()
                        .compose(RxSchedulers.compose())
                        .subscribe(subPlatformMaybeObserver);
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, MaybeSource<?>>() {
                    @Override
                    public MaybeSource<?> apply(String s) throws Exception {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                })
                .isDisposed();

    }

    /**
     * Runs when the platform row is tapped. Only emptiness is checked here, with no trimming and
     * no address or port-range validation, before the values are saved and the picker is opened.
     */
    private void gotoCasPlatformActivity() {
        address = address_et.getText().toString();
        port = port_et.getText().toString();
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(port)) {
            Toast.makeText(LoginSettingActivity.this, "地址和端口不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferencesUtil.putValue(LoginSettingActivity.this, "ADDRESS", address);
        SharedPreferencesUtil.putValue(LoginSettingActivity.this, "PORT", port);
        PortalConstant.PortalEvent.LoginModeValue.address = address;
        PortalConstant.PortalEvent.LoginModeValue.port = port;
        GuideRes.HEApp.proxy_addr = address;
        GuideRes.HEApp.proxy_port = port;
        // Tag 1 makes onActivityResult skip its direct finish() and go on to gotoLoginActivity.
        clickWidgetTag = 1;
        Intent intent = new Intent(LoginSettingActivity.this, CasPlatformActivity.class);
        startActivityForResult(intent, RQ_CAS_PLATFORM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts as a platform being chosen; any other result leaves the screen
        // as it was. The shown name is reloaded from CAS_NAME.
        if (requestCode == RQ_CAS_PLATFORM && resultCode == 1) {
            setPlatformNameFromSP();
            if (clickWidgetTag == 0) {
                finish();
            }
            gotoLoginActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Null when no platform request was ever started.
        if (platformDisposable != null) {
            platformDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Shows the stored CAS_NAME, or an empty string when none is saved.
     */
    private void setPlatformNameFromSP() {
        String casName = SharedPreferencesUtil.getValue(LoginSettingActivity.this, "CAS_NAME", "");
        String casGson = SharedPreferencesUtil.getValue(LoginSettingActivity.this, "CAS_GSON", "");
        platform_name.setText(casName);
    }

    public static String getURL(Context context) {
        String address = SharedPreferencesUtil.getValue(context, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(context, "PORT", "");
        String casServer = "https://" + address + ":" + port;
        GuideRes.HEApp.proxy_scheme = "https";
        SharedPreferencesUtil.putValue(context, "PROXY_SCHEME", "https");
        ApiResponse response = null;
        try {
            // An IOException leaves response null, which the check below treats the same as a
            // failed response.
            response = ApiResponse.parse(ServiceFactory.getInstance().createService(CnasApi.class, casServer).checkPlatforms().execute());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // https 不可用时回退到 http
        if (response == null || response.isFailed()) {
            casServer = "http://" + address + ":" + port;
            GuideRes.HEApp.proxy_scheme = "http";
            SharedPreferencesUtil.putValue(context, "PROXY_SCHEME", "http");
        }
        return casServer;
    }
}
