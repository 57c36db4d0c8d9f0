/*
 * Lets the user pick the group that the selected cameras are stored in. setResourceList or
 * setLocalResourceList replaces the selection and calls refresh(). refresh() passes the selection
 * to the presenter and asks for the first page; the presenter answers through showLocalResources,
 * which builds one row for the top level and one for each region. A tap on a row asks the
 * presenter whether the group can take the cameras, stores them, clears the selection and closes
 * the picker. A new group is created as a top-level region and then the list is refreshed, so the
 * new row appears.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * Picks the group the chosen cameras are collected into: the top level ("收藏") or one of the
 * user's groups, or a new group made on the spot. At most 16 cameras go in one group.
 */
public class CollectSelectView extends LinearLayout implements CollectContract.CollectViewContract {
    private CollectContract.CollectPresenterContract presenter;
    private final LinearLayout groupList;
    /**
     * The two selection lists never hold items together: each setter clears both before filling
     * one of them.
     */
    private final List<ResourceBean> resourceList = new ArrayList<>();
    private final List<LocalResource> localResourceList = new ArrayList<>();
    /**
     * Controls only how the picker closes after storing: it hides itself in landscape and goes
     * back in portrait.
     */
    private boolean landscape;

    public CollectSelectView(Context context) {
        this(context, null);
    }

    public CollectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        TextView newGroup = new TextView(context);
        newGroup.setText(R.string.vmsphone_collect_create_new_region);
        newGroup.setPadding(32, 32, 32, 32);
        newGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        addView(newGroup);
        groupList = new LinearLayout(context);
        groupList.setOrientation(VERTICAL);
        addView(groupList);
    }

    @Override
    public void setPresenter(CollectContract.CollectPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // A view that has been detached from its window reports itself inactive.
        return isAttachedToWindow();
    }

    /** Re-reads the groups; hands the presenter this view's cameras when it holds some (CollectFragment hands its own). */
    public void refresh() {
        if (presenter != null) {
            // When both lists are empty, the presenter's earlier cameras are left in place rather
            // than overwritten; an empty list is passed as null.
            if (!resourceList.isEmpty() || !localResourceList.isEmpty()) {
                presenter.setRemoteResources(resourceList.isEmpty() ? null : resourceList);
                presenter.setLocalResources(localResourceList.isEmpty() ? null : localResourceList);
            }
            presenter.loadFirstPage();
        }
    }

    @Override
    public void showLocalResources(List<LocalResource> data) {
        groupList.removeAllViews();
        // The top-level row carries a null group, so canCollect and collectToAll receive null for
        // it.
        addGroupRow(null, getContext().getString(R.string.vmsphone_collect_save));
        if (data == null) {
            return;
        }
        for (LocalResource resource : data) {
            // Only region entries become rows; cameras in the data are skipped.
            if (resource.getType() == LocalResource.TYPE_REGION) {
                addGroupRow(resource, resource.getName());
            }
        }
    }

    private void addGroupRow(final LocalResource group, String name) {
        TextView row = new TextView(getContext());
        row.setText(name);
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collectInto(group);
            }
        });
        groupList.addView(row);
    }

    private void collectInto(LocalResource group) {
        if (presenter == null) {
            return;
        }
        // The limit check is left to the presenter; when it refuses, a toast is shown, nothing is
        // stored and the selection is kept.
        if (!presenter.canCollect(group, 0)) {
            com.blankj.utilcode.util.ToastUtils.showShort("每个分组最多收藏16个监控点");
            return;
        }
        presenter.collectToAll(group);
        // Emptied after storing, so a later refresh() does not pass the same cameras to the
        // presenter again.
        clearSelected();
        if (landscape) {
            setVisibility(GONE);
        } else {
            // The portrait page (CollectFragment) is hidden as back hides it, so it shows again.
            ISMSUtils.getActivity(this).onBackPressed();
        }
    }

    private void createGroup() {
        Activity activity = ISMSUtils.getActivity(this);
        if (activity == null || presenter == null) {
            return;
        }
        CreateRegionDialog dialog = new CreateRegionDialog(activity);
        dialog.setOnConfirmListener(new CreateRegionDialog.RegionNameListener() {
            @Override
            public void onNameConfirmed(String name) {
                // The code joins "collect_" and the current time in milliseconds, so groups made
                // in different milliseconds get different codes; the parent is always ROOT_PARENT,
                // so new groups sit only at the top level.
                LocalResource group = new LocalResource("collect_" + System.currentTimeMillis(), name,
                        LocalResource.TYPE_REGION, LocalResource.ROOT_PARENT, null);
                presenter.collectLocal(group);
                dialog.dismissDialog();
                // Reloads the rows so the new group shows; any selection still held is passed to
                // the presenter again.
                refresh();
            }
        });
        dialog.show();
    }

    public void clearSelected() {
        resourceList.clear();
        localResourceList.clear();
    }

    /**
     * Returns the list this view uses itself, not a copy, so a caller's changes affect what
     * refresh() passes on.
     */
    public List<ResourceBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceBean> list) {
        resourceList.clear();
        localResourceList.clear();
        if (list != null) {
            resourceList.addAll(list);
        }
        refresh();
    }

    public List<LocalResource> getLocalResourceList() {
        return localResourceList;
    }

    public void setLocalResourceList(List<LocalResource> list) {
        resourceList.clear();
        localResourceList.clear();
        if (list != null) {
            localResourceList.addAll(list);
        }
        refresh();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Same as setLandscape.
     */
    public void setLandscapeMode(boolean landscape) {
        setLandscape(landscape);
    }
}
