/*
 * Result list that queries entities over the network for a keyword, optionally narrowed by a GPS
 * position and an organization id. The host passes the keyword through onSearch and the filters
 * through setGps and setOrgUuid. doSearch reads these fields when the request is made, so the
 * filters must be set before the search they should affect. Pull-to-refresh repeats the last
 * search, and each successful response replaces the whole list.
 */
package hik.business.bbg.pephone.offline.search;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.entitysearch.EntityAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OfflineSearchResultFragment extends SearchDisplayFragment.SearchResultFragment {


    SwipeRefreshLayout swipeRefreshLayout;
    SwipeRecyclerView swipeMenuRecyclerView;
    EntityAdapter mAdapter;
    EmptyContainer emptyContainer;
    /**
     * Zero means no position was given; if either coordinate is zero, the adapter hides distances.
     */
    double mLatitude;
    double mLongitude;
    private String mOrgUuid;


    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_entity_search_fragment;
    }

    private String mSearchKey;

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.rlHead).setVisibility(View.GONE);
        view.findViewById(R.id.viewSearch).setVisibility(View.GONE);
        view.findViewById(R.id.headDivider).setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            doSearch();
        });

        swipeMenuRecyclerView = view.findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EntityAdapter(getActivity());
        mAdapter.setSearchKey(mSearchKey);
        swipeMenuRecyclerView.setAdapter(mAdapter);

        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.hide();

        // A keyword given to onSearch before the view existed is searched now, because onSearch
        // skips the request while the views are null.
        if (!TextUtils.isEmpty(mSearchKey)) {
            doSearch();
        }

    }

    @Override
    public void onSearch(String content) {
        this.mSearchKey = content;
        // Before initView the views are null, so only the keyword is stored and initView runs the
        // search later.
        if (swipeRefreshLayout != null) {
            mAdapter.setSearchKey(content);
            doSearch();
        }
    }

    private void doSearch() {
        swipeRefreshLayout.setRefreshing(true);
        // The Retrofit instance arrives through a callback; a null one ends the refresh and shows
        // a failure toast instead of querying.
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {

            if (retrofit != null) {
                retrofit.create(PesApiV_1_1.class)
                        .getEntityList(true, mLatitude, mLongitude, mSearchKey, mOrgUuid)
                        .enqueue(new BaseCall<List<PephoneRegionBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<List<PephoneRegionBean>>> call, BaseHttpObj<List<PephoneRegionBean>> body, List<PephoneRegionBean> data) {
                                emptyContainer.show(data.isEmpty());
                                swipeRefreshLayout.setRefreshing(false);
                                // For example, setGps(30.2, 120.1) shows distances, while the
                                // default (0, 0) or any zero coordinate hides them.
                                mAdapter.setShowDistance(mLatitude != 0 && mLongitude != 0);
                                mAdapter.reset(data);
                                // The second argument is false, so the list expects no further
                                // page after this one.
                                swipeMenuRecyclerView.loadMoreFinish(data.isEmpty(), false);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<List<PephoneRegionBean>>> call, String failMsg) {
                                swipeRefreshLayout.setRefreshing(false);
                                showToast(failMsg);
                            }
                        });
            } else {
                swipeRefreshLayout.setRefreshing(false);
                showToast("搜索失败");
            }
        });
    }

    /**
     * The values are used by the next search and do not start one.
     */
    public void setGps(double latitude, double longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public void setOrgUuid(String orgUuid) {
        this.mOrgUuid = orgUuid;
    }
}
