/*
 * Draws LETTERS as equal-height rows and maps a touch's y position to a row index.
 * setLetterTouchListener binds the list, its adapter, the letter dialog and the listener. Any of
 * them may be null, and touch then skips that part. Down and move events select a letter through
 * touch; up and cancel hide the dialog and report onActionUp.
 */
package hik.business.bbg.pephone.commonlib.widget.lettersidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortListViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.interf.OnLetterTouchListener;

/**
 * A column of the 27 letters "A".."Z","#". Touching a letter scrolls the bound list to the first row
 * with that sort letter, shows the letter in the optional dialog view and tells the listener.
 */
public class ZzLetterSideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewGroup listView;
    /**
     * Held as Object so either adapter base class can be bound. touch tests its type, and any
     * other type finds no position.
     */
    private Object adapter;
    private TextView dialog;
    private OnLetterTouchListener listener;

    public ZzLetterSideBar(Context context) {
        this(context, null);
    }

    public ZzLetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterTouchListener(ViewGroup listView, Object adapter, TextView dialog,
                                       OnLetterTouchListener listener) {
        this.listView = listView;
        this.adapter = adapter;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = SortHelper.LETTERS.length();
        // Each letter gets an equal slice, with its baseline three quarters of the way down; e.g.
        // height 540 gives rows of 20 and a first baseline at 15.
        float row = getHeight() / (float) n;
        for (int i = 0; i < n; i++) {
            canvas.drawText(String.valueOf(SortHelper.LETTERS.charAt(i)), getWidth() / 2f, row * (i + 1) - row / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = SortHelper.LETTERS.length();
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5.0, so index 5, "F". Touches above
        // or below the view clamp to 0 or 26, and a zero height gives 0.
        int index = getHeight() <= 0 ? 0 : (int) (event.getY() / getHeight() * n);
        index = Math.max(0, Math.min(n - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touch(index);
                // Consuming the down event makes the bar keep receiving the move and up events of
                // the gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dialog != null) {
                    dialog.setVisibility(GONE);
                }
                if (listener != null) {
                    listener.onActionUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Selects the letter at index (0..26), as a touch on it would. */
    public void touch(int index) {
        String letter = String.valueOf(SortHelper.LETTERS.charAt(index));
        int position = -1;
        if (adapter instanceof BaseSortListViewAdapter) {
            position = ((BaseSortListViewAdapter<?, ?>) adapter).getPositionForLetter(letter);
        } else if (adapter instanceof BaseSortRecyclerViewAdapter) {
            position = ((BaseSortRecyclerViewAdapter<?, ?>) adapter).getPositionForLetter(letter);
        }
        // When no row has the letter, the list stays where it is, but the dialog and the listener
        // are still updated.
        if (position >= 0) {
            if (listView instanceof ListView) {
                ((ListView) listView).setSelection(position);
            } else if (listView instanceof RecyclerView) {
                // With a LinearLayoutManager, offset 0 puts the row at the top. Plain
                // scrollToPosition only brings the row into view.
                RecyclerView.LayoutManager lm = ((RecyclerView) listView).getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                } else {
                    ((RecyclerView) listView).scrollToPosition(position);
                }
            }
        }
        if (dialog != null) {
            dialog.setText(letter);
            dialog.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onLetterTouch(letter, index);
        }
    }
}
