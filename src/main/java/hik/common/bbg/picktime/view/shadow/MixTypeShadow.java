/*
 * Drop-down panel that pages between one MixTypeView per TimeType in a ViewPager and, above it,
 * can show a row of period tabs for DAY and CUSTOM. MixTypeAdapter owns the pages and sends each
 * page's confirm and cancel buttons back here. For DAY or CUSTOM, the chosen StatPeriod is
 * attached before the inherited selectAction is called. Tab rows are TabLayout children of a
 * ViewAnimator, and tabTypes maps each child index to its type. setShadowType flips to the row for
 * the new type, slides the row in or out, and moves the pager. The tab listeners write dayPeriod
 * and customPeriod, which confirm, onConfirm and getTabTitle read.
 */
package hik.common.bbg.picktime.view.shadow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;

import hik.common.bbg.picktime.DateUtils2;
import hik.common.bbg.picktime.MixTypeLayout;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.b.Selectable;
import hik.common.bbg.picktime.b.StatPeriod;
import hik.common.bbg.picktime.b.TimeType;
import hik.common.bbg.picktime.view.DialogTitleView;
import hik.common.bbg.picktime.view.MixTypeParamProvider;
import hik.common.bbg.picktime.view.MixTypeView;
import hik.common.bbg.picktime.view.MixTypeView.BasePicker;
import hik.common.bbg.picktime.view.MixTypeView.CustomPicker;
import hik.common.bbg.picktime.view.MixTypeView.DaySpanListener;
import hik.common.bbg.picktime.view.MixTypeView.PromotionPicker;
import hik.common.bbg.picktime.view.OnRangeConfirmListener;
import hik.common.bbg.picktime.view.TabSelectedAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Shadow, so show and hide slide and fade the pager, which the constructor makes
 * contentView; the tab row is not part of that animation.
 */
@SuppressLint("ViewConstructor")
public class MixTypeShadow extends Shadow {

    private final ViewPager pager;
    private final LayoutInflater inflater;
    private final ViewAnimator tabsSwitcher;
    /**
     * Fixed layout height of the tab switcher; the hidden position of the tab row is this many
     * pixels above its place.
     */
    private final int tabsHeight;
    private final MixTypeAdapter adapter;

    /**
     * Period chosen in the custom tab row, or null when that row is absent or removed; passed to
     * listeners only for CUSTOM.
     */
    private StatPeriod customPeriod;
    /**
     * Period chosen in the day tab row, or null once that row is removed; passed to selectAction
     * when a DAY page is confirmed.
     */
    private StatPeriod dayPeriod;

    /**
     * Maps each tab row's child index in tabsSwitcher to the type it serves; keys must stay equal
     * to child indexes, which is why removing a row renumbers the keys after it.
     */
    private final SparseArray<TimeType> tabTypes = new SparseArray<>();
    /**
     * Only these types can get a tab row; setTabEnabled logs and ignores any other.
     */
    private final List<TimeType> supportedTypes = Arrays.asList(
            TimeType.DAY, TimeType.CUSTOM
    );

    /**
     * Type of the page in view; starts as DAY whether or not the adapter has a DAY page.
     */
    private TimeType currentType = TimeType.DAY;


