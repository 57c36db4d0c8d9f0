/*
 * Footer view for a SwipeRecyclerView that shows the state of loading more rows with a spinner and
 * a message line. The list drives it through onWaitToLoadMore, onLoading, onLoadFinish and
 * onLoadError. Each one sets the footer's own visibility, the spinner's visibility, the message
 * text, and whether the decorative end images flank the text. The footer starts GONE. A tap only
 * reaches a listener after onWaitToLoadMore has stored one, and until then taps are ignored.
 */
package hik.business.bbg.pephone.commonlib.widget.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;

public class SwipeMenuRecyclerLoadMoreView extends LinearLayout implements View.OnClickListener, SwipeRecyclerView.LoadMoreView {
    private LoadingView mLoadingView;
    private TextView    mTvMessage;

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener;

    public SwipeMenuRecyclerLoadMoreView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width and wrap-content height, so the footer spans the list and sizes to its
        // content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // The footer stays hidden until the list reports a state.
        setVisibility(GONE);
        // The 60dp floor keeps the footer the same height whether the spinner is shown or only the
        // text.
        setMinimumHeight(dp2px(60));

        // The layout must be inflated into this view before the two lookups below can find their
        // views.
        inflate(context, R.layout.bbg_pephone_swipe_menu_recycler_load_more_view, this);
        mLoadingView = findViewById(R.id.loading_view);
        mTvMessage = findViewById(R.id.tv_load_more_message);

        mLoadingView.setCircleColors(ContextCompat.getColor(getContext(), R.color.x_recycler_color_loading_color1),
                ContextCompat.getColor(getContext(), R.color.x_recycler_color_loading_color2),
                ContextCompat.getColor(getContext(), R.color.x_recycler_color_loading_color3));

        // The whole footer is the click target, handled by onClick below.
        setOnClickListener(this);
    }

    private int dp2px(int dp) {
        // The + 0.5f rounds to the nearest pixel, so density 2.75 and 60dp gives 165 + 0.5 =
        // 165.5, which becomes 165.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Click on the load more.
     */
    @Override
    public void onClick(View v) {
        // The listener is null until onWaitToLoadMore has run, so earlier taps do nothing.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * The loadmore is loading.
     */
    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mTvMessage.setVisibility(VISIBLE);
        setShowLine(false);
        mTvMessage.setText(R.string.x_recycler_load_more_message);
    }

    /**
     * The loadmore is finished.
     */
    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // When nothing more can load, dataEmpty only picks the message, either "no data" or "no
        // more", and both cases show the end images.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (dataEmpty) {
                mLoadingView.setVisibility(GONE);
                mTvMessage.setVisibility(VISIBLE);
                setShowLine(true);
                mTvMessage.setText(R.string.bbg_pephone_loadmore_no_data);
            } else {
                mLoadingView.setVisibility(GONE);
                mTvMessage.setVisibility(VISIBLE);
                setShowLine(true);
                mTvMessage.setText(R.string.bbg_pephone_loadmore_no_more);
            }
        } else {
            // INVISIBLE rather than GONE, so the footer keeps its height while more pages remain.
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Wait to load more.
     */
    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        // Kept so a tap on the footer can request the next page.
        mLoadMoreListener = loadMoreListener;

        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        setShowLine(false);
        mTvMessage.setText(R.string.x_recycler_click_load_more);
    }

    /**
     * Load failed.
     */
    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        setShowLine(false);
        // A null or empty error message falls back to the default load-error string.
        mTvMessage.setText(
                TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.x_recycler_load_error) : errorMessage);
    }

    private void setShowLine(boolean showLine) {
        // Returns early if the layout had no message view.
        if (mTvMessage == null) return;
        if (showLine) {
            Drawable endDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.bbg_pephone_pic_bottom_right);
            Drawable startDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.bbg_pephone_pic_bottom_left);

            // Intrinsic bounds draw the two images at their natural size on the left and right of
            // the text.
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, endDrawable, null);
        } else {
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

}
