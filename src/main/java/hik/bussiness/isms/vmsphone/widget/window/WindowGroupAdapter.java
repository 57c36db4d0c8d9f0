/*
 * Owns the windows behind a WindowGroup and its paging state: which windows exist, their order,
 * the window mode (windows per page is mode squared), the shown page and the selected window.
 * Windows are created lazily through the group and numbered by serial. showPage is the central
 * step: it wraps or clamps the page, hands that page's windows to the group for layout and updates
 * each window's visible hint. Mode changes, page turns and drag drops all end in showPage or a new
 * layout, and listeners are told of selection, page, mode and drop changes.
 */
package hik.bussiness.isms.vmsphone.widget.window;

import java.util.ArrayList;
import java.util.List;

/**
 * The windows of a {@link WindowGroup} and how they are paged: windowCount windows, shown per page
 * by the window mode (1: one window, 2: four, 3: nine); one window is the selected (current) one.
 */
public class WindowGroupAdapter {
    public interface WindowModeListener {
        void onWindowModeChanged(int start, int page, int preMode, int curMode);
    }

    public interface ItemSelectListener {
        void onItemSelected(WindowItemView windowItemView);
    }

    public interface PageChangeListener {
        void onPageChanged(int page, int mode, int pageCount);
    }

    public interface DragListener {
        void onDragStart(WindowItemView windowItemView);

        void onDragEnter(int pageIndex, WindowItemView sponsor, WindowItemView current);

        void onDragMove(int pageIndex, int mode, WindowItemView source, int sourceIndex, int targetIndex);

        void onDragLeave(int pageIndex, WindowItemView sponsor, WindowItemView current);

        void onDragDrop(int pageIndex, WindowItemView draggedItemView, int fromPosition, int toPosition);
    }

    private final WindowGroup group;
    /** Windows in display order; index = position, each keeps its serial. */
    private final List<WindowItemView> items = new ArrayList<>();
    /**
     * Held as given, not copied; getPlayingWindows returns this same list.
     */
    private List<WindowItemView> playingWindows = new ArrayList<>();
    private int windowCount = 16;
    private int windowMode = WindowGroup.DEFAULT_WINDOW_MODE;
    private int currentPage;
    private WindowItemView currentItemView;
    private boolean pageLoopEnabled = true;
    private boolean scrollEnabled = true;
    private boolean windowSwitchEnabled = true;
    private boolean gestureEnabled = true;
    private WindowModeListener windowModeListener;
    private ItemSelectListener itemSelectListener;
    private PageChangeListener pageChangeListener;
    private DragListener dragListener;

    WindowGroupAdapter(WindowGroup group) {
        this.group = group;
    }

    public static int windowsPerPage(int mode) {
        return mode * mode;
    }

    /** Creates the windows up to windowCount (the ones already made are kept). */
    void ensureWindows() {
        while (items.size() < windowCount) {
            WindowItemView view = group.createItemView();
            // Serials run from 1 to windowCount in creation order, and each stays with its window
            // when swap moves it.
            view.setWindowSerial(items.size() + 1);
            // A touch on the window makes it the selected one through selectItem.
            view.setTouchObserver(new WindowItemView.TouchObserver() {
                @Override
                public void onWindowTouched(WindowItemView v) {
                    selectItem(v);
                }
            });
            items.add(view);
        }
        // Shrinking drops windows from the end only; this method does not detach them from the
        // group.
        while (items.size() > windowCount) {
            items.remove(items.size() - 1);
        }
        // If the selected window was dropped, or none was set, the first window becomes selected;
        // since windowCount is at least 1, the list is not empty after the loops above.
        if (currentItemView == null || !items.contains(currentItemView)) {
            currentItemView = items.isEmpty() ? null : items.get(0);
            if (currentItemView != null) {
                currentItemView.setWindowSelected(true);
            }
        }
    }

