/*
 * Shows a short-lived tip at the bottom centre of a parent view, which must be a ViewGroup because
 * of the casts. The show, hide and click paths and the handler share the showing flag and
 * countdown. The first show attaches the tip, and later calls only change its text. Each show
 * resets the countdown, and the handler removes the tip once it runs out.
 */
package hik.bussiness.bbg.tlnphone.eventcenter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.utils.DensityUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class EventTipsView {

    public boolean showing ;
    private View parentView;
    private View tipView;
    private TextView tipText;
    private TipClickListener listener;
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * The number of one-second ticks left before the handler hides the tip.
     */
    public int countdown = 5;
    public static Map<String,String> tipsCache = new HashMap<>();


    public EventTipsView(View parent,Context context){
        this.parentView = parent;
        this.context = context;
        tipView = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_newnessage_tips,null);
        tipText = tipView.findViewById(R.id.bbg_tlnphone_event_center_newmessage_tips_tv);

        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = DensityUtils.dp2px(context,15.0F);
    }

    public void show(String tipStr){
        Logger.e("未读消息","未读消息数 " + tipStr);
        if (!showing){
            // A null tipStr on the first show attaches nothing and leaves showing false.
            if (tipStr != null && tipView != null && layoutParams != null){
                ((ViewGroup)parentView).addView(tipView,layoutParams);
                tipText.setText(tipStr);
                showing = true;
            }
        }else {
            tipText.setText(tipStr);
        }
        // The countdown is set back to 5 after the tick is queued, which takes effect before the
        // tick runs when show is called on the handler's thread. Trace: the first tick takes it
        // from 5 to 4, ticks one second apart bring it to 0, and the next tick hides the tip about
        // five seconds after show.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        countdown = 5;

    }

    public void hide(){
        ((ViewGroup)parentView).removeView(tipView);
        showing = false;
    }

    public void setListener(TipClickListener listener){
        this.listener = listener;
        // A tap removes the tip and reads this.listener when it happens, so calling setListener
        // again replaces the callback. The countdown keeps running after a tap.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)parentView).removeView(tipView);
                showing = false;
                EventTipsView.this.listener.onTipClick();
            }
        });
    }


    // Ticks once per second; hides the tip once the countdown has run out and stops ticking
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that creates this view, so
        // hide and all view changes made here run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown > 0){
                countdown --;
            }else {
                hide();
                handler.removeMessages(0);
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            },1000L);
        }
    };




    public interface TipClickListener{
        void onTipClick();
    }
}
