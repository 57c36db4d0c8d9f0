package hik.business.ebg.scrawl;

import android.graphics.Canvas;

/**
 * 笔触类，这个例子只用到了路径笔触{@link PathStroke}
 */
public abstract class Stroke {

	/**
	 * 笔触颜色
	 */
	public int color;

	/**
	 * 构造函数
	 * @param color	笔触颜色
	 */
	Stroke(int color) {
		// The constructor is package-private, so only classes in this package can extend Stroke.
		this.color = color;
	}

	/**
	 * 是否空的笔触
	 * @return 是否
	 */
	public abstract boolean isEmpty();

	/**
	 * 添加一点
	 * @param x	X坐标
	 * @param y	Y坐标
	 */
	public abstract void addPoint(float x, float y);

	/**
	 * 绘图方法
	 * @param canvas 画布
	 */
	public abstract void draw(Canvas canvas);
}
