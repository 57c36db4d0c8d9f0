/*
 * Lists the entities under a chosen organisation in a letter-indexed list and opens video playback
 * for the tapped entity. At start it requests the root node. onGetRootNodeSuccess stores the node,
 * takes its org UUID and requests that organisation's entities, and onGetEntitiesSuccess rewrites
 * each path and refills the adapter. Tapping the title shows a district tree child fragment;
 * choosing a node changes mOrgUuid and reloads the list. The search bar opens an overlay whose
 * result fragment is kept on the same mOrgUuid, and the back button hides the tree first, if it is
 * visible, before finishing the activity.
 */
package hik.business.bbg.pephone.video.entityselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.District;
import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.ZzLetterSideBar;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.interf.OnLetterTouchListener;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder.BaseRecyclerViewHolder;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.widget.ZzRecyclerView;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;
import hik.business.bbg.pephone.search.entitysearch.DistrictTreeFragment;
import hik.business.bbg.pephone.video.play.PlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择实体
 */
public class EntitySelectFragment extends MVPBaseFragment<EntitySelectContract.View, EntitySelectPresenter>
        implements EntitySelectContract.View {
    /**
     * Null until the root node loads. While it is null, a title tap does nothing and
     * pull-to-refresh retries the root request instead of loading entities.
     */
    private RootNode mRootNode;
    /**
     * Organisation whose entities are listed. It is set from the root node, replaced by any
     * district tree selection, and copied to the search result fragment whenever it changes.
     */
    private String mOrgUuid;
    /**
     * Title text saved before the tree overwrites it with a prompt, and restored when back hides
     * the tree.
     */
    private String mOrgTitle;
    /**
     * Initial empty list given to the adapter; later results reach the adapter through
     * updateRecyclerView.
     */
    private List<EntityWithPath> mEntityList = new ArrayList<>();
    private LocalAdapter mEntityAdapter;

    /**
     * Created on the first search tap, together with mSearchResultFragment, and reused afterwards.
     */
    private SearchDisplayFragment mSearchDisplayFragment;

    private EmptyContainer emptyContainer;
    /**
     * Created on the first title tap after the root node loads; later taps show or hide the same
     * instance.
     */
    private DistrictTreeFragment mDistrictTreeFragment;
    private ZzRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle;
    private View viewSearch, ivLeft;
    private View popView;
    private ZzLetterSideBar sidebar;

    private VideoPatrolSearchResultFragment mSearchResultFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_entity_select_fragment;
    }

    @Override
    protected void initView(View view) {

        setTransparentStatusbar(view.findViewById(R.id.rlTitle), getColor(PatrolConstants.COLOR_TITLE_BAR));

        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvTitle.setOnClickListener(onClickListener);

        ivLeft = view.findViewById(R.id.ivLeft);
        ivLeft.setOnClickListener(onClickListener);

        viewSearch = view.findViewById(R.id.viewSearch);
        viewSearch.setOnClickListener(onClickListener);
        TextView tvSearch = view.findViewById(R.id.tvSearch);
        tvSearch.setText(getString(R.string.pephone_replaceable_search_entity, PephoneGlobalConfig.REPLACEABLE_ENTITY));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // RecyclerView
        recyclerView = view.findViewById(R.id.swipeMenuRecyclerView);
        mEntityAdapter = new LocalAdapter(getActivity(), mEntityList);
        recyclerView.setAdapter(mEntityAdapter);
        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.setText("暂无数据");
        emptyContainer.hide();
        // 排序相关
        popView = view.findViewById(R.id.pop_view);
        sidebar = view.findViewById(R.id.sidebar);
        // The sidebar is linked to the list and the adapter so a touched letter can move the list.
        // The listener only positions and shows the letter popup.
        sidebar.setLetterTouchListener(recyclerView, mEntityAdapter, null, new OnLetterTouchListener() {
            @Override
            public void onLetterTouch(String letter, int index) {
                // The popup sits to the left of the sidebar, with a gap of SizeUtils.dp2px(20.0F).
                float x = sidebar.getX() - popView.getWidth() - SizeUtils.dp2px(20.0F);
                // The sidebar height is split into 27 equal rows, and a box of height SizeUtils.dp2px(56.0F)
                // is centred on the touched one. For example, a height of 540 gives 20 per row, so
                // index 3 starts 60 below the sidebar top.
                float y = sidebar.getY() + (sidebar.getHeight() * index / 27f)
                        - (SizeUtils.dp2px(56.0F) - sidebar.getHeight() / 27f) / 2;
                popView.setVisibility(View.VISIBLE);
                TextView tvSelect = popView.findViewById(R.id.select_item);
                tvSelect.setText(letter);
                popView.setX(x);
                popView.setY(y);
            }

            @Override
            public void onActionUp() {
                // Releasing the touch hides the popup again.
                popView.setVisibility(View.GONE);
            }
        });


        // The spinner stays on through the root request and the entity request that follows it,
        // and stops when entities arrive or either request fails.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getRootNode();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == tvTitle) {
                if (mRootNode == null) {
                    return;
                }
                // The title is saved only when the tree is not already showing, so a second tap
                // does not save the prompt "选择区域" as the organisation title.
                if (mDistrictTreeFragment == null || !mDistrictTreeFragment.isVisible()) {
                    mOrgTitle = tvTitle.getText().toString();
                }
                // The first tap creates the tree, gives it the loaded root and the selection
                // listener, and adds it. Later taps show the hidden instance again. Both paths
                // swap the title for the prompt and remove the arrow icon.
                if (mDistrictTreeFragment == null) {
                    mDistrictTreeFragment = new DistrictTreeFragment();
                    mDistrictTreeFragment.setRootNode(mRootNode);
                    mDistrictTreeFragment.setListener(onDistrictSelectListener);
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout, mDistrictTreeFragment).commit();
                    tvTitle.setText("选择区域");
                    tvTitle.setCompoundDrawables(null, null, null, null);

                } else {
                    getChildFragmentManager().beginTransaction().show(mDistrictTreeFragment).commit();
                    tvTitle.setText("选择区域");
                    tvTitle.setCompoundDrawables(null, null, null, null);
                }
            } else if (view == viewSearch) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // The overlay is built once, with the org UUID known at that moment. After that,
                // root and district changes update the result fragment directly, and each tap only
                // shows the overlay again with the slide-up animation.
                if (mSearchDisplayFragment == null) {
                    mSearchDisplayFragment = new SearchDisplayFragment();
                    mSearchDisplayFragment.setSearchHint(getString(R.string.pephone_replaceable_search_entity, PephoneGlobalConfig.REPLACEABLE_ENTITY));

                    mSearchResultFragment = new VideoPatrolSearchResultFragment();
                    mSearchResultFragment.setOrgUuid(mOrgUuid);
                    mSearchDisplayFragment.setSearchResultFragment(mSearchResultFragment);
                    mSearchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("VideoPatrol"));
                    fragmentTransaction.add(R.id.root, mSearchDisplayFragment);
                }
                fragmentTransaction.setCustomAnimations(R.anim.pephone_in_from_bottom_to_top, 0).show(mSearchDisplayFragment).commit();
            } else if (view == ivLeft) {
                // With the tree open, back restores the saved title and its down arrow and hides
                // the tree. Otherwise it finishes the host activity, if there is one.
                if (mDistrictTreeFragment != null && mDistrictTreeFragment.isVisible()) {
                    tvTitle.setText(mOrgTitle);
                    Drawable drawable = getDrawable(R.mipmap.bbg_pephone_ic_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                    getChildFragmentManager().beginTransaction().hide(mDistrictTreeFragment).commit();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        }
    };

    private DistrictTreeFragment.OnSelectListener onDistrictSelectListener = new DistrictTreeFragment.OnSelectListener() {
        @Override
        public void onSelect(OrgNode node, String path) {
            // The payload type decides where the UUID comes from. A payload that is neither
            // RootNode nor District leaves mOrgUuid as it was, and the list reloads for that
            // organisation.
            Parcelable payload = node.getPayload();
            if (payload instanceof RootNode) {
                RootNode root = (RootNode) payload;
                mOrgUuid = root.getOrgUuid();
            } else if (payload instanceof District) {
                District district = (District) payload;
                mOrgUuid = district.getOrgUuid();
            }
            if (mSearchResultFragment != null) {
                mSearchResultFragment.setOrgUuid(mOrgUuid);
            }

            // The title becomes the collapsed selection path with the down arrow, the tree is
            // hidden, and entities reload with an empty keyword.
            tvTitle.setText(DistrictTreeFragment.collapsePath(path));
            Drawable drawable = getDrawable(R.mipmap.bbg_pephone_ic_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, drawable, null);
            getChildFragmentManager().beginTransaction().hide(mDistrictTreeFragment).commit();
            swipeRefreshLayout.setRefreshing(true);
            mPresenter.getEntits(mOrgUuid, "");
        }
    };

    /**
     * Pull-to-refresh repeats whichever load is still needed: the root node if it never arrived,
     * otherwise the current organisation's entities.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        if (mRootNode == null) {
            mPresenter.getRootNode();
        } else {
            mPresenter.getEntits(mOrgUuid, "");
        }
    };

    @Override
    public void onGetEntitiesSuccess(List<EntityWithPath> list) {
        // The empty view follows list emptiness. Each path is rewritten in place: one leading
        // slash is dropped and the rest become hyphens, so "/A/B/C" becomes "A-B-C". Null paths
        // stay null.
        emptyContainer.show(list.isEmpty());
        for (EntityWithPath entityWithPath : list) {
            String pathDes = entityWithPath.getPathDes();
            if(pathDes == null){
                continue;
            }
            if(pathDes.length() > 0 && pathDes.substring(0,1).equals("/")){
                pathDes = pathDes.substring(1);
            }
            entityWithPath.setPathDes(pathDes.replace("/", "-"));

        }
        swipeRefreshLayout.setRefreshing(false);
        mEntityAdapter.updateRecyclerView(list);
        mEntityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetEititiesFail(String error) {
        // The list keeps its previous contents; only the spinner stops and the error is shown.
        swipeRefreshLayout.setRefreshing(false);
        toastError(error);
    }

    @Override
    public void onGetRootNodeSuccess(RootNode data) {
        mRootNode = data;
        mOrgUuid = mRootNode.getOrgUuid();
        // The result fragment exists only after the first search tap.
        if (mSearchResultFragment != null) {
            mSearchResultFragment.setOrgUuid(mOrgUuid);
        }
        // The spinner is not stopped here because the entity request continues the same load.
        mPresenter.getEntits(mOrgUuid, "");
    }

    @Override
    public void onGetRootNodeFail(String error) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(error);
    }

    /**
     * Sortable adapter that feeds the letter sidebar. Rows use the same layout as
     * VideoPatrolEntityAdapter, without search highlighting.
     */
    class LocalAdapter extends BaseSortRecyclerViewAdapter<EntityWithPath, VH> {

        LocalAdapter(Context context, List<EntityWithPath> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.pephone_videopatrol_item_entity;
        }

        @Override
        public VH getViewHolder(View view, int viewType) {
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            EntityWithPath entity = mDatas.get(position);
            // The last row hides its divider but keeps its space.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

            holder.tvName.setText(entity.getOrgName());
            holder.tvPath.setText(entity.getPathDes());

            BBGStringUtil.autoSplitTextAndPost(holder.tvName);
            BBGStringUtil.autoSplitTextAndPost(holder.tvPath);

            holder.itemView.setOnClickListener(onItemClickListener);
            // The position tag is what the shared click listener reads to find the entity.
            holder.itemView.setTag(position);


            initLetter(holder, position);

        }

        /**
         * The row's tagged position selects the entity in mDatas, and its org UUID is passed to
         * PlayActivity under KEY_ORG_UUID.
         */
        private View.OnClickListener onItemClickListener = view -> {
            Integer pos = (Integer) view.getTag();
            if (pos != null) {
                EntityWithPath item = mDatas.get(pos);
                Intent intent = new Intent(getActivity(), PlayActivity.class);
                intent.putExtra("KEY_ORG_UUID", item.getOrgUuid());
                view.getContext().startActivity(intent);
            }
        };

        @Override
        public int getHeaderLayoutId() {
            return 0;
        }

        @Override
        public int getFooterLayoutId() {
            return 0;
        }
    }

    /**
     * Holds the name, path and divider views of one entity row.
     */
    static class VH extends BaseRecyclerViewHolder {
        TextView tvName;
        TextView tvPath;
        View divider;

        VH(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvPath = view.findViewById(R.id.tvPath);
            divider = view.findViewById(R.id.divider);

        }
    }

}
