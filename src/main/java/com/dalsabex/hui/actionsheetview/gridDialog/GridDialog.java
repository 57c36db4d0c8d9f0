/*
 * Shows a bottom sheet of items laid out as paged grids. onCreateView reads the item list from the
 * arguments and cuts it into PAGE_SIZE slices. Each slice goes into a GridDialogFragment shown by
 * a ViewPager, and a dot indicator follows the selected page. onStart pins the window to the
 * bottom at full width and a fixed height, and the cancel text dismisses the dialog.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.utils.Utils;
import com.dalsabex.hui.paginationview.CirclePaginationView;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;

/**
 * 格子弹框，输入数据，生成宫格样式动作组件
 */
public class GridDialog extends androidx.fragment.app.DialogFragment {
    private TextView tvCancel;
    private ViewPager viewPager;
    private CirclePaginationView paginationView;
    /**
     * Survives view recreation. onCreateView clears it before refilling it.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    private ArrayList<DataBean> dataBeans;
    private int pages; //页数
    private static final int PAGE_SIZE = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold an ArrayList of DataBean under dataBeans; if the key is absent,
        // dataBeans.size() below throws.
        dataBeans = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans");
        View view = View.inflate(getContext(), R.layout.grid_dialog, null);
        paginationView = view.findViewById(R.id.pagination);
        paginationView.setUnSelectColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral5());
        // Starts on the first dot, matching the ViewPager's initial page.
        paginationView.setSelectPosition(0);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager = view.findViewById(R.id.grid_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the indicator to the page the user swiped to.
                paginationView.setSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One page per PAGE_SIZE items (two rows of four), each page holding its own slice.
        fragments.clear();
        // With 19 items, i takes 0, 8 and 16, giving slices 0-7, 8-15 and 16-18, so three pages;
        // an empty list gives no pages.
        for (int i = 0; i < dataBeans.size(); i += PAGE_SIZE) {
            GridDialogFragment fragment = new GridDialogFragment();
            Bundle bundle = new Bundle();
            // subList is only a view of dataBeans, so it is copied into a new ArrayList that the
            // bundle can serialize on its own.
            bundle.putSerializable("dataBeans", new ArrayList<>(dataBeans.subList(i, Math.min(dataBeans.size(), i + PAGE_SIZE))));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The dot count follows the number of pages actually built.
        paginationView.setCount(fragments.size());
        // The child fragment manager is used because the pages live inside this dialog fragment.
        viewPager.setAdapter(new gridDialogViewPagerAdapter(getChildFragmentManager(), fragments));
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            // With the window background and padding cleared, only the layout's own drawing shows.
            win.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A fixed height of 320dp, converted to pixels.
            lp.height = Utils.dp2px(getContext(), 320);
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
