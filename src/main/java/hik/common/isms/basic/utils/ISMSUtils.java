/*
 * Static helpers that find the Activity behind a View, and that read strings, dimensions, colors
 * and drawables from the application resources obtained through Utils.getApp.
 */
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

@Keep
public final class ISMSUtils {
    /**
     * Throwing here means that even reflective instantiation fails; the class holds only static
     * methods.
     */
    private ISMSUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers one at a time, because a view's context may wrap the
        // activity, for example a theme wrapper. The loop ends at a base context that is not a
        // wrapper, and the method then throws.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("View " + view + " is not attached to an Activity");
    }

    public static String getString(int id) {
       return Utils.getApp().getResources().getString(id);
    }

    public static int getDimensionPixelSize(int id) {
        return Utils.getApp().getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(int id) {
        return Utils.getApp().getResources().getDimension(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(Utils.getApp(), id);
    }

}
