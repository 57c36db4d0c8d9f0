/*
 * Shows a list of T items as a grid in a bottom dialog. Subclasses supply the item layout,
 * configure the grid and bind each item. initViews builds an anonymous CommonAdapter over the data
 * list that setData refills in place. The selection and click listener are applied once in
 * initViews, so they must be set before the dialog's views are created. getData returns the
 * adapter's list, so it needs initViews to have run first.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.adapter.CommonAdapter;
import hik.business.bbg.hipublic.base.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Base grid dialog.
 *
 * @param <T> the type parameter
 */
public abstract class BaseGridDialog<T> extends BottomDialogFragment {
    protected GridView          gridView;
    protected View              cancelButton;
    protected TextView          emptyView;

    /**
     * setData clears and refills this one list rather than replacing it, and this list is what the
     * adapter is built over.
     */
    protected List<T>              data = new ArrayList<>();
    protected CommonAdapter<T>       adapter;
    protected AdapterView.OnItemClickListener itemClickListener;
    /**
     * Read only in initViews, so calling setSelection after the views exist does not move the
     * grid.
     */
    protected int                              selection;

    /**
     * 返回某个项的item的布局文件id
     *
     * @return the layout
     */
    protected abstract int  getItemLayoutId();

    /**
     * 初始化GridView，在这里设置属性。
     * <p>
     * 这个方法中在OnItemClickListener会被覆盖，但不影响使用。
     * </p>
     *
     * @param gridView the grid view
     */
    protected abstract void initGridView(GridView gridView);

    /**
     * 刷新某一个项的表示。
     *
     * @param holder the holder
     * @param o      the o
     */
    protected abstract void convertItem(CommonViewHolder holder, T o, int position);

    /**
     * 获取数据项的集合
     *
     * @return the data
     */
    public List<T> getData() {
        return adapter.getData();
    }

    /**
     * 设置数据项
     *
     * @param objects the objects
     */
    public void setData(List<T> objects) {
        // Clearing first means a null argument leaves the list empty, so the grid shows its empty
        // view.
        data.clear();
        if (objects != null) {
            data.addAll(objects);
        }
        // The adapter is null until initViews runs; data set before that is picked up when the
        // adapter is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置被选中的项的索引值
     *
     * @param index the index
     */
    public void setSelection(int index) {
        selection = index;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbg_public_dialog_grid;
    }

    @Override
    protected void initViews(View view) {
        gridView = view.findViewById(R.id.gv_items);
        initGridView(gridView);
        emptyView = view.findViewById(R.id.tv_empty_view);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        // The grid shows this view whenever the adapter has no items.
        gridView.setEmptyView(emptyView);
        adapter = new CommonAdapter<T>(context, data) {
            @Override
            protected int getLayoutId() {
                return getItemLayoutId();
            }

            @Override
            protected void convert(CommonViewHolder holder, int position, T object) {
                convertItem(holder, object, position);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setSelection(selection);
        // This runs after initGridView, so it replaces any listener set there; a null
        // itemClickListener clears it.
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

}
