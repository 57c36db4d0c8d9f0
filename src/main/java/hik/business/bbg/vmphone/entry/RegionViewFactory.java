package hik.business.bbg.vmphone.entry;

import android.content.Context;
import android.view.View;

/**
 * the view factory that shows the region of the visit reception owner
 */

public interface RegionViewFactory {

  /**
   * create an view that display the region of reception
   *
   * @param context the activity context
   * @param receptionId the reception id of record
   * @return null if no view
   */
  View createView(Context context, String receptionId);
}
