/*
 * LoadMoreController uses this as its vertical layout manager. A layout pass that throws
 * IndexOutOfBoundsException is logged and abandoned instead of propagating out of RecyclerView.
 */
package hik.business.bbg.pcphone.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获RecyclerView布局时抛出的IndexOutOfBoundsException异常
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

	public RecyclerViewNoBugLinearLayoutManager(Context context) {
		super(context);
	}

	/**
	 * This four-argument signature is the one RecyclerView looks up when a layout manager is named
	 * in XML.
	 */
	public RecyclerViewNoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}
