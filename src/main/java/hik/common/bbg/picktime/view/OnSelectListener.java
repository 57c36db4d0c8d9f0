package hik.common.bbg.picktime.view;

import hik.common.bbg.picktime.a.PickerDialog;

/**
 * 时间选择后的回调
 */

public interface OnSelectListener {
    /**
     * 选择完成后回调
     * @param picker    时间选择器
     */
    void onSelect(PickerDialog picker);
}
