package hik.common.bbg.picktime.view;

/**
 * 时间校验失败回调接口
 */

public interface OnTimeValidFailListener {

    /**
     * 时间校验失败回调
     * @param index         时间项序号
     * @param errorMessage  错误信息
     */
    void onTimeValidFail(int index, String errorMessage);
}
