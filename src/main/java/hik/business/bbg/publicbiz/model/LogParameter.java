/*
 * Wraps a list of LogEntry records under the single JSON key data, as in the sample above.
 */
package hik.business.bbg.publicbiz.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * {
 *     "data":[
 *         {
 *             "userId":"101",
 *             "action":"登入",
 *             "actionDetail":"登入系統",
 *             "moduleId":"1",
 *             "serviceId":"xxx",
 *             "componentId":"xxx",
 *             "result":"success",
 *             "operationTime":"2018-12-12 12:12:12",
 *             "objectName":"操作對象"
 *         }
 *     ]
 * }
 */
@Keep
public class LogParameter {

    //日志实体
    private List<LogEntry> data;

    public List<LogEntry> getData() {
        return data;
    }

    public void setData(List<LogEntry> data) {
        this.data = data;
    }
}
