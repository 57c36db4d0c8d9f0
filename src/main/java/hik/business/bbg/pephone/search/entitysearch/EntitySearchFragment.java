/*
 * Shows a list of entities for an organization node, with distances when the device position is
 * known. When the view is created, the presenter fetches the root node, and onGetRootNodeSuccess
 * stores its org uuid and calls startLocation. startLocation either loads the list at once without
 * coordinates or starts a single AMap fix guarded by a timeout timer. The location listener, the
 * timeout task and a denied permission each end in a presenter getEntits call, whose result fills
 * the adapter and stops the refresh spinner. Tapping the title opens a district tree that replaces
 * the org uuid and restarts location, and the search bar opens an overlay that receives the same
 * org uuid and coordinates.
 */
package hik.business.bbg.pephone.search.entitysearch;

import com.blankj.utilcode.constant.PermissionConstants;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.gxlog.GLog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.District;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.offline.search.OfflineSearchResultFragment;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EntitySearchFragment extends MVPBaseFragment<EntitySearchContract.View, EntitySearchPresenter>
        implements EntitySearchContract.View {

    /**
     * Fifteen seconds, used both as the AMap HTTP timeout and as the delay before the overtime
     * task gives up on a fix.
     */
    private static final long LOCATION_OVER_TIME = 15 * 1000L;

    private View ivLeft;

    private View viewSearch;

    private SwipeRefreshLayout swipeRefreshLayout;

    private EmptyContainer emptyContainer;

    private SwipeRecyclerView swipeMenuRecyclerView;

    private EntityAdapter mEntityAdapter;

    private TextView tvTitle;

    /**
     * Created on the first title tap and afterwards only shown or hidden, so the same instance is
     * reused each time it is opened.
     */
    private DistrictTreeFragment mDistrictTreeFragment;

    /**
     * Null until onGetRootNodeSuccess. While it is null, title taps do nothing and pull-to-refresh
     * requests the root again instead of reloading the list.
     */
    private RootNode mRootNode;

    private SearchDisplayFragment mSearchDisplayFragment;

    /**
     * Created together with the search display fragment and kept here so that later org and GPS
     * changes can be pushed into it.
     */
    private OfflineSearchResultFragment mSearchResultFragment;

    /**
     * Org uuid whose entities are listed, set from the root node and then from each district
     * selection.
     */
    private String mOrgUuid;
    /**
     * Title text saved before the district tree replaces it with a fixed prompt, and restored when
     * the tree is closed with the back button.
     */
    private String mOrgTitle;

    /**
     * Last fixed coordinates. They stay 0.0 until a fix succeeds, and a failed fix leaves the
     * previous values in place.
     */
    private double mLongitude;

    private double mLatitude;

    /**
     * Daemon timer holding the pending location timeout. It is replaced on each start and
     * cancelled when a location result arrives.
     */
    private Timer mTimer;

    private AMapLocationClient mLocationClient = null;

    /**
     * Cancelling the timer first keeps the overtime task from issuing a second list request for
     * the same fix. A fix with error code 0 stores the coordinates, passes them to the search
     * result fragment and requests the list with distances. Any error code, or a null location,
     * shows a toast and requests the list without coordinates.
     */
    private AMapLocationListener aMapLocationListener = location -> {
        mTimer.cancel();
        if (null != location) {
            if (location.getErrorCode() == 0) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();

                GLog.e("AmapLocationListener", "location success:" + mLongitude + ", " + mLatitude);
                if (mSearchResultFragment != null) {
                    mSearchResultFragment.setGps(mLatitude, mLongitude);
                }
                mLocationClient.stopLocation();

                mEntityAdapter.setShowDistance(true);
                // The presenter takes longitude before latitude, while setGps above takes latitude
                // first.
                mPresenter.getEntits(mOrgUuid, "", mLongitude, mLatitude);
            } else {
                toastError("定位失败");
                mLocationClient.stopLocation();

                mEntityAdapter.setShowDistance(false);
                mPresenter.getEntits(mOrgUuid, "", null, null);

                GLog.e("AmapLocationListener", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        } else {
            toastError("定位失败");
            mLocationClient.stopLocation();

            mEntityAdapter.setShowDistance(false);
            mPresenter.getEntits(mOrgUuid, "", null, null);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title tap opens the district tree only after the root node has loaded, because
            // the tree is given that root.
            if (v == tvTitle) {
                if (mRootNode == null) {
                    return;
                }
                // The title is saved only when the tree is not already on screen, so a repeat tap
                // does not store the prompt text as the title.
                if (mDistrictTreeFragment == null || !mDistrictTreeFragment.isVisible()) {
                    mOrgTitle = tvTitle.getText().toString();
                }
                if (mDistrictTreeFragment == null) {
                    mDistrictTreeFragment = new DistrictTreeFragment();
                    mDistrictTreeFragment.setRootNode(mRootNode);
                    mDistrictTreeFragment.setListener(onDistrictSelectListener);
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout, mDistrictTreeFragment).commit();
                    tvTitle.setText("选择区域");
                    // The down arrow is removed while the tree is shown and put back when the tree
                    // is hidden.
                    tvTitle.setCompoundDrawables(null, null, null, null);
                } else {
                    getChildFragmentManager().beginTransaction().show(mDistrictTreeFragment).commit();
                    tvTitle.setText("选择区域");
                    tvTitle.setCompoundDrawables(null, null, null, null);
                }
            } else if (v == viewSearch) {
                // The search overlay is built and added only on the first tap. Later taps only
                // show it again with the slide-in animation.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (mSearchDisplayFragment == null) {
                    mSearchDisplayFragment = new SearchDisplayFragment();
                    mSearchDisplayFragment.setSearchHint(getString(R.string.pephone_replaceable_search_entity,
                            PephoneGlobalConfig.REPLACEABLE_ENTITY));
                    mSearchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("Offline"));
                    mSearchResultFragment = new OfflineSearchResultFragment();
                    // The result fragment gets the current coordinates and org when it is created.
                    // After that, the location listener and district selection keep them updated.
                    mSearchResultFragment.setGps(mLatitude, mLongitude);
                    mSearchResultFragment.setOrgUuid(mOrgUuid);
                    mSearchDisplayFragment.setSearchResultFragment(mSearchResultFragment);
                    transaction.add(R.id.root, mSearchDisplayFragment);
                }
                transaction.setCustomAnimations(R.anim.pephone_in_from_bottom_to_top, 0).show(mSearchDisplayFragment).commit();
            } else if (v == ivLeft) {
                // The back button closes the district tree if it is showing and restores the saved
                // title and arrow. Otherwise it finishes the activity.
                if (mDistrictTreeFragment != null && mDistrictTreeFragment.isVisible()) {
                    tvTitle.setText(mOrgTitle);
                    Drawable drawable = getDrawable(R.mipmap.bbg_pephone_ic_arrow_down);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set from its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                    getChildFragmentManager().beginTransaction().hide(mDistrictTreeFragment).commit();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }
    };

    private DistrictTreeFragment.OnSelectListener onDistrictSelectListener = new DistrictTreeFragment.OnSelectListener() {
        @Override
        public void onSelect(OrgNode orgNode, String path) {
            // The payload type decides where the uuid comes from. A payload of any other type
            // leaves mOrgUuid unchanged, but the list is still reloaded.
            Parcelable payload = orgNode.getPayload();
            if (payload instanceof RootNode) {
                RootNode rootNode = (RootNode) payload;
                mOrgUuid = rootNode.getOrgUuid();
            } else if (payload instanceof District) {
                District district = (District) payload;
                mOrgUuid = district.getOrgUuid();
            }
            if (mSearchResultFragment != null) {
                mSearchResultFragment.setOrgUuid(mOrgUuid);
            }

            tvTitle.setText(DistrictTreeFragment.collapsePath(path));
            Drawable drawable = getDrawable(R.mipmap.bbg_pephone_ic_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, drawable, null);
            getChildFragmentManager().beginTransaction().hide(mDistrictTreeFragment).commit();

            // The spinner is turned on here because this reload does not come from a pull gesture.
            // The list result or failure turns it off again.
            swipeRefreshLayout.setRefreshing(true);
            startLocation();
        }
    };

    /**
     * Pull-to-refresh retries the root request if it has never succeeded. Otherwise it only reruns
     * location and the list load.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        if (mRootNode == null) {
            mPresenter.getRootNode();
        } else {
            startLocation();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_entity_search_fragment;
    }

    @Override
    protected void initView(View view) {
        setTransparentStatusbar(view.findViewById(R.id.rlTitle), getColor(PatrolConstants.COLOR_TITLE_BAR));
        ivLeft = view.findViewById(R.id.ivLeft);
        ivLeft.setOnClickListener(onClickListener);
        viewSearch = view.findViewById(R.id.viewSearch);
        viewSearch.setOnClickListener(onClickListener);
        ((TextView) view.findViewById(R.id.tvSearch)).setText(
                getString(R.string.pephone_replaceable_search_entity, PephoneGlobalConfig.REPLACEABLE_ENTITY));
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        swipeMenuRecyclerView = view.findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        mEntityAdapter = new EntityAdapter(mActivity);
        swipeMenuRecyclerView.setAdapter(mEntityAdapter);
        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.setText("暂无数据");
        emptyContainer.hide();

        tvTitle = view.findViewById(R.id.tvTitle);
        Typeface font = tvTitle.getTypeface();
        tvTitle.setTypeface(font, Typeface.BOLD);
        tvTitle.setOnClickListener(onClickListener);

        // One location client is created per view. The previous one is released first, and
        // onDestroy releases the last.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(aMapLocationListener);

        // With the latest-single-fix option the listener is called once for each startLocation
        // call, which is why it stops the client after each result.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setHttpTimeOut(LOCATION_OVER_TIME);
        mLocationClient.setLocationOption(mLocationOption);

        // The spinner stays on through the root load, locating and the list request, and goes off
        // at a root or list failure or when the list arrives.
        swipeRefreshLayout.setRefreshing(true);

        // Starts the chain of root node, then location, then entity list.
        mPresenter.getRootNode();
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, and a missing
     * LocationManager counts as disabled. It calls getActivity() directly, so it needs the
     * fragment to be attached.
     */
    private boolean isLocServiceEnable() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * With no provider enabled, the list loads at once without distances. Otherwise a fix is
     * started with a timeout, after the permission is requested first if it has not been granted.
     */
    private void startLocation() {
        // Without a location provider the list is loaded without distances
        if (!isLocServiceEnable()) {
            mEntityAdapter.setShowDistance(false);
            mPresenter.getEntits(mOrgUuid, "", null, null);

            return;
        }

        // A granted permission starts the fix and its timeout, while a denial loads the list
        // without distances.
        if (!PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
            PermissionUtils.permission(PermissionConstants.LOCATION)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // Distance display is not switched on here. The listener sets it once
                            // the fix result is known.
                            mLocationClient.startLocation();

                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // Any earlier timer is cancelled first so only one timeout is pending.
                            // The daemon flag keeps the timer thread from holding the process
                            // open.
                            mTimer = new Timer(true);
                            mTimer.schedule(new LocationOvertimeCancelTask(), LOCATION_OVER_TIME);
                        }

                        @Override
                        public void onDenied() {
                            mEntityAdapter.setShowDistance(false);
                            mPresenter.getEntits(mOrgUuid, "", null, null);
                        }
                    }).request();
        } else {
            // Distances are switched on before the fix, and a failed or timed-out fix switches
            // them off again.
            mEntityAdapter.setShowDistance(true);
            mLocationClient.startLocation();

            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer(true);
            mTimer.schedule(new LocationOvertimeCancelTask(), LOCATION_OVER_TIME);
        }
    }

    /**
     * Releases the location client and cancels any pending timeout so it cannot fire after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onGetRootNodeSuccess(RootNode rootNode) {
        mRootNode = rootNode;
        // The root node's org is the list scope until a district is chosen.
        mOrgUuid = mRootNode.getOrgUuid();
        if (mSearchResultFragment != null) {
            mSearchResultFragment.setOrgUuid(mOrgUuid);
        }
        startLocation();
    }

    @Override
    public void onGetRootNodeFail(String errorMessage) {
        // A root failure ends the chain here, and no list is requested.
        swipeRefreshLayout.setRefreshing(false);
        toastError(errorMessage);
    }

    @Override
    public void onGetEntitiesSuccess(List<PephoneRegionBean> list) {
        // An empty result shows the placeholder, and the adapter's contents are replaced rather
        // than appended to.
        emptyContainer.show(list.isEmpty());
        swipeRefreshLayout.setRefreshing(false);
        mEntityAdapter.clear();
        mEntityAdapter.addAll(list);
        // Passing hasMore as false tells the recycler that no further pages follow.
        swipeMenuRecyclerView.loadMoreFinish(list.isEmpty(), false);
        mEntityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetEititiesFail(String errorMessage) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(errorMessage);
    }

    /**
     * Stops locating once the timeout elapses and loads the list without distances.
     */
    private class LocationOvertimeCancelTask extends TimerTask {

        /**
         * Runs on the timer's own thread after LOCATION_OVER_TIME unless the listener cancelled
         * the timer first.
         */
        @Override
        public void run() {
            if (mLocationClient != null) {
                toastError("定位超时");

                mLocationClient.stopLocation();

                mEntityAdapter.setShowDistance(false);
                mPresenter.getEntits(mOrgUuid, "", null, null);
            }
        }
    }

}
