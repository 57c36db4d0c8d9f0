/*
 * A base RecyclerView adapter that reserves the last position for a footer row whose label follows
 * a mode set through setFooterState. Subclasses supply getItemCount, including the footer in that
 * count, plus the holders and binding for ordinary rows. This class only creates and binds the
 * footer.
 */
package hik.business.bbg.pcphone.views.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pcphone.R;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected LayoutInflater inflater;
	protected Context context;
	private int mode = 0;
	public String loadingText = "加载更多...";
	public String endText = "已全部加载";

	public LoadMoreAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		// Only the final position is the footer (type 1). For example, with getItemCount() of 5,
		// positions 0 to 3 get type 0 and position 4 gets type 1.
		if (position + 1 == getItemCount()) {
			return 1;
		}

		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			View view = inflater.inflate(R.layout.bbg_pcphone_layout_recycler_load_more, parent, false);
			return new FooterViewHolder(view);
		}

		// Every non-footer type gets null here, so a subclass overrides this method to create
		// holders for type 0 rows.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FooterViewHolder) {
			bindFooter((FooterViewHolder) holder);
		}
	}

	/**
	 * 设置Footer显示
	 *
	 * @param mode 0:加载中 1:加载完成 2:不显示文字
	 */
	public void setFooterState(int mode) {
		// Only the field changes; the footer text updates on its next bind, for example after
		// notifyDataSetChanged.
		this.mode = mode;
	}

	private void bindFooter(FooterViewHolder holder) {
		// Values other than 0, 1 and 2 leave the label showing whatever text it had before.
		switch (mode) {
			case 0:
				holder.label.setText(loadingText);
				break;
			case 1:
				holder.label.setText(endText);
				break;
			case 2:
				holder.label.setText("");
				break;
			default:
				break;
		}
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		private TextView label;

		public FooterViewHolder(View view) {
			super(view);
			label = view.findViewById(R.id.foot_view_item_tv);
		}
	}
}
