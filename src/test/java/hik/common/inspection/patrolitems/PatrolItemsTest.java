/*
 * Tests for picking evaluation items through ItemsActivity, a subclass of BuiProblemsActivity. The
 * subclass fills the screen with fixed data of 2 groups × 4 items, each item with one problem, and
 * collects toasts in a list instead of showing them. Each test lays the window out at 1080×1920 so
 * the expandable list builds its rows, then gathers the visible CheckBoxes and clicks them.
 * Results are read from the result intent, the toast list, or the enabled state of the save
 * button.
 */
package hik.common.inspection.patrolitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import hik.common.bbg.patrolitems.bean.PatrolGroup;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.bbg.patrolitems.bean.PatrolProblem;

/** Picking evaluation items and their problems, as pephone's PatrolItemsActivity does for capture and task apply. */
@RunWith(RobolectricTestRunner.class)
public class PatrolItemsTest {

    /**
     * A static nested class, so Robolectric can build it without an outer instance.
     */
    public static class ItemsActivity extends BuiProblemsActivity {
        /**
         * Holds every message passed to toastError and toastShort, in call order; the tests read
         * index 0.
         */
        final List<String> toasts = new ArrayList<>();

        @Override
        protected void requestData() {
            List<PatrolGroup> groups = new ArrayList<>();
            for (int g = 0; g < 2; g++) {
                PatrolGroup group = new PatrolGroup();
                group.setName("类别" + g);
                List<PatrolItem> items = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    PatrolItem item = new PatrolItem();
                    item.setUuid("item-" + g + i);
                    item.setName("考评项" + g + i);
                    item.setItemScore(i + 1);
                    PatrolProblem problem = new PatrolProblem();
                    problem.setUuid("p-" + g + i);
                    problem.setName("问题" + g + i);
                    List<PatrolProblem> problems = new ArrayList<>();
                    problems.add(problem);
                    item.setItemList(problems);
                    items.add(item);
                }
                group.setItemList(items);
                groups.add(group);
            }
            onGetItemProblemListSuccess(groups);
        }

        @Override
        protected void showWait() {
        }

        @Override
        protected void hideWait() {
        }

        @Override
        protected void toastError(String errorMsg) {
            toasts.add(errorMsg);
        }

        @Override
        protected void toastShort(String msg) {
            toasts.add(msg);
        }
    }

    /**
     * Runs three rounds of idle, measure and layout at an exact 1080×1920. Work posted by one
     * pass, and any rows it adds, then get measured and placed in a later round.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /**
     * Walks the tree depth first in child order and appends to out, which it also returns. It
     * keeps only CheckBoxes that are shown, since isShown is false when the box or any ancestor is
     * not visible. It still descends into every ViewGroup.
     */
    private static List<CheckBox> boxes(View view, List<CheckBox> out) {
        if (view instanceof CheckBox && view.isShown()) {
            out.add((CheckBox) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void checkedItemsGoBackToTheCaller() {
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        layout(activity);
        List<CheckBox> items = boxes(activity.findViewById(R.id.expandableListView), new ArrayList<>());
        // Only the first tab's group is on screen, so exactly its 4 item boxes are found.
        assertEquals(4, items.size());
        // The second and fourth boxes have scores 2 and 4, so the total becomes 6.
        items.get(1).performClick();
        items.get(3).performClick();
        // Runs pending work and lays out again before the total text is read.
        layout(activity);
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tvTotalScore)).getText().toString().contains("6"));

        activity.findViewById(R.id.tvSave).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Two items come back under KEY_SELECTED. The first is item-01, from the second box of
        // group 0, and checking it also marked its one problem as selected.
        ArrayList<PatrolItem> selected = result.getParcelableArrayListExtra(BuiProblemsActivity.KEY_SELECTED);
        assertEquals(2, selected.size());
        assertEquals("item-01", selected.get(0).getUuid());
        assertTrue("checking an item ticks its problems", selected.get(0).getItemList().get(0).isSelected());
    }

    @Test
    public void moreThanFiveItemsAreNotSaved() {
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        layout(activity);
        // Checks all 4 items of the first group, then switches to the second tab and checks 2
        // more, making 6 in all.
        for (CheckBox box : boxes(activity.findViewById(R.id.expandableListView), new ArrayList<>())) {
            box.performClick();
        }
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        layout(activity);
        List<CheckBox> second = boxes(activity.findViewById(R.id.expandableListView), new ArrayList<>());
        second.get(0).performClick();
        second.get(1).performClick();
        activity.findViewById(R.id.tvSave).performClick();
        // Six is over the limit, so save sets no result intent and records the limit message as
        // the first toast.
        assertNull(shadowOf(activity).getResultIntent());
        // Returns null for an empty list so that a missing toast fails here as an assertion, not
        // as an index error on the next line.
        assertNotNull(activity.toasts.isEmpty() ? null : activity.toasts.get(0));
        assertEquals("最多选择5个考评项", activity.toasts.get(0));
    }

    @Test
    public void clearingBeforeTheSelectedPanelWasOpenedEmptiesTheSelection() {
        ItemsActivity activity = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        layout(activity);
        // One checked item is enough to enable save.
        boxes(activity.findViewById(R.id.expandableListView), new ArrayList<>()).get(0).performClick();
        assertTrue(activity.findViewById(R.id.tvSave).isEnabled());

        activity.findViewById(R.id.tvClear).performClick();
        // Clearing asks first; pressing yes in the latest dialog confirms it, and save turns off
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes).performClick();
        assertFalse(activity.findViewById(R.id.tvSave).isEnabled());
    }
}
