/*
 * Hands one bitmap between activities through a one-slot queue: save clears it and stores the new
 * image, so the newest save wins, and take removes the image, returning null when empty.
 */
package hik.business.ebg.scrawl;

import android.graphics.Bitmap;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 图片缓存类，只用于缓存一张图片以供各个Activity之间携带
 */
public class BitmapCache {

	/** 容量为1的队列 */
	static ArrayBlockingQueue<Bitmap> queue = new ArrayBlockingQueue<Bitmap>(1);

	/**
	 * 保存一张图进去
	 * @param bitmap
	 */
	public static void save(Bitmap bitmap) {
		if(bitmap == null) return;

		// 首先清空一下队列，防止有旧数据
		queue.clear();

		try { queue.put(bitmap);} catch (InterruptedException e) {}
	}

	/** 将队列中的图片拿出来 */
	public static Bitmap take() {
		return queue.poll();
	}

}
