/*
 * Shows a list of display strings in which the string at index i stands for mValues.get(i), so
 * setShowString must supply two parallel lists. initView fails if they are missing, fills the
 * list, and highlights the index of the optional first-shown value, or row 0 when that value is
 * absent. A tap updates the highlight and reports the value and string at the tapped index to the
 * listener. A tap on the empty area hides the fragment through the fragment manager that holds it.
 */
package hik.business.bbg.pephone.commonui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 下拉选择框。
 * 使用前须调用setShowString()，可选调用setSelectedOnFirstShow()，然后通过setListener()处理选择回调。
 */
public class PulldownSelectFragment<T> extends BaseFragment {

    public interface OnValueSelect<T> {
        void onSelect(T value, String name);
    }

    /**
     * Read at tap time, so it may be set before or after the view is built.
     */
    private OnValueSelect<T> mListener;
    /**
     * Looked up in mValues with indexOf, which compares with equals.
     */
    private T mValueSelectedOnFirstShow;
    private List<String> mShowStringList;
    private List<T> mValues;

    /**
     * Both lists are kept as given; a tap at row i reads mValues.get(i), so mValues needs at least
     * as many entries as showStringList, in the same order.
     */
    public void setShowString(List<String> showStringList, List<T> values) {
        mShowStringList = showStringList;
        mValues = values;
    }

    /**
     * optional
     */
    public void setSelectedOnFirstShow(T valueSelectedOnFirstShow) {
        mValueSelectedOnFirstShow = valueSelectedOnFirstShow;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_state_select_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // This check is why setShowString must be called before the fragment's view is created.
        if (mShowStringList == null || mValues == null) {
            throw new RuntimeException("Please call setShowString() before initView()");
        }

        rootView.findViewById(R.id.emptyView).setOnClickListener(view -> {
            // When nested in another fragment it is hidden through the parent's child manager;
            // otherwise through the activity's manager.
            if (getParentFragment() != null)
                hide(getParentFragment().getChildFragmentManager());
            else if (getActivity() != null)
                hide(getActivity().getSupportFragmentManager());
        });
        RecyclerView rvList = rootView.findViewById(R.id.recyclerView);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        final PulldownAdapter adapter = new PulldownAdapter(getActivity());
        adapter.addAll(mShowStringList);
        // With values [A, B, C] and first-shown B, row 1 is highlighted. An unset or unknown value
        // gives -1, so row 0 stays highlighted.
        int lastSelect = mValues.indexOf(mValueSelectedOnFirstShow);
        if (lastSelect >= 0) {
            adapter.setSelected(lastSelect);
        }
        rvList.setAdapter(adapter);
    }

    public void setListener(OnValueSelect<T> listener) {
        mListener = listener;
    }

    class PulldownAdapter extends BaseRecyclerViewAdapter<String, VH> {

        /**
         * Starts at 0, so the first row is highlighted unless setSelected changes it.
         */
        private int mSelected = 0;

        PulldownAdapter(Context context) {
            super(context);
        }

        public void setSelected(int selectd) {
            mSelected = selectd;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_item_pulldown, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.tvName.setText(getItem(position));
            // The selected row gets the brand color and a visible check mark; other rows use
            // INVISIBLE, so the check's space is kept and rows stay aligned.
            if (position == mSelected) {
                holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.hui_brand));
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.INVISIBLE);
                holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_70));
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onClickListener);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row position; rebinding moves the highlight, then the listener
                // gets the value and string from the same index.
                mSelected = (int) v.getTag();
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelect(mValues.get(mSelected), getItem(mSelected));
                }
            }
        };
    }

    /**
     * Holds the row's name text and check mark.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivSelected;

        VH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivSelected = itemView.findViewById(R.id.ivSelected);
        }
    }
}
