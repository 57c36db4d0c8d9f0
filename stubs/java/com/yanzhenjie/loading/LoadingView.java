// Stand-in for com.yanzhenjie:loading (LoadingView): the small loading indicator of a load-more footer.
package com.yanzhenjie.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    private int[] colors = new int[0];

    public LoadingView(Context context) { super(context); }
    public LoadingView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCircleColors(int r, int g, int b) { colors = new int[]{r, g, b}; }
}
