/*
 * Builds a FrameLayout that stacks three full-size children: the page content, a tips panel and a
 * loading panel. showContent, showTips and showLoading each make one of them visible and hide the
 * other two. getContainer returns the view that callers attach, and setRetryListener sends taps on
 * the retry text and the tips image to a single callback.
 */
package hik.bussiness.bbg.tlnphone.eventcenter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;

public class PageStatusLayout {

    private Context context;
    private View contentView,tipsView,loadingView;
    private TextView flushText;
    private FrameLayout container;
    private LayoutInflater inflater;

    public PageStatusLayout(Context context, int layout){
        this.context = context;
        initViews(layout);
    }

    private void initViews(int layout) {
        FrameLayout.LayoutParams matchParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        inflater = LayoutInflater.from(context);
        // A layout id of 0 puts an empty View in place of the content, so the show methods never
        // deal with a null content view.
        if (layout != 0){
            contentView = inflater.inflate(layout,null);
        }else {
            contentView = new View(context);
        }
        contentView.setLayoutParams(matchParams);

        container = new FrameLayout(context);
        tipsView = inflater.inflate(R.layout.bbg_tlnphone_event_center_base_status_tips,null);
        tipsView.setLayoutParams(matchParams);
        flushText = tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_flush_tv);
        loadingView = inflater.inflate(R.layout.bbg_tlnphone_event_center_base_status_loading,null);
        loadingView.setLayoutParams(matchParams);

        // Children added later are drawn on top. Tips and loading start hidden, so the content
        // shows first.
        container.addView(contentView);
        container.addView(tipsView);
        container.addView(loadingView);
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public FrameLayout getContainer(){
        return container;
    }

    public void showContent(){
        contentView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showTips(String text,int flush,int... image){
        contentView.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The image argument is optional. Leaving it out, or passing 0, keeps the image set
        // before. For example, showTips("No data", 0) changes the text, hides the retry text and
        // keeps the old image.
        if (image.length > 0 && image[0] != 0){
            ((ImageView)tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_tips_iv)).setImageResource(image[0]);
        }
        ((TextView)tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_tips_tv)).setText(text);
        // A flush of 0 hides the retry text and 1 shows it. Any other value leaves its visibility
        // unchanged.
        if (flush == 0){
            flushText.setVisibility(View.GONE);
        }else if (flush == 1){
            flushText.setVisibility(View.VISIBLE);
        }

    }

    public void showLoading(){
        contentView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Both click targets call the same listener. A null listener is accepted here but throws on
     * the first tap.
     */
    public void setRetryListener(EventClickListener listener){
        flushText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClick();
            }
        });

        tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_tips_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClick();
            }
        });
    }

}
