// Stand-in for the closed hi-core SDK's usage statistics: events are written to the log only.
package hik.common.hi.core.function.datastatistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HiDataStatistics {
    private static final HiDataStatistics INSTANCE = new HiDataStatistics();

    public static HiDataStatistics getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String event) {
        Log.d("HiDataStatistics", "event " + event);
    }

    public void onEventStart(Context context, String event, Map<String, String> attrs, boolean once) {
        Log.d("HiDataStatistics", "start " + event);
    }

    public void onEventEnd(Context context, String event, Map<String, String> attrs) {
        Log.d("HiDataStatistics", "end " + event);
    }
}