    public MixTypeShadow(Context context, List<TimeType> types,
                         MixTypeParamProvider provider) {
        super(context);
        // host is assigned first because setTabEnabled below reads its config.
        this.host = provider;
        inflate(context, R.layout.bbg_picktime_view_mix_type_shadow, this);
        setBackgroundColor(ContextCompat.getColor(context,
                R.color.bbg_picktime_color_shawdow));
        tabsSwitcher = findViewById(R.id.tabs_switcher);
        pager = findViewById(R.id.mts_switcher);
        contentView = pager;
        inflater = LayoutInflater.from(context);
        // The tab row starts half transparent and lifted by its own height, the same state the
        // slide-out in setShadowType leaves it in.
        tabsSwitcher.setAlpha(0.5f);
        tabsHeight = tabsSwitcher.getLayoutParams().height;
        tabsSwitcher.setTranslationY(-tabsHeight);
        // Only CUSTOM gets a tab row here; a DAY row needs a later setTabEnabled call.
        if (types != null && types.contains(TimeType.CUSTOM)) {
            setTabEnabled(TimeType.CUSTOM, true);
        }
        adapter = new MixTypeAdapter(context, types);
        adapter.setHost(host);
        adapter.setListener(new MixTypeAdapter.MixTypeListener() {
            @Override
            public void onConfirm(TimeType type, BasePicker picker) {
                // Without a select listener the press is ignored, and custom input is not even
                // validated.
                if (selectAction == null) return;
                // getRangeTexts must return at least two strings, read as start and end.
                String[] texts = picker.getRangeTexts();
                StatPeriod period = null;
                // Types other than DAY and CUSTOM are confirmed with a null period.
                switch (type) {
                    case DAY:
                        period = dayPeriod;
                        break;
                    case CUSTOM:
                        period = customPeriod;
                        final String error = picker.validate();
                        // A non-empty validation message stops the confirm: it goes to errorAction
                        // with code 1, or to a toast when none is set, and selectAction is not
                        // called.
                        if (!TextUtils.isEmpty(error)) {
                            if (errorAction != null) {
                                errorAction.onTimeValidFail(1, error);
                            } else {
                                DateUtils2.showToast(context, error);
                            }
                            return;
                        }
                        break;
                }
                selectAction.onConfirm(type, period, texts[0], texts[1]);
            }

            @Override
            public void onCancel(TimeType type, BasePicker picker) {
                if (cancelAction != null) {
                    cancelAction.onCancel();
                }
            }
        });
        // Custom pickers report their day span through this listener, which may rebuild the custom
        // tab row.
        adapter.setDataListener(this::refreshCustomTab);

        pager.setAdapter(adapter);
    }

    private void refreshCustomTab(int days) {
        // The row is rebuilt only when updateCustomPeriods returns true; the rebuild keeps
        // customPeriod selected if it is still an enabled period, otherwise the first tab is
        // selected.
        if (DateUtils2.updateCustomPeriods(days)) {
            updateTabState(TimeType.CUSTOM);
        }
    }

    public void setEnabledType(List<TimeType> types) {
        // Replaces the page list; views built so far are dropped and rebuilt on demand.
        // currentType is not changed here.
        adapter.setEnabledTypes(types);
    }

    /**
     * Steps the current picker one range forward or back. If it moved, the listener gets the new
     * start and end texts, with customPeriod for CUSTOM and null for every other type, DAY
     * included. A false return means the listener was not called.
     */
    public boolean confirm(boolean forward, OnRangeConfirmListener listener) {
        BasePicker picker = getCurrentBaseType();
        final boolean shifted = picker.shift(forward);
        if (shifted) {
            String[] texts = picker.getRangeTexts();
            listener.onConfirm(currentType,
                    currentType == TimeType.CUSTOM ? customPeriod : null,
                    texts[0], texts[1]);
        }
        return shifted;
    }

    /**
     * Throws IllegalArgumentException, from getBaseType, for a type the adapter was not given.
     * The custom period label is appended only when custom titles are enabled and a period is
     * selected.
     */
    public String getTabTitle(TimeType type) {
        final BasePicker basePicker = adapter.getBaseType(type);
        String text = basePicker.getDisplayText();
        if (basePicker instanceof CustomPicker &&
                host.getMixTypeParam().getEnableCustomTitle()) {
            if (customPeriod != null) {
                text = text.concat(" ").concat(customPeriod.getLabel());
            }
        }
        return text;
    }

    public void setPromotions(List<Selectable> items) {
        adapter.setPromotions(items);
    }

    /**
     * Throws IllegalArgumentException for a type the adapter was not given, and may build that
     * page's view on first use.
     */
    public Calendar getDate(TimeType type) {
        return adapter.getBaseType(type).getSelectedCalendar();
    }

    /**
     * Throws when currentType has no page, so every caller of this needs currentType to be one of
     * the adapter's types.
     */
    private BasePicker getCurrentBaseType() {
        return adapter.getBaseType(currentType);
    }

