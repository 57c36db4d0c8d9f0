/*
 * Single-method listener that is handed a RecordParam.
 */
package hik.common.isms.vmslogic.player;

import hik.common.isms.vmslogic.data.bean.RecordParam;

/**
 * 录像参数回调
 */
public interface RecordParamCallback {

    void onRecordParam(RecordParam param);
}
