package hik.bussiness.isms.vmsphone.resource;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A one-time hint over the region cards: swipe left to go into a region (swipe_direction true) or
 * right to go back; a tap closes it.
 */
public class SwipeHelperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean forward = getIntent().getBooleanExtra("swipe_direction", true);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFFFFFFFF);
        hint.setBackgroundColor(0x99000000);
        hint.setText(forward ? "向左滑动进入下级区域" : "向右滑动返回上级区域");
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(hint);
    }
}
