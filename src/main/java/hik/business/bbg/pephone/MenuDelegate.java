/*
 * Maps menu keys to screens for the framework's menu system. startMenuActivity decides how a key
 * is launched: twelve keys open MenuContainerActivity, which calls back into getMenuFragment for
 * its fragment, while the test key opens OfflineTestActivity directly. It returns true only when
 * it started an activity. getMenuFragment creates a new fragment on each call and returns null for
 * an empty key, an unknown key or the test key.
 */
package hik.business.bbg.pephone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.business.bbg.pephone.detail.list.DetailRecordListFragment;
import hik.business.bbg.pephone.image.ImageCenterFragment;
import hik.business.bbg.pephone.offline.submit.OfflineTestActivity;
import hik.business.bbg.pephone.problem.problemlist.ProblemListFragment;
import hik.business.bbg.pephone.search.entitysearch.EntitySearchFragment;
import hik.business.bbg.pephone.statistics.image.container.ImageStatisticsFragment;
import hik.business.bbg.pephone.statistics.statistics.StatisticsFragment;
import hik.business.bbg.pephone.statistics.videotask.container.VideoTaskContainerFragment;
import hik.business.bbg.pephone.task.TaskFragment;
import hik.business.bbg.pephone.video.entityselect.EntitySelectFragment;
import hik.business.bbg.pephone.videotask.tasklist.VideoTaskFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

public class MenuDelegate implements IHiMenuDelegate {

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        // Also covers null, which the string switch below could not take.
        if (TextUtils.isEmpty(menuKey)) {
            return false;
        }

        switch (menuKey) {
            case MenuConstant.MENU_VIDEO_KEY:
            case MenuConstant.MENU_IMAGE_KEY:
            case MenuConstant.MENU_TASK_KEY:
            case MenuConstant.MENU_PROBLEM_KEY:
            case MenuConstant.MENU_OFFLINE_KEY:
            case MenuConstant.MENU_TASK_VIDEO_KEY:
            case MenuConstant.MENU_VIDEO_STATISTICS_KEY:
            case MenuConstant.MENU_TIMING_STATISTICS_KEY:
            case MenuConstant.MENU_SCENE_STATISTICS_KEY:
            case MenuConstant.MENU_IMAGE_STATISTICS_KEY:
            case MenuConstant.MENU_VIDEO_TASK_STATISTICS_KEY:
            case MenuConstant.MENU_DETAIL_KEY:
                // Each key in this group has a case in getMenuFragment; a key added here without
                // one would end in the container's error toast.
                MenuContainerActivity.startActivity(context, menuKey);
                return true;
            case MenuConstant.MENU_TEST_KEY:
                // No flags are set here, unlike MenuContainerActivity.startActivity, which adds
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(new Intent(context, OfflineTestActivity.class));
                return true;
            default:
                // false tells the framework this key was not handled.
                return false;
        }
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        if (TextUtils.isEmpty(menuKey)) {
            return null;
        }

        switch (menuKey) {
            case MenuConstant.MENU_VIDEO_KEY:
                return new EntitySelectFragment();
            case MenuConstant.MENU_IMAGE_KEY:
                return new ImageCenterFragment();
            case MenuConstant.MENU_TASK_KEY:
                return new TaskFragment();
            case MenuConstant.MENU_PROBLEM_KEY:
                return new ProblemListFragment();
            case MenuConstant.MENU_OFFLINE_KEY:
                return new EntitySearchFragment();
            case MenuConstant.MENU_TASK_VIDEO_KEY:
                return new VideoTaskFragment();
            case MenuConstant.MENU_TIMING_STATISTICS_KEY:
            case MenuConstant.MENU_VIDEO_STATISTICS_KEY:
            case MenuConstant.MENU_SCENE_STATISTICS_KEY:
                // The key is passed on so that one fragment class serves three kinds of
                // statistics.
                return StatisticsFragment.newInstance(menuKey);
            case MenuConstant.MENU_IMAGE_STATISTICS_KEY:
                return ImageStatisticsFragment.newInstance();
            case MenuConstant.MENU_VIDEO_TASK_STATISTICS_KEY:
                // The key is passed on here, unlike the image statistics case, which takes none.
                return VideoTaskContainerFragment.newInstance(menuKey);
            case MenuConstant.MENU_DETAIL_KEY:
                return new DetailRecordListFragment();
        }
        // Reached for keys with no case above, including the test key; the container then shows
        // its error toast.
        return null;
    }
}
