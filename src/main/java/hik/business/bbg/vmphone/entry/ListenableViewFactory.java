package hik.business.bbg.vmphone.entry;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The view factory that reports the selected parameters through a listener
 */
public interface ListenableViewFactory {

  /**
   * create an view that allow the user build parameter and passed by {@link ResultListener} lately
   *
   * @param context the activity context
   * @param listener the listener of the selected parameters
   * @return the created view
   */
  View createView(Context context, ResultListener listener);

  /**
   * The listener of generated view's query
   */
  interface ResultListener {

    /**
     * notify the caller of the selected enum parameters
     *
     * @param queryParams the parameters of select
     */
    void onResult(Map<String, String> queryParams);
  }
}
