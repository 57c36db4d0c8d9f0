/*
 * Lets the user pinch-zoom and drag an image by editing its matrix. The first global layout with a
 * drawable fits and centres the image and records that scale as the minimum. onScale zooms about
 * the view centre between that minimum and 4x, and onTouch drags by the movement of the fingers'
 * average point. After each change, the matrix is corrected so a larger image leaves no edge gap
 * and a smaller one stays centred or fixed on that axis.
 */
package hik.business.ebg.scrawl;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片缩放控件，支持双指缩放/单指平移，超过边界会纠偏
 */
public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/** 允许拖动的边界值 */
	private double minDragDistance;
	/** 上次触摸点的中心x/y，用于计算拖动距离 */
	private float lastCenterX, lastCenterY;
	/** 初始缩放比例，也是允许的最小缩放比例 */
	private float initScale = 1.0f;
	/** 上次触摸点的数量 */
	private int pointerCount;
	/** 当前是否可以拖动 */
	private boolean canDrag;
	/** 横向是否可以拖动 */
	private boolean canDragHorizontal;
	/** 纵向是否可以拖动 */
	private boolean canDragVertical;
	/** 图片变换矩阵 */
	private final Matrix mScaleMatrix = new Matrix();
	/** 用于存放矩阵(9个值)的值，以便于获取图片的缩放比例 */
	private final float[] mMatrixValues = new float[9];

	/** 是否第一次出现的标志位，在onGlobalLayout方法中初始化图片的大小、位置使用，确保只执行一次 */
	private boolean mFirstRead = true;
	/** 缩放手势监听器 */
	private ScaleGestureDetector mScaleGestureDetector = null;
	private static final String TAG = "ZoomImageView";

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is required for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();

		// Zoom-in runs only below 4x and zoom-out only above the initial scale; a step that would
		// overshoot is cut to land on the limit, e.g. scale 3 with factor 1.5 becomes factor 4/3,
		// ending at 4.
		if (getDrawable() == null) return true;

		/*
         * 缩放的范围控制
		 */
		if ((scale < 4 && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
			/*
			 * 最大值最小值判断
			 */
			if (scaleFactor * scale < initScale) {
				scaleFactor = initScale / scale;
			}
			if (scaleFactor * scale > 4) {
				scaleFactor = 4 / scale;
			}
			// 缩放
			mScaleMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
			constrainAfterScale();
			setImageMatrix(mScaleMatrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mScaleGestureDetector.onTouchEvent(event);
		float x = 0, y = 0;
		// 拿到触摸点的个数
		final int pointerCount = event.getPointerCount();
		// 得到多个触摸点的x与y均值
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// Averaging all pointers gives one centre, e.g. fingers at (100,200) and (300,400) give
		// (200,300), so a two-finger gesture moves by its midpoint.
		x = x / pointerCount;
		y = y / pointerCount;
		/*
		 * 每当触摸点数量发生变化时，重置 lastCenterX , lastCenterY ,并且把可以拖动的标志位进行初始化
		 */
		if (pointerCount != this.pointerCount) {
			// When a finger is added or lifted the centre jumps, so the reference point is reset
			// and the drag threshold must be passed again instead of moving the image by that
			// jump.
			canDrag = false;
			lastCenterX = x;
			lastCenterY = y;
		}
		this.pointerCount = pointerCount;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				Log.e(TAG, "ACTION_MOVE");
				float dx = x - lastCenterX;
				float dy = y - lastCenterY;
				// 判断是否允许拖动，解决和多个触摸点冲突问题
				if (!canDrag) {
					canDrag = exceedsDragThreshold(dx, dy);
				}
				Log.e(TAG, "isCanDrag: " + canDrag);
				if (canDrag) {
					RectF rectF = getMatrixRectF();
					if (getDrawable() != null) {
						//宽度不超边界时禁止水平拖动，高度不超边界时禁止垂直拖动
						// 否则都可以拖动
						canDragVertical = canDragHorizontal = true;
						// On an axis where the image is narrower or shorter than the view, the
						// movement is zeroed and constrainTranslation skips that axis.
						if (rectF.width() < getWidth()) {
							canDragHorizontal = false;
							dx = 0;
						}
						if (rectF.height() < getHeight()) {
							canDragVertical = false;
							dy = 0;
						}
						mScaleMatrix.postTranslate(dx, dy);
						constrainTranslation();
						setImageMatrix(mScaleMatrix);
					}
				}
				lastCenterX = x;
				lastCenterY = y;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Log.e(TAG, "ACTION_UP");
				// 抬起时，数据要初始化
				this.pointerCount = 0;
				break;
		}
		return true;
	}

	/**
	 * 获得当前的缩放比例
	 *
	 * @return
	 */
	public final float getScale() {
		// Reads MSCALE_X as the overall scale, which holds because every postScale here is uniform
		// and no rotation is applied.
		mScaleMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 注册onGlobalLayout监听
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 移除onGlobalLayout监听器
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		/*
		 * 变量初始化完毕执行以下操作
		 */
		if (mFirstRead) {
			Drawable d = getDrawable();
			// Without a drawable, the method returns with mFirstRead still true, so fitting is
			// retried on a later layout.
			if (d == null) return;
			Log.e(TAG, d.getIntrinsicWidth() + " , "
					+ d.getIntrinsicHeight());
			int width = getWidth();
			int height = getHeight();
			// 拿到图片的宽和高
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			float scale = 1.0f;
			// 如果图片的宽或者高大于控件，则缩放至合适大小
			if (dw > width && dh <= height) {
				scale = width * 1.0f / dw;
			}
			if (dh > height && dw <= width) {
				scale = height * 1.0f / dh;
			}
			// 如果宽和高都大于控件，则让其按比例适应控件大小
			if (dw > width && dh > height) {
				// Images are only ever scaled down: a 2160x900 image in a 1080x600 view gets
				// min(0.5, 0.667) = 0.5, while an image that fits on both sides keeps scale 1.
				scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
			}
			initScale = scale;
			// Centres the image at its natural size, with integer halves rounding toward zero,
			// then scales it about the view centre so it stays centred: (-540,-150), then 0.5 in
			// the example above.
			mScaleMatrix.postTranslate((width - dw) / 2, (height - dh) / 2);
			mScaleMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
			// 图片移动至控件中心
			setImageMatrix(mScaleMatrix);
			mFirstRead = false;
		}
	}

	private RectF getMatrixRectF() {
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// Maps the drawable's bounds through the matrix to get its on-screen rectangle; with
			// no drawable, the rectangle stays empty at 0,0.
			mScaleMatrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * 拖动后，进行图片显示范围的控制
	 */
	private void constrainTranslation() {
		RectF rect = getMatrixRectF();
		float deltaX = 0, deltaY = 0;
		final float viewWidth = getWidth();
		final float viewHeight = getHeight();
		// 判断移动后，图片显示是否超出控件边界
		if (rect.top > 0 && canDragVertical) {
			deltaY = -rect.top;
		}
		if (rect.bottom < viewHeight && canDragVertical) {
			deltaY = viewHeight - rect.bottom;
		}
		if (rect.left > 0 && canDragHorizontal) {
			// Pulls the dragged edge back to the view border, e.g. a left edge at 30 gives deltaX
			// -30.
			deltaX = -rect.left;
		}
		if (rect.right < viewWidth && canDragHorizontal) {
			deltaX = viewWidth - rect.right;
		}
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 缩放后，进行边界控制，图片小于控件时居中
	 */
	private void constrainAfterScale() {
		RectF rect = getMatrixRectF();
		float deltaX = 0, deltaY = 0;
		final float viewWidth = getWidth();
		final float viewHeight = getHeight();
		if (rect.width() >= viewWidth) {
			if (rect.left > 0) deltaX = -rect.left;
			if (rect.right < viewWidth) deltaX = viewWidth - rect.right;
		} else {
			// A smaller image is centred: view width 1080, left 100 and width 600 give deltaX 540
			// - 100 - 300 = 140.
			deltaX = viewWidth / 2f - rect.left - rect.width() / 2f;
		}
		if (rect.height() >= viewHeight) {
			if (rect.top > 0) deltaY = -rect.top;
			if (rect.bottom < viewHeight) deltaY = viewHeight - rect.bottom;
		} else {
			deltaY = viewHeight / 2f - rect.top - rect.height() / 2f;
		}
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 判断是否足够滚动
	 *
	 * @param dx
	 * @param dy
	 * @return
	 */
	private boolean exceedsDragThreshold(float dx, float dy) {
		return Math.sqrt(dx * dx + dy * dy) >= minDragDistance;
	}

}
