package hik.bussiness.bbg.tlnphone.eventcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hik.bussiness.bbg.tlnphone.R;

/**
 * 菜单 "tlnphone_todo_list" 的页面：承载待办列表 TodoFragment。
 */
public class TodoListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bbg_tlnphone_event_center_todolist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a first creation the child is added with commitNow, so it is attached before this
        // method returns.
        if (savedInstanceState == null) {
            TodoFragment todoFragment = new TodoFragment();
            todoFragment.setVisibleToUser(true);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.bbg_tlnphone_event_center_todolist_content_fl, todoFragment)
                    .commitNow();
        } else {
            // After recreation the manager has already restored the child, so adding another would
            // stack a second copy. Instead the restored instance is looked up and marked visible,
            // just as a new one would be.
            Fragment restored = getChildFragmentManager().findFragmentById(R.id.bbg_tlnphone_event_center_todolist_content_fl);
            if (restored instanceof TodoFragment) {
                ((TodoFragment) restored).setVisibleToUser(true);
            }
        }
    }
}
