/*
 * Records a freehand line as one Path: the constructor moves to the first point, each addPoint
 * adds a straight segment, and draw strokes it at the given width and color with round caps and
 * joins. isEmpty stays true until the first addPoint.
 */
package hik.business.ebg.scrawl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 路径笔触：按手指移动的各点连成一条线
 */
public class PathStroke extends Stroke {

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 是否只有起点 */
	private boolean empty = true;

	public PathStroke(float x, float y, float size, int color) {
		super(color);
		path.moveTo(x, y);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public boolean isEmpty() {
		return empty;
	}

	@Override
	public void addPoint(float x, float y) {
		path.lineTo(x, y);
		empty = false;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
