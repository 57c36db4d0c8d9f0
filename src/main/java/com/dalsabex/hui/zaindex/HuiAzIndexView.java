/*
 * Builds a vertical side index from a mixed list of letters, numbers, image-type markers or index
 * models. That list is turned into BaseIndexModel entries, which SideListAdapter shows inside a
 * CustomRecyclerView. When a row is touched, the recycler view reports the row and a screen
 * position. This view then moves the pop view there, fills it with the row's icon or text, marks
 * the row selected and passes the index to OnIndexTouchListener. Row size and text size live in
 * public static fields that the adapter and recycler view read, so every instance shares them and
 * processViewHeight changes them for all.
 */
package com.dalsabex.hui.zaindex;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.azindex.R;
import com.dalsabex.hui.zaindex.list.CustomLinearLayoutManager;
import com.dalsabex.hui.zaindex.list.CustomRecyclerView;
import com.dalsabex.hui.zaindex.list.ImageType;
import com.dalsabex.hui.zaindex.list.SideListAdapter;
import com.dalsabex.hui.zaindex.model.BaseIndexModel;
import com.dalsabex.hui.zaindex.model.CollectionIndexModel;
import com.dalsabex.hui.zaindex.model.HotIndexModel;
import com.dalsabex.hui.zaindex.model.IntegerIndexModel;
import com.dalsabex.hui.zaindex.model.LocationIndexModel;
import com.dalsabex.hui.zaindex.model.SearchIndexModel;
import com.dalsabex.hui.zaindex.model.StringIndexModel;
import com.dalsabex.hui.stepper.util.HuiCommonResUtil;
import com.dalsabex.hui.zaindex.utils.Util;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;
import java.util.List;

public class HuiAzIndexView extends LinearLayout {

  /**
   * Row height in dp. With DEFAULT_TEXT_SIZE it sets the 12:16 ratio used when rows shrink, and
   * the adapter compares mItemHeight against it to decide whether to override the text size.
   */
  public static final int DEFAULT_ITEM_HEIGHT = 16;
  /**
   * 文本默认大小
   */
  public static final int DEFAULT_TEXT_SIZE = 12;
  /**
   * 通用弹窗的高度
   */
  private static final int POP_BAR_HEIGHT = 56;
  /**
   * 默认标题栏高度
   */
  private static final int DEFAULT_TITLE_BAR_HEIGHT = 56;

  /**
   * item的高度
   */
  public static int mItemHeight = DEFAULT_ITEM_HEIGHT;

  /**
   * item文本大小
   */
  public static int mItemTextSize = DEFAULT_TEXT_SIZE;

  /**
   * Receives the index of the touched entry in the converted model list. That index can differ
   * from the index in the list given to setDataList when some items are skipped.
   */
  private OnIndexTouchListener mOnIndexTouchListener;

  /**
   * 自定义RecyclerView
   */
  private CustomRecyclerView mRecyclerView;


  /**
   * Keeps the caller's objects as given, only for getDataList and for recomputing sizes in
   * setTitleBarHeight. Touch positions index mLocalList instead.
   */
  private List<Object> mSourceList = new ArrayList<>();

  /**
   * 临时列表
   */
  private List<BaseIndexModel> mLocalList = new ArrayList<>();

  /**
   * Pop shown beside the touched row; onActionUp hides it with INVISIBLE.
   */
  private View mPopView;

  /**
   * After a touch on a recognised entry, only one of mPopIv and mPopTv is visible.
   */
  private ImageView mPopIv;

  private TextView mPopTv;

  private SideListAdapter mSideListAdapter;

  /**
   * 此业务标题高度
   */
  private int mTitleBarHeight;

  public HuiAzIndexView(Context context) {
    this(context, null);
  }

