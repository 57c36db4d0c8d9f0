/*
 * Lets the user pick a district or entity, either from an embedded DistrictTreeFragment or from a
 * search screen, and passes the chosen org uuid and a name or path to an
 * OnEntityNodeSelectListener. The tree child is created in initView using the stored root node, so
 * setRootNode must be called before the view is built. Both selection paths end by hiding this
 * fragment, through either the activity's fragment manager or getFragmentManager() depending on
 * setActivityLaunch.
 */
package hik.business.bbg.pephone.statistics.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.District;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.search.entitysearch.DistrictTreeFragment;
import hik.business.bbg.pephone.statistics.search.StatisticsSearchActivity;

public class DistrictEntityTreeFragment extends BaseFragment implements View.OnClickListener{

    private ImageView btnFinish;
    private LinearLayout btnSearch;
    private TextView tvHint;
    private TextView tvTitle;
    private DistrictTreeFragment districtTreeFragment;
    /**
     * Chooses the fragment manager that hideMine hides this fragment with: the activity's support
     * manager when true, otherwise getFragmentManager().
     */
    private boolean isActivityLaunch = false;

    private RootNode mRootNode;

    public void setActivityLaunch(boolean activityLaunch) {
        isActivityLaunch = activityLaunch;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_district_entity_tree_fragment;
    }

    @Override
    protected void initView(View rootView) {
        btnSearch = rootView.findViewById(R.id.search_container);
        btnFinish = rootView.findViewById(R.id.btn_finish);
        tvHint = rootView.findViewById(R.id.search_hint);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText("选择" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
        tvHint.setText("搜索区域或" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "名称");

        initEvent();
        initFragment();
    }

    private void initEvent(){
        btnFinish.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    public void setRootNode(RootNode mRootNode) {
        this.mRootNode = mRootNode;
    }

    public interface OnEntityNodeSelectListener{
        void onEntitySelect(String orgUuid,String orgPath);
    }

    private OnEntityNodeSelectListener selectListener;

    public void setSelectListener(OnEntityNodeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initFragment(){
        // The child tree is created and added only once, and later calls reuse it. It is
        // configured before the add, so it starts with the root node, setContainsEntity(true) and
        // the selection listener.
        if (districtTreeFragment == null){
            districtTreeFragment = new DistrictTreeFragment();
            districtTreeFragment.setRootNode(mRootNode);
            districtTreeFragment.setContainsEntity(true);
            districtTreeFragment.setListener(onDistrictSelectListener);

            getChildFragmentManager().beginTransaction()
                    .add(R.id.entity_container,districtTreeFragment)
                    .commit();
        }

        // Toggles the child: a visible tree is hidden, otherwise it is shown. Right after the
        // first add the child is not yet visible, so the show branch runs.
        if (districtTreeFragment.isVisible()){
            getChildFragmentManager().beginTransaction()
                    .hide(districtTreeFragment)
                    .commit();
        }else {
            getChildFragmentManager().beginTransaction()
                    .show(districtTreeFragment)
                    .commit();
        }
    }

    private DistrictTreeFragment.OnSelectListener onDistrictSelectListener = new DistrictTreeFragment.OnSelectListener() {
        @Override
        public void onSelect(OrgNode orgNode,String entityName) {
            Parcelable payload = orgNode.getPayload();
            String orgUuid = null;

            // Only RootNode and District payloads supply a uuid; any other payload reports a null
            // orgUuid.
            if (payload instanceof RootNode){
                orgUuid = ((RootNode) payload).getOrgUuid();
            }else if (payload instanceof District){
                orgUuid = ((District) payload).getOrgUuid();
            }

            // The fragment hides itself before notifying, so it closes even when no listener is
            // set.
            hideMine();

            if (selectListener == null){
                return;
            }

            // The node's entity name goes in the second argument, whereas the search path puts an
            // org path there.
            selectListener.onEntitySelect(orgUuid,entityName);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == btnFinish){
            hideMine();
        }else if (v == btnSearch){
            // Request code 520 links the search result back to onActivityResult.
            StatisticsSearchActivity.startActivityForResult(this,520,"",0);
        }
    }

    public void hideMine(){
        if (isActivityLaunch){
            ((FragmentActivity)mActivity).getSupportFragmentManager().beginTransaction()
                    .hide(this)
                    .commit();
        }else {
            getFragmentManager().beginTransaction()
                    .hide(this)
                    .commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = this.mActivity;
        // Only a successful result with an intent and a listener is acted on; any other result
        // leaves the fragment open.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 520){
                if (data == null) {
                    return;
                }

                if (selectListener == null){
                    return;
                }

                String orgUuid = data.getStringExtra("intent_org_uuid");
                String path = data.getStringExtra("intent_org_path");

                // Here the listener is notified before hiding, the reverse of onSelect. The extras
                // are passed on exactly as read, and may be null.
                selectListener.onEntitySelect(orgUuid,path);
                hideMine();

            }
        }
    }
}
