/*
 * Shows the user's collected entries in a bottom sheet, read from DataSourceProvider for the
 * current resource type and one group code at a time. show() lists the top-level entries and
 * expands the sheet. A region row replaces the list with that group's entries. A camera row that
 * carries a resource posts a VideoPlayEvent on the EventBus and hides the sheet. setBehavior must
 * come first: until then show() only fills the list, hide() does nothing and isShowing() is false.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.greenrobot.eventbus.EventBus;

import hik.bussiness.isms.vmsphone.data.DataSourceProvider;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;

/**
 * The favourites sheet: the user's collected groups and cameras; a group opens its cameras, a
 * camera plays in the screen of the resource type.
 */
public class CollectResourceView extends LinearLayout {
    public interface OnHideListener {
        void onHide();
    }

    /**
     * Null until setBehavior; every sheet-state call checks it first.
     */
    private ViewPagerBottomSheetBehavior behavior;
    private OnHideListener onHideListener;
    /**
     * Read each time showGroup runs, both to pick the collected set and to stamp the play event;
     * changing it while the sheet is open does not rebuild rows already shown.
     */
    private String resourceType = "preview";
    private final LinearLayout list;

    public CollectResourceView(Context context) {
        this(context, null);
    }

    public CollectResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        addView(list);
    }

    /**
     * Starts the sheet hidden and hideable and registers a new callback; calling this twice
     * registers two callbacks, so the hide listener would run twice per hide.
     */
    public void setBehavior(ViewPagerBottomSheetBehavior behavior) {
        this.behavior = behavior;
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Any route to the hidden state reaches the listener: hide(), a camera tap, or the
                // user dragging the sheet away. All other states are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN && onHideListener != null) {
                    onHideListener.onHide();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setOnHideListener(OnHideListener listener) {
        this.onHideListener = listener;
    }

    public boolean isShowing() {
        // Collapsed, dragging and settling all count as showing; only the hidden state does not.
        return behavior != null && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    public void show() {
        // Always restarts at the top level, so a group opened during an earlier showing is not
        // kept.
        showGroup(LocalResource.ROOT_PARENT);
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void hide() {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Clears and rebuilds all rows from the stored data on each call; moving into a group is just
     * another call with that group's code.
     */
    private void showGroup(final String groupCode) {
        list.removeAllViews();
        for (final LocalResource entry : DataSourceProvider.getInstance().getCollected(resourceType, groupCode)) {
            TextView row = new TextView(getContext());
            row.setText(entry.getName());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Regions open their group; other entries play only when they hold a
                    // ResourceBean, and a tap on one with a null resource does nothing.
                    if (entry.getType() == LocalResource.TYPE_REGION) {
                        showGroup(entry.getIndexCode());
                    } else if (entry.getResource() != null) {
                        VideoPlayEvent event = new VideoPlayEvent();
                        event.setEventId(8193);
                        event.setResourceType(resourceType);
                        event.setResource(entry.getResource());
                        EventBus.getDefault().post(event);
                        // Closes the sheet once playback has been requested, which also fires the
                        // hide listener through the callback.
                        hide();
                    }
                }
            });
            list.addView(row);
        }
    }
}
