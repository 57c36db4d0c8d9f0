/*
 * Hosts the windows of the shown page as children and lays them out as an equal grid whose side is
 * the adapter's window mode. Page, mode and order state live in WindowGroupAdapter; this view only
 * measures, positions and routes touches. initAdapter makes the adapter create the windows through
 * createItemView and call back into layoutPage with that page's views. Every touch first goes to a
 * GestureDetector: a fling asks the adapter for another page, a long press starts a drag, and
 * while a drag is active all events go to handleDrag instead of the children.
 */
package hik.bussiness.isms.vmsphone.widget.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The player windows of a screen, one page at a time in a square grid (mode 1: 1x1, 2: 2x2,
 * 3: 3x3). The window class is named by the layout's android:tag. A fling left/right pages; a long
 * press drags a window: over another window it swaps places, dragged up it reaches the delete area
 * (the listener decides).
 */
public class WindowGroup extends ViewGroup {
    public static final int DEFAULT_WINDOW_MODE = 2;
    private WindowGroupAdapter adapter;
    private final List<WindowItemView> pageViews = new ArrayList<>();
    private final GestureDetector gestureDetector;
    /**
     * The window being dragged, or null; while it is set, children receive no touch events.
     */
    private WindowItemView dragging;
    private float dragStartX;
    private float dragStartY;
    /**
     * Only read by initAdapter; the adapter keeps the page that is actually shown.
     */
    private int currentPage;

    public WindowGroup(Context context) {
        this(context, null);
    }

    public WindowGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new WindowGroupAdapter(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling is ignored during a drag, when gestures are off, or when it is more
                // vertical than horizontal.
                if (dragging != null || !adapter.isGestureEnabled() || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocity) goes to the next page.
                if (velocityX < 0) {
                    adapter.nextPage();
                } else {
                    adapter.previousPage();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                WindowItemView view = viewAt(e.getX(), e.getY());
                if (view != null && adapter.isGestureEnabled() && adapter.getDragListener() != null) {
                    dragging = view;
                    dragStartX = e.getX();
                    dragStartY = e.getY();
                    adapter.getDragListener().onDragStart(view);
                }
            }
        });
    }

    /** Creates the windows and shows the current page. */
    public void initAdapter() {
        adapter.ensureWindows();
        adapter.showPage(currentPage, adapter.getWindowMode());
    }

    public WindowGroupAdapter getWindowGroupAdapter() {
        return adapter;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    WindowItemView createItemView() {
        Object tag = getTag();
        try {
            // String.valueOf turns a missing tag into the text null, which Class.forName cannot
            // load, so that case also ends in the IllegalStateException below; the class needs a
            // public constructor taking only a Context.
            Class<?> type = Class.forName(String.valueOf(tag));
            Constructor<?> constructor = type.getConstructor(Context.class);
            return (WindowItemView) constructor.newInstance(getContext());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("WindowGroup needs android:tag naming its window class, not " + tag, e);
        }
    }

    void layoutPage(List<WindowItemView> views) {
        // Only the old page's views that are not on the new page are removed, so views shared by
        // both pages stay attached.
        for (WindowItemView view : pageViews) {
            if (!views.contains(view)) {
                removeView(view);
            }
        }
        pageViews.clear();
        pageViews.addAll(views);
        for (WindowItemView view : views) {
            // Views still attached are not added again, since addView throws for a view that
            // already has a parent.
            if (view.getParent() == null) {
                addView(view);
            }
        }
        requestLayout();
    }

    private WindowItemView viewAt(float x, float y) {
        for (WindowItemView view : pageViews) {
            // The dragged window is skipped, so the lookup finds the window under the finger, not
            // the one being moved.
            if (view != dragging && x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child gets an exact cell of width/side by height/side; in mode 2 a 1080x1080 group
        // gives 540x540 cells. Max keeps side at least 1, so the division is never by zero.
        int side = Math.max(1, adapter.getWindowMode());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / side, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / side, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = Math.max(1, adapter.getWindowMode());
        int w = (r - l) / side;
        int h = (b - t) / side;
        // Cells are filled row by row in adapter order: in mode 3, index 5 is column 2, row 1.
        for (int i = 0; i < pageViews.size(); i++) {
            int col = i % side;
            int row = i / side;
            pageViews.get(i).layout(col * w, row * h, col * w + w, row * h + h);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those of a drag, so fling and long press work
        // over the children.
        gestureDetector.onTouchEvent(ev);
        if (dragging != null) {
            handleDrag(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleDrag(MotionEvent ev) {
        WindowGroupAdapter.DragListener listener = adapter.getDragListener();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The window follows the finger by translation only; its layout cell does not
                // change until the drop.
                dragging.setTranslationX(ev.getX() - dragStartX);
                dragging.setTranslationY(ev.getY() - dragStartY);
                // onDragLeave is called on each move with the window now under the finger, or
                // null.
                listener.onDragLeave(adapter.getCurrentPage(), dragging, viewAt(ev.getX(), ev.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends the drag without a target, so no windows are swapped.
                WindowItemView target = ev.getActionMasked() == MotionEvent.ACTION_UP ? viewAt(ev.getX(), ev.getY()) : null;
                WindowItemView sponsor = dragging;
                // dragging is cleared before the callbacks, so touches after this event reach the
                // children again, and the translation is reset so the window snaps back to its
                // cell.
                dragging = null;
                sponsor.setTranslationX(0);
                sponsor.setTranslationY(0);
                listener.onDragEnter(adapter.getCurrentPage(), sponsor, target);
                if (target != null) {
                    // The swap exchanges adapter positions and lays the page out again, so the two
                    // windows trade cells.
                    adapter.swap(adapter.positionOf(sponsor), adapter.positionOf(target));
                }
                break;
            default:
                break;
        }
    }
}
