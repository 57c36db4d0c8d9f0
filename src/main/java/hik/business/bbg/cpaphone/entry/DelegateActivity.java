/*
 * Shows an EmptyRoomFragment under a title bar, taking the page title and a badge type from the
 * launching intent. The badge type defaults to 6 when the intent has no such extra, and the back
 * icon finishes the activity.
 */
package hik.business.bbg.cpaphone.entry;

import android.os.Bundle;
import android.view.View;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.roommanage.empty.EmptyRoomFragment;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;

public class DelegateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_layout_delegate);

        String title = getIntent().getStringExtra("extra_page_title");
        int badgeType = getIntent().getIntExtra("extra_noroom_type", 6);
        TitleBar.findTitleBarInActivity(this).setCenterTitle(title)
                .setLeftIconClickListener(this::onBackClick);
        // The fragment is placed into the fl_content container of the layout set above, so
        // setContentView must run first.
        EmptyRoomFragment.newInstance(badgeType).showIn(getSupportFragmentManager(), R.id.fl_content);
    }

    private void onBackClick(View view) {
        finish();
    }
}
