package hik.common.bbg.picktime.view;

import java.util.Date;

/**
 * 确认选择回调接口
 */

public interface OnConfirmListener {

    /**
     * 选择时间后回调
     * @param times     已选择的时间
     */
    void onConfirm(Date... times);
}
