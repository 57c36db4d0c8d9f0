package hik.business.bbg.pephone.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.timepicker.BasePickerView;
import hik.business.bbg.pephone.commonlib.timepicker.TimeRangePickerView;

/**
 * A bottom dialog holding a {@link TimeRangePickerView}: start and end date wheels; cancel closes
 * it, OK reports a valid range to the listener (the caller dismisses).
 */
public class TimeRangeDialog extends Dialog {
    private final TimeRangePickerView pickerView;

    public TimeRangeDialog(Context context) {
        super(context, R.style.bbg_pephone_style_custom_dialog);
        pickerView = new TimeRangePickerView(context);
        pickerView.setOnCancelClickListener(this::dismiss);
        setContentView(pickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Months and days are 1-based. */
    public void setData(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        pickerView.setData(startYear, startMonth, startDay, endYear, endMonth, endDay);
    }

    public void setOnOkClickListener(BasePickerView.OnOkClickListener3 listener) {
        pickerView.setRangeOkClickListener(listener);
    }
}
