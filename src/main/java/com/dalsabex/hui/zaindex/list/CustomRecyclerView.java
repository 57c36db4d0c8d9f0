/*
 * Turns vertical finger positions over the index into row numbers and reports them through
 * OnLetterTouchListener, together with where the pop view should sit. The row is the touch y
 * divided by the shared HuiAzIndexView.mItemHeight in px. The pop is placed to the left of this
 * view and centred on that row. mChoose holds the last reported row, or -1 when there is none, so
 * a drag only reports when the row changes.
 */
package com.dalsabex.hui.zaindex.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.zaindex.HuiAzIndexView;
import com.dalsabex.hui.zaindex.utils.Util;

public class CustomRecyclerView extends RecyclerView {

  private int mChoose = -1;

  /**
   * 每个弹窗的宽度和高度
   */
  private float mPopWidthSize = 56;
  /**
   * Both pop sizes and mPopRightMargen are dp values; showPopView converts them with dp2px.
   */
  private float mPopHeightSize = 56;
  /**
   * 每个侧边栏索引item距离选择弹窗的间距
   */
  private float mPopRightMargen = 16;

  private OnLetterTouchListener mOnLetterTouchListener;

  public CustomRecyclerView(Context context) {
    this(context, null);
  }

  public CustomRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
    this.mOnLetterTouchListener = onLetterTouchListener;
    // Each call registers one more item touch listener alongside any earlier one. The listener
    // field is set first, so the callbacks below reach whatever listener was passed.
    addOnItemTouchListener(new OnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        // Example: with 16 dp rows at density 2 a row is 32 px, so y = 70 gives row 2. A y between
        // -32 and 0 also casts to row 0.
        int row = (int) ((e.getY()) / Util.dp2px(getContext(), HuiAzIndexView.mItemHeight));
        switch (e.getAction()) {
          case MotionEvent.ACTION_DOWN:
            showPopView(row);
            break;
          case MotionEvent.ACTION_UP:
            hidePopView();
            break;
          default:
            break;
        }
        // Returning true claims the gesture, so its later events go to onTouchEvent below instead
        // of the RecyclerView's own handling.
        return true;
      }

      @Override
      public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        float y = e.getY();
        int oldChoose = mChoose;

        final int row = (int) (y / Util.dp2px(getContext(), HuiAzIndexView.mItemHeight));

        // Any event other than UP and CANCEL reports only when the row differs from the last one
        // reported.
        if (e.getAction() != MotionEvent.ACTION_UP && e.getAction() != MotionEvent.ACTION_CANCEL) {
          if (oldChoose != row) {
            showPopView(row);
          }
        } else {
          hidePopView();
        }
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }
    });
  }

  private void hidePopView() {
    // Reset so the next press reports even if it lands on the same row.
    mChoose = -1;
    mOnLetterTouchListener.onActionUp();
  }

  private void showPopView(int letter) {
    mChoose = letter;
    // Example with the defaults: x is 72 dp left of this view. For row 3 with 16 dp rows and a 56
    // dp pop, y is 48 - 20 = 28 dp below this view's top, which puts the pop's centre at 56 dp,
    // the centre of the row.
    float x = getX() - Util.dp2px(getContext(), mPopWidthSize + mPopRightMargen);
    float y = getY() + Util.dp2px(getContext(), (letter * HuiAzIndexView.mItemHeight) - (
        mPopHeightSize - HuiAzIndexView.mItemHeight) / 2);

    mOnLetterTouchListener.onLetterTouch(letter, x, y);
  }

  /**
   * 更新选中弹窗的大小
   */
  public void updatePopViewParam(float width, float height) {
    // Takes dp values, which apply from the next reported row.
    this.mPopWidthSize = width;
    this.mPopHeightSize = height;
  }

  public interface OnLetterTouchListener {

    /**
     * index变化监听
     */
    void onLetterTouch(int position, float popTranslationX, float popTranslationY);

    void onActionUp();
  }
}
