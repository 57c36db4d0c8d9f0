/*
 * Plain mutable holder for one action entry: its icon, title, click handler, enabled flag (true by
 * default) and an integer type.
 */
package hik.business.ebg.video.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem {
    public Drawable icon;
    public String title;
    public View.OnClickListener clickListener;
    public boolean enabled = true;
    public int type;
}
