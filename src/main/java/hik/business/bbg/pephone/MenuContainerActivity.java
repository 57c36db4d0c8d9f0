/*
 * Hosts one menu screen: startActivity puts a menu key in the intent, onCreate asks a new
 * MenuDelegate for the matching fragment and places it in the content view, and onKeyDown lets
 * statistics fragments handle the back key first.
 */
package hik.business.bbg.pephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.statistics.BaseStatisticsFragment;
import hik.business.bbg.pephone.statistics.BaseStatisticsTaskFragment;
import hik.business.bbg.pephone.statistics.videotask.container.VideoTaskContainerFragment;

/**
 * no need @Hi_Activities , active by MenuDelegate
 */
public class MenuContainerActivity extends BaseActivity {

    /**
     * Intent extra name under which startActivity stores the key and onCreate reads it.
     */
    public static final String MENU_KEY = "MENU_KEY";
    private Fragment fragment;

    public static void startActivity(Context context, String menuKey) {
        Intent intent = new Intent(context, MenuContainerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an Activity,
        // such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MENU_KEY, menuKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String menuKey = getIntent().getStringExtra(MENU_KEY);
        fragment = new MenuDelegate().getMenuFragment(menuKey);
        if (fragment != null) {
            // replace rather than add, so a fragment the system restored after recreation is
            // swapped for the new one instead of stacked under it.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        } else {
            // An empty or unknown key leaves an empty screen with only this toast.
            toastError("getMenuFragment = null");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // interceptKeyBack is consulted only for the back key. Returning true stops
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment instanceof BaseStatisticsFragment) {
            if (((BaseStatisticsFragment) fragment).interceptKeyBack()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment instanceof BaseStatisticsTaskFragment) {
            if (((VideoTaskContainerFragment) fragment).interceptKeyBack()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
