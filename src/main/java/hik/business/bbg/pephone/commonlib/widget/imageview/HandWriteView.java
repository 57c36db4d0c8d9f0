/*
 * An image view that lets the user draw freehand strokes over a bitmap and keeps them as an
 * undoable history. A touch gesture builds one stroke in curAction, and when the finger lifts the
 * stroke moves into actionList. Undo and redo shift strokes between actionList and garbageList,
 * which work as two stacks. onDraw paints the base bitmap and then every stroke in order, while
 * getLastBitmap replays only the committed strokes onto a copy of the bitmap. Touch, clear, undo
 * and redo do nothing unless drawing is enabled.
 */
package hik.business.bbg.pephone.commonlib.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import hik.business.bbg.pephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写
 *
 */
@SuppressLint("NewApi")
@Deprecated
public class HandWriteView extends AppCompatImageView {
    /**
     * 是否能手写
     */
    private boolean drawEnabled = false;
    /**
     * 画笔宽度
     */
    private float paintWidth = 2f;
    /**
     * 画笔颜色
     */
    private int paintColor = Color.RED;
    /**
     * 原始图片
     */
    private Bitmap originalBitmap;
    /**
     * The stroke for the current gesture. It is null between gestures and does not enter
     * actionList until the finger lifts.
     */
    private Action curAction = null;
    /**
     * 已经实施的操作
     */
    private List<Action> actionList = new ArrayList<>();
    /**
     * 可被重新的操作
     */
    private List<Action> garbageList = new ArrayList<>();
    /**
     * 内容监听
     */
    private OnDrawChangeListener mOnDrawChangeListener;

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults when an attribute is absent: red lines, width 2 and drawing disabled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandWrite);
        paintColor = a.getColor(R.styleable.HandWrite_lineColor, Color.RED);
        paintWidth = a.getDimension(R.styleable.HandWrite_lineSize, 2f);
        drawEnabled = a.getBoolean(R.styleable.HandWrite_drawEnabled, false);
        // Any drawable set from XML must be a BitmapDrawable for this cast to succeed. The base
        // image is copied as a mutable RGB_565 bitmap, so its alpha is dropped.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null) {
            originalBitmap = Bitmap.createBitmap(bitmapDrawable.getBitmap()).copy(Bitmap.Config.RGB_565, true);
        }
        a.recycle();
    }

    /**
     * 设置监听
     *
     * @param onDrawChangeListener
     */
    public void setOnDrawChangeListener(OnDrawChangeListener onDrawChangeListener) {
        this.mOnDrawChangeListener = onDrawChangeListener;
    }

    /**
     * 通知又有修改
     */
    private void notifyDrawChange() {
        if (mOnDrawChangeListener != null) {
            mOnDrawChangeListener.onDrawChange();
        }
    }

    /**
     * 操作
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawEnabled) {
            // Every touch handled while drawing empties the redo stack, so undone strokes cannot
            // be redone once a new gesture starts. Even a cancel event clears it.
            if (!garbageList.isEmpty()) {
                garbageList.clear();
            }
            int actionEvent = event.getAction();
            if (actionEvent == MotionEvent.ACTION_CANCEL) {
                // Returning false on cancel leaves any unfinished curAction in place. It is still
                // painted and still counts for canUndo until the next down replaces it or undo
                // drops it.
                return false;
            }
            float touchX = event.getX();
            float touchY = event.getY();
            switch (actionEvent) {
                case MotionEvent.ACTION_DOWN:
                    curAction = new MyPath(touchX, touchY, paintWidth, paintColor);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move relies on an earlier down having set curAction.
                    curAction.move(touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    // A stroke is committed and the listener notified only on lift. Strokes still
                    // in progress just trigger repaints.
                    actionList.add(curAction);
                    notifyDrawChange();
                    curAction = null;
                    break;
            }
            invalidate();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a base bitmap, nothing is painted after the image view's own drawing, including
        // recorded strokes.
        if (originalBitmap == null) {
            return;
        }
        //绘制原图
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        for (Action action : actionList) {
            action.draw(canvas);
        }
        if (curAction != null) {
            curAction.draw(canvas);
        }
    }

    /**
     * 去除手写
     */
    public void clear() {
        if (drawEnabled) {
            curAction = null;
            actionList.clear();
            garbageList.clear();
            notifyDrawChange();
            invalidate();
        }
    }

    /**
     * 是否可以撤销
     *
     * @return
     */
    public boolean canUndo() {
        // A stroke still being drawn also counts as something to undo.
        return drawEnabled && (!actionList.isEmpty() || curAction != null);
    }

    /**
     * 撤销上一次
     */
    public void undo() {
        if (drawEnabled) {
            // With nothing committed, undo only discards the in-progress stroke and does not
            // notify the listener.
            if (actionList.isEmpty()) {
                curAction = null;
                invalidate();
                return;
            }
            curAction = null;
            // The last committed stroke moves to the redo stack. For example, strokes [A, B]
            // become [A] with redo stack [B], and redo then pushes B back onto the list.
            garbageList.add(actionList.get(actionList.size() - 1));
            actionList.remove(actionList.size() - 1);
            notifyDrawChange();
            invalidate();
        }
    }

    /**
     * 是否能重做
     *
     * @return
     */
    public boolean canRedo() {
        return drawEnabled && !garbageList.isEmpty();
    }

    /**
     * 重做
     */
    public void redo() {
        if (canRedo()) {
            curAction = null;
            actionList.add(garbageList.get(garbageList.size() - 1));
            garbageList.remove(garbageList.size() - 1);
            notifyDrawChange();
            invalidate();
        }
    }

    /**
     * 获取手写后的Bitmap
     *
     * @return
     */
    public Bitmap getLastBitmap() {
        if (originalBitmap == null) {
            return null;
        }
        // Only committed strokes are drawn, in view coordinates on the bitmap's own pixels. This
        // matches onDraw, which draws the bitmap unscaled at 0,0.
        Bitmap lastBitmap = Bitmap.createBitmap(originalBitmap).copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(lastBitmap);
        for (Action action : actionList) {
            action.draw(canvas);
        }
        return lastBitmap;
    }

    /**
     * 手写是否可用
     *
     * @return
     */
    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    /**
     * 设置图片
     *
     * @param bitmap
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The given bitmap is kept as is, without the RGB_565 copy the constructor makes. Existing
        // strokes are kept.
        this.originalBitmap = bitmap;
    }

    /**
     * 操作
     */
    public abstract class Action {
        public int color = Color.BLACK;

        Action() {
        }

        Action(int color) {
            this.color = color;
        }

        public abstract void draw(Canvas canvas);

        public abstract void move(float x, float y);
    }

    /**
     * 路径
     */
    class MyPath extends Action {
        Path path = new Path();
        float size = 1f;

        MyPath() {
            super();
        }

        /**
         * The zero-length segment to the start point lets a single tap show as a dot through the
         * round cap.
         */
        MyPath(float x, float y, float size, int color) {
            super(color);
            this.size = size;
            path.moveTo(x, y);
            path.lineTo(x, y);
        }

        @Override
        public void draw(Canvas canvas) {
            // A fresh Paint is built on each draw from the stroke's stored color and width, so
            // later changes to the view's paint settings do not alter existing strokes.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(color);
            paint.setStrokeWidth(size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(path, paint);
        }

        @Override
        public void move(float x, float y) {
            // Each move adds a straight segment to the last point, so a stroke's smoothness
            // depends on how often move events arrive.
            path.lineTo(x, y);
        }
    }

    /**
     * 内容更改监听
     */
    public interface OnDrawChangeListener {
        /**
         * 内容改变
         */
        void onDrawChange();
    }
}
