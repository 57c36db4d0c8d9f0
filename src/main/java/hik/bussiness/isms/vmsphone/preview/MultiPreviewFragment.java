/*
 * Runs a multi-window live video screen: a WindowGroup of PreviewWindowView players with portrait
 * and landscape control views, PTZ and fish-eye bars, and recent, collect, region-tree and search
 * panels. Play requests arrive as VideoPlayEvent objects from the EventBus, or from
 * loadCachedResources on lazy load. handlePreviewEvent records each request in MemoryResources and
 * in the DataSource, then playResource or playResourceList assigns the resources to windows.
 * previewWindowMap, keyed by resource index code, is the shared record of which window plays what;
 * stop, drag-to-delete, recent-list and play paths keep it in step with the windows. onCreateView
 * runs bindViewHelpers before setupListeners, because the listeners need the adapter and map
 * created there.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.MemoryResources;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.DataInjection;
import hik.bussiness.isms.vmsphone.data.DataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.event.ResourceViewEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.collect.CollectFragment;
import hik.bussiness.isms.vmsphone.resource.collect.CollectResourceView;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectHelper;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectView;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.base.LazyFragment;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.FragmentTransactionUtils;
import hik.common.isms.basic.utils.NavigationBarUtils;
import hik.common.isms.basic.utils.ProgressDialogUtils;
import hik.common.isms.basic.utils.ThemeValues;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiPreviewFragment extends LazyFragment implements WindowGroupAdapter.WindowModeListener {
    /**
     * Log tag passed to every GLog call in this class.
     */
    private static final String TAG = "MultiPreviewFragment";
    /*窗口组*/
    private WindowGroup windowGroup;
    /*窗口组适配器*/
    private WindowGroupAdapter windowGroupAdapter;
    /*隐藏的控制区*/
    private PreviewAutoHideControlView autoHideControlView;
    /*PTZ操作栏*/
    private PTZActionBarView ptzActionBarView;
    /*鱼眼操作栏*/
    private FishEyeActionBarView fishEyeActionBarView;
    /*预览竖屏控制区*/
    private PreviewPortraitControlView portraitControlView;
    /*收藏区*/
    private View collectLayout;
    /*最近列表*/
    private View recentLayout;
    /**
     * Sits inside recentLayout. Its resource-change callback shows or hides recentLayout and calls
     * stopUnlistedPlayers, so windows follow the recent list.
     */
    private RecentListView recentListView;
    /*组织资源*/
    private View organizationLayout;
    /*资源树*/
    private RegionResCardPagerView regionResCardPagerView;
    /*收藏预览*/
    private CollectResourceView collectResourceView;
    /*搜索view*/
    private SearchView searchView;
    /*报错提示*/
    private boolean errorNotesShowing;
    /* 资源树是否已展开 */
    private boolean regionResExpanded = false;
    /*预览资源数据管理*/
    private DataSource dataSource;
    /*是否在删除区内*/
    private boolean inDeleteArea;
    /*收藏选择*/
    private CollectSelectView collectSelectView;
    /**
     * Inflated only on the first landscape collect request. After that, collectSelectView is
     * non-null and the same panel is reused, so the stub is never inflated twice.
     */
    private ViewStub collectSelectViewStub;
    /*超额提示空间*/
    private View licenceLimitView;
    /**
     * Inflated by the first showLicenceLimitView call. Until then licenceLimitView is null and
     * hideLicenceLimitView returns without doing anything.
     */
    private ViewStub licenceLimitStub;
    /*正在播放的窗口, key为资源indexCode*/
    private HashMap<String, PreviewWindowView> previewWindowMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        dataSource = DataInjection.provideDataSource();
        // Passes 10 as the recent-count limit to the shared data source before any view asks it
        // for data.
        dataSource.setMaxRecentCount(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the activity window's background drawable. requireNonNull throws
        // NullPointerException if the fragment is not attached to an activity.
        Objects.requireNonNull(getActivity()).getWindow().setBackgroundDrawable(null);
        ViewGroup previewView = (ViewGroup) inflater.inflate(R.layout.vmsphone_fragment_multi_preview, container, false);
        windowGroup = previewView.findViewById(R.id.window_group);
        autoHideControlView = previewView.findViewById(R.id.preview_auto_hide_control_view);
        ptzActionBarView = previewView.findViewById(R.id.ptz_action_bar_view);
        fishEyeActionBarView = previewView.findViewById(R.id.fish_eye_action_bar_view);
        portraitControlView = previewView.findViewById(R.id.preview_portrait_control_view);

        // One neutral theme colour is applied to the recent, collect and organization section
        // titles.
        final int color = ThemeValues.getNeutral70Color();

        recentLayout = previewView.findViewById(R.id.isms_video_recenter_video);
        TextView textView = recentLayout.findViewById(R.id.isms_video_recent_title_tv);
        textView.setTextColor(color);
        recentListView = recentLayout.findViewById(R.id.isms_video_recent_list_view);

        collectLayout = previewView.findViewById(R.id.isms_video_collect_layout);
        textView = collectLayout.findViewById(R.id.isms_video_collect_tv);
        textView.setTextColor(color);

        organizationLayout = previewView.findViewById(R.id.isms_video_organization_layout);
        textView = organizationLayout.findViewById(R.id.isms_video_organization_tv);
        textView.setTextColor(color);

        regionResCardPagerView = previewView.findViewById(R.id.preview_portrait_region_resource_view);
        collectResourceView = previewView.findViewById(R.id.preview_collect_view);
        searchView = previewView.findViewById(R.id.preview_search_view);

        // Both stubs stay un-inflated until their panels are first needed; see
        // showCollectSelectView and showLicenceLimitView.
        collectSelectViewStub = previewView.findViewById(R.id.collect_select_view_stub);
        licenceLimitStub = previewView.findViewById(R.id.licence_limit_stub);

        // The order matters here. bindViewHelpers creates windowGroupAdapter and previewWindowMap,
        // which setupListeners and the window callbacks read. updateLayoutForOrientation then
        // sizes the freshly bound views for the current orientation.
        bindViewHelpers();
        setupListeners();
        updateLayoutForOrientation();

        return previewView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();

        GLog.d(TAG, "The MultiPreviewFragment into foreground");

        // Only a visible instance re-activates its windows and re-enters immersive mode here. A
        // hidden instance is activated later through onVisibilityChanged or a
        // FragmentVisibleEvent.
        if (isFragmentVisible()) {
            // Passing true as showStatusBar skips the statistics start call. Only
            // onVisibilityChanged passes false and so starts the statistics event.
            setPreviewActive(true, true);
            applyImmersiveMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The onPause statistics event is logged only by the instance that is visible to the user.
        if (isFragmentVisible()) {
            HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
        }
    }

    @Override
    public void onStop() {
        // Closes both action bars, so neither is still open when the fragment comes back to the
        // foreground.
        ptzActionBarView.dismiss();
        fishEyeActionBarView.dismiss();
        //保存preview的MementoResources
        dataSource.saveMementoResources(MemoryResources.getInstance().getResources("preview"), "preview");

        GLog.e(TAG, "The MultiPreviewFragment into background ,DataSource is saving MementoResources!");
        super.onStop();
        // Deactivation runs after super.onStop. It posts a ScreenRotateEvent and clears each
        // window's user-visible hint, and it skips the statistics end call because showStatusBar
        // is true.
        setPreviewActive(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no @Subscribe handler runs after this. The
        // in-memory preview list is then wiped, while the copy passed to saveMementoResources in
        // onStop was handled earlier.
        EventBus.getDefault().unregister(this);
        //退出预览时,清除内存的Resources
        MemoryResources.getInstance().clear();

        GLog.e(TAG, "The MultiPreviewFragment destroyed!");
    }

    @Override
    public void onWindowModeChanged(int start, int page, int preMode, int curMode) {
        // Both control views show the new mode on their buttons. The multi-window network speed
        // view is shown for every mode except 1.
        portraitControlView.setWindowModeButton(curMode);
        autoHideControlView.setWindowModeButton(curMode);
        autoHideControlView.setMultiNetworkSpeedViewShow(curMode != 1);

        autoHideControlView.refreshLayout();
        // Copies previewWindowMap's values into a new list, so later changes to the map do not
        // alter the list the adapter was given.
        List list = new ArrayList<>(previewWindowMap.values());
        windowGroupAdapter.setPlayingWindows(list);

        //窗口数增加时,为新窗口设置监听
        if (preMode < curMode) {
            // setupWindowItemListeners registers on every view from getItemViews, the old ones
            // included, so the newly created windows get their callbacks too.
            setupWindowItemListeners();
        }

        // Redraws the page counter for the new mode, since the page total depends on the mode.
        updatePageText(page, curMode);

        List<WindowItemView> listWindowItem = windowGroupAdapter.getItemViews();

        for (WindowItemView view : listWindowItem) {
            // The cast throws ClassCastException if the adapter ever holds a WindowItemView that
            // is not a PreviewWindowView.
            PreviewWindowView previewWindowView = (PreviewWindowView) view;
            previewWindowView.setWindowMode(curMode);
        }
        // In mode 1 the recent list is also re-synced with the current map of playing windows.
        if (curMode == 1) {
            recentListView.setWindowItems(previewWindowMap, false);
        }
    }

    /**
     * Runs once from onCreateView. It gives every control view the shared WindowGroup and the
     * adapter's current window, then creates the empty playing-window map. initAdapter is called
     * before the adapter is read, so the views receive the adapter that call produced.
     */
    private void bindViewHelpers() {
        windowGroup.initAdapter();

        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
        // Turns off page looping on the adapter.
        windowGroupAdapter.setPageLoopEnabled(false);

        autoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        autoHideControlView.setWindowGroupHelper(windowGroup);
        // Starts with the multi-window speed view shown and both mode buttons at
        // DEFAULT_WINDOW_MODE. onWindowModeChanged adjusts them on each later mode change.
        autoHideControlView.setMultiNetworkSpeedViewShow(true);
        autoHideControlView.setWindowModeButton(WindowGroup.DEFAULT_WINDOW_MODE);
        // autoHideControlView and portraitControlView each get a reference to the other.
        autoHideControlView.setPortraitControlView(portraitControlView);

        portraitControlView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        portraitControlView.setWindowGroupHelper(windowGroup);
        portraitControlView.setWindowModeButton(WindowGroup.DEFAULT_WINDOW_MODE);
        portraitControlView.setAutoHideControlView(autoHideControlView);

        ptzActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        ptzActionBarView.setWindowGroupHelper(windowGroup);

        fishEyeActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        fishEyeActionBarView.setWindowGroupHelper(windowGroup);

        // The recent, collect and search panels are all tagged with "preview", the same key this
        // class uses for MemoryResources, the DataSource and the collect fragment.
        recentListView.setResourceType("preview");

        // The collect panel gets a ViewPagerBottomSheetBehavior taken from its own layout params;
        // the search panel below gets a LockableBottomSheetBehavior.
        ViewPagerBottomSheetBehavior viewPagerBottomSheetBehavior = ViewPagerBottomSheetBehavior.fromView(collectResourceView);
        collectResourceView.setBehavior(viewPagerBottomSheetBehavior);
        collectResourceView.setResourceType("preview");

        LockableBottomSheetBehavior lockableBottomSheetBehavior = (LockableBottomSheetBehavior) LockableBottomSheetBehavior.from(searchView);
        searchView.setBehavior(lockableBottomSheetBehavior);
        searchView.setResourceType("preview");

        // Initial capacity 16. Keys are resource index codes and values are the windows playing
        // them. playResource stops any second window holding the same code, so each code points to
        // one window.
        previewWindowMap = new HashMap<>(16);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        portraitControlView.setOnActionBtnClickListener(new PreviewPortraitControlView.ActionListener() {
            @Override
            public void onActionClick(View view, boolean checked) {
                // In the portrait bar, checking PTZ hides the overlay and opens the PTZ bar.
                // Checking fish-eye also resets the overlay's action buttons first. Unchecking
                // talk only hides the overlay.
                if (view.getId() == R.id.isms_video_preview_ptz_view) {
                    if (checked) {
                        autoHideControlView.hide();
                        ptzActionBarView.show();
                    }
                } else if (view.getId() == R.id.isms_video_preview_fish_eye_view) {
                    if (checked) {
                        autoHideControlView.resetActionButtons();
                        autoHideControlView.hide();
                        fishEyeActionBarView.show();
                    }
                } else if (view.getId() == R.id.isms_video_preview_talk_view) {
                    if (!checked) {
                        autoHideControlView.hide();
                    }
                }
            }
        });

        autoHideControlView.setVisibilityChangeListener(new PreviewAutoHideControlView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                // Every show or hide of the overlay recomputes its layout.
                autoHideControlView.refreshLayout();
            }
        });

        autoHideControlView.setOnActionBtnClickListener(new PreviewAutoHideControlView.ActionListener() {
            @Override
            public void onActionClick(View view, boolean checked) {
                int id = view.getId();
                // Landscape versions of the portrait handlers. Unchecking record refreshes the
                // portrait buttons, so both control views agree on the record state.
                if (id == R.id.isms_video_land_preview_ptz_view) {
                    if (checked) {
                        // PTZ
                        autoHideControlView.hide();
                        ptzActionBarView.show();
                    }
                } else if (id == R.id.isms_video_land_preview_fish_eye) {
                    if (checked) {
                        // 鱼眼
                        autoHideControlView.resetActionButtons();
                        autoHideControlView.hide();
                        fishEyeActionBarView.show();
                    }
                } else if (id == R.id.isms_video_land_preview_record_view) {
                    if (!checked) {
                        // 录像
                        portraitControlView.refreshButtonStates();
                    }
                }
            }
        });

        autoHideControlView.setOnStopPlayListener(new PreviewAutoHideControlView.StopPlayListener() {
            @Override
            public void onStopPlay(String indexCode) {
                // Drops a resource the overlay has stopped from previewWindowMap and from the
                // in-memory list, so later plays and recent-list syncs no longer count it as
                // playing.
                previewWindowMap.remove(indexCode);
                MemoryResources.getInstance().removeResource("preview", indexCode);
            }
        });

        ptzActionBarView.setOnVisibilityChangeListener(new PTZActionBarView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Opening the PTZ bar hides the auto-hide overlay, so the bar and the overlay are
                // not shown together; the fish-eye bar below does the same.
                if (visibility == View.VISIBLE) {
                    autoHideControlView.hide();
                }
            }
        });

        fishEyeActionBarView.setOnVisibilityChangeListener(new FishEyeActionBarView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == View.VISIBLE) {
                    autoHideControlView.hide();
                }
            }
        });

        recentListView.setOnResourceChangeListener(new RecentListView.ResourceChangeListener() {
            @Override
            public void onResourcesChanged(List<ResourceBean> list) {
                // A null or empty list hides the recent section. In both cases stopUnlistedPlayers
                // then stops any window whose resource is no longer listed.
                if (list != null && !list.isEmpty()) {
                    recentLayout.setVisibility(View.VISIBLE);
                } else {
                    recentLayout.setVisibility(View.GONE);
                }
                stopUnlistedPlayers(list);
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the collect panel posts portal=false. The panel's hide listener below
                // posts true again.
                collectResourceView.show();
                sendPortalEvent(false);
            }
        });

        organizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionRes(false);
            }
        });

        regionResCardPagerView.setOnVisibilityChangeListener(new RegionResCardPagerView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Tracks whether the region tree is open. This flag, together with the collect
                // panel state, decides the portal value and shrinks the portrait delete area. When
                // the tree becomes GONE, portal is posted as true only in portrait.
                if (visibility == View.VISIBLE) {
                    sendPortalEvent(false);
                    regionResExpanded = true;
                } else if (visibility == View.GONE) {
                    if (ScreenUtils.isPortrait()) {
                        sendPortalEvent(true);
                    }
                    regionResExpanded = false;
                }
            }
        });

        regionResCardPagerView.setOnSearchClickListener(new RegionResCardPagerView.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                // The search button on the region card opens the search panel on top of the card.
                searchView.show();
            }
        });

        collectResourceView.setOnHideListener(new CollectResourceView.OnHideListener() {
            @Override
            public void onHide() {
                sendPortalEvent(true);
            }
        });

        searchView.setOnSearchResultListener(new SearchView.OnSearchResultListener() {
            @Override
            public void onSearchResult(boolean hasResult) {
                if (hasResult) {
                    // When results arrive, the region card collapses, unless the search view's
                    // state equals 5 or the card is not open.
                    if (searchView.getCurState() == 5
                            || !regionResCardPagerView.isOpened()) {
                        return;
                    }

                    regionResCardPagerView.collapse();
                }
            }
        });

        // Group listeners are attached before item listeners. Both read windowGroupAdapter, which
        // bindViewHelpers or rebuildWindows has already set.
        setupWindowGroupListeners();
        setupWindowItemListeners();
    }

    /**
     * Stops every window whose resource is missing from resourceBeans. With a null or empty list,
     * each non-idle window is stopped and both previewWindowMap and MemoryResources are cleared.
     * Otherwise a window is stopped, and its code removed from both stores, only when its code
     * matches no bean and the window is not idle. Example: windows playing A, B and C with the
     * list [A, C] stop only B's window.
     */
    private void stopUnlistedPlayers(List<ResourceBean> resourceBeans) {
        List<WindowItemView> windowItemViewList = windowGroupAdapter.getSortedItemViews();

        for (int i = 0; i < windowItemViewList.size(); i++) {
            PreviewWindowView windowView = (PreviewWindowView) windowItemViewList.get(i);

            // A null entry is skipped and the loop goes on to the next window.
            if (windowView == null) {
                continue;
            }

            if (resourceBeans == null || resourceBeans.isEmpty()) {
                // 当播放列表为空时,如果previewWindowMap不为空,清空previewWindowMap的resource缓存
                if (!previewWindowMap.isEmpty()) {
                    previewWindowMap.clear();
                    MemoryResources.getInstance().clear();
                }

                // Idle windows have nothing to release. Stop, clear, then reset is the teardown
                // order used wherever a window is emptied in this class.
                if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                    windowView.stopPlay();
                    windowView.clearResource();
                    windowView.resetView();
                }
            } else {
                // getResourceInfo(1) is the value this class compares with bean index codes and
                // uses as the previewWindowMap key.
                String indexCode = windowView.getResourceInfo(1);
                boolean stillPlaying = false;

                for (ResourceBean resourceBean : resourceBeans) {
                    if (TextUtils.equals(resourceBean.getIndexCode(), indexCode)) {
                        stillPlaying = true;
                        break;
                    }
                }

                if (!stillPlaying && windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                    previewWindowMap.remove(indexCode);
                    MemoryResources.getInstance().removeResource("preview", indexCode);
                    windowView.stopPlay();
                    windowView.clearResource();
                    windowView.resetView();
                }
            }
        }
    }

    /**
     * Attaches per-window callbacks to each view from getItemViews. Every anonymous listener
     * captures its own playerView, so a callback acts on the window that raised it.
     */
    private void setupWindowItemListeners() {
        List<WindowItemView> windowItemViewList = windowGroupAdapter.getItemViews();
        for (WindowItemView view : windowItemViewList) {
            view.setOnWindowSelectedListener(new WindowItemView.WindowSelectedListener() {
                @Override
                public void onWindowSelected(WindowItemView windowItemView, boolean selected) {
                    PreviewWindowView previewWindowView = (PreviewWindowView) windowItemView;
                    // A change in selection closes that window's digital zoom when it is open.
                    if (previewWindowView.isDigitalZoomOpened()) {
                        previewWindowView.switchDigitalZoom();
                    }
                }
            });

            PreviewWindowView playerView = (PreviewWindowView) view;
            playerView.setPlayerViewOnClickListener(new PreviewWindowView.PlayerViewClickListener() {
                @Override
                public void onPlayerViewClick(View view) {
                    // A tap on a stopped or idle player hides the overlay. Any open collect UI
                    // (panel, landscape select view or collect fragment) is then closed, and the
                    // region tree is shown.
                    if (playerView.getPlayerStatus() == PlayerStatus.STOPPED
                            || playerView.getPlayerStatus() == PlayerStatus.IDLE) {
                        autoHideControlView.hide();
                    }
                    boolean removeWindow = collectResourceView.isShowing() ||
                            isCollectSelectShowing() || isCollectFragmentVisible();

                    if (removeWindow) {
                        collectResourceView.hide();
                        removeCollectFragment();
                        hideCollectSelectView();
                    }

                    // 关闭了收藏相关视图时,延迟展示资源树
                    regionResCardPagerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 200 ms after the tap when collect views were just closed, and
                            // with no delay otherwise.
                            showRegionRes(false);
                        }
                    }, removeWindow ? 200 : 0);
                }
            });

            // 错误提示
            playerView.setOnErrorNotesShowListener(new PreviewWindowView.ErrorNotesShowListener() {
                @Override
                public void onErrorNotesShow(boolean show) {
                    // Repeats are ignored: only a change of the fragment-wide errorNotesShowing
                    // flag does anything. While one window's notes are showing, a show request
                    // from another window is ignored until the notes are dismissed.
                    if (errorNotesShowing == show) {
                        return;
                    }
                    if (show) {
                        errorNotesShowing = true;
                        playerView.showErrorNotes();
                    } else {
                        // dismissErrorFragment resets the flag and removes the error fragment if
                        // it is visible.
                        dismissErrorFragment();
                    }
                }
            });

            playerView.setOnPlaySuccessCaptureListener(new PreviewWindowView.PlaySuccessCaptureListener() {
                @Override
                public void onPlaySuccess(HashMap<String, String> resourceImgMap) {
                    //更新最近预览列表
                    recentListView.updateThumbs(resourceImgMap);
                    // Thumbnails go to the recent list first. Then, for a non-empty map, the image
                    // for this window's index code is stored through the data source. A map
                    // without that code stores null as the file name.
                    if (resourceImgMap != null && !resourceImgMap.isEmpty()) {
                        String indexCode = playerView.getResourceInfo(1);
                        String imgFileName = resourceImgMap.get(indexCode);
                        dataSource.updateResourceImage(indexCode, imgFileName, "preview");
                    }
                }
            });

            playerView.setOnPlayStatusChangeListener(new PreviewWindowView.PlayStatusChangeListener() {
                @Override
                public void onPlayStatusChanged(int playStatus) {
                    // Every status change refreshes the buttons on both control views. LOADING
                    // adds this window's resource to the recent list; any other status re-syncs
                    // the recent list with previewWindowMap.
                    portraitControlView.refreshButtonStates();
                    autoHideControlView.refreshActionButtons();
                    if (playStatus == PlayerStatus.LOADING) {
                        ResourceBean resource = playerView.getResourceBean();
                        recentListView.addRecent(previewWindowMap, resource);
                    } else {
                        recentListView.setWindowItems(previewWindowMap, false);
                    }

                    // PLAYING starts the network speed refresh, and LOADING needs nothing more.
                    // For any other status the refresh stops only when no window is still PLAYING.
                    // Example: with two windows, one failing while the other plays, the refresh
                    // keeps running.
                    if (playStatus == PlayerStatus.PLAYING) {
                        autoHideControlView.startNetworkSpeedRefresh();
                        return;
                    } else if (playStatus == PlayerStatus.LOADING) {
                        return;
                    }

                    List<WindowItemView> list = windowGroupAdapter.getItemViews();
                    boolean allError = true;
                    for (WindowItemView window : list) {
                        PreviewWindowView playerView = (PreviewWindowView) window;
                        if (playerView.getPlayerStatus() == PlayerStatus.PLAYING) {
                            allError = false;
                            break;
                        }
                    }

                    if (allError) {
                        autoHideControlView.stopNetworkSpeedRefresh();
                    }
                }
            });

            view.setOnOpenDigitalZoomListener(new WindowItemView.OpenDigitalZoomListener() {
                @Override
                public void onOpenDigitalZoom() {
                    // Digital zoom opens only on a PLAYING window whose zoom is not already open.
                    // The overlay is hidden before the zoom is switched on.
                    if (playerView.getPlayerStatus() != PlayerStatus.PLAYING) {
                        return;
                    }
                    if (playerView.isDigitalZoomOpened()) {
                        return;
                    }
                    autoHideControlView.hide();
                    playerView.switchDigitalZoom();
                }
            });

            view.setOnSingleClickListener(new WindowItemView.SingleClickListener() {
                @Override
                public void onSingleClick(int state, int source) {
                    // On a stopped or idle window a single tap only hides the overlay. Otherwise
                    // the overlay toggles, but only when state equals source and the window is not
                    // in operation mode.
                    if (playerView.getPlayerStatus() == PlayerStatus.STOPPED
                            || playerView.getPlayerStatus() == PlayerStatus.IDLE) {
                        autoHideControlView.hide();
                        return;
                    }
                    if (state != source) {
                        return;
                    }
                    if (playerView.isInOperationMode()) {
                        return;
                    }
                    if (autoHideControlView.isShowing()) {
                        autoHideControlView.hide();
                    } else {
                        autoHideControlView.show();
                    }
                }
            });
        }
    }

    /**
     * True only after the stub has been inflated and the panel is VISIBLE.
     */
    private boolean isCollectSelectShowing() {
        return collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE;
    }

    private void setupWindowGroupListeners() {
        // On selection, all windows first lose their voice-talk and surface callbacks. Then every
        // control view and bar is pointed at the chosen window.
        windowGroupAdapter.setOnItemSelectListener(new WindowGroupAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(final WindowItemView windowItemView) {
                List<WindowItemView> list = windowGroupAdapter.getItemViews();
                for (WindowItemView view : list) {
                    PreviewWindowView previewWindowView = (PreviewWindowView) view;
                    previewWindowView.setVoiceTalkOpenListener(null);
                    previewWindowView.setSurfaceCallback(null);
                }
                portraitControlView.setCurrentItemView(windowItemView);
                autoHideControlView.setCurrentItemView(windowItemView);
                ptzActionBarView.setCurrentItemView(windowItemView);
                fishEyeActionBarView.setCurrentItemView(windowItemView);
            }
        });
        // Mode changes are routed to onWindowModeChanged on this fragment.
        windowGroupAdapter.setOnWindowModeListener(this);

        windowGroupAdapter.setOnPageChangeListener(new WindowGroupAdapter.PageChangeListener() {
            @Override
            public void onPageChanged(int page, int mode, int pageCount) {
                updatePageText(page, mode);
            }
        });

        windowGroupAdapter.setOnDragListener(new WindowGroupAdapter.DragListener() {
            @Override
            public void onDragStart(WindowItemView windowItemView) {
                // Page scrolling is turned off while a drag starts and back on in onDragEnter, and
                // the overlay is hidden so it does not cover the drag.
                windowGroupAdapter.setScrollEnabled(false);
                autoHideControlView.hide();
            }

            @Override
            public void onDragEnter(int pageIndex, WindowItemView sponsor, WindowItemView current) {
                // For a non-idle dragged window, hides the delete area for the current
                // orientation. If the last onDragLeave placed the window's centre inside that
                // area, the player is released. Idle windows are never released here.
                windowGroupAdapter.setScrollEnabled(true);
                PreviewWindowView playerView = (PreviewWindowView) sponsor;
                if (playerView.getPlayerStatus() != PlayerStatus.IDLE) {
                    if (ScreenUtils.isPortrait()) {
                        setDragDeleteVisible(false);
                    } else if (ScreenUtils.isLandscape()) {
                        autoHideControlView.setDeleteViewVisible(false);
                    }
                    if (inDeleteArea) {
                        releasePlayer(playerView);
                    }
                }
            }

            // Moves and drops need no handling in this fragment.
            @Override
            public void onDragMove(int pageIndex, int mode, WindowItemView source, int sourceIndex, int targetIndex) {
            }

            @Override
            public void onDragLeave(int pageIndex, WindowItemView sponsor, WindowItemView current) {
                // For a non-idle dragged window, shows the delete area for the current orientation
                // and recomputes whether the window's centre lies inside it.
                PreviewWindowView playerView = (PreviewWindowView) sponsor;
                if (playerView.getPlayerStatus() != PlayerStatus.IDLE) {
                    if (ScreenUtils.isPortrait()) {
                        setDragDeleteVisible(true);
                    } else if (ScreenUtils.isLandscape()) {
                        autoHideControlView.setDeleteViewVisible(true);
                    }

                    updateDragDeleteArea(sponsor);
                }
            }

            @Override
            public void onDragDrop(int pageIndex, WindowItemView draggedItemView, int fromPosition, int toPosition) {
            }
        });
    }

    /**
     * Decides whether the dragged window's vertical centre is above the delete threshold.
     * Portrait: the threshold is 44 dp plus the status bar height, minus 44 dp while the collect
     * panel or region tree is open, and the style is posted as a WindowEvent with resource names.
     * Landscape: the threshold is vmsphone_close_player_height and the style goes to the overlay
     * as resource ids. Example at density 3: 132 + 24 = 156 px; a window with top 40 px and height
     * 180 px has centre 130, so it counts as inside.
     */
    private void updateDragDeleteArea(WindowItemView windowItemView) {
        // Reset first: if neither orientation branch runs, the flag stays false and the window
        // will not be released.
        inDeleteArea = false;
        if (ScreenUtils.isPortrait()) {
            int[] location = new int[2];
            windowItemView.getLocationOnScreen(location);
            int max = SizeUtils.dp2px(44.0F) + com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
            //收藏资源或资源树展开时,删除区高度减去44dp
            if (collectResourceView.isShowing() || regionResExpanded) {
                max = max - SizeUtils.dp2px(44.0F);
            }
            String bgColor;
            String icon;
            // Inside the area the urgent colour and the "done" icon are used; outside it the
            // success colour and the plain delete icon.
            if (location[1] + windowItemView.getHeight() / 2 < max) {
                bgColor = "hui_urgent";
                icon = "vmsphone_ic_delete_done_white_nor_24";
                inDeleteArea = true;
            } else {
                bgColor = "hui_success";
                icon = "vmsphone_ic_delete_white_nor_24";
                inDeleteArea = false;
            }
            sendWindowEvent(true, bgColor, icon);
        } else if (ScreenUtils.isLandscape()) {
            int[] location = new int[2];
            windowItemView.getLocationOnScreen(location);
            int max = (int) getResources().getDimension(R.dimen.vmsphone_close_player_height);
            int bgColor;
            int icon;
            if (location[1] + windowItemView.getHeight() / 2 < max) {
                bgColor = R.color.hui_urgent;
                icon = R.drawable.vmsphone_ic_delete_done_white_nor_24;
                inDeleteArea = true;
            } else {
                bgColor = R.color.hui_success;
                icon = R.drawable.vmsphone_ic_delete_white_nor_24;
                inDeleteArea = false;
            }
            autoHideControlView.setDeleteViewStyle(bgColor, icon);
        }
    }

    /**
     * Shows or hides the portrait delete area with its default colour and icon names.
     * sendWindowEvent works out the portal value.
     */
    public void setDragDeleteVisible(boolean visible) {
        sendWindowEvent(visible, "isms_video_drag_delete_color", "vmsphone_ic_delete_white_nor_24");
    }

    public void sendWindowEvent(boolean visible, String colorName, String imageName) {
        // Posts event code 4096 carrying visibility, colour and icon names. Portal is true only
        // when neither the collect panel nor the region tree is open.
        WindowEvent windowEvent = new WindowEvent(4096);
        // 收藏资源或资源树展开时, portal为false
        windowEvent.setPortal(!collectResourceView.isShowing() && !regionResExpanded);
        windowEvent.setVisibility(visible);
        windowEvent.setColorName(colorName);
        windowEvent.setImageName(imageName);
        EventBus.getDefault().post(windowEvent);
    }

    @SuppressLint("CheckResult")
    public void loadCachedResources() {
        dataSource.getMementoResources("preview")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   handleLoadedResources((List<ResourceBean>) o);
                               }

                               public void handleLoadedResources(List<ResourceBean> resourceBeans) throws Exception {
                                   if (resourceBeans != null && !resourceBeans.isEmpty()) {
                                       VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
                                       videoPlayEvent.setResourceType("preview");
                                       videoPlayEvent.setEventId(8194);
                                       videoPlayEvent.setResources(resourceBeans);
                                       handlePreviewEvent(videoPlayEvent);
                                   }
                               }
                           }
                );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraViewClick(ResourceViewEvent event) {
        // Only event 8195 with menu key "vmsphone_preview" opens the region tree.
        if (event.getEventId() == 8195 && TextUtils.equals(event.getMenuKey(), "vmsphone_preview")) {
            showRegionRes(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowCollectEvent(ShowCollectEvent event) {
        // Handles event 4099 for "preview". It returns early when the list chosen by collectLocal
        // is null or empty, then shows the right-side panel in landscape or the collect fragment
        // in portrait.
        if (event.getEventId() == 4099 && TextUtils.equals(event.getResourceType(), "preview")) {
            boolean collectLocal = event.isCollectLocal();
            List<ResourceBean> resourceList = event.getResourceList();
            List<LocalResource> localResourceList = event.getLocalResourceList();
            // 已经没有可供收藏的资源了,则直接退出
            if (!collectLocal && (resourceList == null || resourceList.isEmpty())) {
                return;
            }
            if (collectLocal && (localResourceList == null || localResourceList.isEmpty())) {
                return;
            }

            if (ScreenUtils.isLandscape()) {
                // 横屏情况下,展示右侧选择面板
                showCollectSelectView(collectLocal, resourceList, localResourceList);
            } else {
                //竖屏情况下,直接展示页面
                showCollectFragment(collectLocal, resourceList, localResourceList);
            }
        }
    }

    /**
     * The panel is inflated from its stub once, at half the screen width and full height,
     * anchored at END. The selection is cleared on every call, and only the list
     * that matches collectLocal is replaced.
     */
    private void showCollectSelectView(boolean collectLocal, List<ResourceBean> resourceList, List<LocalResource> localResourceList) {
        if (collectSelectView == null) {
            collectSelectView = (CollectSelectView) collectSelectViewStub.inflate();
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(NavigationBarUtils.getScreenWidth(getContext()) / 2,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            collectSelectView.setLayoutParams(layoutParams);

            // The helper is built around the panel and set to "preview", but this class keeps no
            // field for it.
            new CollectSelectHelper(collectSelectView).setResourceType("preview");

            collectSelectView.setLandscapeMode(true);
            collectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }

        // Earlier selections are cleared on each call, so the panel starts with nothing chosen.
        collectSelectView.clearSelected();

        if (collectLocal) {
            collectSelectView.setLocalResourceList(localResourceList);
        } else {
            collectSelectView.setResourceList(resourceList);
        }

        // Animates in only when the panel is not VISIBLE. Repeated calls while it is showing just
        // swap the list.
        if (collectSelectView.getVisibility() != View.VISIBLE) {
            collectSelectView.setVisibility(View.VISIBLE);
            collectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }

    private void showCollectFragment(boolean collectLocal, List<ResourceBean> resourceList, List<LocalResource> localResourceList) {
        // Reuses a collect fragment tagged "fragment_preview" when one exists, updating its list
        // and showing it. Otherwise a new one is added over android.R.id.content under that tag.
        // Only the list chosen by collectLocal is set in either case.
        CollectFragment fragment = (CollectFragment)
                getFragmentManager().findFragmentByTag("fragment_preview");
        // Immersive mode is re-applied before the fragment is shown. applyImmersiveMode does
        // nothing in portrait.
        applyImmersiveMode();

        if (fragment != null) {
            fragment.setResourceType("preview");

            if (collectLocal) {
                fragment.setLocalResources(localResourceList);
            } else {
                fragment.setRemoteResources(resourceList);
            }

            FragmentTransactionUtils.showFragment(getFragmentManager(),
                    "fragment_preview");
        } else {
            fragment = CollectFragment.newInstance("preview");

            if (collectLocal) {
                fragment.setLocalResources(localResourceList);
            } else {
                fragment.setRemoteResources(resourceList);
            }

            FragmentTransactionUtils.addFragment(getFragmentManager(), fragment, android.R.id.content, "fragment_preview");
        }
    }

    private void applyImmersiveMode() {
        // Immersive mode is entered only in landscape and only while an activity is attached.
        if (!ScreenUtils.isLandscape()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        enterImmersiveMode(decorView);
    }

    /**
     * Returns true only when it has actually hidden a VISIBLE panel, playing the out-animation as
     * it hides it.
     */
    private boolean hideCollectSelectView() {
        if (collectSelectView == null) {
            return false;
        }

        if (collectSelectView.getVisibility() != View.VISIBLE) {
            return false;
        }
        collectSelectView.setVisibility(View.GONE);
        collectSelectView.startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        return true;
    }

    private void removeCollectFragment() {
        FragmentTransactionUtils.removeFragment(getFragmentManager(), "fragment_preview");
    }

    private boolean isCollectFragmentVisible() {
        FragmentManager fragmentManager = getFragmentManager();
        // Returns false when the fragment is detached or no visible fragment carries the collect
        // tag.
        if (fragmentManager == null) {
            return false;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(
                "fragment_preview");
        return fragment != null && fragment.isVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePreviewEvent(VideoPlayEvent videoPlayEvent) {
        // Entry point for play requests, from the bus and from loadCachedResources; "playback"
        // events are ignored. Event 8193 adds one resource to MemoryResources and the memento
        // store, then plays it in the current window. Event 8194 replaces the in-memory list and
        // lays the resources out across the windows.
        if (TextUtils.equals(videoPlayEvent.getResourceType(), "playback")) {
            return;
        }

        if (videoPlayEvent.getEventId() == 8193) {
            if (videoPlayEvent.getResource() != null) {

                MemoryResources.getInstance().addResource("preview", videoPlayEvent.getResource());
                dataSource.addMementoResources(Arrays.asList(videoPlayEvent.getResource()), "preview");

                playResource(videoPlayEvent.getResource());
            }
        } else if (videoPlayEvent.getEventId() == 8194) {
            if (videoPlayEvent.getResources() != null) {

                // The in-memory list is replaced, not merged: it is cleared, then refilled with
                // the requested resources.
                MemoryResources.getInstance().getResources("preview").clear();
                MemoryResources.getInstance().getResources("preview").addAll(videoPlayEvent.getResources());

                //待播放的资源加入MementoResources
                dataSource.addMementoResources(videoPlayEvent.getResources(), "preview");
                playResourceList(videoPlayEvent.getResources());
            }
        }
    }

    /**
     * 播放资源
     */
    public void playResource(ResourceBean resourceBean) {
        // Plays one resource in the current window. If that window already plays or loads the same
        // code, nothing happens; otherwise its old stream is stopped. Any other window still
        // holding the code is stopped too. Finally every control view is pointed at this window.
        String indexCode = resourceBean.getIndexCode();

        // Moves the region tree out of the way first: hidden in landscape, collapsed in portrait.
        ensureRegionResState();

        PreviewWindowView windowView = (PreviewWindowView) windowGroupAdapter.getCurrentItemView();

        if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
            String oldIndexCode = windowView.getResourceInfo(1);
            // Example: the window shows A and A is requested while PLAYING or LOADING, so the
            // method returns. If A is STOPPED instead, it is torn down here and restarted below.
            if (indexCode.equals(oldIndexCode) && (windowView.getPlayerStatus() == PlayerStatus.PLAYING || windowView.getPlayerStatus() == PlayerStatus.LOADING)) {
                // 点击当前点击窗口的资源，并且已经是这个资源在播放,则直接返回
                return;
            }

            windowView.stopPlay();
            windowView.clearResource();
            windowView.resetView();

            // The old code always leaves the map. It is kept in MemoryResources only when it
            // equals the requested code, because that resource is about to play again.
            previewWindowMap.remove(oldIndexCode);
            if (!indexCode.equals(oldIndexCode)) {
                MemoryResources.getInstance().removeResource("preview", oldIndexCode);
            }
        }

        // Another window may still map to this code. It is stopped, so after the put below the key
        // points to exactly one window.
        if (previewWindowMap.containsKey(indexCode)) {
            PreviewWindowView previewWindowView = previewWindowMap.get(resourceBean.getIndexCode());
            if (previewWindowView != null) {
                previewWindowView.stopPlay();
                previewWindowView.clearResource();
                previewWindowView.resetView();
            }
            previewWindowMap.remove(indexCode);
        }

        // The map entry is written before startPlay, so status callbacks raised during startPlay
        // already find this window in the map.
        previewWindowMap.put(indexCode, windowView);
        windowView.startPlay(resourceBean);

        // Bars are re-targeted and closed, and both control views follow the window that now
        // plays.
        ptzActionBarView.setCurrentItemView(windowView);
        ptzActionBarView.dismiss();
        fishEyeActionBarView.setCurrentItemView(windowView);
        fishEyeActionBarView.dismiss();
        portraitControlView.setCurrentItemView(windowView);
        autoHideControlView.setCurrentItemView(windowView);
    }

    /**
     * Lays out several resources, one per window in sorted order, after rebuilding the adapter for
     * list.size() windows. Window i gets item i: an idle window starts it, a busy window with
     * another code is stopped and restarted, and a window already on that code keeps playing.
     * Windows beyond the list are stopped. Example: list [A, B] on windows playing A and C keeps A
     * and swaps C for B.
     */
    private void playResourceList(List<ResourceBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        ensureRegionResState();

        int windowNumber = list.size();
        rebuildWindows(windowNumber);

        List<WindowItemView> windowItemViewList = windowGroupAdapter.getSortedItemViews();
        // New assignments are gathered here and merged after the loop. A window left on its own
        // code keeps its existing map entry.
        HashMap<String, PreviewWindowView> playingWindow = new HashMap<>();

        for (int i = 0; i < windowItemViewList.size(); i++) {
            PreviewWindowView windowView = (PreviewWindowView) windowItemViewList.get(i);

            // A null window ends the loop, unlike stopUnlistedPlayers, which skips null windows.
            if (windowView == null) {
                break;
            }

            String windowIndexCode = windowView.getResourceInfo(1);
            if (i < windowNumber) {
                if (windowView.getPlayerStatus() == PlayerStatus.IDLE) {
                    // 窗口为空
                    playingWindow.put(list.get(i).getIndexCode(), windowView);
                    windowView.startPlay(list.get(i));
                } else {
                    // 窗口不为空
                    if (!TextUtils.equals(windowIndexCode, list.get(i).getIndexCode())) {
                        windowView.stopPlay();
                        windowView.clearResource();
                        windowView.resetView();

                        previewWindowMap.remove(windowIndexCode);
                        playingWindow.put(list.get(i).getIndexCode(), windowView);
                        windowView.startPlay(list.get(i));
                    }
                }
            } else {
                // 窗口序号大于资源个数,直接stop窗口
                if (windowView.getPlayerStatus() != PlayerStatus.IDLE) {
                    windowView.stopPlay();
                    windowView.clearResource();
                    windowView.resetView();

                    previewWindowMap.remove(windowIndexCode);
                }
            }
        }

        // 更新正在播放的playerView map
        previewWindowMap.putAll(playingWindow);

        // All control views follow the adapter's current window after the layout changes, and both
        // action bars are closed.
        ptzActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        ptzActionBarView.dismiss();
        fishEyeActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        fishEyeActionBarView.dismiss();
        portraitControlView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
        autoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentItemView());
    }

    /**
     * Sets the window count, resets the windows, returns to page 0 and re-inits the adapter. It
     * then runs setupListeners again, so the item views returned after the rebuild get their
     * callbacks, and redraws the page counter from the adapter's state.
     */
    private void rebuildWindows(int windowNumber) {
        windowGroupAdapter.setWindowCount(windowNumber);
        windowGroupAdapter.resetWindows();
        windowGroup.setCurrentPage(0);
        windowGroup.initAdapter();

        setupListeners();
        updatePageText(windowGroupAdapter.getCurrentPage(), windowGroupAdapter.getWindowMode());
    }

    /**
     * 释放播放组件:
     * 窗口拖入删除区时释放正在播放的组件
     */
    private void releasePlayer(PreviewWindowView playerView) {
        String indexCode = playerView.getResourceInfo(1);
        MemoryResources.getInstance().removeResource("preview", indexCode);
        previewWindowMap.remove(indexCode);

        // Callbacks are cleared before stopping, so the released window no longer calls its
        // surface, voice-talk or PTZ listeners. Both control views are then disabled or reset.
        playerView.setSurfaceCallback(null);
        playerView.setVoiceTalkOpenListener(null);
        playerView.setPtzAutoListener(null);
        playerView.stopPlay();
        playerView.clearResource();
        playerView.resetView();

        portraitControlView.disableControls();
        autoHideControlView.resetControls();
    }

    /**
     * Shared by the lifecycle, visibility and FragmentVisibleEvent paths, and posts a
     * ScreenRotateEvent every time. Deactivating clears each window's user-visible hint;
     * activating re-shows the current page and reloads the recent list. The statistics start and
     * end calls run only when showStatusBar is false, which only onVisibilityChanged passes.
     */
    private void setPreviewActive(boolean show, boolean showStatusBar) {
        sendScreenRotateEvent(false, false);

        if (!show) {
            for (WindowItemView windowItemView : windowGroupAdapter.getItemViews()) {
                // Only hints that are currently true are changed.
                if (windowItemView.getUserVisibleHint()) {
                    windowItemView.setUserVisibleHint(false);
                }
            }

            if (!showStatusBar) {
                HiDataStatistics.getInstance().onEventEnd(getActivity(), "vmsphone_preview", null);
            }
        } else {
            windowGroupAdapter.showPage(windowGroupAdapter.getCurrentPage(), windowGroupAdapter.getWindowMode());

            recentListView.requestLoad(false);
            if (!showStatusBar) {
                HiDataStatistics.getInstance().onEventStart(getActivity(), "vmsphone_preview", null, false);
            }
        }
    }

    private void sendScreenRotateEvent(boolean isStart, boolean isLandScape) {
        // Uses event code 4097. setPreviewActive is the only caller here and passes false for both
        // flags.
        ScreenRotateEvent screenRotateEvent = new ScreenRotateEvent(4097);
        screenRotateEvent.setStart(isStart);
        screenRotateEvent.setLandscape(isLandScape);
        EventBus.getDefault().post(screenRotateEvent);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // 没有正在播放的窗口时,从缓存中获取资源列表
        if (previewWindowMap.isEmpty()) {
            loadCachedResources();
        }

        dataSource.loadCollectResources("preview");
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Activation follows the fragment's visibility, and showStatusBar=false lets the
        // statistics start and end calls run.
        setPreviewActive(isFragmentVisible(), false);
    }

    public static MultiPreviewFragment newInstance() {
        return new MultiPreviewFragment();
    }

    private boolean dismissErrorFragment() {
        // The flag is reset even when no error fragment is found, so the next show request is
        // accepted. A visible fragment tagged "error_fragment_preview" is removed with slide-right
        // animations; commitAllowingStateLoss lets this run after state has been saved. Returns
        // whether a fragment was removed.
        errorNotesShowing = false;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(
                    "error_fragment_preview");
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowLicenceLimitEvent(LicenceLimitEvent licenceLimitEvent) {
        // Handles only event 4102. The progress dialog, which the refresh button may have opened,
        // is closed whether the view is shown or hidden.
        if (licenceLimitEvent.getEventId() != 4102) {
            return;
        }

        ProgressDialogUtils.dismiss();
        if (licenceLimitEvent.isShow()) {
            // 显示超额提示空间
            hideRegionRes();
            collectResourceView.hide();
            sendPortalEvent(true);
            showLicenceLimitView();
        } else {
            // 隐藏超额提示空间
            hideLicenceLimitView();
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handlePreviewFragmentVisible(FragmentVisibleEvent event) {
        if (event.getEventId() != 4103) {
            return;
        }

        // Event 4103 switches the preview on or off with showStatusBar=true, so no statistics
        // calls are made.
        setPreviewActive(event.isFragmentVisible(), true);
    }

    private void hideLicenceLimitView() {
        if (licenceLimitView == null) {
            return;
        }

        licenceLimitView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showLicenceLimitView() {
        // Inflates the stub on first use and wires its refresh button. The button shows a progress
        // dialog and asks the data source to refresh "preview", and handleShowLicenceLimitEvent
        // dismisses that dialog.
        if (licenceLimitView == null) {
            licenceLimitView = licenceLimitStub.inflate();
            // 点击刷新,重新加载资源

            licenceLimitView.findViewById(R.id.limit_refresh_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgressDialogUtils.show(getActivity(), R.string.vmsphone_search_refresh);
                    dataSource.refreshResources("preview");
                }
            });
        }
        licenceLimitView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新总页数及当前页
     */
    private void updatePageText(int page, int mode) {
        // The zero-based page is shown plus one. In mode 2 the page total
        // is ceil(windowCount / 4); other modes use windowCount. Example: 6 windows in mode 2 on
        // page 0 show "1/2". A single page shown as 1 hides the text.
        int index = page + 1;
        int totalCount = windowGroupAdapter.getWindowCount();
        switch (mode) {
            case 2:
                double f = (double) totalCount / 4;
                totalCount = (int) Math.ceil(f);
            default:
                break;
        }
        // The text is hidden only on page 1 of 1. Example: page 0 with 3 windows in a mode other
        // than 2 shows "1/3".
        if (index == 1 && totalCount == 1) {
            autoHideControlView.hideWindowPageText();
        } else {
            autoHideControlView.setWindowPageText(MessageFormat.format("{0}/{1}", index, totalCount));
        }
    }

    /**
     * Switches the layout for the current orientation. Portrait: a visible landscape select panel
     * is replaced by the collect fragment, immersive mode ends, portal is re-sent, the fish-eye
     * bar goes below the windows and the group gets a fixed height. Landscape: immersive mode is
     * entered, the fish-eye bar's ABOVE and BELOW rules are removed, and the group fills the
     * screen. Does nothing when the fragment is detached.
     */
    private void updateLayoutForOrientation() {
        if (getActivity() == null) {
            return;
        }

        View decorView = getActivity().getWindow().getDecorView();
        RelativeLayout.LayoutParams fishEyeBarParams = (RelativeLayout.LayoutParams) fishEyeActionBarView.getLayoutParams();

        if (ScreenUtils.isPortrait()) {
            if (collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE) {
                // collectLocal is taken as "remote list is empty", so a panel that held only local
                // resources reopens them as local.
                collectSelectView.setVisibility(View.GONE);
                // 展示收藏
                showCollectFragment(collectSelectView.getResourceList().isEmpty(), collectSelectView.getResourceList(), collectSelectView.getLocalResourceList());
            }

            exitImmersiveMode(decorView);
            // Portal is true only when neither the region tree nor the collect panel is open.
            sendPortalEvent(!regionResExpanded && !collectResourceView.isShowing());

            fishEyeBarParams.addRule(RelativeLayout.BELOW, R.id.window_group);
            windowGroup.getLayoutParams().height = SizeUtils.dp2px(240);   // the layout's height
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            enterImmersiveMode(decorView);

            // addRule with 0 removes the rule, freeing the fish-eye bar from the portrait anchor.
            fishEyeBarParams.addRule(RelativeLayout.ABOVE, 0);
            fishEyeBarParams.addRule(RelativeLayout.BELOW, 0);
            windowGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;   // the windows fill the screen
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    // 发送WindowEvent, 更新portal状态
    private void sendPortalEvent(boolean isVisible) {
        // Does nothing while the fragment is hidden, so a background instance never posts a portal
        // change.
        if (!isFragmentVisible()) {
            return;
        }
        WindowEvent eventLandTreeEnable = new WindowEvent(4096);
        if (isVisible) {
            eventLandTreeEnable.setPortal(true);
        } else {
            eventLandTreeEnable.setPortal(false);
        }
        EventBus.getDefault().post(eventLandTreeEnable);
    }

    private void showRegionRes(boolean showCollect) {
        // The tree is shown for "preview" only when its card is GONE; a card in any other state is
        // left as it is. The expanded flag becomes true either way.
        if (regionResCardPagerView.getVisibility() == View.GONE) {
            regionResCardPagerView.showRegion("preview", false); // the preview screen lists preview (not playback) cameras
        }
        regionResExpanded = true;
    }

    private void ensureRegionResState() {
        // 横屏下隐藏资源树，竖屏下收起资源树
        if (ScreenUtils.isLandscape()) {
            hideRegionRes();
        } else {
            regionResCardPagerView.collapse();
        }
    }

    private void hideRegionRes() {
        if (regionResCardPagerView.getVisibility() == View.VISIBLE) {
            // hideCard runs only on a VISIBLE card. The expanded flag is cleared either way, so
            // drag-delete and portal logic treat the tree as closed.
            regionResCardPagerView.hideCard();
        }
        regionResExpanded = false;
    }

    private void enterImmersiveMode(View decorView) {
        // The sticky immersive flags are set only on KITKAT and later, while FLAG_FULLSCREEN is
        // added on every version. getActivity() is used without a null check, so callers must be
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitImmersiveMode(View decorView) {
        // Resets the system UI flags on JELLY_BEAN and later and removes FLAG_FULLSCREEN, undoing
        // enterImmersiveMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
