/*
 * Screen where the user picks up to three people to copy to. onCreate turns the people passed in
 * under KEY_PEOPLE_SELECTED into user UUIDs, wires the adapter, search box, letter side bar and
 * header buttons, then asks the presenter for the full list. onGetCopyToSuccess swaps in the
 * result and pre-checks those UUIDs. Typing a search fetches a filtered list and drops the
 * preselection. The right header button returns the picks as the activity result; the left one
 * asks for confirmation before finishing without setting a result.
 */
package hik.business.bbg.pephone.capture.patrolcopyto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.widget.dialog.YesOrNoDialog;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.ZzLetterSideBar;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.interf.OnLetterTouchListener;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查人员列表activity
 *
 */
public class PatrolCopyToActivity extends MVPBaseActivity<PatrolCopyToContract.View, PatrolCopyToPresenter>
        implements PatrolCopyToContract.View {

    /**
     * Starts empty and is replaced by each list the presenter delivers, which is then handed to
     * the adapter through updateListView.
     */
    private List<People> mData = new ArrayList<People>();

    CopyToAdapter mAdapter;
    /**
     * Created on first use by showTopInfo; onDestroy clears its pending callbacks so the delayed
     * hide cannot run after the screen is gone.
     */
    private Handler mHandler;
    private View viewInfo;
    /**
     * UUIDs of the people passed in; set to null once the user searches, so later results are not
     * pre-checked.
     */
    private List<String> selectedPeopleUuids;

    YesOrNoDialog mYesOrNoDialog;

    /**
     * Intent extra key for both the incoming preselection and the returned selection, each a
     * parcelable ArrayList of People.
     */
    public static final String KEY_PEOPLE_SELECTED = "key_people_selected";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_patrolcopyto_activity);
        initHeadView(getString(R.string.bbg_pehone_copy_to_select));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(Color.BLACK);

        Intent intent = getIntent();

        // Without this extra the UUID list stays empty, so nobody is pre-checked.
        ArrayList<People> mContactList = intent.getParcelableArrayListExtra(KEY_PEOPLE_SELECTED);

        selectedPeopleUuids = new ArrayList<String>();

        if (mContactList != null) {
            for (People people : mContactList) {
                selectedPeopleUuids.add(people.getUserUuid());
            }
        }

        mAdapter = new CopyToAdapter(this, this.mData);
        // Runs on each selection change and puts the count into the right button's limit text; the
        // colour chosen depends on whether the button is enabled.
        mAdapter.setOnCheckedChangeListener(selected -> {
            tvRight.setTextColor(tvRight.isEnabled() ? ContextCompat.getColor(mActivity, R.color.ebg_video_color_text_dark)
                    : ContextCompat.getColor(mActivity, R.color.ebg_video_color_text_light));

            tvRight.setText(getString(R.string.bbg_pephone_copyto_limit, selected));
        });
        // The adapter's list is still empty here, so no one is added and the callback reports 0,
        // which gives the button its first label; the real preselection happens in
        // onGetCopyToSuccess.
        mAdapter.select(selectedPeopleUuids);
        viewInfo = $(R.id.viewInfo);
        final ListView listView = $(R.id.listView);
        listView.setAdapter(mAdapter);

        ((EditText) $(R.id.edtSearch)).addTextChangedListener(watcher);

        ivLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);

        sideBar = $(R.id.sidebar);
        // Links the side bar to the list and adapter, and routes touches to onLetterTouchListener
        // for the letter popup.
        sideBar.setLetterTouchListener(listView, mAdapter, null,
                onLetterTouchListener);

        pop_view = $(R.id.pop_view);

        // The presenter hides this wait indicator on success and on failure; the empty search word
        // requests the whole list.
        showWait();
        mPresenter.getCopyToList("");
    }

    @Override
    public void onGetCopyToSuccess(List<People> peoples) {
        mData = peoples;
        mAdapter.updateListView(this.mData);
        // Pre-checks the initial UUIDs among the new rows; after a search the field is null, so
        // select returns without change.
        mAdapter.select(selectedPeopleUuids);
    }

    @Override
    public void onGetCopyToFail(String msg) {
        toastError(msg);
    }

    private View pop_view;
    private ZzLetterSideBar sideBar;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ivLeft) {
                // The confirmation dialog is built on the first back press and reused afterwards.
                if (mYesOrNoDialog == null) {
                    mYesOrNoDialog = new YesOrNoDialog.Builder(mActivity)
                            .setCancelable(true)
                            .setCancelableOnTouchOutside(true)
                            .setMessage(R.string.bbg_pephone_copyto_exit_warn)
                            .setTitle(" ")
                            .setPositiveListener(getString(R.string.bbg_pephone_sure), v1 -> {
                                mYesOrNoDialog.dismiss();
                                finish();
                            })
                            .setNegativeButton(getString(R.string.bbg_pephone_cancel), v1 -> {
                                mYesOrNoDialog.dismiss();
                            })
                            .build();
                }

                mYesOrNoDialog.show();
            } else if (v == tvRight) {
                ArrayList<People> selected = mAdapter.getSelected();

                // The adapter already refuses a fourth pick, so this check only applies if the
                // list holds more than three by another route.
                if (selected != null && selected.size() > 3) {
                    toastLong(R.string.bbg_pephone_copyto_max);
                    return;
                }
                Intent intent = new Intent();
                // Hands back the adapter's own selection list to the caller under the same key it
                // was received with.
                intent.putParcelableArrayListExtra(KEY_PEOPLE_SELECTED, selected);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    private OnLetterTouchListener onLetterTouchListener = new OnLetterTouchListener() {
        @Override
        public void onLetterTouch(String s, int position) {
            // the side bar height is split into 27 letter rows
            float pop_x = sideBar.getX() - pop_view.getWidth() - SizeUtils.dp2px(20.0F);
            // Each letter row is a 27th of the side bar's height. The popup is offset by half of
            // (SizeUtils.dp2px(56.0F) minus one row) to centre it on the touched row. Example: a height of 540
            // gives 20 per row, so position 3 starts 60 below the side bar top.
            float pop_y = sideBar.getY() + sideBar.getHeight()
                    * position / 27.0F
                    - (SizeUtils.dp2px(56.0F) - sideBar.getHeight()
                    / 27.0F) / 2;
            // The popup shows the touched letter at the computed spot beside the side bar.
            pop_view.setVisibility(View.VISIBLE);
            ((TextView) pop_view.findViewById(R.id.select_item)).setText(s);
            pop_view.setX(pop_x);
            pop_view.setY(pop_y);
        }

        @Override
        public void onActionUp() {
            // Releasing the side bar hides the popup until the next touch.
            pop_view.setVisibility(View.GONE);
        }
    };

    /**
     * Shows viewInfo for 2000 ms. Clearing pending callbacks first restarts the timer on each
     * call. Example: calls at 0 ms and 1500 ms keep it visible until 3500 ms instead of hiding it
     * at 2000 ms.
     */
    public void showTopInfo() {
        if (mHandler==null){
            mHandler = new Handler();
        }
        this.mHandler.removeCallbacksAndMessages(null);
        this.viewInfo.setVisibility(View.VISIBLE);
        mHandler.postDelayed(() -> this.viewInfo.setVisibility(View.GONE), 2000);

    }

    private TextWatcher watcher = new DefaultTextWatcher(){

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Cleared before the fetch so the search results are not re-checked against the
            // initial preselection.
            selectedPeopleUuids = null;
            mPresenter.getCopyToList(s.toString());
        }
    };
}