    /**
     * Order is fixed: show the new type's tab row, slide the row if needed, then move the pager.
     */
    public void setShadowType(TimeType type) {
        if (type == null) {
            return;
        }
        showTab(type);
        // Both checks read tabTypes before currentType changes, so they compare the old type's row
        // with the new type's.
        final boolean previouslyShowed = hasTab(currentType);
        final boolean currentEnabled = hasTab(type);
        final boolean currentTabEnabled =
                host.getMixTypeParam().getEnableCustomTitle() ||
                        host.getMixTypeParam().getEnableDayPeriod();
        // Going from a type with a tab row to one without slides the row up by tabsHeight and to
        // half alpha over 400 ms; the opposite move slides it back to 0 and full alpha. When both
        // types have rows, or neither does, the row stays as it is. When the config enables
        // neither custom titles nor day periods, nothing moves.
        if (previouslyShowed && !currentEnabled && currentTabEnabled) {
            tabsSwitcher.animate()
                    .translationY(-tabsHeight)
                    .alpha(0.5f)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else if (!previouslyShowed && currentEnabled && currentTabEnabled) {
            tabsSwitcher.animate()
                    .translationY(0)
                    .alpha(1f)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
        // currentType changes even when the adapter has no page for type; then the pager stays put
        // and later reads of the current picker throw.
        currentType = type;
        final int pos = adapter.indexOfType(currentType);
        if (pos >= 0) {
            // false jumps straight to the page without a scroll animation.
            pager.setCurrentItem(pos, false);
        }
    }

    public TimeType getCurrentType() {
        return currentType;
    }

    /**
     * Previous is answered by the picker's canMoveForward.
     */
    public boolean isPrevEnabled() {
        return getCurrentBaseType().canMoveForward();
    }

    /**
     * Next is answered by the picker's canMoveBackward.
     */
    public boolean isNextEnabled() {
        return getCurrentBaseType().canMoveBackward();
    }

    /**
     * Adds or removes the tab row for DAY or CUSTOM. Enabling a row that exists, or disabling one
     * that does not, does nothing.
     */
    public void setTabEnabled(TimeType type, boolean isEnable) {
        if (!supportedTypes.contains(type)) {
            Log.w("MixTypeShadow",
                    "setEnableTabsByType: 当前下拉tabs不支持该类型, type = " + type);
            return;
        }
        // 如果已经存在则删除, 则添加
        final int index = tabTypes.indexOfValue(type);
        // A new row is refused when the config turns that kind of tab off; otherwise it is
        // appended as the last child of tabsSwitcher and filled with tabs.
        if (isEnable && index < 0) {
            final MixTypeLayout.MixTypeConfig config = host.getMixTypeParam();
            if (!config.getEnableCustomTitle() && type == TimeType.CUSTOM) {
                Log.w("MixTypeShadow",
                        "setEnableTabsByType: 布局中指定了不启用自定义维度的下拉tabs");
                return;
            }
            if (!config.getEnableDayPeriod() && type == TimeType.DAY) {
                Log.w("MixTypeShadow",
                        "setEnableTabsByType: 布局中指定了不启用日维度的下拉tabs");
                return;
            }
            final TabLayout tabs = createTabLayout();
            tabsSwitcher.addView(tabs);
            // The key is the new child's index, for example 1 when a DAY row already sits at 0.
            tabTypes.put(tabsSwitcher.getChildCount() - 1, type);
            updateTabState(type);
        } else if (!isEnable && index >= 0) {
            // key is the row's child index, used both to remove the view and the map entry.
            final int key = tabTypes.keyAt(index);
            tabsSwitcher.removeViewAt(key);
            tabTypes.remove(key);
            // Rows after the removed one moved down one child index, so their keys follow.
            final SparseArray<TimeType> shifted = new SparseArray<>();
            for (int j = 0; j < tabTypes.size(); j++) {
                final int k = tabTypes.keyAt(j);
                // With rows {0: DAY, 1: CUSTOM}, removing DAY leaves CUSTOM, which moves to key 0.
                shifted.put(k > key ? k - 1 : k, tabTypes.valueAt(j));
            }
            tabTypes.clear();
            for (int j = 0; j < shifted.size(); j++) {
                tabTypes.put(shifted.keyAt(j), shifted.valueAt(j));
            }
            // 清空一些状态
            switch (type) {
                case DAY:
                    // Dropping a row also drops its chosen period, so a later confirm for that
                    // type passes null.
                    dayPeriod = null;
                    break;
                case CUSTOM:
                    // Custom periods are recomputed with a span of 0 before the chosen custom
                    // period is cleared.
                    DateUtils2.updateCustomPeriods(0);
                    customPeriod = null;
                    break;
            }
        }
    }

    /**
     * A type has a row exactly when tabTypes holds it as a value.
     */
    private boolean hasTab(TimeType type) {
        return tabTypes.indexOfValue(type) >= 0;
    }

    /**
     * Brings the type's row to the front of the ViewAnimator; a type without a row leaves the
     * displayed row unchanged.
     */
    private void showTab(TimeType type) {
        final int i = tabTypes.indexOfValue(type);
        if (i >= 0) {
            final int index = tabTypes.keyAt(i);
            if (tabsSwitcher.getDisplayedChild() != index) {
                tabsSwitcher.setDisplayedChild(index);
            }
        }
    }

    /**
     * tabsSwitcher is passed only so inflation builds layout params; the row is not attached here,
     * and its params are then set to match the parent both ways.
     */
    private TabLayout createTabLayout() {
        final TabLayout tabLayout = (TabLayout) inflater
                .inflate(R.layout.bbg_picktime_include_shadow_top_tabs,
                        tabsSwitcher, false);
        tabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tabLayout;
    }

    /**
     * Marks the tab's view selected, which switches the color and background from createTabView's
     * state lists, and stores the tab's StatPeriod as customPeriod. Reselecting runs the same
     * code, so selecting the tab that is already selected still writes the period.
     */
    private BaseOnTabSelectedListener customTabListener =
            new TabSelectedAdapter() {
                @Override
                public void onTabSelected(Tab tab) {
                    final View custom = tab.getCustomView();
                    if (custom != null) {
                        custom.setSelected(true);
                    }
                    customPeriod = (StatPeriod) tab.getTag();
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() != null) {
                        tab.getCustomView().setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {
                    onTabSelected(tab);
                }
            };

    /**
     * Same behavior as customTabListener, but writes dayPeriod.
     */
    private BaseOnTabSelectedListener dayTabListener =
            new TabSelectedAdapter() {

                @Override
                public void onTabSelected(Tab tab) {
                    final View custom = tab.getCustomView();
                    if (custom != null) {
                        custom.setSelected(true);
                    }
                    dayPeriod = (StatPeriod) tab.getTag();
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    if (tab.getCustomView() != null) {
                        tab.getCustomView().setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(Tab tab) {
                    onTabSelected(tab);
                }
            };

    /**
     * Finds the row's TabLayout through its tabTypes key and rebuilds its tabs; a type with no row
     * does nothing.
     */
    private void updateTabState(TimeType type) {
        final int i = tabTypes.indexOfValue(type);
        if (i >= 0) {
            final int index = tabTypes.keyAt(i);
            final TabLayout tabLayout = (TabLayout) tabsSwitcher
                    .getChildAt(index);
            switch (type) {
                case DAY:
                    updateDayTabs(tabLayout);
                    break;
                case CUSTOM:
                    updateCustomTabs(tabLayout);
                    break;
                default:
                    Log.w("MixTypeShadow",
                            "updateTabStateByType: the specified period type" +
                                    " is not supported for now, "
                                    + "contact maintainer to add if u need");
                    break;
            }
        }
    }

    /**
     * Rebuilds the DAY row from every enabled StatPeriod whose type code is DAY's, in enum order.
     */
    private void updateDayTabs(TabLayout tabLayout) {
        // The listener stays off while tabs are removed and added, because adding the first tab to
        // an empty TabLayout selects it, which would overwrite dayPeriod with the first period.
        tabLayout.removeOnTabSelectedListener(dayTabListener);
        tabLayout.removeAllTabs();
        for (StatPeriod p : StatPeriod.values()) {
            if (p.isEnabled() &&
                    p.getTypeCode() == TimeType.DAY.getCode()) {
                final Tab tab = tabLayout.newTab()
                        .setCustomView(createTabView(p.getLabel()))
                        .setTag(p);
                tabLayout.addTab(tab);
            }
        }
        tabLayout.addOnTabSelectedListener(dayTabListener);
        // With no tabs, dayPeriod keeps its old value.
        if (tabLayout.getTabCount() > 0) {
            boolean hasSelected = false;
            if (dayPeriod != null) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    final Tab t = tabLayout.getTabAt(i);
                    // Tags are StatPeriod constants, so identity finds the tab of the earlier
                    // choice.
                    if (t != null && t.getTag() == dayPeriod) {
                        t.select();
                        hasSelected = true;
                        break;
                    }
                }
            }
            if (!hasSelected) {
                // Fallback to tab 0, which addTab already selected; select() then fires
                // onTabReselected, which still writes dayPeriod.
                final Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Same rebuild as updateDayTabs, but for CUSTOM periods and customPeriod; refreshCustomTab
     * relies on it to keep a choice that is still enabled.
     */
    private void updateCustomTabs(TabLayout tabLayout) {
        tabLayout.removeOnTabSelectedListener(customTabListener);
        tabLayout.removeAllTabs();
        for (StatPeriod p : StatPeriod.values()) {
            if (p.isEnabled() &&
                    p.getTypeCode() == TimeType.CUSTOM.getCode()) {
                final Tab tab = tabLayout.newTab()
                        .setCustomView(createTabView(p.getLabel()))
                        .setTag(p);
                tabLayout.addTab(tab);
            }
        }
        tabLayout.addOnTabSelectedListener(customTabListener);
        if (tabLayout.getTabCount() > 0) {
            boolean hasSelected = false;
            if (customPeriod != null) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    final Tab t = tabLayout.getTabAt(i);
                    if (t != null && t.getTag() == customPeriod) {
                        t.select();
                        hasSelected = true;
                        break;
                    }
                }
            }
            if (!hasSelected) {
                final Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Builds a pill-shaped tab label whose text color and background change with the selected or
     * checked state.
     */
    private TextView createTabView(String text) {
        final TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        final int[] selected = {android.R.attr.state_selected};
        final int[] checked = {android.R.attr.state_checked};
        final int[] normal = {};
        // State lists take the first matching entry, and the empty normal set matches any state,
        // so it must come last.
        view.setTextColor(new ColorStateList(
                new int[][]{
                        selected, checked, normal
                },
                new int[]{
                        Color.WHITE,
                        Color.WHITE,
                        Color.parseColor("#333333")
                }
        ));
        // The dp values are converted to pixels for this screen.
        final int horizontal = DateUtils2.dpToPx(context, 12);
        final int vertical = DateUtils2.dpToPx(context, 7);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setText(text);
        // set background
        final GradientDrawable normals = new GradientDrawable();
        normals.setShape(GradientDrawable.RECTANGLE);
        normals.setColor(Color.WHITE);
        normals.setCornerRadius(DateUtils2.dpToPx(context, 50));

        final GradientDrawable selecteds = new GradientDrawable();
        selecteds.setShape(GradientDrawable.RECTANGLE);
        selecteds.setColor(Color.parseColor("#1E7FFF"));
        selecteds.setCornerRadius(DateUtils2.dpToPx(context, 50));

        // Selected and checked share one drawable; any other state falls through to the white one.
        final StateListDrawable tabSelector = new StateListDrawable();
        tabSelector.addState(selected, selecteds);
        tabSelector.addState(checked, selecteds);
        tabSelector.addState(normal, normals);
        view.setBackground(tabSelector);

        return view;
    }

    /**
     * Pager adapter with one page per enabled type, in the order of the types list. Each map value
     * is a shared placeholder until that type's MixTypeView is built, by instantiateItem or
     * getBaseType, and the view itself after that.
     */
    private static final class MixTypeAdapter extends PagerAdapter {

        interface MixTypeListener {
            void onConfirm(TimeType type, BasePicker base);

            void onCancel(TimeType type, BasePicker base);
        }

        private MixTypeParamProvider layout;
        private MixTypeListener listener;

        private MixTypeView.DaySpanListener dataListener;
        /**
         * LinkedHashMap insertion order is the page order; duplicate types in the list collapse to
         * one page.
         */
        private final Map<TimeType, Object> viewsByType = new LinkedHashMap<>();
        private List<Selectable> promotions;
        private final Context context;

        MixTypeAdapter(Context context, List<TimeType> types) {
            this.context = context;
            if (types != null) {
                final Object placeholder = new Object();
                for (TimeType type : types) {
                    viewsByType.put(type, placeholder);
                }
            }
        }

        void setHost(MixTypeParamProvider layout) {
            this.layout = layout;
        }

        /**
         * Every view built so far is dropped, and notifyDataSetChanged rebuilds all pages.
         */
        void setEnabledTypes(List<TimeType> types) {
            viewsByType.clear();
            if (types != null) {
                final Object placeholder = new Object();
                for (TimeType type : types) {
                    viewsByType.put(type, placeholder);
                }
            }
            notifyDataSetChanged();
        }

        void setListener(MixTypeListener listener) {
            this.listener = listener;
        }

        void setDataListener(DaySpanListener listener) {
            this.dataListener = listener;
        }

        /**
         * Kept for views not built yet; an already built PROMOTION view gets the list at once.
         */
        void setPromotions(List<Selectable> promotions) {
            this.promotions = promotions;
            Object o = viewsByType.get(TimeType.PROMOTION);
            if (o instanceof MixTypeView) {
                final BasePicker basePicker =
                        ((MixTypeView) o).getBaseType();
                if (basePicker instanceof PromotionPicker) {
                    ((PromotionPicker) basePicker).setItems(promotions);
                }
            }
        }

        /**
         * A type missing from the map throws. For a placeholder, the view is built now and cached
         * without being added to any container, and instantiateItem reuses it later.
         */
        BasePicker getBaseType(TimeType type) {
            final Object o = viewsByType.get(type);
            if (o instanceof MixTypeView) {
                return ((MixTypeView) o).getBaseType();
            } else if (o == null) {
                throw new IllegalArgumentException("不允许设置非法类型");
            }
            return createTypeView(context, type).getBaseType();
        }

        /**
         * Position in map order, for example 1 for CUSTOM with types [DAY, CUSTOM]; -1 when
         * absent.
         */
        int indexOfType(TimeType type) {
            int i = 0;
            for (TimeType t : viewsByType.keySet()) {
                if (t == type) {
                    return i;
                }
                i++;
            }
            return -1;
        }

        @Override
        public int getCount() {
            return viewsByType.size();
        }

        /**
         * Picks the type at position in map order; a view built earlier is added back, otherwise a
         * new one is built and cached.
         */
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Log.d("MTVAdapter", "instantiateItem() called with: container = [" +
                    container + "], position = [" + position + "]");
            final TimeType[] keys = new TimeType[viewsByType.keySet().size()];
            viewsByType.keySet().toArray(keys);
            final TimeType key = keys[position];
            final Object o = viewsByType.get(key);
            if (o instanceof MixTypeView) {
                container.addView((View) o);
                return o;
            }
            final MixTypeView v = createTypeView(container.getContext(), key);
            container.addView(v);
            return v;
        }

        /**
         * setHost must come before the first call, since the config is read for the week display.
         * Listeners are attached at build time, so setDataListener must come before a CUSTOM view
         * is built for it to get the span listener.
         */
        private MixTypeView createTypeView(
                Context c,
                TimeType key
        ) {
            final MixTypeView typeView = new MixTypeView(c);
            typeView.setMixType(key);
            typeView.setShowWeekOnDayPeriod(
                    layout.getMixTypeParam().getShowWeek());
            final DialogTitleView shadowTopView =
                    typeView.getDialogTitleView();
            final BasePicker base = typeView.getBaseType();
            // Title bar buttons report this page's type and picker to listener.
            shadowTopView.setCancelAction(
                    view -> onCancelClicked(key, base, view));
            shadowTopView.setConfirmAction(
                    view -> onConfirmClicked(key, base, view));
            if (base instanceof CustomPicker) {
                final CustomPicker picker = (CustomPicker) base;
                picker.setDaySpanListener(dataListener);
            } else if (base instanceof PromotionPicker) {
                final PromotionPicker picker = (PromotionPicker) base;
                picker.setItems(promotions);
            }
            // Replaces the placeholder, so later lookups return this view.
            viewsByType.put(key, typeView);
            return typeView;
        }

        private void onCancelClicked(TimeType type, BasePicker base, View v) {
            if (listener != null) {
                listener.onCancel(type, base);
            }
        }

        private void onConfirmClicked(TimeType type, BasePicker base, View v) {
            if (listener != null) {
                listener.onConfirm(type, base);
            }
        }

        /**
         * Only detaches the view; it stays cached in viewsByType and keeps its picker state for
         * the next instantiateItem.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE on every call makes notifyDataSetChanged recreate all pages.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * The page object is the view itself.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view,
                                        @NonNull Object object) {
            return view == object;
        }
    }
}
