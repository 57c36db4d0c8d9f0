/*
 * Shows a bottom sheet with two horizontally scrolling rows of items and a cancel text. The top
 * row comes from the dataBeans1 argument and the bottom row from dataBeans2. Each row has its own
 * adapter and layout manager and 24-pixel item spacing. Taps in either row go to the listener set
 * through setOnItemClickListener, tagged with group 0 for the top row or 1 for the bottom row.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;

public class GridVerticalDialog extends androidx.fragment.app.DialogFragment {
    private TextView tvCancel;
    private RecyclerView recyclerViewTop;
    private RecyclerView recyclerViewDown;
    private ArrayList<DataBean> dataBeans1;
    private ArrayList<DataBean> dataBeans2;
    private GridDialogRecyclerviewAdapter adapterTop,adapterDown;
    /**
     * Must be set before any item is tapped; both row click handlers call it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists must be present in the arguments under these two keys.
        dataBeans1 = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans1");
        dataBeans2 = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans2");
        View view = View.inflate(getContext(), R.layout.item_grid_vertical_dialog, null);
        recyclerViewTop = view.findViewById(R.id.recyclerview_top);
        recyclerViewDown = view.findViewById(R.id.recyclerview_bottom);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each RecyclerView needs its own layout manager, since one manager cannot be attached to
        // two lists.
        LinearLayoutManager topManager = new LinearLayoutManager(getContext());
        LinearLayoutManager bottomManager = new LinearLayoutManager(getContext());
        topManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The value is in raw pixels, not dp, so the visible gap changes with screen density.
        recyclerViewTop.addItemDecoration(new SpacesItemDecoration(24));
        recyclerViewTop.setLayoutManager(topManager);
        adapterTop = new GridDialogRecyclerviewAdapter(dataBeans1);
        adapterTop.setOnClickListener(new GridDialogRecyclerviewAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                onItemClickListener.onItemClick(view,position,0);
            }
        });
        recyclerViewTop.setAdapter(adapterTop);
        recyclerViewDown.addItemDecoration(new SpacesItemDecoration(24));
        recyclerViewDown.setLayoutManager(bottomManager);
        adapterDown = new GridDialogRecyclerviewAdapter(dataBeans2);
        adapterDown.setOnClickListener(new GridDialogRecyclerviewAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Same forwarding for the bottom row, with group 1.
                onItemClickListener.onItemClick(view,position,1);
            }
        });
        recyclerViewDown.setAdapter(adapterDown);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            win.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike GridDialog's fixed 320dp, the height here wraps the two rows.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * pos is an index into that row's own list, not into both lists combined, so callers need
     * group to find the item.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int pos ,int group);
    }
}
