/*
 * Draws a vertical strip of section letters beside a RecyclerView and scrolls the list when the
 * strip is touched or dragged. setAdapter registers an observer, and while it is registered each
 * change notification reloads getIndexItems into letterMap. letterMap maps the list position where
 * each run of equal letters starts to that run's letter. onDraw lays out the letters and stores
 * itemHeight and offsetY, which onTouchEvent uses to turn a touch y into a letter index, so
 * touches map correctly only after a draw. setRecyclerView must be called before any touch,
 * because scrolling goes through its layout manager.
 */
package hik.business.bbg.cpaphone.views.indexbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;

import java.util.List;

/**
 * <p>右侧索引条<br/>
 */

public class ZSideBar extends View {

    // 存储每项内容的起始终止字符
    private SimpleArrayMap<Integer, String> letterMap = new SimpleArrayMap<>();
    // 当前选定字符的position
    private int selectedIndex = -1;
    /**
     * These hold the top of the first letter slot and the height of each slot, in pixels; onDraw
     * writes both.
     */
    private int offsetY;
    private int itemHeight;
    private Paint paint = new Paint();
    private RecyclerView.Adapter adapter;
    /**
     * Every kind of change notification, even for a single item, rebuilds the whole index.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshIndexes();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            refreshIndexes();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            refreshIndexes();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            refreshIndexes();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            refreshIndexes();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            refreshIndexes();
        }
    };


    private RecyclerView recyclerView;

    private BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.bbg_cpaphone_ic_pop_bg));

    public ZSideBar(Context context) {
        this(context, null);
    }

    public ZSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // The parent stops clipping children, so the bubble drawn at a negative x to the left of
        // this view stays visible.
        super.onAttachedToWindow();
        ((ViewGroup) getParent()).setClipChildren(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != adapter) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Only a BaseRecyclerAdapter that also implements IndexableAdapter is accepted; anything else
     * throws. The previous adapter's observer is removed first so this view never listens to two
     * adapters, and the index is built right away instead of waiting for a change.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        if (null == adapter) {
            throw new IllegalArgumentException("recyclerView do not set adapter");
        } else if (!(adapter instanceof IndexableAdapter)) {
            throw new IllegalArgumentException("recyclerView adapter not implement IndexableAdapter");
        }
        if (null != this.adapter) {
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(adapterObserver);
        refreshIndexes();
    }

    private void setParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (null == parent) {
            return;
        }
        // Only the grandparent is checked. When it is a SwipeRefreshLayout, it is told not to
        // intercept, so dragging along the strip does not start a refresh.
        if (parent.getParent() instanceof SwipeRefreshLayout) {
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) parent.getParent();
            refreshLayout.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();
        // Example: with offsetY 140 and itemHeight 72, a touch at y 300 gives (300 - 140) / 72 =
        // 2.2, which truncates to index 2. The cast truncates toward zero, so a touch less than
        // one slot above the first letter also maps to 0.
        float y = event.getY();
        // 保存上次选定的索引
        int lastIndex = selectedIndex;
        // 计算当前y点对应的索引
        int currentIndex = (int) ((y - offsetY) / itemHeight);

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                selectedIndex = -1;
                invalidate();
                setParentDisallowIntercept(false);
                break;
            default:
                setParentDisallowIntercept(true);
                setBackgroundColor(0x33000000);
                // The list scrolls only when the finger enters a new slot; a slot outside the
                // letter range leaves the previous selection in place.
                if (lastIndex != currentIndex) {
                    // 在索引范围内切换
                    if (currentIndex >= 0 && currentIndex < letterMap.size()) {
                        int position = letterMap.keyAt(currentIndex);
                        recyclerView.getLayoutManager().scrollToPosition(position);
                        selectedIndex = currentIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every action keeps the whole gesture, including moves and the final
        // up, coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (letterMap.isEmpty()) {
            return;
        }

        int margin = 0;            // 右边距
        int itemWidth = getWidth();      // 字母所在区域宽度
        int itemH = getHeight();         // 字母所在区域高度

        // Each letter gets an equal share of the height, capped at 24dp. Example at density 3 with
        // a 1000px view and 10 letters: 100px exceeds the 72px cap, so itemHeight is 72 and
        // offsetY is (1000 - 720) / 2 = 140.
        itemHeight = itemH / letterMap.size();
        int middle = dpToPx(12f);

        int bigSize = dpToPx(24f);

        if (itemHeight > bigSize) {
            itemHeight = bigSize;
        }

        // 计算坐标y偏移量，使字母排列居中
        offsetY = (itemH - itemHeight * letterMap.size()) / 2;

        for (int i = 0; i < letterMap.size(); i++) {

            paint.setAntiAlias(true);
            paint.setTextSize(middle);
            paint.setTypeface(Typeface.DEFAULT);

            if (i == selectedIndex) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.bbg_cpaphone_color_theme_dark));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.bbg_cpaphone_color_theme_dark));
            }

            // keyAt walks the keys in ascending position order, because SimpleArrayMap keeps keys
            // sorted by hash and an Integer's hash is its value. "$" is drawn as a star glyph.
            String key = letterMap.get(letterMap.keyAt(i));
            if (null == key) {
                key = "";
            } else if (key.equals("$")) {
                key = "\u2606";
            }

            float textWidth = paint.measureText(key);
            float x = (itemWidth - margin) / 2f - textWidth / 2f;
            float y = offsetY + itemHeight * (i + 0.5f);
            // The selected letter is drawn a second time, bold and at 24dp, 46dp to the left of
            // the strip on top of the bubble bitmap. The bitmap is centred on that large text and
            // shifted 8px right. Text size and boldness are reset afterwards so the remaining
            // letters draw normally.
            if (i == selectedIndex) {
                paint.setFakeBoldText(true);
                paint.setTextSize(bigSize);
                int diff = dpToPx(-46f);
                float bigTextWidth = paint.measureText(key);
                //绘制底图
                Bitmap bitmap = bgDrawable.getBitmap();
                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();
                float bx = diff - (bw - bigTextWidth) / 2f;
                float offset = 8;
                float dx = bx + offset;
                float dy = y + (bigTextWidth - textWidth) / 2f - bigTextWidth - (bh - bigTextWidth) / 2f;
                canvas.drawBitmap(bitmap, dx, dy, paint);
                //绘制文字
                canvas.drawText(key, diff, y + (bigTextWidth - textWidth) / 2f, paint);
                //恢复画笔
                paint.setTextSize(middle);
                paint.setFakeBoldText(false);
            }
            canvas.drawText(key, x, y, paint);

        }
    }

    /**
     * Set new indexables for SideBar.
     * Use {@link Indexable} interface to set up all indexable objects.
     *
     * @param indexables List of {@link Indexable} objects.
     */
    public void setIndexables(List<Indexable> indexables) {
        letterMap.clear();
        if (indexables != null) {

            // Records the list position where each run of equal sort letters starts. Example:
            // letters [A, A, B, C, C] give {0: A, 2: B, 3: C}. A null list leaves the map empty,
            // and then onDraw draws nothing.
            for (int i = 0; i < indexables.size(); i++) {
                String name = indexables.get(i).getSortLetter();
                if (i == 0) {
                    letterMap.put(i, name);
                } else {
                    if (!indexables.get(i - 1).getSortLetter().equals(name)) {
                        letterMap.put(i, name);
                    }
                }
            }
        }
        invalidate();
    }


    private void refreshIndexes() {
        // The cast holds because setAdapter rejects any adapter that does not implement
        // IndexableAdapter.
        List<Indexable> items = ((IndexableAdapter) adapter).getIndexItems();
        setIndexables(items);
    }


    private int dpToPx(float dp) {
        // Converts with the system display density and rounds to the nearest pixel; for example,
        // 46dp at density 2.625 is 120.75, which becomes 121.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
