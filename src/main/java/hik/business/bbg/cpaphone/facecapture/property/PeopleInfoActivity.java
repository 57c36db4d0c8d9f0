/*
 * Hosts a person's detail screen with two tabs: a face-info fragment and a room-info fragment,
 * both built for the personId taken from the launching Intent. Each fragment is created the first
 * time its tab is selected and after that is only hidden and shown, so it keeps its state while
 * the other tab is visible. The activity also forwards selected activity results and permission
 * results to the face-info fragment.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.hipublic.base.BaseActivity;

public class PeopleInfoActivity extends BaseActivity {
    private PersonFaceInfoFragment faceInfoFragment;
    private PersonRoomInfoFragment roomInfoFragment;

    private ImageView backImage;
    private TextView infoTab;
    private TextView roomTab;

    private FragmentManager fragmentManager;
    private String personId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbg_cpaphone_activity_search_people_detail);
        // personId must be read before initViews, because initViews selects tab 0, which creates
        // the face-info fragment with this id.
        personId = getIntent().getStringExtra("personId");
        initViews();
        bindListeners();
    }

    private void initViews() {
        backImage = findViewById(R.id.iv_back);
        infoTab = findViewById(R.id.tv_tag_info);
        roomTab = findViewById(R.id.tv_tag_room);

        fragmentManager = getSupportFragmentManager();
        // Looking the fragments up by tag picks up instances the FragmentManager restored after
        // recreation, so switchTab shows them instead of adding duplicates to layout_frame.
        faceInfoFragment = (PersonFaceInfoFragment) fragmentManager.findFragmentByTag("faceInfo");
        roomInfoFragment = (PersonRoomInfoFragment) fragmentManager.findFragmentByTag("roomInfo");
        switchTab(0);
    }

    private void bindListeners() {
        backImage.setOnClickListener(this::onBackClicked);
        infoTab.setOnClickListener(this::onInfoTabClicked);
        roomTab.setOnClickListener(this::onRoomTabClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onInfoTabClicked(View view) {
        switchTab(0);
    }

    private void onRoomTabClicked(View view) {
        switchTab(1);
    }

    /**
     * Each switch first hides whichever fragments exist, then adds or shows the chosen one in a
     * single transaction. For example, the first switchTab(1) hides the face fragment, creates the
     * room fragment and adds it under the tag roomInfo, and later calls only show it. A pageId
     * other than 0 or 1 leaves both fragments hidden and neither tab highlighted.
     */
    private void switchTab(int pageId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (pageId) {
            case 0:

                if (faceInfoFragment == null) {
                    faceInfoFragment = PersonFaceInfoFragment.newInstance(personId);
                    transaction.add(R.id.layout_frame, faceInfoFragment, "faceInfo");
                } else {
                    transaction.show(faceInfoFragment);
                }

                break;
            case 1:
                if (roomInfoFragment == null) {
                    roomInfoFragment = PersonRoomInfoFragment.newInstance(personId);
                    transaction.add(R.id.layout_frame, roomInfoFragment, "roomInfo");
                } else {
                    transaction.show(roomInfoFragment);
                }
                break;
        }

        transaction.commit();

        updateTabStyle(pageId);
    }

    private void hideFragments(FragmentTransaction transaction) {

        if (faceInfoFragment != null) {
            transaction.hide(faceInfoFragment);
        }

        if (roomInfoFragment != null) {
            transaction.hide(roomInfoFragment);
        }
    }

    private void updateTabStyle(int pageId) {

        // Both tabs are first reset to the black_40 color, normal weight and 16dp. Then only the
        // selected tab gets black_90, bold and 18dp.
        infoTab.setTextColor(ContextCompat.getColor(PeopleInfoActivity.this, R.color.bbg_cpaphone_color_black_40));
        infoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        infoTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        roomTab.setTextColor(ContextCompat.getColor(PeopleInfoActivity.this, R.color.bbg_cpaphone_color_black_40));
        roomTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        roomTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        switch (pageId) {

            case 0:
                infoTab.setTextColor(ContextCompat.getColor(PeopleInfoActivity.this, R.color.bbg_cpaphone_color_black_90));
                infoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                infoTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case 1:
                roomTab.setTextColor(ContextCompat.getColor(PeopleInfoActivity.this, R.color.bbg_cpaphone_color_black_90));
                roomTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                roomTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 17, 18 and 19 are passed on, and only once the face-info fragment has
        // been created; any other code stops here.
        super.onActivityResult(requestCode, resultCode, data);
        // results of requests started by the face info fragment
        if ((requestCode == 17 || requestCode == 18 || requestCode == 19) && faceInfoFragment != null) {
            faceInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results with request code 1 follow the same rule and reach the face-info
        // fragment only if it exists.
        if (requestCode == 1 && faceInfoFragment != null) {
            faceInfoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
