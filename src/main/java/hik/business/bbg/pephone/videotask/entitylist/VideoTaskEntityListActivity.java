/*
 * Lists the sub-tasks of a video task passed in the launch intent as an alphabetically indexed
 * list. A letter sidebar floats a bubble showing the touched letter beside it and hides it when
 * the finger lifts. The first tap on the search bar builds a search fragment whose result fragment
 * gets the same entity list and task, and shows it over the root view; later taps show that same
 * fragment again. Without the task extra, an error toast appears and the screen stays open with
 * nothing wired up.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskEntityListBean;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.ZzLetterSideBar;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.interf.OnLetterTouchListener;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.widget.ZzRecyclerView;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;

import java.util.ArrayList;

/**
 * 视频任务实体列表
 */
public class VideoTaskEntityListActivity extends MVPBaseActivity<EntityListContract.View, EntityListPresenter> implements EntityListContract.View {
    public static final String KEY_TASK_BEAN = "KEY_TASK_BEAN";
    private View viewSearch;
    private ZzLetterSideBar sidebar;
    private EntityAdapter mAdapter;
    private View popView;
    private SearchDisplayFragment mSearchDisplayFragment;
    private VideoTaskListBean mTask;
    private ArrayList<VideoTaskEntityListBean>mEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_videotask_entity_list_act);
        // Callers must put a Parcelable VideoTaskListBean under KEY_TASK_BEAN.
        mTask = getIntent().getParcelableExtra(KEY_TASK_BEAN);
        if (mTask == null){
            toastError("任务为空");
            // Returning here leaves the layout set but without an adapter or listeners, and the
            // activity is not finished.
            return;
        }

        mEntityList = mTask.getSubTaskList();
        if (mEntityList == null){
            // The empty fallback gives the adapter and the search results a non-null list to
            // share.
            mEntityList = new ArrayList<>();
        }

        initHeadView(getString(R.string.pephone_videotask_select_entity));
        viewSearch = $(R.id.viewSearch);
        viewSearch.setOnClickListener(onClickListener);
        TextView textView = $(R.id.tvSearch);
        textView.setText(getString(R.string.pephone_replaceable_search_entity, PephoneGlobalConfig.REPLACEABLE_ENTITY));
        ZzRecyclerView listView = $(R.id.recyclerView);
        // The adapter and the search result fragment receive the same list instance.
        mAdapter = new EntityAdapter(this, mEntityList, mTask);
        listView.setAdapter(mAdapter);
        popView = findViewById(R.id.pop_view);
        sidebar = findViewById(R.id.sidebar);
        sidebar.setLetterTouchListener(listView, mAdapter, null, new OnLetterTouchListener() {
            @Override
            public void onLetterTouch(String letter, int position) {
                // The popup sits left of the sidebar by its own width plus SizeUtils.dp2px(20.0F).
                float popTextViewX = sidebar.getX() - popView.getWidth() - SizeUtils.dp2px(20.0F);
                // The sidebar height is split into 27 equal slots. With height 540, each slot is
                // 20, and position 3 starts 60 below the sidebar top. The popup is shifted up by
                // half the gap between SizeUtils.dp2px(56.0F) and the slot height.
                float popTextViewY = sidebar.getY() + sidebar.getHeight() * position / 27f - (SizeUtils.dp2px(56.0F) - sidebar.getHeight() / 27f) / 2;
                popView.setVisibility(View.VISIBLE);
                TextView tv = popView.findViewById(R.id.select_item);
                tv.setText(letter);
                popView.setX(popTextViewX);
                popView.setY(popTextViewY);
            }

            @Override
            public void onActionUp() {
                // GONE hides the letter bubble when the finger lifts from the sidebar.
                popView.setVisibility(View.GONE);
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == viewSearch){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The search fragment and its result fragment are built once and reused on later
                // taps.
                if (mSearchDisplayFragment == null) {
                    mSearchDisplayFragment = new SearchDisplayFragment();
                    mSearchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("VideoTaskEntity"));
                    VideoTaskEntitySearchResultFragment searchResultFragment = new VideoTaskEntitySearchResultFragment();
                    // Search runs over the same entities the main list shows, and the task bean
                    // lets results open the same screens.
                    searchResultFragment.setSourceList(mEntityList);
                    searchResultFragment.setTaskBean(mTask);
                    mSearchDisplayFragment.setSearchResultFragment(searchResultFragment);
                    // The fragment is added to the root container only on first creation; later
                    // taps only show it again.
                    transaction.add(R.id.root, mSearchDisplayFragment);
                }
                // Shows the fragment with a bottom-to-top slide-in animation and no exit
                // animation.
                transaction.setCustomAnimations(R.anim.pephone_in_from_bottom_to_top, 0).show(mSearchDisplayFragment).commit();
            }
        }
    };
}