    public void selectItem(WindowItemView view) {
        // Selecting the window that is already selected does nothing and fires no listener.
        if (view == currentItemView) {
            return;
        }
        if (currentItemView != null) {
            currentItemView.setWindowSelected(false);
        }
        currentItemView = view;
        view.setWindowSelected(true);
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(view);
        }
    }

    public List<WindowItemView> getItemViews() {
        // A copy, so callers cannot change the window order.
        return new ArrayList<>(items);
    }

    public List<WindowItemView> getWindowItems() {
        return getItemViews();
    }

    public List<WindowItemView> getWindowItemViews() {
        return getItemViews();
    }

    /** The windows by serial number. */
    public List<WindowItemView> getSortedItemViews() {
        List<WindowItemView> sorted = new ArrayList<>(items);
        // Sorts a copy by serial; once windows have been swapped, this differs from display order.
        java.util.Collections.sort(sorted, (a, b) -> a.getWindowSerial() - b.getWindowSerial());
        return sorted;
    }

    public WindowItemView getCurrentItemView() {
        // Creates the windows first, so a selected window exists whenever this returns.
        ensureWindows();
        return currentItemView;
    }

    public void setPlayingWindows(List<WindowItemView> playingWindows) {
        this.playingWindows = playingWindows == null ? new ArrayList<WindowItemView>() : playingWindows;
    }

    public List<WindowItemView> getPlayingWindows() {
        return playingWindows;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public void setWindowCount(int windowCount) {
        // Counts below 1 become 1, and the new count takes effect on the next ensureWindows.
        this.windowCount = Math.max(1, windowCount);
    }

    /** Drops all windows; the next layout creates them anew. */
    public void resetWindows() {
        // Windows are marked not visible before being dropped; they stay children of the group
        // until the next layoutPage removes them.
        for (WindowItemView view : items) {
            view.setUserVisibleHint(false);
        }
        items.clear();
        currentItemView = null;
        currentPage = 0;
    }

    public int getPageCount() {
        // Rounds up: 16 windows in mode 3 (9 per page) give (16 + 8) / 9 = 2 pages.
        int perPage = windowsPerPage(windowMode);
        return (windowCount + perPage - 1) / perPage;
    }

    public int getWindowMode() {
        return windowMode;
    }

    /** Changes the split; the page becomes the one holding the selected window. */
    public void setWindowMode(int mode) {
        // The change is refused while window switching is off, for the current mode and for modes
        // below 1.
        if (!windowSwitchEnabled || mode == windowMode || mode < 1) {
            return;
        }
        int preMode = windowMode;
        windowMode = mode;
        // The new page is the one holding the selected window: index 5 in mode 2 (4 per page)
        // gives page 1, and the listener gets start 4. Max turns a missing index (-1) into page 0.
        int index = currentItemView == null ? 0 : items.indexOf(currentItemView);
        currentPage = Math.max(0, index) / windowsPerPage(mode);
        showPage(currentPage, mode);
        if (windowModeListener != null) {
            windowModeListener.onWindowModeChanged(currentPage * windowsPerPage(mode), currentPage, preMode, mode);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page: its windows get the visible hint, the others lose it. */
    public void showPage(int page, int mode) {
        ensureWindows();
        int pages = getPageCount();
        // Out-of-range pages wrap when looping is on (-1 becomes the last page, pages becomes 0)
        // and are clamped otherwise.
        if (page < 0) {
            page = pageLoopEnabled ? pages - 1 : 0;
        } else if (page >= pages) {
            page = pageLoopEnabled ? 0 : pages - 1;
        }
        currentPage = page;
        // windowMode must be set before pageItems runs, because pageItems reads the field, not the
        // mode argument.
        windowMode = mode;
        group.layoutPage(pageItems(page));
        int perPage = windowsPerPage(mode);
        for (int i = 0; i < items.size(); i++) {
            // A window is on the page when its index divided by windows per page equals the page:
            // in mode 2, indices 4 to 7 are page 1.
            boolean onPage = i / perPage == page;
            // Only changed hints are written, so windows already in the right state are left
            // alone.
            if (items.get(i).getUserVisibleHint() != onPage) {
                items.get(i).setUserVisibleHint(onPage);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page, mode, pages);
        }
    }

    List<WindowItemView> pageItems(int page) {
        int perPage = windowsPerPage(windowMode);
        // Both ends are capped at the list size, so the last page may be short and a page past the
        // end is empty. Example: 16 windows, mode 3, page 1 gives indices 9 to 15.
        int from = Math.min(items.size(), page * perPage);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + perPage)));
    }

    /** Moves the dragged window to the position of another one (they swap places). */
    void swap(int fromPosition, int toPosition) {
        // Swaps the two entries without renumbering, so each window keeps its serial at its new
        // position.
        WindowItemView from = items.get(fromPosition);
        items.set(fromPosition, items.get(toPosition));
        items.set(toPosition, from);
        if (dragListener != null) {
            // The listener gets the dragged window and both positions before the page is laid out
            // again.
            dragListener.onDragDrop(currentPage, from, fromPosition, toPosition);
        }
        group.layoutPage(pageItems(currentPage));
    }

    int positionOf(WindowItemView view) {
        // Returns -1 when the window is not in the list.
        return items.indexOf(view);
    }

    DragListener getDragListener() {
        return dragListener;
    }

    public void nextPage() {
        // A page turn needs both scrolling and window switching enabled; showPage then wraps or
        // clamps the page.
        if (scrollEnabled && windowSwitchEnabled) {
            showPage(currentPage + 1, windowMode);
        }
    }

    public void previousPage() {
        if (scrollEnabled && windowSwitchEnabled) {
            showPage(currentPage - 1, windowMode);
        }
    }

    public void setPageLoopEnabled(boolean enabled) {
        this.pageLoopEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setWindowSwitchEnabled(boolean enabled) {
        this.windowSwitchEnabled = enabled;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void setOnWindowModeListener(WindowModeListener listener) {
        this.windowModeListener = listener;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnDragListener(DragListener listener) {
        this.dragListener = listener;
    }
}
