/*
 * Hosts one menu module's fragment on its own screen, picked by the "menuKey" intent extra. Before
 * the layout is set, the status bar is styled from GuideRes.status_bar.fragmentMap. The fragment
 * already in R.id.layout_frame is reused, or HiMenuManager supplies a new one. When no fragment is
 * found, the "developing" text is shown instead.
 */
package hik.business.bbg.appportal.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiMenuManager;

/**
 * 模块Fragment的界面放在此Activity.
 */
public class MainFragmentContentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fragment管理器
     */
    FragmentManager fragmentManager;

    /**
     * 当前Fragment
     */
    Fragment fragment;
    /**
     * 显示开发中字样
     */
    TextView developingText;
    /**
     * 模块标识
     */
    String menuKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setWindowByKey();
        setContentView(R.layout.bbg_appportal_main_fragment_content_activity);
        initData();
        initView();
    }

    private void setWindowByKey(){
        // The same extra is read again in initData; both reads return the same key.
        menuKey = getIntent().getStringExtra("menuKey");
        LogUtil.d("key1 = " + menuKey);
        LogUtil.d("key2 = " + String.valueOf(GuideRes.status_bar.fragmentMap.get(menuKey)));
        // A null key, or a key with no map entry, gets the same result as the final else branch:
        // dark icons on a white bar.
        if (GuideRes.status_bar.fragmentMap.get(menuKey) == null) {
            StatusBarUtils.setStatusBarDarkIcons(this);
            setStatusBarLightBg();
            return;
        }
        if (GuideRes.status_bar.fragmentMap.get(menuKey).intValue() == GuideRes.status_bar.TRANSLATE) {
            // The translucent case sets no bar colour, unlike the other two branches.
            StatusBarUtils.setTranslucent(this);
        } else if (GuideRes.status_bar.fragmentMap.get(menuKey).intValue() == GuideRes.status_bar.DARK) {
            StatusBarUtils.resetStatusBarDarkIcons(this);
            setStatusBarDarkBg();
        } else {
            StatusBarUtils.setStatusBarDarkIcons(this);
            setStatusBarLightBg();
        }
    }

    //设置通知栏背景为白色
    private void setStatusBarLightBg() {
        // setStatusBarColor exists only from API 21; on older devices these helpers leave the bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

    //设置通知栏背景为深色
    private void setStatusBarDarkBg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        menuKey = getIntent().getStringExtra("menuKey");
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the previous fragment
        // into the frame, so it is reused rather than fetched and added a second time.
        fragment = fragmentManager.findFragmentById(R.id.layout_frame);
        if (fragment == null) {
            fragment = HiMenuManager.getInstance().getMenuFragment(menuKey);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        developingText = findViewById(R.id.developing_text);

        // The isAdded check means an already attached fragment is never added twice; only a fresh
        // one goes through fillFragment.
        if (fragment == null) {
            developingText.setVisibility(View.VISIBLE);
        } else if (!fragment.isAdded()) {
            fillFragment();
        }
    }

    /**
     * 填充到Fragment
     */
    private void fillFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The menu key is the fragment's tag, so the same key finds it again by tag.
        transaction
                .add(R.id.layout_frame, fragment, menuKey);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Every click falls into the empty default branch, so clicks do nothing here.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
