/*
 * A bottom sheet that searches the platform's cameras by keyword and plays the one that is tapped.
 * An editor action on the keyword field calls search(). search() clears the results and, for a
 * non-empty keyword, queries RemoteVideoDataResource. Replies from older searches are dropped by
 * comparing sequence numbers. Results become rows, the empty text shows when a reply has none, and
 * the listener is told whether anything was found. Tapping a row posts a VideoPlayEvent and hides
 * the sheet.
 */
package hik.bussiness.isms.vmsphone.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.greenrobot.eventbus.EventBus;

import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;

/**
 * The camera search sheet: a keyword searches the platform's cameras (by name); a tap on a result
 * plays it in the screen of the resource type and closes the sheet.
 */
public class SearchView extends LinearLayout {
    public interface OnSearchResultListener {
        void onSearchResult(boolean hasResult);
    }

    private final RemoteVideoDataResource dataResource = new RemoteVideoDataResource();
    private final EditText keywordEdit;
    private final LinearLayout resultList;
    private final TextView emptyText;
    private LockableBottomSheetBehavior behavior;
    private OnSearchResultListener onSearchResultListener;
    private String resourceType = "preview";
    /**
     * Raised by every search; each callback keeps its own number and acts only if it still
     * matches. Example: "a" gets 1, then "ab" gets 2; a late reply for 1 sees 1 != 2 and is
     * ignored.
     */
    private int searchSeq;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        keywordEdit = new EditText(context);
        keywordEdit.setSingleLine(true);
        keywordEdit.setHint("搜索监控点");
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, starts a search; returning true
                // consumes the event.
                search(v.getText().toString());
                return true;
            }
        });
        addView(keywordEdit);
        resultList = new LinearLayout(context);
        resultList.setOrientation(VERTICAL);
        addView(resultList);
        emptyText = new TextView(context);
        emptyText.setText("暂无搜索结果");
        emptyText.setPadding(32, 24, 32, 24);
        emptyText.setVisibility(GONE);
        addView(emptyText);
    }

    public void setBehavior(LockableBottomSheetBehavior behavior) {
        this.behavior = behavior;
        behavior.setHideable(true);
        // The sheet starts hidden and can be dragged away.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setOnSearchResultListener(OnSearchResultListener listener) {
        this.onSearchResultListener = listener;
    }

    /** The sheet's state (BottomSheetBehavior.STATE_*: 5 hidden, 3 expanded ...). */
    public int getCurState() {
        // With no behavior set, the sheet reports itself hidden.
        return behavior == null ? BottomSheetBehavior.STATE_HIDDEN : behavior.getState();
    }

    public void show() {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Makes the view visible even when no behavior is set; hide() changes only the sheet state
        // and leaves visibility alone.
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void search(String keyword) {
        // The number is raised before the empty check, so clearing the keyword also cancels any
        // search in flight: its reply is dropped and cannot refill the list.
        final int seq = ++searchSeq;
        resultList.removeAllViews();
        emptyText.setVisibility(GONE);
        // An empty or null keyword leaves the list cleared, sends no query and does not call the
        // listener.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Any type other than "playback", including null, is searched as "preview".
        String controlType = "playback".equals(resourceType) ? "playback" : "preview";
        dataResource.searchResources(1, keyword, controlType, new InfoCallback<ResourceList>() {
            @Override
            public void onSuccess(ResourceList data) {
                if (seq != searchSeq) {
                    return;
                }
                // False when the data, its list or the list's contents are missing.
                boolean hasResult = data != null && data.getList() != null && !data.getList().isEmpty();
                if (hasResult) {
                    for (ResourceBean bean : data.getList()) {
                        addResult(bean);
                    }
                }
                // The empty text appears only after a successful reply with no items.
                emptyText.setVisibility(hasResult ? GONE : VISIBLE);
                if (onSearchResultListener != null) {
                    onSearchResultListener.onSearchResult(hasResult);
                }
            }

            @Override
            public void onError(int code, String message) {
                // On an error for the current search, the listener hears false, but the list stays
                // cleared and the empty text stays hidden.
                if (seq != searchSeq) {
                    return;
                }
                if (onSearchResultListener != null) {
                    onSearchResultListener.onSearchResult(false);
                }
            }
        });
    }

    private void addResult(final ResourceBean bean) {
        TextView row = new TextView(getContext());
        row.setText(bean.getName());
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayEvent event = new VideoPlayEvent();
                // Built the same way as the play event from the favourites sheet: same id, current
                // resource type and the tapped bean.
                event.setEventId(8193);
                event.setResourceType(resourceType);
                event.setResource(bean);
                EventBus.getDefault().post(event);
                // Closes the sheet after playback is requested; the typed keyword and the results
                // remain.
                hide();
            }
        });
        resultList.addView(row);
    }
}
