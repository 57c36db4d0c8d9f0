/*
 * Base activity that registers itself with ActivityStackManager right after creation, unregisters
 * in onDestroy, and offers a typed view lookup.
 */
package hik.common.isms.basic.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * The generic return type lets callers skip the cast; a wrong T fails where the result is
     * assigned.
     */
    protected <T extends View> T findView(@IdRes int id){
        return super.findViewById(id);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
