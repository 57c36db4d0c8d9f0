/*
 * Maps each operation-log type code to an action name and a detail text, both looked up by
 * OperationLogUploader when it builds a record; only code 1 is registered.
 */
package hik.business.bbg.pvsphone.log;

import android.util.SparseArray;

public class LogMessages {

    // Action name
    public static final SparseArray<String> actionNames = new SparseArray<String>();
    // Action detail
    public static final SparseArray<String> detailNames = new SparseArray<String>();


    static {
        actionNames.put(1, "车辆查询");

        detailNames.put(1, "获取车辆列表信息");

    }
}
