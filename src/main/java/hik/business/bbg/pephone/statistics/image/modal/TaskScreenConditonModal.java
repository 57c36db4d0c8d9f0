/*
 * Shows a dialog anchored to the bottom of the screen that lists fixed task statistics conditions
 * and reports the chosen one's name and value to a listener. ConditionListAdapter draws the rows
 * and calls back into this fragment, which closes itself after a choice. The list is built, the
 * window styled and the adapter filled in onActivityCreated, after onViewCreated has found the
 * RecyclerView. The last row acts as cancel and closes the dialog without notifying anyone.
 */
package hik.business.bbg.pephone.statistics.image.modal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.StatisticsTaskMode;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskScreenConditonModal extends AppCompatDialogFragment implements RecyclerAdapter.OnItemClickListener<StatisticsTaskMode> {

    private Activity mActivity;
    private RecyclerView mListView;
    private OnConditionSelectListener selectListener;
    private ConditionListAdapter mAdapter;
    /**
     * Rebuilt on every onActivityCreated; clearing it first keeps a recreated dialog from showing
     * each condition twice.
     */
    private List<StatisticsTaskMode> taskModeList = new ArrayList<>();

    public static TaskScreenConditonModal newInstance() {
        return new TaskScreenConditonModal();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; it is used later to build the layout manager
        // and the adapter.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-frame style with the Bottom_modal theme; gravity and width are set on the
        // window later.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Bottom_modal);//底部弹出
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bbg_pephone_screen_conditon_fragment_modal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.condition_list);
    }

    public void setSelectListener(OnConditionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTaskMode();
        Window window = getDialog().getWindow();
        // A color of 0 is fully transparent, so the layout's own background shows through.
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        window.setGravity(Gravity.BOTTOM);
        // The dialog spans the full screen width, and its height follows the list's content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initList must run before setData because it creates mAdapter.
        initList();
        setData();
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Adds 10dp above only the final row, the cancel entry, to set it apart from the
                // conditions. mAdapter is read here only during layout, after it has been assigned
                // below.
                if (childAdapterPosition == mAdapter.getItemCount() - 1) {
                    outRect.top = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10);
                }
            }
        });
        mAdapter = new ConditionListAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setHasFixedSize(true);
    }

    private void initTaskMode() {
        // Six entries in a fixed order. The last one, value "cancel", must stay last because
        // onItemClick treats the final position as cancel.
        taskModeList.clear();
        taskModeList.add(new StatisticsTaskMode("任务总数", "total"));
        taskModeList.add(new StatisticsTaskMode("任务完成数", "finish"));
        taskModeList.add(new StatisticsTaskMode("任务完成率", "finish_rate"));
        taskModeList.add(new StatisticsTaskMode("任务超时数", "expire"));
        taskModeList.add(new StatisticsTaskMode("任务超时率", "expire_rate"));
        taskModeList.add(new StatisticsTaskMode("取消", "cancel"));
    }

    private void setData() {
        mAdapter.setData(taskModeList);
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the tag "condition" for the fragment transaction.
        show(fragmentManager, "condition");
    }

    @Override
    public void onItemClick(View view, int position, StatisticsTaskMode item, int viewType) {
        // With six rows, position 5 closes the dialog without calling the listener; position 2,
        // for example, reports its name and "finish_rate".
        if (position == mAdapter.getItemCount() - 1) {
            dismiss();
            return;
        }
        // Without a listener, a tap on a condition returns early and leaves the dialog open.
        if (null == selectListener) {
            return;
        }
        selectListener.onConditionSelect(item.getName(), item.getValue());
        dismiss();
    }

    public interface OnConditionSelectListener {
        void onConditionSelect(String name, String value);
    }
}
