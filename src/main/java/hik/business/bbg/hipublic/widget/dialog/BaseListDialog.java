package hik.business.bbg.hipublic.widget.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.adapter.CommonAdapter;
import hik.business.bbg.hipublic.base.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Base list dialog.
 *
 * @param <T> the type parameter
 */
public abstract class BaseListDialog<T> extends BottomDialogFragment implements View.OnClickListener {
    protected Button            cancelButton;
    protected List<T> data = new ArrayList<>();
    protected int                     selection;
    protected CommonAdapter<T>      adapter;
    protected AdapterView.OnItemClickListener itemClickListener;

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<T> getData() {
        // Reads the adapter's list. The adapter exists only after initViews, so the view must have
        // been created first.
        return adapter.getData();
    }

    /**
     * Set data.
     *
     * @param objects the objects
     */
    public void setData(List<T> objects) {
        // The same list object is refilled rather than replaced, because it is the one handed to
        // the adapter in initViews. A null argument leaves it empty.
        data.clear();

        if (objects != null) {
            data.addAll(objects);
        }
    }

    /**
     * Set selection.
     *
     * @param index the index
     */
    public void setSelection(int index) {
        selection = index;
    }

    /**
     * Set on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbg_public_dialog_list;
    }

    @Override
    protected void initViews(View view) {
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        ListView listView = view.findViewById(R.id.lv_items);
        listView.setEmptyView(view.findViewById(R.id.tv_empty_view));
        // Called before the adapter and click listener are set. A listener installed here survives
        // only when no itemClickListener was given.
        initListView(listView);
        adapter = new CommonAdapter<T>(context, data) {
            @Override
            protected int getLayoutId() {
                return getItemLayoutId();
            }

            @Override
            protected void convert(CommonViewHolder holder, int position, T object) {
                // Note the argument order: this convertItem takes the position before the item,
                // unlike the grid dialog's.
                convertItem(holder, position, object);
            }
        };
        listView.setAdapter(adapter);
        // Unlike the grid dialog, a null listener does not clear one set in initListView.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onClick(View view) {
        // The cancel button is the only view registered with this listener.
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * Gets item layout id.
     *
     * @return the item layout id
     */
    protected abstract int getItemLayoutId();

    /**
     * Init list view.
     *
     * @param listView the list view
     */
    protected abstract void initListView(ListView listView);

    /**
     * Convert item.
     *
     * @param holder   the holder
     * @param position the position
     * @param o        the o
     */
    protected abstract void convertItem(CommonViewHolder holder, int position, T o);
}
