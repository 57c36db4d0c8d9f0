/*
 * Opens a full-screen patroller search list and hands the patroller the user picks back to the
 * screen that opened it. The static startActivityForResult puts the task id and search type into
 * the intent, starts the activity for a result from a fragment and slides it up from the bottom.
 * onCreate passes the task id into a PatrollerSearchResultFragment. The fragment's select listener
 * puts the picked name and id into the result and finishes. finish is overridden so that every
 * close slides the screen back down.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.process.patroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.statistics.search.patroller.PatrollerSearchResultFragment;

public class PatrollerListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_patroller_list_activity);
        // The top view is tinted with the same colour as the title bar so the transparent status
        // bar blends into it.
        setTransparentStatusbar(findViewById(R.id.topView), getResources().getColor(PatrolConstants.COLOR_TITLE_BAR));

        PatrollerSearchResultFragment fragment = PatrollerSearchResultFragment.newInstance(getIntent().getStringExtra("intent_task_id"));
        // A pick returns RESULT_OK with the id under "intent_patroller_id" and the name under
        // "intent_patroller", so the caller must read these keys.
        fragment.setSelectListener((name, id) -> {
            Intent intent = new Intent();
            intent.putExtra("intent_patroller_id", id);
            intent.putExtra("intent_patroller", name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

        // The close button goes through onBackPressed, which finishes the activity, so the
        // slide-down exit in finish applies here as well.
        findViewById(R.id.btn_close).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so that it replaces the default close
        // transition.
        overridePendingTransition(R.anim.pephone_no_anim, R.anim.pephone_out_from_top_to_bottom);
    }

    /**
     * 启动巡查人员（员工/网格员）搜索列表
     *
     * @param fragment        请求的fragment
     * @param requestIntentId 请求的id
     * @param mTaskId         巡更任务id
     * @param searchType      搜索类型
     */
    public static void startActivityForResult(androidx.fragment.app.Fragment fragment,
                                              int requestIntentId,
                                              String mTaskId,
                                              int searchType) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), PatrollerListActivity.class);
        intent.putExtra("intent_search_type", searchType);
        intent.putExtra("intent_task_id", mTaskId);
        fragment.startActivityForResult(intent, requestIntentId);
        // The host activity's transition is overridden right after the start call so the new
        // screen slides in from the bottom.
        fragment.getActivity().overridePendingTransition(R.anim.pephone_in_from_bottom_to_top, R.anim.pephone_no_anim);
    }
}
