/*
 * Shows a complete task list passed in through the intent and returns the chosen task to the
 * caller. Callers start it through the static startActivityForResult, passing the list and a
 * search type. Tapping a row finishes the activity with RESULT_OK and the extras "intent_task_id"
 * and "intent_task_name". The search button opens StatisticsSearchActivity with request code 520,
 * and a successful result from it is relayed unchanged to the caller. The back button finishes
 * without setting a result here.
 */
package hik.business.bbg.pephone.statistics.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.statistics.search.StatisticsSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有任务列表
 */

public class TaskListActivity extends BaseActivity implements View.OnClickListener, RecyclerAdapter.OnItemClickListener<StatisticsTaskBean> {

    private ImageView btnFinish;
    private LinearLayout btnSearch;
    private RecyclerView mListView;
    private TaskListAdapter mAdapter;
    /**
     * If the extra is absent this defaults to 1, and the value is only passed on to the search
     * screen.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_task_list_activity);
        setTransparentStatusbar(findViewById(R.id.topView), getResources().getColor(PatrolConstants.COLOR_TITLE_BAR));
        btnFinish = findViewById(R.id.btn_finish);
        btnSearch = findViewById(R.id.search_container);
        mListView = findViewById(R.id.task_list);
        // The views must be looked up before initEvent attaches the listeners. initList also
        // creates mAdapter, which initIntent then fills.
        initEvent();
        initList();
        initIntent();
    }

    private void initEvent() {
        btnFinish.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mListView.setHasFixedSize(true);
        mAdapter = new TaskListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        type = getIntent().getIntExtra("intent_search_type", 1);
    }

    private void initIntent() {
        // The list arrives as a Serializable extra and is cast back without a check.
        List<StatisticsTaskBean> dataBeans = (List<StatisticsTaskBean>) getIntent().getSerializableExtra("intent_task_list");
        mAdapter.setData(dataBeans);
    }

    @Override
    public void onClick(View v) {
        if (v == btnFinish) {
            finish();
        } else if (v == btnSearch) {
            // 520 is the request code that onActivityResult matches below.
            StatisticsSearchActivity.startActivityForResult(TaskListActivity.this, 520, type);
        }
    }


    @Override
    public void onItemClick(View view, int position, StatisticsTaskBean bean, int count) {
        Intent intent = new Intent();
        intent.putExtra("intent_task_id", bean.getUuid());
        intent.putExtra("intent_task_name", bean.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one that returns no data, leaves this screen open.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 520) {
                // The search screen's intent is passed on as-is, so the caller receives whatever
                // extras the search put in it.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


    /**
     * @param requestCode      请求码
     * @param f                Fragment形式启动
     * @param list             任务列表
     * @param typeSearchSearch 搜索类型
     */
    public static void startActivityForResult(int requestCode, Fragment f, ArrayList<StatisticsTaskBean> list, int typeSearchSearch) {
        // The list parameter is an ArrayList so that it goes into the intent as a Serializable
        // extra.
        Intent intent = new Intent();
        intent.setClass(f.getContext(), TaskListActivity.class);
        intent.putExtra("intent_task_list", list);
        intent.putExtra("intent_search_type", typeSearchSearch);
        // The result is delivered to the fragment's onActivityResult with the given request code.
        f.startActivityForResult(intent, requestCode);
    }
}
