/*
 * Shows the area tree of one community as a checkable list over the host screen, building its data
 * loader from the node passed to newInstance. The node is kept in the arguments and in saved
 * state, so it survives recreation. Node selections go to the parent fragment or, when there is
 * none, to the host activity, which must implement SelectNodeCallback.
 */
package hik.business.bbg.cpaphone.roommanage.area;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.orgtree.main.AbstractOrgTreeFragment;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.SelectNodeCallback;
import hik.business.bbg.orgtree.main.a.TreeOptions;

public class AreaTreeFragment extends AbstractOrgTreeFragment {
    private static final String KEY_EXTRA = "areaNode";
    private AreaNode areaNode;
    private SelectNodeCallback selectCallback;//选择回调接口

    public static AreaTreeFragment newInstance(AreaNode node) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EXTRA, node);
        AreaTreeFragment fragment = new AreaTreeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // The cast throws ClassCastException if the parent or host does not implement
            // SelectNodeCallback.
            selectCallback = (SelectNodeCallback) getParentFragment();
        }else {
            selectCallback = (SelectNodeCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the original arguments; both hold the node under the
        // same key.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            areaNode = savedInstanceState.getParcelable(KEY_EXTRA);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_EXTRA, areaNode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected TreeOptions defineListStyle() {
        TreeOptions options = new TreeOptions();
        options.setShowSelectedIcon(true);
        options.setCheckable(true);
        options.setTitle(getString(R.string.bbg_cpaphone_unit_room));
        // The title bar's click hides the fragment rather than removing it.
        options.setClickListener(this::onBackClick);
        options.setAllNodeForEachParent(false);
        options.setLoadByPage(false);
        // The level option receives 300dp converted to pixels.
        options.setLevel(DimenUtils.dpToPx(mActivity,300));
        return options;
    }

    private void onBackClick(View view) {
        hideFragment();
    }

    @Override
    protected OrgTreeDataLoader createDataLoader() {
        // The loader is built from the node restored in onCreate.
        return new AreaNodeLoader(areaNode);
    }

    @Override
    protected SelectNodeCallback createSelectNodeCallback() {
        return selectCallback;
    }

    @Override
    protected int defineOrgTreeStyle() {
        return 1;
    }
}
