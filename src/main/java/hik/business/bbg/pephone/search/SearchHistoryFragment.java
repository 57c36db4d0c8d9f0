/*
 * Shows stored search history either as a list of rows or as tags that wrap onto new rows, with an
 * ISearchHistory owning the records. The host must call setDisplayMode and
 * setSearchHistoryInterface before the view is built, because initView reads both to pick the
 * layout and adapter and to load the first records. A tap on a record's delete icon removes it
 * from the adapter and from storage. A tap on the record itself moves it to the front through
 * update and reports it to OnHistoryRecordSelect. The clear icon empties storage and the adapter
 * together, and add saves a record and then reloads the list from storage.
 */
package hik.business.bbg.pephone.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchHistoryFragment extends BaseFragment {
    /**
     * Defaults to the line layout. It is only read in initView, so changing it after the view
     * exists does not change the shown list.
     */
    private int mDisplayMode = DISPLAY_MODE_LINE;
    private ISearchHistory mHistoryInterface;
    private ImageView ivClear;
    private BaseRecyclerViewAdapter<String, HistoryViewHolder> mAdapter;
    private OnHistoryRecordSelect mOnHistorySelectListener;

    public static final int DISPLAY_MODE_LINE = 1;
    public static final int DISPLAY_MODE_TAG = 2;

    @IntDef({DISPLAY_MODE_LINE, DISPLAY_MODE_TAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayMode {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_search_history_fragment;
    }

    @Override
    protected void initView(View view) {
        ivClear = view.findViewById(R.id.ivClear);
        ivClear.setOnClickListener(onClearClickListener);

        RecyclerView recyclerView = view.findViewById(R.id.hisRecyclerView);
        // A display mode other than the two constants leaves mAdapter unset, so the value must be
        // one of them.
        if (mDisplayMode == DISPLAY_MODE_LINE) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new HistoryLineAdapter(getActivity());
        } else if (mDisplayMode == DISPLAY_MODE_TAG) {
            // Tag mode lays chips out left to right, wraps them onto new rows and packs them
            // toward the start.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            mAdapter = new HistoryTagAdapter(getActivity());
        }
        // Fills the adapter from storage, so mHistoryInterface must already be set at this point.
        mAdapter.addAll(mHistoryInterface.getHistoryRecordList());
        recyclerView.setAdapter(mAdapter);
    }

    private View.OnClickListener onClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ivClear && mHistoryInterface != null) {
                mHistoryInterface.clear();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The delete icon and the record's text or row share this listener. The view's tag holds the
     * adapter position written at bind time, and the view id decides whether the tap deletes or
     * selects.
     */
    private View.OnClickListener onRecordDeleteClickListener = v -> {
        int pos = (int) v.getTag();
        String item = mAdapter.getItem(pos);
        if (v.getId() == R.id.ivDel) {
            // notifyDataSetChanged rebinds every row after a removal, so each remaining row gets
            // its shifted position in its tags. For example, removing position 1 of 4 moves the
            // old position 2 to position 1.
            mAdapter.remove(pos);
            mAdapter.notifyDataSetChanged();
            mHistoryInterface.del(item);
        } else {
            if (mHistoryInterface != null) {
                // update returns the stored list with the item moved to the front, and that list
                // replaces the adapter's contents so the shown order matches storage.
                mAdapter.reset(mHistoryInterface.update(item));
            }
            if (mOnHistorySelectListener != null) {
                mOnHistorySelectListener.onHistoryRecordSelect(item);
            }
        }
    };

    public void setDisplayMode(@DisplayMode int displayMode) {
        mDisplayMode = displayMode;
    }

    public void setSearchHistoryInterface(ISearchHistory searchHistory) {
        mHistoryInterface = searchHistory;
    }

    public void setOnSelectListener(OnHistoryRecordSelect onSelectListener) {
        mOnHistorySelectListener = onSelectListener;
    }

    public interface OnHistoryRecordSelect {
        void onHistoryRecordSelect(String record);
    }

    /**
     * Storage decides the new order and any trimming, so the adapter is reset from a fresh read
     * instead of being edited in place. Nothing happens when no history interface is set.
     */
    public void add(String record) {
        if (mHistoryInterface != null) {
            mHistoryInterface.add(record);
            mAdapter.reset(mHistoryInterface.getHistoryRecordList());
        }
    }

    /**
     * In tag mode, tapping the name text selects the record and tapping the delete icon removes
     * it.
     */
    private class HistoryTagAdapter extends BaseRecyclerViewAdapter<String, HistoryViewHolder> {
        HistoryTagAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.pephone_search_history_item_tag, parent, false);
            return new HistoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            String item = getItem(position);
            holder.tvName.setText(item);
            holder.tvName.setTag(position);
            holder.tvName.setOnClickListener(onRecordDeleteClickListener);
            holder.ivDel.setTag(position);
            holder.ivDel.setOnClickListener(onRecordDeleteClickListener);
        }
    }

    /**
     * In line mode, tapping the whole row selects the record and tapping the delete icon removes
     * it. Both views get the position as their tag.
     */
    private class HistoryLineAdapter extends BaseRecyclerViewAdapter<String, HistoryViewHolder> {

        HistoryLineAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.pephone_search_history_item_line, parent, false);
            return new HistoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            String item = getItem(position);
            holder.tvName.setText(item);
            holder.ivDel.setTag(position);
            holder.ivDel.setOnClickListener(onRecordDeleteClickListener);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onRecordDeleteClickListener);
        }
    }

    /**
     * Both item layouts must provide a tvName view and an ivDel view.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDel;

        HistoryViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);
        }
    }
}
