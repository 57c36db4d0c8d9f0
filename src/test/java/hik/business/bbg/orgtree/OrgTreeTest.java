/*
 * Drives AbstractOrgTreeFragment through a fixed in-memory tree inside a Robolectric activity,
 * tapping each level by its visible text. Loader serves each parent's children as one final page,
 * and TreeFragment keeps whatever the select callback reports. The @Before hook swaps the io and
 * main-thread schedulers for trampoline so that loads finish during the tap, and @After resets
 * both plugins. click finds a shown text, climbs to a clickable ancestor and clicks it, then idle
 * runs the looper and lays out the window.
 */
package hik.business.bbg.orgtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.orgtree.main.AbstractOrgTreeFragment;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.SelectNodeCallback;
import hik.business.bbg.orgtree.main.a.NodeListPage;
import hik.business.bbg.orgtree.main.a.OrgNode;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The level-by-level node picker as the area, district and video trees use it. */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeTest {

    /**
     * The third argument is stored with setChecked. The room nodes are built with true, and the
     * community and building nodes with false.
     */
    static OrgNode node(String id, String name, boolean leaf) {
        OrgNode node = new OrgNode(null);
        node.setId(id);
        node.setName(name);
        node.setChecked(leaf);
        return node;
    }

    /** 小区 -> 1栋, 2栋; 1栋 -> 101, 102 (leaves). */
    static class Loader implements OrgTreeDataLoader {
        @Override
        public OrgNode getRootNode() {
            return node("root", "小区", false);
        }

        @Override
        public NodeListPage getNodeList(OrgNode parent, int pageIndex, int pageSize) {
            List<OrgNode> nodes = new ArrayList<>();
            if ("root".equals(parent.getId())) {
                nodes.add(node("b1", "1栋", false));
                nodes.add(node("b2", "2栋", false));
            } else if ("b1".equals(parent.getId())) {
                nodes.add(node("r101", "101", true));
                nodes.add(node("r102", "102", true));
            }
            NodeListPage page = new NodeListPage();
            page.setNodes(nodes);
            page.setHasMore(false);
            return page;
        }

        @Override
        public NodeListPage searchNode(OrgNode parent, String key, int pageIndex, int pageSize) {
            // The key is ignored, so a search lists the parent's children just as browsing does.
            return getNodeList(parent, pageIndex, pageSize);
        }
    }

    public static class TreeFragment extends AbstractOrgTreeFragment {
        OrgNode selected;
        String path;

        @Override
        protected int defineOrgTreeStyle() {
            return 0;
        }

        @Override
        protected OrgTreeDataLoader createDataLoader() {
            return new Loader();
        }

        @Override
        protected SelectNodeCallback createSelectNodeCallback() {
            // Both fields stay null until the fragment reports a selection, which lets the test
            // tell a branch opening apart from a leaf being chosen.
            return (node, nodeAbsPath) -> {
                selected = node;
                path = nodeAbsPath;
            };
        }
    }

    @Before
    public void trampoline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    static View findText(View view, String text) {
        // isShown skips texts that are hidden themselves or sit under a hidden parent, so a name
        // still attached on a level that is no longer visible is not matched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search goes depth first in child order and returns the first match.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        // A label inside a clickable row has no listener of its own, so the nearest ancestor that
        // has one receives the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(root);
    }

    static void idle(View root) {
        // Three rounds of idling and an exact 1080 by 1920 layout let work posted by one round,
        // and rows created by the layout, settle before the next lookup.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    @Test
    public void walkingDownTheTreeReportsTheLeafWithItsPath() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        TreeFragment fragment = new TreeFragment();
        // commitNow attaches the fragment at once, so its view is in the window before the first
        // idle.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        idle(root);

        click(root, "1栋");
        assertNull("a branch opens the next level", fragment.selected);
        click(root, "102");
        assertEquals("r102", fragment.selected.getId());
        // The path joins names from the root down with slashes: 小区, then 1栋, then 102.
        assertEquals("小区/1栋/102", fragment.path);
    }
}
