/*
 * A sliding card for browsing a region tree one level per page. Each ViewPager page is a
 * RegionResListView for one level, and a linked name bar mirrors the pager with one path view per
 * level. Entering a region trims both lists to the current page, appends a page and a path item,
 * and asks the presenter for the first page of child regions. The presenter answers through the
 * ContractView methods with the page position the request was tagged with, and answers for pages
 * that no longer exist or now hold another parent are dropped. In portrait the ScrollLayout drags
 * the card between closed and open at the top, blending the title colours and offsetting the list
 * by progress; in landscape the card is pinned and scrolling is off. Picking a resource posts a
 * VideoPlayEvent on EventBus.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.PlayerSettings;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.SwipeHelperActivity;
import hik.bussiness.isms.vmsphone.widget.PageTransformer;
import hik.common.isms.basic.utils.AnimUtils;
import hik.common.isms.basic.utils.NavigationBarUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.basic.widget.scroller.ViewPagerScroller;
import hik.common.isms.basic.widget.scrolllayout.LinkViewPager;
import hik.common.isms.basic.widget.scrolllayout.ScrollLayout;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RegionResCardPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener,
        RegionResListView.Listener, RegionResContract.ContractView, LinkViewPager.OnItemClickListener,
        ScrollLayout.OnScrollChangedListener {

    private ScrollLayout scrollLayout;
    private ViewPager pager;
    private IsmsCommonTitleBar titleBar;

    ////  region name indicator bar
    private LinkViewPager regionNamePager;
    /**
     * One inflated name view per level; index i labels page i of regionViews, and trimPages keeps
     * the two lists the same length.
     */
    private List<View> pathViews = new ArrayList<>();

    /**
     * Index 0 is the root page; every later index is a child of the page before it.
     */
    private List<RegionResListView> regionViews = new ArrayList<>();
    /**
     * The page shown at the moment; null after clearLists, so users check for null.
     */
    private RegionResListView listView;
    private RegionResPagerAdapter regionAdapter;
    private RegionResContract.Presenter presenter;

    /**
     * Set once setupRegionRoot has run, so later showRegion calls keep the first mode and playback
     * flag.
     */
    private boolean regionLoaded;
    /**
     * The previously selected page; handleSwipeHint compares against it before onPageSelected
     * overwrites it, and load-more requests are tagged with it.
     */
    private int currentPosition;
    /**
     * True once scroll progress reached 0 (card open at the top); it drives isOpened, the role of
     * the right title button and whether pull-to-refresh is on.
     */
    private boolean isScrolledToTop;
    /**
     * Page position that refresh and enter requests are tagged with, so the answer can find its
     * page.
     */
    private int pageIndex = 0;

    private OnVisibilityChangeListener visibilityListener;
    private OnSearchClickListener searchListener;
    /**
     * Reported by canAcceptData; true only between attach and detach.
     */
    private boolean attached;
    private int titleBarHeight;

    ////  slide transform
    private PageTransformer pageTransformer;
    private HighlightPagerAdapter pathAdapter;

    /**
     * hideCard clears the page lists only while this is true; showRegion resets it to false.
     */
    private boolean pendingReset;
    /**
     * Set by updateForOrientation and consumed by the next onScrollProgress, which reapplies the
     * page transform once.
     */
    private boolean needsRelayout;      // 横竖屏切换是否需要重新设置。

    public RegionResCardPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RegionResCardPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        inflate(getContext(), R.layout.vmsphone_view_video_resource, this);
        setBackground(null);
        new RegionResPresenter(this);

        scrollLayout = findViewById(R.id.region_res_scroll_layout);
        scrollLayout.setOnScrollChangedListener(this);

        pager = findViewById(R.id.resource_pager);
        pager.addOnPageChangeListener(this);
        // Keeps up to five pages on each side of the current one alive, so stacked pages stay laid
        // out while transformed.
        pager.setOffscreenPageLimit(5);
        pageTransformer = getPageTransformer();
        pager.setPageTransformer(false, pageTransformer);

        titleBar = findViewById(R.id.isms_video_item_resource_region_title);
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_resource_half_title_bg));
        titleBarHeight = (int) getResources().getDimension(R.dimen.isms_size_40dp);

        regionLoaded = false;
        // Page changes animate over 200 ms instead of the ViewPager default.
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(200);
        scroller.attachTo(pager);

        initListeners();
        initRegionNameBar();
    }

    /**
     * The root page is built only on the first call. The max offset is recomputed on every call,
     * and showCard does nothing if the card is already visible.
     */
    public void showRegion(String mode, boolean isPlayback) {
        if (!regionLoaded) {
            setupRegionRoot(mode, isPlayback);
        }
        updateMaxOffset();

        pendingReset = false;
        showCard();
    }

    /**
     * Returns true only when it actually hid the card; a card already GONE is left untouched.
     */
    public boolean hideCard() {
        if (getVisibility() == View.GONE) {
            return false;
        }
        scrollLayout.setEnable(false);
        setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(View.GONE);
        }
        if (ScreenUtils.isPortrait()) {
            startAnimation(AnimUtils.getHideAnimation());
        } else {
            startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        }
        if (pendingReset) {
            clearLists();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pages here lets them be released; canAcceptData then reports false.
        super.onDetachedFromWindow();
        clearLists();
        attached = false;
    }

    @Override
    public void onScrollProgress(float progress) {
        GLog.i("RegionResCardPagerView", "scroll progress : " + progress);
        // Title colours and list offset follow the scroll only when ScreenUtils.isPortrait() is true. Otherwise they
        // stay as showCard left them.
        if (ScreenUtils.isPortrait()) {
            // change title bar color
            int titleBarColor = blendColor(R.color.vmsphone_resource_half_title_bg, R.color.isms_skin_titlebar_bg, progress);
            titleBar.setBackgroundColor(titleBarColor);
            int titleBarTextColor = blendColor(R.color.vmsphone_resource_half_title_text, R.color.isms_skin_titlebar_text, progress);
            titleBar.setTitleTextColor(titleBarTextColor);

            // scroll the listView
            if (listView != null) {
                // At progress 0 the list sits at 0; at progress 1 with a 1080 px screen width it
                // moves to -0.5 × 1080 × 0.667 = -360.18 px, the same collapsed offset
                // updateListTranslation uses.
                listView.setTranslationMoveY(-0.5f * progress * ScreenUtils.getScreenWidth() * 0.667f);
            }
        }
        // Only an exact 0 counts as open; any other progress is treated as closing.
        if (progress == 0) {
            // 打开
            if (ScreenUtils.isPortrait()) {
                titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
                titleBar.setRightViewContents(R.drawable.isms_ic_refresh_white_24, R.drawable.isms_ic_search_white_24);
            } else {
                titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_resource_half_title_bg));
                titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                titleBar.setRightViewContents(R.drawable.isms_ic_close_black_24, R.drawable.isms_ic_search_black_24);
            }
            isScrolledToTop = true;
            updateRefreshState();
        } else {
            // 关闭缩小
            if (titleBar.getRightView(1).getVisibility() == View.VISIBLE) {
                titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                titleBar.setRightViewContents(R.drawable.isms_ic_close_black_24, R.drawable.isms_ic_search_black_24);
            }
            isScrolledToTop = false;
        }
        // The first scroll callback after an orientation change reapplies the stacked transform
        // once.
        if (needsRelayout) {
            applyPageTransform();
            needsRelayout = false;
        }
    }

    /**
     * Interpolates each ARGB channel linearly as to + (from − to) × progress. For one channel with
     * from = 0 and to = 200 at progress 0.25: (0 − 200) × (0.25 − 1) + 0 = 150. Progress 0 gives
     * colorTo and progress 1 gives colorFrom; the cast to int truncates.
     */
    private int blendColor(int colorFrom, int colorTo, float progress) {
        int to = ContextCompat.getColor(getContext(), colorTo);
        int start = ContextCompat.getColor(getContext(), colorFrom);

        int alphaTo = Color.alpha(to);
        int redTo = Color.red(to);
        int greenTo = Color.green(to);
        int blueTo = Color.blue(to);

        int alphaStart = Color.alpha(start);
        int redStart = Color.red(start);
        int greenStart = Color.green(start);
        int blueStart = Color.blue(start);

        int alphaEnd = (int) ((alphaStart - alphaTo) * (progress - 1) + alphaStart);
        int redEnd = (int) ((redStart - redTo) * (progress - 1) + redStart);
        int greenEnd = (int) ((greenStart - greenTo) * (progress - 1) + greenStart);
        int blueEnd = (int) ((blueStart - blueTo) * (progress - 1) + blueStart);

        return Color.argb(alphaEnd, redEnd, greenEnd, blueEnd);
    }

    @Override
    public void onScrollStateChanged(ScrollLayout.State state) {
        // Reaching ScrollLayout's OPENED state counts as not being at the top, which turns
        // pull-to-refresh back on in portrait.
        if (state != ScrollLayout.State.OPENED) {
            return;
        }

        isScrolledToTop = false;
        updateRefreshState();
    }

    @Override
    public void onItemSelected(Object item) {
        if (item instanceof RegionBean) {
            RegionBean regionBean = (RegionBean) item;
            enterRegion(regionBean);
        } else if (item instanceof ResourceBean) {
            ResourceBean resourceBean = (ResourceBean) item;
            postResourcePlay(resourceBean);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateForOrientation();
    }

    /**
     * When ScreenUtils.isLandscape() is true the card is pinned at scroll 0 with scrolling off and its width comes
     * from ScreenUtils.getScreenHeight(). Otherwise it fills the parent and becomes a scrollable closed card again.
     */
    private void updateForOrientation() {
        int width;

        // onScrollProgress picks this up and reapplies the page transform.
        needsRelayout = true;
        if (ScreenUtils.isLandscape()) {
            scrollLayout.scrollTo(0, 0);
            scrollLayout.setAllowScrollTo(false);
            scrollLayout.setEnable(false);
            if (listView != null) {
                listView.setTranslationMoveY(0);
            }
            // In landscape the card is as wide as the screen's current height.
            width = ScreenUtils.getScreenHeight();
        } else {
            updateMaxOffset();
            scrollLayout.setAllowScrollTo(true);
            scrollLayout.setEnable(true);
            scrollLayout.scrollToClose();

            if (listView != null) {
                listView.setTranslationMoveY(-0.5f * ScreenUtils.getScreenWidth() * 0.667f);
            }
            width = LayoutParams.MATCH_PARENT;
        }
        // Before the view has layout params only the scroll state is changed.
        if (getLayoutParams() == null) {
            return;
        }

        getLayoutParams().width = width;
    }

    /**
     * 折叠 : 收缩回最底部。
     */
    public void collapse() {
        // updateMaxOffset sets the exit offset equal to the max offset, so this scrolls as far as
        // the card can go.
        scrollLayout.scrollToExit();
    }

    /**
     * Resets both page counters to 1. The root page (position 0, no parent) reloads the root
     * regions; any page with a parent reloads its first region page, tagged with the current
     * position.
     */
    @Override
    public void onRefreshRequested() {
        pageIndex = pager.getCurrentItem();
        listView.setPageIndexOfRegion(1);
        listView.setPageIndexOfResource(1);
        RegionBean regionBean = listView.getParentRegion();
        if (pager.getCurrentItem() == 0 && regionBean == null) {
            presenter.loadRootRegions(true);
            return;
        }
        if (null != regionBean) {
            presenter.loadRegions(regionBean.getIndexCode(), listView.getPageIndexOfRegion(), true, pageIndex);
        }
    }

    /**
     * Region pages are fetched first; resources follow only once isRegionLoadFinished is true. The
     * region counter is raised before its request because page 1 was already fetched by
     * enterRegion or refresh. The resource counter is used first and raised after, so after a
     * refresh set it to 1 the first call asks for page 1 and leaves 2.
     */
    @Override
    public void onLoadMoreRequested() {
        RegionBean parent = listView.getParentRegion();
        if (parent == null) {
            return;
        }

        if (listView.isRegionLoadFinished()) {
            presenter.loadResources(parent.getIndexCode(), listView.getPageIndexOfResource(),
                    false, currentPosition);
            listView.setPageIndexOfResource(listView.getPageIndexOfResource() + 1);
        } else {
            listView.setPageIndexOfRegion(listView.getPageIndexOfRegion() + 1);
            presenter.loadRegions(parent.getIndexCode(), listView.getPageIndexOfRegion(),
                    false, currentPosition);
        }
    }

    /**
     * Keeps the name bar and the pager on the same page when the selection comes from outside.
     */
    @Override
    public void selectPage(int position) {
        setCurrentPage(position);
    }

    @Override
    public boolean canAcceptData() {
        return attached;
    }

    @Override
    public void setPresenter(RegionResContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 是否打开
     *
     * @return true:打开状态 | false:关闭状态
     */
    public boolean isOpened() {
        return isScrolledToTop;
    }

    @Override
    public void showRootRegions(List<RegionBean> regions, boolean resetChildren) {
        RegionResListView view = regionViews.get(0);
        if (view == null) {
            return;
        }
        if (resetChildren) {
            trimPages(pager.getCurrentItem());
            applyPageTransform();
        }
        view.setRegionList(regions);
    }

    /** The page at position, or null once that page was closed (an answer can come after it). */
    private RegionResListView regionViewAt(int position) {
        return position >= 0 && position < regionViews.size() ? regionViews.get(position) : null;
    }

    @Override
    public void showRegions(List<RegionBean> regions, int pageIndex, boolean reload, int position, String parentIndexCode) {
        RegionResListView view = regionViewAt(position);
        if (view == null) {
            return;
        }
        if (reload) {
            trimPages(pager.getCurrentItem());
            applyPageTransform();
        }
        if (view.getParentRegion() != null && TextUtils.equals(view.getParentRegion().getIndexCode(), parentIndexCode)) {
            view.appendRegions(regions, pageIndex, reload);
        }
    }

    @Override
    public void showResources(List<ResourceBean> resources, int pageIndex, boolean reload, int position, String parentIndexCode) {
        RegionResListView view = regionViewAt(position);
        if (view == null) {
            return;
        }
        if (view.getParentRegion() != null && TextUtils.equals(view.getParentRegion().getIndexCode(), parentIndexCode)) {
            view.appendResources(resources, pageIndex, reload);
        }
    }

    @Override
    public void showLoadFailed(boolean allowRetry, int position) {
        RegionResListView view = regionViewAt(position);
        if (view == null) {
            return;
        }
        view.setResourceIsNull(allowRetry);
    }

    @Override
    public void hideLoadingViews() {
        RegionResListView view = regionViews.get(0);
        if (view == null) {
            return;
        }
        view.showEmptyView();
    }

    @Override
    public void showRequestError(boolean allowRetry, int position, int errorCode) {
        RegionResListView view = regionViewAt(position);
        if (view == null) {
            return;
        }
        view.showLoadFailed(allowRetry, errorCode);
    }


    ///// ViewPagerView listener && interfaces
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * handleSwipeHint must run before currentPosition changes, since it compares the new position
     * with the old one. The back arrow is shown on every page except the root.
     */
    @Override
    public void onPageSelected(int position) {
        handleSwipeHint(position);
        currentPosition = position;
        listView = regionViews.get(pager.getCurrentItem());
        if (listView != null) {
            listView.updateMode(presenter.getMode(), presenter.isPlayback());
        }
        regionNamePager.setCurrentItem(position);
        pathAdapter.setCurrentPosition(position);

        titleBar.setLeftTextViewVisible(pager.getCurrentItem() != 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing on the root page. Pages after the new current one stay until the next
     * trimPages, so swiping forward returns to them.
     */
    private void goToPreviousPage() {
        int currentIndex = pager.getCurrentItem();
        if (currentIndex <= 0) {
            return;
        } else {
            pager.setCurrentItem(currentIndex - 1, true);
        }
    }


    private void updateRefreshState() {
        for (View view : regionViews) {
            if (view instanceof RegionResListView) {
                // If ScreenUtils.isPortrait() is true, pull-to-refresh is turned off while the card is open at the
                // top. Otherwise it is always on.
                if (ScreenUtils.isPortrait()) {
                    ((RegionResListView) view).setViewRefreshUsed(!isScrolledToTop);
                } else {
                    ((RegionResListView) view).setViewRefreshUsed(true);
                }
            }
        }
    }

    /**
     * pager.setCurrentItem fires onPageSelected when the page changes, which updates listView and
     * the title bar.
     */
    private void setCurrentPage(int position) {
        regionNamePager.setCurrentItem(position);
        pathAdapter.setCurrentPosition(position);
        pager.setCurrentItem(position);
    }

    // re-applies the stacked card transform to the current page and the pages before it
    private void applyPageTransform() {
        // Returns early if the pager points past the list, for example after clearLists.
        int currentItem = pager.getCurrentItem();
        if (currentItem >= regionViews.size()) {
            return;
        }
        View current = regionViews.get(currentItem);
        pageTransformer.applyTransform(current, -0.0009999259F);
        // Each page up to the current one gets its distance from it: with current item 2, pages 0,
        // 1 and 2 get -2, -1 and 0, so earlier levels stack behind the current one.
        for (int i = 0; i <= currentItem; i++) {
            pageTransformer.applyTransform(regionViews.get(i), -currentItem + i);
        }
    }

    /**
     * Builds a horizontal transformer that scales and fades pages, with 16 dp spacing and a 25 dp
     * offset.
     */
    private PageTransformer getPageTransformer() {
        return PageTransformer.builder().addTransforms(new int[]{PageTransformer.TRANSFORM_SCALE})
                .setOrientation(LinearLayout.HORIZONTAL).addTransforms(new int[]{PageTransformer.TRANSFORM_ALPHA})
                .setItemSpacing(SizeUtils.dp2px(16.0F)).setItemOffset(SizeUtils.dp2px(25.0F)).build();
    }

    private void initListeners() {
        titleBar.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousPage();
            }
        });
        // Right view 0 refreshes or closes and right view 1 opens search.
        titleBar.setRightViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same right button refreshes while open with ScreenUtils.isPortrait() true and closes the card
                // in every other state.
                if (isScrolledToTop && ScreenUtils.isPortrait()) {
                    if (listView != null) {
                        // The spinner is shown before the request, because onRefreshRequested
                        // itself does not show one.
                        listView.showLoading();
                    }
                    onRefreshRequested();
                } else {
                    hideCard();
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchClicked(view);
            }
        });
        // Gives the icon-only search button a spoken label.
        titleBar.getRightView(1).setContentDescription(getContext().getString(R.string.vmsphone_search));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRegionNameBar() {
        LinearLayout regionNameBarLayout = findViewById(R.id.region_name_bottom_layout);
        regionNamePager = findViewById(R.id.region_name_viewPager);
        // Keeps up to 100 path views on each side of the current one alive.
        regionNamePager.setOffscreenPageLimit(100);
        regionNameBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return regionNamePager.dispatchTouchEvent(event);
            }
        });
        pathAdapter = new HighlightPagerAdapter(pathViews);
        regionNamePager.setAdapter(pathAdapter);
        regionNamePager.addOnPageChangeListener(new LinkViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        regionNamePager.setOnItemClickListener(this);
    }


    ///// region resource card operation aspect :

    private void setupRegionRoot(String mode, boolean isPlayback) {
        regionViews.clear();
        RegionResListView rootView = new RegionResListView(getContext(), mode, isPlayback)
                .setListener(this);
        regionViews.add(rootView);

        regionAdapter = new RegionResPagerAdapter(regionViews);
        pager.setAdapter(regionAdapter);

        String firstLevelItem = getResources().getString(R.string.vmsphone_resource_title_resource);
        addPathItem(firstLevelItem);

        listView = regionViews.get(pager.getCurrentItem());
        presenter.setMode(mode);
        presenter.setPlayback(isPlayback);
        presenter.loadRootRegions(true);
        regionLoaded = true;
    }

    /**
     * In portrait the card starts scrollable at its closed position; in landscape it is pinned at
     * 0 with scrolling off. If the card is already visible nothing happens, so no listener call or
     * animation repeats.
     */
    private void showCard() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(View.VISIBLE);
        }
        if (ScreenUtils.isPortrait()) {
            scrollLayout.setEnable(true);
            scrollLayout.scrollToClose();
            startAnimation(AnimUtils.getShowAnimation());
        } else {
            scrollLayout.setEnable(false);
            scrollLayout.scrollTo(0, 0);
            startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }

    /**
     * Removes every page and path view after selectedIndex, from the end backwards so earlier
     * indices stay valid. With four pages and selectedIndex 1, indices 3 and 2 go and 0 and 1
     * remain. A negative index or short lists change nothing, and adapters are notified only when
     * something was removed.
     */
    private void trimPages(int selectedIndex) {
        if (regionViews.size() > selectedIndex + 1 && selectedIndex > -1) {
            for (int i = regionViews.size() - 1; i > selectedIndex; i--) {
                regionViews.remove(i);
            }
            if (regionAdapter != null) {
                regionAdapter.notifyDataSetChanged();
            }
        }
        if (pathViews.size() > selectedIndex + 1 && selectedIndex > -1) {
            for (int i = pathViews.size() - 1; i > selectedIndex; i--) {
                pathViews.remove(i);
            }
            if (pathAdapter != null) {
                pathAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * A move to the same position counts as backward. Each direction's hint screen is launched
     * only while its setting is on, and the setting is switched off right after launch.
     */
    private void handleSwipeHint(int position) {
        if (position > currentPosition) {
            if (PlayerSettings.getInstance().isForwardSwipeHintEnabled()) {
                Intent intent = new Intent(getContext(), SwipeHelperActivity.class);
                intent.putExtra("swipe_direction", true);
                getContext().startActivity(intent);
                PlayerSettings.getInstance().setForwardSwipeHintEnabled(false);
            }
        } else {
            if (PlayerSettings.getInstance().isBackwardSwipeHintEnabled()) {
                Intent intent = new Intent(getContext(), SwipeHelperActivity.class);
                intent.putExtra("swipe_direction", false);
                getContext().startActivity(intent);
                PlayerSettings.getInstance().setBackwardSwipeHintEnabled(false);
            }
        }
    }

    private void postResourcePlay(ResourceBean resourceBean) {
        final VideoPlayEvent event = new VideoPlayEvent();
        // The play event carries the presenter's mode as its resource type.
        event.setResourceType(presenter.getMode());
        event.setEventId(8193);
        event.setResource(resourceBean);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * Trimming first makes the new page follow the current one directly. listView is set before
     * the pager moves, so updateListTranslation and the later onPageSelected both act on the new
     * page. The request is tagged with the new page's position, and the page before it is reset to
     * transform position 0.
     */
    private void enterRegion(RegionBean regionBean) {
        trimPages(pager.getCurrentItem());
        listView = new RegionResListView(getContext(), presenter.getMode(), presenter.isPlayback()).setListener(this);
        listView.setParentRegion(regionBean);
        regionViews.add(listView);
        if (regionAdapter != null) {
            regionAdapter.notifyDataSetChanged();
        }
        updateListTranslation();
        updateRefreshState();
        addPathItem(listView.getParentRegion().getName());
        pager.setCurrentItem(regionViews.size() - 1);
        pageIndex = pager.getCurrentItem();
        presenter.loadRegions(regionBean.getIndexCode(), 1, true, pageIndex);
        if (pager.getCurrentItem() > 0) {
            View previous = regionViews.get(pager.getCurrentItem() - 1);
            pageTransformer.applyTransform(previous, 0);
        }
    }

    private void updateListTranslation() {
        // The list offset applies only when ScreenUtils.isPortrait() is true. It is 0 while open and the collapsed
        // offset otherwise.
        if (!ScreenUtils.isPortrait()) {
            return;
        }
        if (this.isScrolledToTop) {
            listView.setTranslationMoveY(0);
        } else {
            // With a 1080 px screen width this is -360.18 px.
            listView.setTranslationMoveY(-0.5f * ScreenUtils.getScreenWidth() * 0.667f);
        }
    }

    /**
     * Appended at the end, so the new name lines up with the page just added to regionViews.
     */
    private void addPathItem(String regionName) {
        View pathView = LayoutInflater.from(getContext()).inflate(R.layout.vmsphone_resource_region_path_item_view, null);
        ((TextView) pathView.findViewById(R.id.resource_window_organize_name_tv)).setText(regionName);
        pathViews.add(pathView);
        if (pathAdapter != null) {
            pathAdapter.notifyDataSetChanged();
        }
    }

    private void onSearchClicked(View view) {
        if (searchListener != null) {
            searchListener.onSearchClick(view);
        }
    }

    /**
     * The same value is used for the max and exit offsets, so exiting scrolls as far as the max
     * allows. From Android N on, display height is used. Earlier versions use ScreenUtils.getScreenHeight() and also
     * subtract the navigation bar size.
     */
    private void updateMaxOffset() {
        int maxOffset;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int height = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
            // Example with height 2340, width 1080 and a status bar of 80: 2340 − 720.36 − 80 =
            // 1539.64, cast to 1539.
            maxOffset = (int) (height - ScreenUtils.getScreenWidth() * 0.667f - com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        } else {
            maxOffset = (int) (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() * 0.667f - com.blankj.utilcode.util.BarUtils.getStatusBarHeight()) - NavigationBarUtils.getNavigationBarSize(getContext(), true);
        }
        scrollLayout.setMaxOffset(maxOffset);
        scrollLayout.setExitOffset(maxOffset);
    }

    /**
     * Only the lists and the current page are dropped; regionLoaded is left as it is.
     */
    private void clearLists() {
        regionViews.clear();
        pathViews.clear();
        listView = null;
    }


    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.searchListener = listener;
    }

    /**
     * showCard passes View.VISIBLE and hideCard passes View.GONE.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

}
