/*
 * Draws strokes over a base bitmap. While drawing is enabled, a touch-down starts a PathStroke in
 * the current colour and width, moves extend it, and lifting the finger commits it to strokes and
 * fires the change listener. Undo and redo move the latest stroke between strokes and
 * undoneStrokes. getLastBitmap renders the committed strokes onto a copy of the base image.
 */
package hik.business.ebg.scrawl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦类，实现图片画笔的功能，只支持一种类型画笔{@link PathStroke}
 * 1、撤销
 * 2、重做
 */
@SuppressLint("NewApi")
public class ScrawlView extends AppCompatImageView {

	/** 是否允许画线 */
	private boolean drawEnabled = false;
	/** 画笔颜色 */
	private int lineColor	= Color.RED;
	/** 画笔宽度 */
	private float lineSize	= 6;
	/** 涂鸦监听器，当笔画发生变化时通知回调 */
	private DrawChangeListener drawListener;
	/** 当前所画的笔画 */
	private Stroke currentStroke		= null;
	/** 当前所画的所有笔画集合 */
	private List<Stroke> strokes		= new ArrayList<Stroke>();
	/** 被撤销的笔画集合，用于重做功能*/
	private List<Stroke> undoneStrokes	= new ArrayList<Stroke>();
	/** 底图图片 */
	private Bitmap baseBitmap;

	public ScrawlView(Context context) {
		this(context, null);
	}

	public ScrawlView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Layout attributes override the colour and width defaults; drawEnabled falls back to
		// false.
		TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.ScrawlView);
		lineColor	= styleAttributes.getColor(R.styleable.ScrawlView_lineColor, lineColor);
		lineSize	= styleAttributes.getDimension(R.styleable.ScrawlView_lineSize, lineSize);
		drawEnabled = styleAttributes.getBoolean(R.styleable.ScrawlView_drawEnabled, false);

		// 保存底图到baseBitmap
		BitmapDrawable drawable = (BitmapDrawable) getDrawable();
		// A drawable set in the layout becomes the base image as a mutable RGB_565 copy;
		// setImageBitmap later replaces it.
		if(drawable != null) {
			Bitmap bitmap = Bitmap.createBitmap(drawable.getBitmap());
			baseBitmap = bitmap.copy(Config.RGB_565, true);
		}

		styleAttributes.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch while drawing empties the redo list, so starting a new stroke discards strokes
		// that could still have been redone.
		if(drawEnabled) {
			// 清空undoneStrokes
			if(!undoneStrokes.isEmpty()) {
				undoneStrokes.clear();
			}

			switch(event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
					return false;
				case MotionEvent.ACTION_DOWN:
					// 新建一条笔画并赋值给currentStroke
					currentStroke = new PathStroke(event.getX(),event.getY(),lineSize,lineColor);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					Log.i("ScrawlView", "onTouchEvent.ACTION_POINTER_DOWN:" + event.getX(0) + "," + event.getX(1));
					break;
				case MotionEvent.ACTION_MOVE:
					// 更新笔画
					currentStroke.addPoint(event.getX(),event.getY());
					break;
				case MotionEvent.ACTION_UP:
					// 把currentStroke添加到strokes
					strokes.add(currentStroke);
					// 通知绘图动作发生变化
					notifyDrawChanged();
					currentStroke = null;
			}

			invalidate();
			return true;
		} else {
			// With drawing off, touches go to the ImageView's normal handling.
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Strokes are drawn only when a base image exists. They use view coordinates on top of the
		// unscaled bitmap placed at the origin, the same placement getLastBitmap uses.
		if(baseBitmap != null) {
			// 先绘制底图
			canvas.drawBitmap(baseBitmap, 0, 0, null);

			// 绘制笔画
			for (Stroke s : strokes) s.draw(canvas);

			// 绘制当前笔画
			if(currentStroke != null) {
				currentStroke.draw(canvas);
			}
		}
	}

	/**
	 * 设置监听器，当绘图动作发生时通知
	 * @param listener	监听器
	 */
	public void setOnDrawChangeListener(DrawChangeListener listener) {
		drawListener = listener;
	}

	/**
	 * 通知绘图动作发生变化
	 */
	private void notifyDrawChanged() {
		if(drawListener != null) {
			drawListener.onDrawChanged();
		}
	}

	/**
	 * 设置画笔颜色
	 * @param color
	 */
	public void setPaintColor(int color) {
		lineColor = color;
	}

	/**
	 * 是否允许进行撤销
	 * @return	是否允许
	 */
	public boolean canUndo() {
		return !strokes.isEmpty() || currentStroke != null;
	}

	/**
	 * 撤销
	 */
	public void undo() {
		if(canUndo()) {
			currentStroke = null;
			// Moves the last committed stroke to the redo list: strokes [A, B] become [A] with
			// undoneStrokes [B], and redo moves B back.
			undoneStrokes.add(strokes.get(strokes.size()-1));
			strokes.remove(strokes.size()-1);

			notifyDrawChanged();
			invalidate();
		}
	}

	/**
	 * 是否允许进行重做，该功能只允许在撤销后的基础上做
	 * @return
	 */
	public boolean canRedo() {
		return !undoneStrokes.isEmpty();
	}

	/**
	 * 重做
	 */
	public void redo() {
		if(canRedo()) {
			currentStroke = null;
			strokes.add(undoneStrokes.get(undoneStrokes.size()-1));
			undoneStrokes.remove(undoneStrokes.size()-1);

			// 通知绘图动作发生变化
			notifyDrawChanged();
			invalidate();
		}
	}

	/**
	 * 获得涂鸦后结果图片
	 * @return
	 */
	public Bitmap getLastBitmap() {
		if(baseBitmap == null) {
			return null;
		}

		// The strokes are drawn on a mutable RGB_565 copy, so baseBitmap itself is not changed;
		// the stroke still under the finger is left out.
		Bitmap bitmap = Bitmap.createBitmap(baseBitmap).copy(Config.RGB_565, true);
		Canvas c = new Canvas(bitmap);
		for (Stroke s : strokes) {
			s.draw(c);
		}

		return bitmap;
	}

	public boolean isDrawEnabled() {
		return drawEnabled;
	}

	public void setDrawEnabled(boolean drawEnabled) {
		this.drawEnabled = drawEnabled;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// Keeps the same bitmap object as the base used by onDraw and getLastBitmap.
		baseBitmap = bm;
	}

	/**
	 * 绘图监听器
	 */
	public interface DrawChangeListener {
		public void onDrawChanged();
	}
}
