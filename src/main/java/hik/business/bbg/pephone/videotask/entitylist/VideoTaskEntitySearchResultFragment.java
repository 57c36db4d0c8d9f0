/*
 * Shows sub-task entities whose names contain the search keyword, filtering a source list that the
 * host supplies through setSourceList and setTaskBean. The keyword is always stored, and the
 * filtered rows are pushed to the adapter only once initView has created it. The entity-list
 * layout is reused with its header, search bar and sidebar hidden, so only the result list is
 * visible.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskEntityListBean;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.search.SearchDisplayFragment;

import java.util.ArrayList;

public class VideoTaskEntitySearchResultFragment extends SearchDisplayFragment.SearchResultFragment {


    private String mSearchKey;

    private ArrayList<VideoTaskEntityListBean> mShowList = new ArrayList<>();
    private ArrayList<VideoTaskEntityListBean> mSourceList;
    private VideoTaskListBean mTask;

    private EntityAdapter mAdapter;

    @Override
    public void onSearch(String keyword) {
        // The keyword is kept before the null check, so a search made before the source list or
        // view exists is still applied as the highlight in initView.
        mSearchKey = keyword;

        if (mSourceList == null) {
            return;
        }
        mShowList.clear();

        // This is a case-sensitive substring match, so an empty keyword keeps every entity and
        // "ab" matches "xaby" but not "XAB".
        for (VideoTaskEntityListBean videoTaskEntityListBean : mSourceList) {
            if (videoTaskEntityListBean.getSubTaskName().contains(keyword)) {
                mShowList.add(videoTaskEntityListBean);
            }
        }

        if (mAdapter != null) {
            mAdapter.setHighLightKey(keyword);
            mAdapter.updateRecyclerView(mShowList);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_entity_list_act;
    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.head).setVisibility(View.GONE);
        rootView.findViewById(R.id.viewSearch).setVisibility(View.GONE);
        rootView.findViewById(R.id.sidebar).setVisibility(View.GONE);

        // The task passed to the adapter is read here, so setTaskBean must be called before the
        // view is created for the adapter to receive it.
        RecyclerView mRecyclerView = rootView.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new EntityAdapter(getActivity(), mShowList, mTask);
        mAdapter.setHighLightKey(mSearchKey);
        mRecyclerView.setAdapter(mAdapter);
    }

    void setTaskBean(VideoTaskListBean mTask) {
        this.mTask = mTask;
    }

    void setSourceList(ArrayList<VideoTaskEntityListBean> sourceList) {
        this.mSourceList = sourceList;
    }
}
