/*
 * Hosts one search screen for statistics, chosen by the intent_search_type extra: 0 entity, 1
 * video task, 2 image task. The screen is a SearchDisplayFragment holding a result fragment for
 * that type. When the user picks an item, the activity sets RESULT_OK with the chosen ids and
 * names as extras, then finishes. The two static starters launch it for a result with a slide-up
 * animation. The finish override plays the matching slide-down animation.
 */
package hik.business.bbg.pephone.statistics.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;
import hik.business.bbg.pephone.statistics.search.entity.StatisticsEntitySearchResultFragment;
import hik.business.bbg.pephone.statistics.search.imagetask.ImagesTaskSearchResultFragment;
import hik.business.bbg.pephone.statistics.search.videotask.VideoTaskSearchResultFragment;

public class StatisticsSearchActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_statistics_search_entity_activity);

        setTransparentStatusbar(findViewById(R.id.topView), getResources().getColor(PatrolConstants.COLOR_TITLE_BAR));
        // Passed into obtainFragment, which does not read it.
        String taskId = getIntent().getStringExtra("intent_task_id");
        // The fragment is added fresh on every onCreate, with no check of savedInstanceState.
        getSupportFragmentManager().beginTransaction().add(R.id.container, obtainFragment(taskId)).commit();
    }


    /**
     * Builds the search display for the requested type and sets its hint, history store and result
     * fragment. Each case's select listener returns the choice to the caller and closes the
     * activity.
     */
    private Fragment obtainFragment(String taskId) {
        SearchDisplayFragment searchDisplayFragment = new SearchDisplayFragment();
        // Closing the search display closes the activity through the overridden finish, so the
        // exit animation plays.
        searchDisplayFragment.setOnFinishListener(() -> finish());
        // A missing extra reads as 0, which is the entity search.
        switch (getIntent().getIntExtra("intent_search_type", 0)) {
            case 0:
                //实体
                searchDisplayFragment.setSearchHint("搜索" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "名称");
                // Each search type has its own history key, so the entity, video and image
                // histories are kept apart.
                searchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("statisticsEntity"));
                StatisticsEntitySearchResultFragment searchResultFragment = StatisticsEntitySearchResultFragment.newInstance();
                searchResultFragment.setSelectListener((orgUuid, orgPath) -> {
                    Intent intent = new Intent();
                    intent.putExtra("intent_org_uuid", orgUuid);
                    intent.putExtra("intent_org_path", orgPath);
                    // The caller receives the org uuid and org path as intent_org_uuid and
                    // intent_org_path in onActivityResult.
                    setResult(RESULT_OK, intent);
                    finish();
                });
                searchDisplayFragment.setSearchResultFragment(searchResultFragment);
                break;
            case 1:
                //视频任务
                searchDisplayFragment.setSearchHint("搜索任务名称");
                searchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("statisticsVideoTask"));
                VideoTaskSearchResultFragment videoSearchResultFragment = VideoTaskSearchResultFragment.newInstance();
                videoSearchResultFragment.setSelectListener((taskIdResult, taskName) -> {
                    Intent intent = new Intent();
                    // Video and image results both use the extras intent_task_id and
                    // intent_task_name, so the caller tells them apart by its own request code.
                    intent.putExtra("intent_task_id", taskIdResult);
                    intent.putExtra("intent_task_name", taskName);
                    setResult(RESULT_OK, intent);
                    finish();
                });
                searchDisplayFragment.setSearchResultFragment(videoSearchResultFragment);
                break;


            case 2:
                //图片任务
                searchDisplayFragment.setSearchHint("搜索任务名称");
                searchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("statisticsImageTask"));
                ImagesTaskSearchResultFragment imageFragment = ImagesTaskSearchResultFragment.newInstance();
                imageFragment.setSelectListener((taskIdResult, taskName) -> {
                    Intent intent = new Intent();
                    intent.putExtra("intent_task_id", taskIdResult);
                    intent.putExtra("intent_task_name", taskName);
                    setResult(RESULT_OK, intent);
                    finish();
                });
                searchDisplayFragment.setSearchResultFragment(imageFragment);
                break;
            // Any other type gets a search display with no hint, history or result fragment set.
            default:
                break;
        }

        return searchDisplayFragment;
    }


    /**
     * Fragment-based starter. The result goes to the fragment's onActivityResult, and a task id is
     * added to the intent.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String taskId, int type) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), StatisticsSearchActivity.class);
        intent.putExtra("intent_search_type", type);
        intent.putExtra("intent_task_id", taskId);
        fragment.startActivityForResult(intent, requestCode);
        // Called right after the start call so the new screen slides in from the bottom while the
        // current one stays still.
        fragment.getActivity().overridePendingTransition(R.anim.pephone_in_from_bottom_to_top, R.anim.pephone_no_anim);
    }

    /**
     * Activity-based starter. It sets no task id, so intent_task_id reads as null in onCreate.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, StatisticsSearchActivity.class);
        intent.putExtra("intent_search_type", type);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.pephone_in_from_bottom_to_top, R.anim.pephone_no_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish() for the exit animation to apply.
        overridePendingTransition(R.anim.pephone_no_anim, R.anim.pephone_out_from_top_to_bottom);
    }
}
