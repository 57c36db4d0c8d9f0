/*
 * Builds a titled section that lists follower persons, each as a name row and a contact row, and
 * hides the whole section when there are none. Rows are created in code and added to the inflated
 * ll_info container. A row whose phone number is non-empty dials that number on tap through
 * PhoneUtils.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.FollowPersonVO;
import hik.business.bbg.pcphone.utils.PhoneUtils;

import java.util.ArrayList;

public class AttentionView extends RelativeLayout {

    private TextView titleView;
    private LinearLayout infoContainer;
    private RelativeLayout rootLayout;
    private Context context;

    public AttentionView(Context context) {
        this(context, null);
    }

    public AttentionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_item, this);
        titleView = findViewById(R.id.tv_title);
        infoContainer = findViewById(R.id.ll_info);
        rootLayout = findViewById(R.id.rl_root);

        titleView.setText("关注他（她）的人");
    }

    public void setData(final ArrayList<FollowPersonVO> data) {
        // A null or empty list hides rl_root and adds no rows.
        if (data == null || data.size() == 0) {
            rootLayout.setVisibility(GONE);
            return;
        } else {
            rootLayout.setVisibility(VISIBLE);
        }

        // Rows are appended to infoContainer. Nothing in this method removes rows left from an
        // earlier call.
        for (int i = 0; i < data.size(); i++) {

            // A 4dp spacer goes between persons but never before the first. For example, 3 persons
            // give 2 spacers and 6 rows.
            if (i != 0) {
                View divider = new View(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.height = DimenUtils.dp2px(context, 4);
                layoutParams.width = LayoutParams.MATCH_PARENT;
                divider.setLayoutParams(layoutParams);
                infoContainer.addView(divider);
            }

            Type1ItemView type1ItemView = new Type1ItemView(context);
            type1ItemView.setInfo("姓名", data.get(i).followPersonName);
            infoContainer.addView(type1ItemView);

            final Type2ItemView type2ItemView = new Type2ItemView(context);
            // Because mobile is final and declared per pass, each click listener dials its own
            // person's number, not the number from the last pass.
            final String mobile = data.get(i).followPersonmobile;
            type2ItemView.setInfo("联系方式", mobile);

            // A null or empty number leaves the contact row without a click listener.
            if (mobile != null && mobile.length() > 0) {
                type2ItemView.setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.dialPhone(context, mobile);
                    }
                });
            }

            infoContainer.addView(type2ItemView);
        }
    }

}
