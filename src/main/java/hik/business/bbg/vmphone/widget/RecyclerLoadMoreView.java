/*
 * Footer for a SwipeRecyclerView that shows the load-more state. While loading it shows a spinner
 * and text, and while waiting it shows a tap-to-load prompt. When nothing more exists it shows an
 * end-of-list or no-data message with side images, and on failure it shows an error message. It
 * starts hidden and each state callback makes it visible again. The listener received in
 * onWaitToLoadMore is kept, and any later click on the footer calls it, whatever state is
 * displayed.
 */
package hik.business.bbg.vmphone.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.vmphone.R;

public class RecyclerLoadMoreView extends LinearLayout implements View.OnClickListener, SwipeRecyclerView.LoadMoreView {
    private ProgressBar progressBar;
    private TextView messageView;

    private SwipeRecyclerView.LoadMoreListener loadMoreListener;

    public RecyclerLoadMoreView(Context context) {
        this(context, null);
    }

    public RecyclerLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width and content height, with the children centred by the gravity set below.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置控件水平垂直居中
        setGravity(Gravity.CENTER);
        setVisibility(GONE);

        final int minHeight = dpToPx(60);  // 设置控件最小高度为60dp
        setMinimumHeight(minHeight);

        inflate(context, R.layout.bbg_vmphone_recycler_load_more_view, this);
        progressBar = findViewById(R.id.loading_view);
        messageView = findViewById(R.id.tv_load_more_message);
        setOnClickListener(this);
    }

    //dp转px
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 60 dp at density 2.75 gives
        // 165.5, so 165.
        return (int) (dp * density + 0.5F);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first onWaitToLoadMore do nothing because no listener is stored yet.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(VISIBLE);
        setShowLine(false);
        messageView.setText(R.string.recycler_swipe_data_loading);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // With no more pages, empty data shows the no-data text and present data shows the
        // reached-bottom text.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (dataEmpty) {//总数据空
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                setShowLine(true);
                messageView.setText(R.string.recycler_swipe_data_empty_no_data);
            } else {
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                setShowLine(true);
                messageView.setText(R.string.recycler_swipe_data_empty_reach_bottom);
            }
        } else {//消失
            // INVISIBLE rather than GONE keeps the footer's space in the layout while more pages
            // remain.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        setShowLine(false);
        messageView.setText(R.string.recycler_click_load_more);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        setShowLine(false);
        // Falls back to the generic error string when the message is null or empty.
        messageView.setText(TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.x_recycler_load_error) : errorMessage);
    }

    private void setShowLine(boolean showLine) {
        // Guards against a layout that lacks the message view.
        if(messageView == null){
            return;
        }
        // The side images are fetched again on each call and drawn at their intrinsic size.
        if (showLine) {
            Drawable right = ContextCompat.getDrawable(getContext(), R.mipmap.bbg_vmphone_pic_bottom_right);
            Drawable left = ContextCompat.getDrawable(getContext(), R.mipmap.bbg_vmphone_pic_bottom_left);

            messageView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        } else {
            messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
