/*
 * Base class for overview pages that hold a start time, end time and entity uuid and leave the
 * loading to the subclass's refresh. Values come first from the arguments, then from the parent's
 * onActivityResult calls with code 120. Such a call refreshes at once when the page is visible and
 * added. Otherwise it sets needRefresh, and the next setUserVisibleHint(true) does the refresh
 * once container exists.
 */
package hik.business.bbg.pephone.statistics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.mvp.BaseView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;

public abstract class BaseStatisticsPandectFragment<V extends BaseView, T extends BasePresenterImpl<V>>
        extends MVPBaseFragment<V, T> {

    protected static final String INTENT_START_TIME = "intent_start_time";
    protected static final String INTENT_END_TIME = "intent_end_time";
    protected static final String INTENT_ORG_UUID = "intent_org_uuid";
    /**
     * The first non-empty orgUuid received through code 120, kept for the whole life of the
     * fragment.
     */
    protected String rootOrgUuid;
    protected String startTime;
    protected String endTime;
    protected String orgUuid;
    protected LinearLayout container;
    protected String taskId;
    protected View emptyView;
    private TextView tvEmpty;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_common_pandect_fragment;
    }

    @Override
    protected void initView(View view) {
        container = view.findViewById(R.id.container);
        emptyView = view.findViewById(R.id.empty_view);
        tvEmpty = emptyView.findViewById(R.id.empty_tip);
    }

    /**
     * Both steps depend on container, which is null before initView. A pending needRefresh stays
     * set until a visible call finds the views ready.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (container != null) {
                container.requestFocus();
            }
        }
        if (isVisibleToUser && needRefresh) {
            if (container != null) {
                refresh();
                needRefresh = false;
            }
        }
    }

    protected void initIntent() {
        startTime = getArguments().getString(INTENT_START_TIME);
        endTime = getArguments().getString(INTENT_END_TIME);
        orgUuid = getArguments().getString(INTENT_ORG_UUID);
    }

    protected boolean needRefresh = false;

    public abstract void refresh();

    public void setEmptyView(String text) {
        tvEmpty.setText(text);
    }

    /**
     * Toggles only the tip text; emptyView keeps its own visibility.
     */
    public void setEmptyVisible(boolean visible) {
        tvEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = mActivity;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Unlike the list fragment, all three values are replaced, even with null or empty extras.
        if (requestCode == 120) {
            startTime = data.getStringExtra("intent_start_time");
            endTime = data.getStringExtra("intent_end_time");
            orgUuid = data.getStringExtra("intent_org_uuid");
            // rootOrgUuid is only taken from orgUuid while StringUtils.isEmpty(rootOrgUuid) holds. After that,
            // later entity changes leave it as it is.
            if (StringUtils.isEmpty(rootOrgUuid)) {
                rootOrgUuid = orgUuid;
            }
            if (getUserVisibleHint() && isAdded()) {
                refresh();
            } else {
                needRefresh = true;
            }
        }
    }
}