  public HuiAzIndexView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /**
   * initListView must run first: it inflates the layout and finds mRecyclerView, which
   * setRecyclerView then configures. In the reverse order mRecyclerView would still be null.
   */
  public HuiAzIndexView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initListView();
    setRecyclerView(context);
  }

  /**
   * 列表内容高度超过屏幕可用高度（去掉状态栏和标题栏）时，缩小item高度和文本大小
   */
  private void processViewHeight(int currentSize) {
    // An empty list leaves the sizes as they are, which also avoids dividing by zero below.
    if (currentSize <= 0) {
      return;
    }
    // Extra space besides the rows: the pop height minus one row. With 16 dp rows that is 40 dp,
    // the 20 dp a centred 56 dp pop reaches above the first row plus the 20 dp it reaches below
    // the last.
    int itemTopBottomHeight = (int) Util
        .dp2px(getContext(), POP_BAR_HEIGHT - mItemHeight);
    // Total needed height in px. mItemHeight is read at its current value, so a later call starts
    // from whatever an earlier call left.
    int localViewHeight =
            (int) Util.dp2px(getContext(), mItemHeight * currentSize) + itemTopBottomHeight;
    int titleViewHeight;
    // 处理标题栏高度
    if (mTitleBarHeight > 0) {
      // 存在自定义的高度
      titleViewHeight = (int) Util.dp2px(getContext(), mTitleBarHeight);
    } else {
      // 没有自定义高度默认标题栏
      titleViewHeight = Util.getActionBarHeight(getContext());
    }
    // 处理异常
    if (titleViewHeight < 1) {
      // Fallback to 56 dp when neither a custom height nor an action bar height is available.
      titleViewHeight = (int) Util.dp2px(getContext(), POP_BAR_HEIGHT);
    }

    // Height left for the index in px, after the status bar and title bar are taken off.
    float screenHeight = Util.getScreenHeightNoStatusBar(getContext()) - titleViewHeight;

    // Example with 30 entries and 16 dp rows: the needed height is 480 + 40 = 520 dp. If only 500
    // dp are free, each row gets (500 - 40) / 30 = 15.3, cast to 15 dp, and the text size becomes
    // 15 * 12 / 16 = 11 after integer division. Only this branch writes the fields, so a list that
    // fits leaves them unchanged.
    if (localViewHeight > screenHeight) {

      float nowHeight = screenHeight - itemTopBottomHeight;

      mItemHeight = (int) Util.px2dp(getContext(), nowHeight / currentSize);
      mItemTextSize = mItemHeight * DEFAULT_TEXT_SIZE / DEFAULT_ITEM_HEIGHT;

    }
  }

  private void setRecyclerView(Context context) {

    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);

    // With scrolling turned off, rows beyond the visible height cannot be scrolled into view.
    // processViewHeight shrinks rows so the whole list fits.
    mRecyclerView.setLayoutManager(layoutManager);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    layoutManager.setScrollVerticallyEnabled(false);
    layoutManager.setScrollHorizontallyEnabled(false);

    mSideListAdapter = new SideListAdapter();
    mRecyclerView.setAdapter(mSideListAdapter);

    // 监听
    mRecyclerView.setOnLetterTouchListener(new CustomRecyclerView.OnLetterTouchListener() {
      @Override
      public void onLetterTouch(int position, float popTranslationX, float popTranslationY) {
        // A row below the last entry, or one far enough above the first to come out negative,
        // counts as lifting the finger. The pop is hidden and no selection or callback happens.
        if (position < 0 || position >= mLocalList.size()) {
          onActionUp();
          return;
        }
        onProcessTouch(position, popTranslationX, popTranslationY);
        mSideListAdapter.setSelect(position);
        if (mOnIndexTouchListener != null) {
          mOnIndexTouchListener.onIndexTouch(position);
        }
      }

      @Override
      public void onActionUp() {
        // 隐藏弹窗
        mPopView.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * position 列表中被触摸的item的位置索引
   */
  private void onProcessTouch(int position, float popTranslationX,
      float popTranslationY) {
    // position was range-checked in onLetterTouch before this call, so get cannot throw here.
    BaseIndexModel item = mLocalList.get(position);
    mPopView.setVisibility(VISIBLE);
    mPopView.setX(popTranslationX);
    mPopView.setY(popTranslationY);

    // Search entries get their own check ahead of the chain below. Image-backed kinds hide the
    // text and show the tinted icon, while a StringIndexModel shows its content as text. An entry
    // that matches no branch leaves the pop showing whatever the previous touch set.
    if (item instanceof SearchIndexModel) {
      mPopIv.setVisibility(VISIBLE);
      mPopTv.setVisibility(GONE);
      setPopImageViewBackground(item.getResId());
    }

    if (item instanceof LocationIndexModel) {
      mPopIv.setVisibility(VISIBLE);
      mPopTv.setVisibility(GONE);
      setPopImageViewBackground(item.getResId());
    } else if (item instanceof CollectionIndexModel) {
      mPopIv.setVisibility(VISIBLE);
      mPopTv.setVisibility(GONE);
      setPopImageViewBackground(item.getResId());
    } else if (item instanceof HotIndexModel) {
      mPopIv.setVisibility(VISIBLE);
      mPopTv.setVisibility(GONE);
      setPopImageViewBackground(item.getResId());
    } else if (item instanceof IntegerIndexModel) {
      mPopIv.setVisibility(VISIBLE);
      mPopTv.setVisibility(GONE);
      setPopImageViewBackground(item.getResId());
    } else if (item instanceof StringIndexModel) {
      mPopIv.setVisibility(GONE);
      mPopTv.setVisibility(VISIBLE);
      mPopTv.setText(item.getContent());

    }
  }

  /**
   * 弹窗图标颜色设置
   */
  private void setPopImageViewBackground(int resId) {
    // Color.parseColor throws IllegalArgumentException if the SDK colour string cannot be parsed.
    // The drawable for resId is tinted with this colour and set as the background, not as the
    // image source.
    int foregroundColor = Color.parseColor(
        HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral3());
    mPopIv.setBackground(
        HuiCommonResUtil.changeDrawableColor(getContext(), resId, foregroundColor));
  }

  private void initListView() {
    // Inflating with this as root attaches the layout to this LinearLayout and returns this view,
    // so the lookups below search the inflated children.
    View view = inflate(getContext(), R.layout.hui_az_index_list_layout, this);
    mRecyclerView = view.findViewById(R.id.list);
    // Fully transparent list background by default; callers can change it through
    // setViewBackgroundColor.
    setViewBackgroundColor(Color.parseColor("#00000000"));
    mPopView = view.findViewById(R.id.pop_view);
    mPopTv = view.findViewById(R.id.select_item);
    // The pop text uses the same SDK neutral3 colour that setPopImageViewBackground uses to tint
    // icons.
    mPopTv.setTextColor(Color.parseColor(
        HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral3()));
    mPopIv = view.findViewById(R.id.select_image);
  }

  /**
   * 设置背景色
   */
  public void setViewBackgroundColor(@ColorInt int color) {
    mRecyclerView.setBackgroundColor(color);
  }

  /**
   * 设置数据列表
   */
  public void setDataList(List<Object> list) {
    // Sizes are recomputed before the adapter is notified, so rows created afterwards use the new
    // size. list.size() counts every item, including any that setLocalDataList skips. A null list
    // throws NullPointerException here.
    processViewHeight(list.size());
    mSourceList.clear();
    mSourceList.addAll(list);
    setLocalDataList(list);
  }

  private void setLocalDataList(List<Object> list) {
    // Each call rebuilds the models from scratch. The adapter keeps its own copy via notifyData,
    // so clearing here does not empty what it shows until that call.
    mLocalList.clear();
    for (Object item : list) {
      // ImageType constants and passed index models both map to new models with fixed pop icons,
      // so a resource inside a passed model is not reused. An ImageType other than the four listed
      // adds nothing.
      if (item instanceof ImageType) {
        switch ((ImageType) item) {
          case LOCATION:
            mLocalList.add(new LocationIndexModel(R.mipmap.hui_ic_loc_pop));
            break;
          case COLLECTION:
            mLocalList.add(new CollectionIndexModel(R.mipmap.hui_ic_fav_pop));
            break;
          case HOT:
            mLocalList.add(new HotIndexModel(R.mipmap.hui_ic_hot_pop));
            break;
          case SEARCH:
            mLocalList.add(new SearchIndexModel(R.mipmap.hui_ic_search_pop));
            break;
        }
      } else if (item instanceof Integer) {
        // The Integer is unboxed. Objects of any other type, and null, are skipped, which shifts
        // the positions of later entries.
        mLocalList.add(new IntegerIndexModel((int) item));
      } else if (item instanceof String) {
        mLocalList.add(new StringIndexModel((String) item));
      }else if (item instanceof HotIndexModel){
        mLocalList.add(new HotIndexModel(R.mipmap.hui_ic_hot_pop));
      }else if (item instanceof SearchIndexModel){
        mLocalList.add(new SearchIndexModel(R.mipmap.hui_ic_search_pop));
      }else if (item instanceof LocationIndexModel){
        mLocalList.add(new LocationIndexModel(R.mipmap.hui_ic_loc_pop));
      }else if (item instanceof CollectionIndexModel){
        mLocalList.add(new CollectionIndexModel(R.mipmap.hui_ic_fav_pop));
      }
    }
    mSideListAdapter.notifyData(mLocalList);
  }

  public List<Object> getDataList() {
    // Returns a new list so callers cannot change mSourceList, though the elements themselves are
    // shared.
    return new ArrayList<>(mSourceList);
  }

  /**
   * 设置监听
   */
  public void setOnIndexTouchListener(OnIndexTouchListener onIndexTouchListener) {
    this.mOnIndexTouchListener = onIndexTouchListener;
  }

  /**
   * 设置选中的item
   */
  public void setSelectIndex(int position) {
    // Unlike touch handling, there is no range check here; the adapter rebinds both the old and
    // the new position.
    mSideListAdapter.setSelect(position);
  }

  /**
   * 设置标题栏高度
   */
  public void setTitleBarHeight(int height) {
    // The height is in dp. The shared sizes are recomputed here and the rows are rebound.
    this.mTitleBarHeight = height;
    // Uses the stored list, so calling this before setDataList sees zero items and leaves the
    // sizes alone.
    processViewHeight(mSourceList.size());
    // Row sizes are fixed in onCreateViewHolder, so the rows are recreated, not only rebound.
    mRecyclerView.setAdapter(mSideListAdapter);
  }

  /**
   * Called on the first press and again each time a drag moves onto another row, with a position
   * in the converted list.
   */
  public interface OnIndexTouchListener {

    /**
     * 触摸item事件
     */
    void onIndexTouch(int position);
  }
}
