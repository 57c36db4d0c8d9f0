/*
 * Adds nothing to ScrawlView: both constructors pass straight through, so it draws the same way.
 */
package hik.business.ebg.scrawl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 演示界面用的可涂鸦图片，画线功能同{@link ScrawlView}
 */
public class PinchImageView extends ScrawlView {

	public PinchImageView(Context context) {
		super(context);
	}

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
