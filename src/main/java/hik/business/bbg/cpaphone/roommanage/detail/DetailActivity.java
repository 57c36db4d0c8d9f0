/*
 * Shows the detail of one room relation passed in the launching intent. Depending on the item's
 * relation type, it inflates one of three sections into a shared view stub: a roommate list for
 * type 0, lease and relet controls for type 1, or a resubmit button for any other type. The nested
 * sections reach back into the activity's fields (the room item, the submit button, the title bar
 * and the date format) and route user actions to its confirm methods. Those methods validate
 * dates, show a single tip dialog and then call the presenter. Presenter results come back through
 * the view contract as toasts, list updates, or an OK result that closes the screen.
 */
package hik.business.bbg.cpaphone.roommanage.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RenewDto;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.bean.RoommateItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.views.DialogHelper;
import hik.business.bbg.cpaphone.views.recycler.SpacingItemDecoration;
import hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.common.bbg.picktime.DateTimeDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailActivity
        extends MvpBaseActivity<DetailContract.IDetailView, DetailPresenter>
        implements DetailContract.IDetailView {

    /**
     * Confirm handler shared by confirmResubmit. It submits mRoomItem as it stands, including any
     * dates that rentWatcher has already written back into it.
     */
    private DialogInterface.OnClickListener renewListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            mPresenter.submitRoomRelation(mRoomItem);
        }
    };
    /**
     * Created on the first showTimePicker call and reused afterwards, so the date range set at
     * that point stays in effect for later picks.
     */
    private DateTimeDialog mTimePicker;

    /**
     * Parses the dates shown in the views and formats picked dates. fillReletDates and
     * showTimePicker depend on the view text matching this pattern.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TitleBar mTitleBar;
    private TextView mBtnSubmit;
    /**
     * Only one of tenantSection, roomOwner and resubmitHelper is created, chosen by relation type
     * in onCreate; the other two stay null.
     */
    private TenantSection tenantSection;
    /**
     * Holds at most one confirmation dialog. Each confirm method dismisses the previous one before
     * creating a new one, and onDestroy dismisses it so no dialog outlives the window.
     */
    private Dialog tipDialog;
    private RoomInfoSection roomInfo;
    private RoomItem mRoomItem;
    private ResubmitHelper resubmitHelper;
    private RoommateSection roomOwner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_house_detail);
        mTitleBar = TitleBar.findTitleBarInActivity(this).setCenterTitleRes(R.string.bbg_cpaphone_room_detail)
                .setLeftIconClickListener(v -> onBackClick(v));
        mBtnSubmit = findViewById(R.id.btn_submit);

        roomInfo = new RoomInfoSection(this);

        ViewStub viewStub = findViewById(R.id.view_stub);
        // Without a room item nothing below runs: no section is inflated and the submit button
        // keeps its layout state.
        mRoomItem = getIntent().getParcelableExtra("extra_house_info");
        if (mRoomItem == null) {
            showToast(R.string.bbg_cpaphone_get_room_detail_fail);
            return;
        }
        roomInfo.bind(mRoomItem);

        // Picks the section for the relation type. Type 0 hides the status row and loads roommates
        // asynchronously, and type 1 fills the lease views immediately. Any other type only gets a
        // resubmit button, and only when its check status is 2.
        switch (mRoomItem.getRelatedType()) {
            case 0:
                roomInfo.hideStatus();
                roomOwner = new RoommateSection(this, viewStub);
                mPresenter.loadRoommates(mRoomItem.getRoomCode());
                break;
            case 1:
                tenantSection = new TenantSection(this, viewStub);
                tenantSection.bind(mRoomItem);
                break;
            default:
                resubmitHelper = new ResubmitHelper(this, viewStub);
                resubmitHelper.bindStatus(mRoomItem);
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        DialogHelper.dismissDialog(tipDialog);
        super.onDestroy();
    }

    @Override
    public void showRoommates(List<RoommateItem> roommateItems) {
        // roomOwner exists only for relation type 0, which is the only path that asks the
        // presenter to load roommates.
        roomOwner.showRoommates(roommateItems);
    }


    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onUnbindSuccess(RoommateItem mUnbindRoommate) {
        // Updates the list by removing the unbound item from the adapter; no reload is requested.
        roomOwner.removeRoommate(mUnbindRoommate);
        showToast(R.string.bbg_cpaphone_unbind_success);
    }

    @Override
    public void showNotice(String msg) {
        showToast(msg);
    }

    @Override
    public void onApplySuccess() {
        showToast(R.string.bbg_cpaphone_apply_success);
        // RESULT_OK tells the caller that the relation changed before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoadError(String msg) {
        showToast(msg);
    }

    @Override
    public void onResubmitSuccess() {
        showToast(R.string.bbg_cpaphone_apply_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSubmitError(String msg) {
        showToast(msg);
    }

    /**
     * Asks for confirmation before unbinding; a null item is ignored. Confirming dismisses the
     * dialog and passes the same item to the presenter, whose success callback later removes it
     * from the list.
     */
    public void confirmUnbind(RoommateItem roommateItem) {
        if(roommateItem==null)return;
        DialogHelper.dismissDialog(tipDialog);
        String format = getString(R.string.bbg_cpaphone_unbind_tenant, roommateItem.getName());
        tipDialog = DialogHelper.createMessageDialog(this, format,
                (dialog, which) -> onUnbindConfirmed(roommateItem, dialog, which));
        tipDialog.show();
    }

    private void onUnbindConfirmed(RoommateItem roommateItem, DialogInterface dialog, int which) {
        dialog.dismiss();
        mPresenter.deleteRoommate(roommateItem);
    }

    /**
     * Validates the dates about to be resubmitted before asking for confirmation: the renewal's
     * dates when the item carries a renew record, otherwise the lease dates. A validation
     * exception is shown as a toast using its message, and no dialog appears. validateDateRange is
     * called with true here, unlike in confirmRelet.
     */
    private void confirmResubmit() {
        DialogHelper.dismissDialog(tipDialog);
        try {
            if (RoomDisplayUtils.hasRenewDto(mRoomItem)) {
                RenewDto mRenewDto = mRoomItem.getRenewDto();
                RoomDisplayUtils.validateDateRange(mRenewDto.getRenewCheckInTime(), mRenewDto.getRenewExpireTime(), true);
            } else {
                RoomDisplayUtils.validateDateRange(mRoomItem.getCheckInTime(), mRoomItem.getExpireTime(), true);
            }
        } catch (Exception e) {
            showToast(e.getMessage());
            return;
        }
        tipDialog = DialogHelper.createMessageResDialog(this, R.string.bbg_cpaphone_confirm_submit_again,
                renewListener);
        tipDialog.show();
    }

    /**
     * Reads the relet dates straight from the tenant views, so it only works for relation type 1,
     * where tenantSection exists. If validation throws, the message is toasted and no dialog
     * opens. Otherwise, confirming sends the same start and end strings to the presenter together
     * with the room item.
     */
    private void confirmRelet() {
        DialogHelper.dismissDialog(tipDialog);
        String start = tenantSection.reletStart.getText().toString().trim();
        String end = tenantSection.reletEnd.getText().toString().trim();
        try {
            RoomDisplayUtils.validateDateRange(start, end, false);
            tipDialog =
                    DialogHelper.createMessageResDialog(this, R.string.bbg_cpaphone_confirm_relet_again,
                            (dialog, which) -> onReletConfirmed(start, end, dialog, which));

            tipDialog.show();
        } catch (Exception e) {
            showToast(e.getMessage());
        }

    }

    private void onReletConfirmed(String start, String end, DialogInterface dialog, int which) {
        dialog.dismiss();
        mPresenter.addRoomRelation(start, end, mRoomItem);
    }

    /**
     * Binds the room summary rows that live in the main layout, so it is built before the relation
     * switch and used for every relation type.
     */
    static final class RoomInfoSection {
        TextView communityText;
        TextView roomText;
        TextView statusText;
        TextView unpassedText;
        TextView identityText;
        View statusLine;
        View unpassedLine;
        TableRow unpassedRow;
        TableRow statusRow;

        RoomInfoSection(Activity activity) {
            communityText = activity.findViewById(R.id.tv_community);
            roomText = activity.findViewById(R.id.tv_room);
            statusText = activity.findViewById(R.id.tv_status);
            unpassedText = activity.findViewById(R.id.tv_unpassed);
            identityText = activity.findViewById(R.id.tv_identity);
            statusLine = activity.findViewById(R.id.line_status);
            unpassedLine = activity.findViewById(R.id.line_unpassed);
            statusRow = activity.findViewById(R.id.rt_status);
            unpassedRow = activity.findViewById(R.id.tr_unpassed);
        }

        void bind(RoomItem data) {
            if (data == null) return;
            // Index 0 fills the community text and index 1 the room text, so the split result must
            // have at least two entries.
            String[] textArray = RoomDisplayUtils.splitNameParts(data.getRoomPathName());
            communityText.setText(textArray[0]);
            roomText.setText(textArray[1]);
            identityText.setText(RoomDisplayUtils.relationLabel(data.getRelatedType()));

            int color = RoomDisplayUtils.checkStatusColor(data.getRelatedType(), data.getCheckStatus(), data.getLeftExpireDays());
            // A non-positive value means no color resource, which leaves the layout's default text
            // color.
            if (color > 0) {
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), color));
            }
            statusText.setText(RoomDisplayUtils.checkStatusText(data.getRelatedType(), data.getCheckStatus(), data.getLeftExpireDays()));

            // a rejected application shows its reason
            if (data.getCheckStatus() == 2) {
                // The reason rows are only made visible here; for any other status they keep their
                // layout visibility.
                unpassedLine.setVisibility(View.VISIBLE);
                unpassedRow.setVisibility(View.VISIBLE);
                unpassedText.setText(data.getCheckResult());
            }

        }

        /**
         * Called for relation type 0, and by TenantSection when a relet is not offered.
         */
        void hideStatus() {
            statusRow.setVisibility(View.GONE);
            statusLine.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates the roommate layout into the stub and sets up an editable adapter with divider
     * spacing.
     */
    static final class RoommateSection {

        RecyclerView roommateList;
        DetailRoommateAdapter mAdapter;


        RoommateSection(DetailActivity mActivity, ViewStub viewStub) {
            viewStub.setLayoutResource(R.layout.bbg_cpaphone_include_house_detail_owner);
            View root = viewStub.inflate();
            roommateList = root.findViewById(R.id.recycler_roommates);

            // Nested scrolling is turned off so the list scrolls together with the surrounding
            // page instead of on its own.
            roommateList.setNestedScrollingEnabled(false);
            roommateList.setLayoutManager(new LinearLayoutManager(mActivity));
            roommateList.addItemDecoration(new SpacingItemDecoration(
                    ContextCompat.getColor(mActivity, R.color.bbg_cpaphone_color_gray_line),
                    2,
                    2,
                    DetailRoommateAdapter.INDEX_LAYOUT));

            mAdapter = new DetailRoommateAdapter(mActivity);
            mAdapter.setEditable(true);
            roommateList.setAdapter(mAdapter);
        }

        void showRoommates(List<RoommateItem> roomOwnerItems) {
            mAdapter.setRoommates(roomOwnerItems);
        }

        void removeRoommate(RoommateItem roommate) {
            mAdapter.removeRoommate(roommate);
        }
    }

    /**
     * Lease section for relation type 1. bind decides, from the check status and whether a renew
     * record exists, which dates are shown, which fields open the date picker and what the shared
     * submit button does.
     */
    static final class TenantSection {
        DetailActivity activity;
        private View rootView;
        ViewAnimator animator;
        TextView rentStart;
        TextView rentEnd;
        TextView rentLeft;
        View reletTimeRow;
        TextView reletStart;
        TextView reletEnd;
        TextView reletAgain;
        TextView reletStatus;
        View reletFailRow;
        TextView reletFailReason;
        /**
         * The date view that the open picker writes to; set by showTimePicker and read by
         * onDatePicked.
         */
        TextView pickedField;

        // enables the submit button once both relet dates are filled in
        private TextWatcher reletWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String start = reletStart.getText().toString().trim();
                String end = reletEnd.getText().toString().trim();
                String empty = activity.getString(R.string.bbg_cpaphone_no_data);

                // For example, with a room code present and both fields showing real dates, the
                // button is enabled. If either field is blank or shows the no-data placeholder
                // string, it stays disabled.
                boolean enable = activity.mRoomItem != null
                        && !TextUtils.isEmpty(activity.mRoomItem.getRoomCode())
                        && !TextUtils.isEmpty(start)
                        && !TextUtils.equals(empty, start)
                        && !TextUtils.isEmpty(end)
                        && !TextUtils.equals(empty, end);
                activity.mBtnSubmit.setEnabled(enable);
            }
        };
        // copies the edited dates back into the room item
        private TextWatcher rentWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String rentStart = TenantSection.this.rentStart.getText().toString().trim();
                String rentEnd = TenantSection.this.rentEnd.getText().toString().trim();
                // Writes the lease fields into the room item and, when a renew record exists, also
                // the relet end date, so that confirmResubmit validates and submits what the user
                // picked.
                if (activity.mRoomItem != null) {
                    activity.mRoomItem.setCheckInTime(rentStart);
                    activity.mRoomItem.setExpireTime(rentEnd);
                    if (RoomDisplayUtils.hasRenewDto(activity.mRoomItem)) {
                        activity.mRoomItem.getRenewDto().setRenewExpireTime(reletEnd.getText().toString().trim());
                    }
                }

            }
        };

        TenantSection(DetailActivity activity, ViewStub viewStub) {
            this.activity = activity;
            viewStub.setLayoutResource(R.layout.bbg_cpaphone_include_house_detail_tenant);
            rootView = viewStub.inflate();
            rentStart = rootView.findViewById(R.id.tv_rent_start);
            rentEnd = rootView.findViewById(R.id.tv_rent_end);
            animator = rootView.findViewById(R.id.view_animator_rent);

            reletStart = rootView.findViewById(R.id.tv_relet_start);
            reletEnd = rootView.findViewById(R.id.tv_relet_end);
            reletAgain = rootView.findViewById(R.id.tv_rent_again);
            rentLeft = rootView.findViewById(R.id.tv_rent_left);
            reletTimeRow = rootView.findViewById(R.id.tl_relet_time);

            reletStatus = rootView.findViewById(R.id.tv_relet_status);
            reletFailRow = rootView.findViewById(R.id.tr_relet_fail);
            reletFailReason = rootView.findViewById(R.id.tv_relet_fail_reason);
        }

        /**
         * The lease dates are always shown truncated by truncateDate. The switch then handles
         * check statuses 0, 1 and 2 and leaves any other status with the layout defaults.
         */
        void bind(RoomItem data) {
            if (data == null) return;
            int checkStatus = data.getCheckStatus();
            rentStart.setText(RoomDisplayUtils.truncateDate(data.getCheckInTime()));
            String expire = RoomDisplayUtils.truncateDate(data.getExpireTime());
            rentEnd.setText(expire);

            RenewDto mRenewDto = data.getRenewDto();

            switch (checkStatus) {
                // Status 0: nothing is editable, so the picker icons are cleared from all four
                // date views. With a renew record, the relet panel shows its status and dates and
                // the submit button is hidden. Without one, the animator is hidden but keeps its
                // space.
                case 0:
                    clearDrawables(rentStart, rentEnd, reletStart, reletEnd);
                    if (RoomDisplayUtils.hasRenewDto(data)) {
                        Drawable background = reletStatus.getBackground();
                        // The color is computed with relation type 1 and check status 0 rather
                        // than the renew record's own status, while the label below uses the renew
                        // status.
                        int color = RoomDisplayUtils.checkStatusColor(1, 0, data.getLeftExpireDays());
                        if (background instanceof GradientDrawable && color > 0) {
                            ((GradientDrawable) background).setColor(ContextCompat.getColor(activity, color));
                        }
                        reletStatus.setText(RoomDisplayUtils.checkStatusText(1, mRenewDto.getRenewCheckStatus(), null));
                        animator.setDisplayedChild(1);
                        activity.mBtnSubmit.setVisibility(View.GONE);
                        reletStart.setText(RoomDisplayUtils.truncateDate(mRenewDto.getRenewCheckInTime()));
                        reletEnd.setText(RoomDisplayUtils.truncateDate(mRenewDto.getRenewExpireTime()));
                        rentLeft.setVisibility(View.GONE);
                    } else {
                        animator.setVisibility(View.INVISIBLE);
                    }
                    break;

                // Status 1 with a renew record shows the renewal, and only a renewal with status 2
                // becomes editable. Without a renew record, the user can start a relet from the
                // lease's expiry date.
                case 1:
                    if (RoomDisplayUtils.hasRenewDto(data)) {
                        animator.setDisplayedChild(1);

                        int renewStatus = mRenewDto.getRenewCheckStatus();
                        Drawable background = reletStatus.getBackground();
                        int color = RoomDisplayUtils.checkStatusColor(1, renewStatus, data.getLeftExpireDays());
                        if (background instanceof GradientDrawable && color > 0) {
                            ((GradientDrawable) background).setColor(ContextCompat.getColor(activity, color));
                        }
                        // a rejected renewal may be edited and resubmitted
                        if (renewStatus == 2) {
                            // reletEnd keeps its drawable because it is the only field the user
                            // may change here. Its picks go through rentWatcher into the renew
                            // record.
                            clearDrawables(rentStart, rentEnd, reletStart);
                            reletFailRow.setVisibility(View.VISIBLE);
                            String reason = mRenewDto.getRenewCheckResult();
                            if (!TextUtils.isEmpty(reason)) {
                                reletFailReason.setText(reason);
                            }

                            reletEnd.setOnClickListener(v -> onReletEndPick(v));
                            reletEnd.addTextChangedListener(rentWatcher);

                            activity.mBtnSubmit.setVisibility(View.VISIBLE);
                            activity.mBtnSubmit.setEnabled(true);
                            activity.mBtnSubmit.setText(R.string.bbg_cpaphone_resubmit);
                            activity.mBtnSubmit.setOnClickListener(v -> onRetryClick(v));
                        } else {
                            clearDrawables(rentStart, rentEnd, reletStart, reletEnd);
                            activity.mBtnSubmit.setVisibility(View.GONE);
                        }
                        reletStatus.setText(RoomDisplayUtils.checkStatusText(1, renewStatus, null));
                        reletStart.setText(RoomDisplayUtils.truncateDate(mRenewDto.getRenewCheckInTime()));
                        // When the renewal status is 2, setting reletEnd's text fires rentWatcher,
                        // which copies the shown dates into the room item straight away.
                        reletEnd.setText(RoomDisplayUtils.truncateDate(mRenewDto.getRenewExpireTime()));
                    } else {
                        clearDrawables(rentStart, rentEnd, reletStart);

                        // The expiry captured here is the truncated text shown in rentEnd;
                        // fillReletDates later parses it with dateFormat.
                        reletAgain.setOnClickListener(v -> onReletClick(expire, v));

                        // relet is offered only within the last 15 days of the lease
                        Integer days = data.getLeftExpireDays();
                        // For example, 10 days left shows the remaining-days label. Twenty days, a
                        // negative count or no value hides the status row, the label and the relet
                        // link instead.
                        if (days != null && days <= 15 && days >= 0) {
                            days = Math.max(days, 0);
                            rentLeft.setVisibility(View.VISIBLE);
                            rentLeft.setText(activity.getString(R.string.bbg_cpaphone_rent_left_days, days));
                        } else {
                            activity.roomInfo.hideStatus();
                            rentLeft.setVisibility(View.INVISIBLE);
                            reletAgain.setVisibility(View.INVISIBLE);
                        }
                        // The watchers are attached before any relet dates are filled, so the text
                        // set by fillReletDates triggers the enable check.
                        reletStart.addTextChangedListener(reletWatcher);
                        reletEnd.addTextChangedListener(reletWatcher);
                        reletEnd.setOnClickListener(v -> onReletEndPick(v));

                        activity.mBtnSubmit.setOnClickListener(v -> onReletConfirmClick(v));
                    }
                    break;

                // Status 2: the relet row is hidden and both lease dates become pickable.
                // rentWatcher copies picks into the room item, and the resubmit button goes
                // through confirmResubmit.
                case 2:
                    animator.setDisplayedChild(1);
                    rentLeft.setVisibility(View.GONE);
                    reletTimeRow.setVisibility(View.GONE);
                    reletAgain.setVisibility(View.INVISIBLE);
                    rentStart.setOnClickListener(v -> onRentStartClick(v));
                    rentEnd.setOnClickListener(v -> onRentEndClick(v));
                    rentStart.addTextChangedListener(rentWatcher);
                    rentEnd.addTextChangedListener(rentWatcher);

                    activity.mBtnSubmit.setVisibility(View.VISIBLE);
                    activity.mBtnSubmit.setEnabled(true);
                    activity.mBtnSubmit.setText(R.string.bbg_cpaphone_resubmit);
                    activity.mBtnSubmit.setOnClickListener(v -> onReletAgainClick(v));
                    break;
                default:
                    break;
            }

        }

        private void onRentStartClick(View v) {
            activity.showTimePicker(rentStart);
        }

        private void onRentEndClick(View v) {
            activity.showTimePicker(rentEnd);
        }

        private void onReletAgainClick(View v) {
            activity.confirmResubmit();
        }

        private void onRetryClick(View v) {
            activity.confirmResubmit();
        }

        /**
         * Switches the screen into relet mode: it shows the relet panel without a status label,
         * retitles the page and shows a disabled relet button. reletWatcher enables that button
         * once fillReletDates has filled both dates.
         */
        private void onReletClick(String expire, View v) {
            animator.setDisplayedChild(1);
            reletStatus.setVisibility(View.INVISIBLE);
            activity.mTitleBar.setCenterTitleRes(R.string.bbg_cpaphone_room_relet);
            activity.mBtnSubmit.setVisibility(View.VISIBLE);
            activity.mBtnSubmit.setText(R.string.bbg_cpaphone_relet);
            activity.mBtnSubmit.setEnabled(false);
            fillReletDates(expire);
        }

        private void onReletEndPick(View v) {
            activity.showTimePicker(reletEnd);
        }

        private void onReletConfirmClick(View v) {
            activity.confirmRelet();
        }

        // proposes a relet from the day after expiry until one year later
        private void fillReletDates(String expire) {
            // Lenient Calendar arithmetic rolls the extra day into the next month or year, so an
            // expiry on a month's last day gives a start on the first of the next month. The end
            // is computed from that start, on the same day one year later. If the expiry text does
            // not parse, both relet fields keep their current text.
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(activity.dateFormat.parse(expire));
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                String formatStart = activity.dateFormat.format(calendar.getTime());
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                String formatEnd = activity.dateFormat.format(calendar.getTime());
                reletStart.setText(formatStart);
                reletEnd.setText(formatEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes all compound drawables from each given view. It is used on the date fields that
         * get no picker in the current status.
         */
        private void clearDrawables(TextView... views) {
            if (views == null || views.length == 0) return;
            for (TextView item : views) {
                item.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }


    }

    /**
     * Used for relation types other than 0 and 1. It inflates nothing and only configures the
     * shared submit button, and only when the check status is 2.
     */
    static final class ResubmitHelper {
        DetailActivity activity;
        ViewStub stub;


        public ResubmitHelper(DetailActivity activity, ViewStub viewStub) {
            this.activity = activity;
            stub = viewStub;
        }

        void bindStatus(RoomItem mRoomItem) {
            if (mRoomItem == null) return;
            if (mRoomItem.getCheckStatus() == 2) {
                showResubmitView();
            }
        }

        private void showResubmitView() {
            activity.mBtnSubmit.setVisibility(View.VISIBLE);
            activity.mBtnSubmit.setEnabled(true);
            activity.mBtnSubmit.setText(R.string.bbg_cpaphone_resubmit);
            activity.mBtnSubmit.setOnClickListener(v -> onResubmitClick(v));
        }

        private void onResubmitClick(View v) {
            activity.confirmResubmit();
        }
    }

    /**
     * Opens the shared date picker for a tenant date field. On first use, the selectable range
     * starts at the relet start when a relet field is picked, otherwise at the rent start. It ends
     * at whichever is later: that start plus 20 years, or the relet end. A non-positive start
     * leaves the picker's range unset.
     */
    private void showTimePicker(TextView field) {
        tenantSection.pickedField = field;
        if (mTimePicker == null) {
            mTimePicker = DateTimeDialog.newInstance("yyyyMMdd", 0);
            long start = RoomDisplayUtils.parseViewTime(tenantSection.pickedField == tenantSection.reletStart || tenantSection.pickedField == tenantSection.reletEnd ?
                    tenantSection.reletStart : tenantSection.rentStart, dateFormat);
            long end = RoomDisplayUtils.parseViewTime(tenantSection.reletEnd, dateFormat);
            // selectable range: from the start date to at least 20 years later
            if (start > 0) {
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(start);
                instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + 20);
                mTimePicker.setDateRange(start, Math.max(instance.getTimeInMillis(), end));
            }
            mTimePicker.setCancelListener(() -> dismissTimePicker());
            mTimePicker.setConfirmListener(dates -> onDatePicked(dates));
        }
        // Runs on every call, so the preselected date follows the field being picked even though
        // the range does not.
        long dateTime = RoomDisplayUtils.parseViewTime(tenantSection.pickedField, dateFormat);
        mTimePicker.setSelectedDate(dateTime);
        mTimePicker.show(getSupportFragmentManager(), "timePickDialog");
    }

    private void dismissTimePicker() {
        mTimePicker.dismiss();
    }

    /**
     * Only the first date of the confirmed selection is used. Writing it into pickedField fires
     * that field's watcher, which updates either the submit button or the room item.
     */
    private void onDatePicked(Date[] dates) {
        mTimePicker.dismiss();
        String format = dateFormat.format(dates[0]);
        tenantSection.pickedField.setText(format);
    }


}
