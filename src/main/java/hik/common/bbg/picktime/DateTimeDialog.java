/*
 * Hosts a TimePickView inside a PickerDialog. newInstance puts the pick type and mode into the
 * fragment arguments, and onCreate reads them back, from the saved state when one exists.
 * bindViews then pushes them into the view together with the title, date range, selected date and
 * the two button listeners. Confirm hands the base class's onConfirmListener a Date built from the
 * view's displayed millis, and cancel calls cancelCallback.
 */
package hik.common.bbg.picktime;

import android.os.Bundle;
import android.view.View;

import hik.common.bbg.picktime.a.PickerDialog;
import hik.common.bbg.picktime.view.TimePickView;

import java.util.Date;

public class DateTimeDialog extends PickerDialog {

    private TimePickView timePickView;

    private String dialogTitle;

    /**
     * Boxed so that null means unset; bindViews passes the range to the view only when both ends
     * were set. The range, title and selected date are plain fields and are not written to the
     * state bundle.
     */
    private Long minDate;
    private Long maxDate;

    private Long selectedDate;

    public static DateTimeDialog newInstance(String pickType, int mode) {
        Bundle args = new Bundle();

        DateTimeDialog fragment = new DateTimeDialog();
        args.putString("type", pickType);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDateRange(long min, long max) {
        this.minDate = min;
        this.maxDate = max;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public void setSelectedDate(long select) {
        this.selectedDate = select;
    }

    private View.OnClickListener cancelListener = this::onCancelClicked;

    private void onCancelClicked(View view) {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    private View.OnClickListener confirmListener = this::onConfirmClicked;

    private void onConfirmClicked(View view) {
        // Does nothing before bindViews has found the view, or when no confirm listener is set.
        if (onConfirmListener != null && timePickView != null) {
            onConfirmListener.onConfirm(new Date(timePickView.getDisplayDate()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so the type and mode written by
        // onSaveInstanceState survive recreation; a missing key keeps the current field value.
        Bundle arguments = savedInstanceState == null ?
                getArguments() : savedInstanceState;
        if (arguments != null) {
            pickType = arguments.getString("type", pickType);
            pickMode = arguments.getInt("mode", pickMode);
        }
    }

    /**
     * Defaults used when neither bundle carries the type or mode key.
     */
    private String pickType = "yyyyMMdd";
    private int pickMode = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.bbg_picktime_dialog_date_time;
    }

    @Override
    protected void bindViews(View view) {
        timePickView = view.findViewById(R.id.time_pick_view);
        timePickView.setDialogTitle(dialogTitle);
        timePickView.setCancelAction(cancelListener);
        timePickView.setConfirmAction(confirmListener);
        timePickView.setType(pickType);
        timePickView.setMode(pickMode);
        if (maxDate != null && minDate != null) {
            timePickView.setDateRange(minDate, maxDate);
        }
        // Without a preset date the view starts at the current time.
        if (selectedDate != null) {
            timePickView.setDisplayDate(selectedDate);
        } else {
            timePickView.resetToNow();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", pickType);
        outState.putInt("mode", pickMode);
    }

    @Override
    public void onDestroyView() {
        // Stores the shown date, so if this instance builds its view again, bindViews restores
        // that date instead of resetting to now.
        setSelectedDate(timePickView.getDisplayDate());
        super.onDestroyView();
    }
}
