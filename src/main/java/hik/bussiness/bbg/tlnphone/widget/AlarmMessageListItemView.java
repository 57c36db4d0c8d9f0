/*
 * A page view for one event source of an alarm. Its layout is inflated into this FrameLayout once,
 * and each setter writes straight into one of the text views found there.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;

/**
 * One event source of an alarm, shown as a page: event type, source, location and "index/total".
 */
public class AlarmMessageListItemView extends FrameLayout {
    /**
     * Looked up once in the constructor; the setters assume the layout holds all four ids.
     */
    private TextView typeView;
    private TextView sourceView;
    private TextView locationView;
    private TextView indexView;

    public AlarmMessageListItemView(Context context) {
        super(context);
        // With attachToRoot true, the layout's views go under this frame, which is why the lookups
        // below search this view.
        LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_alarmmessage_list_item_view, this, true);
        typeView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_item_type_tv);
        sourceView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_item_source_tv);
        locationView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_item_location_tv);
        indexView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_item_index_tv);
    }

    public void setType(String type) {
        typeView.setText(type);
    }

    public void setSource(String source) {
        sourceView.setText(source);
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }

    /** index is 1-based: (2, 3) shows "2/3". */
    public void setIndex(int index, int total) {
        indexView.setText(index + "/" + total);
    }
}
