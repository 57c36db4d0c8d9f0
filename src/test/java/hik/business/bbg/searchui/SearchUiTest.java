/*
 * Checks SearchManager with search history inside a minimal host activity. HostActivity stacks a
 * ClearEditText above a container and creates a SearchManager for the "owner" scope bound to that
 * input. Its onSearch filters three fixed names by the keyword and returns the matches through
 * showResults. onQuerySelected re-runs a search for a chosen history entry. The tests launch the
 * host from the application context, submit keywords through the IME search action, then inspect
 * the recorded keywords, the result count and the stored history.
 */
package hik.business.bbg.searchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.Device;
import hik.business.bbg.hipublic.widget.text.ClearEditText;

/** Search with history, as the owner, community and visitor searches host it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class SearchUiTest {

    public static class HostActivity extends AppCompatActivity
            implements BaseResultFragment.OnResultListener, BaseSearchFragment.OnSearchListener {
        /**
         * Set in onCreate. SearchManager calls back into this activity as the search and result
         * listener.
         */
        SearchManager manager;
        ClearEditText input;
        /**
         * Records every keyword that onSearch receives, in order, so the tests can see what the
         * manager asked for.
         */
        final List<String> searched = new ArrayList<>();
        final String[] names = {"张三", "张四", "李五"};

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            input = new ClearEditText(this);
            root.addView(input);
            FrameLayout container = new FrameLayout(this);
            // The container gets a generated id because SearchManager.create takes the container's
            // id, not the view itself.
            container.setId(View.generateViewId());
            root.addView(container, new LinearLayout.LayoutParams(-1, -1));
            setContentView(root);
            // "owner" is the same scope that the second test passes to SearchHistory, so both read
            // one history.
            manager = SearchManager.create(this, container.getId(), "owner");
            manager.bindInput(input);
        }

        @Override
        public void onSearch(String keyword, int pageIndex, int pageSize) {
            searched.add(keyword);
            List<SearchItem> found = new ArrayList<>();
            for (String name : names) {
                // Substring match: "张" matches two of the three names and "李" matches one.
                if (name.contains(keyword)) {
                    found.add(new SearchItem() {
                        @NonNull
                        @Override
                        public String[] getDisplayText() {
                            return new String[]{name, "业主"};
                        }
                    });
                }
            }
            // The total passed is the number of matches, so a search for "张" reports 2, which the
            // first test looks for in the count text.
            manager.showResults(found, false, found.size(), true);
        }

        @Override
        public void onItemClick(SearchItem result, int position) {
        }

        @Override
        public void onQuerySelected(View itemView, String query) {
            // The input is filled before searching so it shows the chosen query while the search
            // runs.
            input.setText(query);
            manager.search(query);
        }
    }

    @Test
    public void aSearchAsksTheHostShowsTheCountAndIsKeptInHistoryUntilCleared() {
        Device device = new Device();
        Context app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        app.startActivity(new Intent(app, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        HostActivity activity = (HostActivity) device.waitMs(100).top();
        activity.input.setText("张");
        // Simulates pressing the keyboard's search key, which the bound manager handles.
        activity.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the main-thread work posted by the search before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("张", activity.searched.get(0));
        TextView count = activity.findViewById(R.id.tv_result_count);
        assertTrue(count.isShown());
        assertTrue(count.getText().toString().contains("2"));

        // History is persisted in the "search_history" preferences, so the keyword must be found
        // there after one search.
        String history = activity.getSharedPreferences("search_history", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(history, history.contains("张"));

        // With the input emptied, the test enters delete mode and confirms, which clears the whole
        // history.
        device.type(null, "").tap("#iv_delete_mode").tap("确定");
        // The empty view is a sibling of the history list. It must be marked shown and also have
        // an on-screen rectangle.
        View empty = ((View) activity.findViewById(R.id.list_history).getParent()).findViewById(R.id.tv_empty_view);
        assertTrue(device.screen(), empty.isShown() && empty.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void deletingAHistoryEntryKeepsTheEntriesThatHoldItsText() {
        Device device = new Device();
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        HostActivity activity = (HostActivity) device.waitMs(100).top();
        // Three searches in this order, so "李" is the newest entry.
        for (String keyword : new String[]{"张", "张三", "李"}) {
            activity.input.setText(keyword);
            activity.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        device.type(null, "");
        ViewGroup rows = activity.findViewById(R.id.list_history);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_text1);
            // The exact comparison deletes only the "张" row. "张三" contains that text but must
            // survive.
            if (text.getText().toString().equals("张")) {
                rows.getChildAt(i).findViewById(R.id.ic_delete_item).performClick();
            }
        }
        // Reads the stored history back with a limit of 8 for the current user. The remaining
        // entries come newest first, so "李" precedes "张三".
        List<String> kept = new SearchHistory(activity, "owner", AccountUtils.getCurrentUserName(), 8).getHistory();
        assertEquals("[李, 张三]", kept.toString());
    }
}
