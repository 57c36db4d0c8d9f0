// Stand-in for SmartRefreshLayout 1.x (header.ClassicsHeader): a text header showing the last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private DateFormat timeFormat;

    public ClassicsHeader(Context context) { super(context); }

    public ClassicsHeader setTimeFormat(DateFormat format) { timeFormat = format; setText(format.format(new Date())); return this; }
    /**
     * This size is ignored here, as are the arrow and progress sizes; the library applies them.
     */
    public ClassicsHeader setTextSizeTime(float sp) { return this; }
    public ClassicsHeader setTextSizeTitle(float sp) { setTextSize(sp); return this; }
    public ClassicsHeader setDrawableArrowSize(float dp) { return this; }
    public ClassicsHeader setDrawableProgressSize(float dp) { return this; }
    public DateFormat getTimeFormat() { return timeFormat; }
}
