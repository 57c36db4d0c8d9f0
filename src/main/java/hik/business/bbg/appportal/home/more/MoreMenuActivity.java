/*
 * Screen for arranging the user's commonly-used menus. onCreate builds the presenter, loads the
 * commonly-used and full menu lists, snapshots them, and takes the maximum count from the intent.
 * It then creates the view from those lists and wires the two list listeners and the buttons to
 * presenter calls. initData must run before initView, because the view is filled from the
 * presenter's public lists.
 */
package hik.business.bbg.appportal.home.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.more.MoreMenuAdapter;
import hik.business.bbg.appportal.main.MainFragmentContentActivity;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiMenuManager;

public class MoreMenuActivity extends AppCompatActivity {
    /**
     * Intent extra that sets the cap on commonly-used menus. The default is 8 when it is absent.
     */
    public static final String KEY_MAX_SUPPORT_MENU = "KEY_MAX_SUPPORT_MENU";
    private MoreMenuPresenter moreMenuPresenter;
    private MoreMenuView moreMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setStatusBarDarkIcons(this);
        setContentView(R.layout.bbg_appportal_more_menu_activity);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Closes the presenter's database before the activity is torn down.
        moreMenuPresenter.onDestroy();
        super.onDestroy();
    }

    private void initData() {
        moreMenuPresenter = new MoreMenuPresenter(this);
        moreMenuPresenter.initCommonlyData();
        moreMenuPresenter.initAllData();
        // The snapshot is taken right after both lists are built, so Cancel returns to the state
        // the screen opened with.
        moreMenuPresenter.saveMenuMemento();
        // Set after the lists are loaded; only addCommonlyMenu reads it.
        moreMenuPresenter.maxSupportMenu = getIntent().getIntExtra(KEY_MAX_SUPPORT_MENU, 8);
    }

    private void initView() {
        moreMenuView = new MoreMenuView(this);
        moreMenuPresenter.setMoreMenuView(moreMenuView);
        //初始化上部分View
        moreMenuView.initCommonlyView(moreMenuPresenter.commonlyMenuData);
        // Top list: the corner removes a commonly-used menu, and tapping the row does nothing.
        moreMenuView.setOnCommonlyMenuItemClickListener(new MoreMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onCornerItemClick(View view, String menuKey) {
                moreMenuPresenter.removeCommonlyMenu(menuKey);
            }

            @Override
            public void onItemClick(View view, String menuKey) {

            }
        });
        //初始化下部分View
        moreMenuView.initAllMenuView(moreMenuPresenter.allMenuData);
        // Bottom list: the corner adds the menu if absent or removes it if present.
        moreMenuView.setOnAllMenuItemClickListener(new MoreMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onCornerItemClick(View view, String menuKey) {
                moreMenuPresenter.removeOrAddCommonlyMenu(menuKey);
            }

            @Override
            public void onItemClick(View view, String menuKey) {
                LogUtil.d("onItemClick ......");
                // If the framework cannot open the menu itself, the key is passed under "menuKey"
                // to MainFragmentContentActivity to host it instead.
                if (!HiMenuManager.getInstance().startMenuActivity(MoreMenuActivity.this, menuKey)) {
                    Intent intent = new Intent(MoreMenuActivity.this, MainFragmentContentActivity.class);
                    intent.putExtra("menuKey", menuKey);
                    startActivity(intent);
                }
            }
        });
        //初始化其他按钮部分View
        moreMenuView.initOtherView(view -> onViewClick(view));
    }

    /**
     * Routes the screen's buttons to the presenter by view id; each id maps to one presenter
     * action.
     */
    private void onViewClick(View view) {
        if (view.getId() == R.id.back_btn) {
            moreMenuPresenter.onBackBtnClick();
        }
        if (view.getId() == R.id.cancel_btn) {
            moreMenuPresenter.onCancelBtnClick();
        }
        if (view.getId() == R.id.ok_btn) {
            moreMenuPresenter.onOkBtnClick();
        }
        if (view.getId() == R.id.edit_btn) {
            moreMenuPresenter.onEditBtnClick();
        }
    }
}
