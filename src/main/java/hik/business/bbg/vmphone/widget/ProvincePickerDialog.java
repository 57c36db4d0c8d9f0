/*
 * Offers a grid of 31 province abbreviations in nine columns, four rows with four cells in the
 * last, and shows the selected one in blue. The base grid dialog holds the data and the selection
 * index. selectProvince moves that index, convertItem reads it as each cell is bound, and
 * onDismiss passes dismissal on to an optional outside listener.
 */
package hik.business.bbg.vmphone.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import hik.business.bbg.vmphone.R;
import hik.business.bbg.hipublic.base.adapter.CommonViewHolder;
import hik.business.bbg.hipublic.widget.dialog.BaseGridDialog;

import java.util.Arrays;

/**
 * 省份简称选择弹窗
 *
 */

public class ProvincePickerDialog extends BaseGridDialog<String> {

    private String[] provinces = {"京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝",
            "辽", "吉", "黑", "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵",
            "云", "桂", "琼", "青", "新", "藏"};

    private DialogInterface.OnDismissListener dismissListener;

    public ProvincePickerDialog() {
        // The provinces array is already filled here because field initialisers run before the
        // constructor body.
        setData(Arrays.asList(provinces));
    }

    public void selectProvince(String province) {
        if (TextUtils.isEmpty(province)) {
            return;
        }
        // Empty or unknown text leaves the current selection as it was; for example "沪" selects
        // index 1.
        int index = Arrays.asList(provinces).indexOf(province);
        if (index == -1) {
            return;
        }
        setSelection(index);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Hides the cancel button that the base dialog sets up.
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    protected void initGridView(GridView gridView) {
        int padding = dp2px(6);
        gridView.setNumColumns(9);
        gridView.setVerticalSpacing(dp2px(8));
        gridView.setHorizontalSpacing(dp2px(7));
        gridView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        gridView.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.bbg_vmphone_grid_item_province;
    }

    @Override
    protected void convertItem(CommonViewHolder helper, String item, int position) {
        helper
                .setText(R.id.tv_province, item)
                .setTextColorRes(R.id.tv_province, position == selection ? R.color.ebg_vmphone_color_blue : R.color.ebg_vmphone_color_dark1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base dismissal runs first, then the listener, which may be null.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
