/*
 * Renders one page of the grid dialog. It reads its slice of items from the dataBeans argument and
 * shows it in a four-column RecyclerView, so GridDialog's eight-item pages fill two rows.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;

/**
 * 创建一个数据级，存放格子元素
 */
public class GridDialogFragment extends Fragment {
    private RecyclerView rvFragment;
    private ArrayList<DataBean> dataList;

    /**
     * An empty public constructor lets the fragment manager re-create this page; its data comes
     * only through arguments.
     */
    public GridDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.grid_dialog_fragment, null);
        rvFragment = view.findViewById(R.id.rv_fragment);
        rvFragment.setLayoutManager(new GridLayoutManager(getContext(), 4));
        dataList = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans");
        // Logs the page's item count at error level.
        Log.e("onCreateView", "onCreateView: "+dataList.size() );
        rvFragment.setAdapter(new GridDialogRecyclerviewAdapter(dataList));
        return view;
    }
}
