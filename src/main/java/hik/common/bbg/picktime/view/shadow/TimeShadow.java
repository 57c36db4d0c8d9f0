/*
 * Panel that shows a single MixTypeView for time picking. Its title bar's cancel goes to
 * cancelAction, and its confirm is validated and then sent to selectAction as TIME with a null
 * period.
 */
package hik.common.bbg.picktime.view.shadow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import hik.common.bbg.picktime.DateUtils2;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.b.TimeType;
import hik.common.bbg.picktime.view.MixTypeParamProvider;
import hik.common.bbg.picktime.view.MixTypeView;

@SuppressLint("ViewConstructor")
public class TimeShadow extends Shadow {

    private MixTypeView timeView;

    public TimeShadow(Context context,
                      MixTypeParamProvider provider) {
        super(context);
        this.host = provider;
        inflate(context, R.layout.bbg_pick_view_time_shadow, this);
        setBackgroundColor(ContextCompat.getColor(
                context, R.color.bbg_picktime_color_shawdow
        ));
        timeView = findViewById(R.id.mtv_time);
        contentView = timeView;
        // The fixed minute comes from the host config, which is why host is set first.
        timeView.setFixedMinute(host.getMixTypeParam().getFixedMinute());
        timeView.getDialogTitleView()
                .setCancelAction(this::onCancelClicked);
        timeView.getDialogTitleView()
                .setConfirmAction(this::onConfirmClicked);
    }

    private void onCancelClicked(View v) {
        if (cancelAction != null) {
            cancelAction.onCancel();
        }
    }

    /**
     * Nothing happens without selectAction; a non-empty validation message goes to errorAction
     * with code 1, or to a toast when none is set, and stops the confirm.
     */
    private void onConfirmClicked(View v) {
        if (selectAction == null) {
            return;
        }
        String error = timeView.getBaseType().validate();
        if (!TextUtils.isEmpty(error)) {
            if (errorAction != null) {
                errorAction.onTimeValidFail(1, error);
            } else {
                DateUtils2.showToast(context, error);
            }
            return;
        }
        final String[] times = timeView.getBaseType().getRangeTexts();
        // getRangeTexts must return at least the start and end texts.
        selectAction.onConfirm(TimeType.TIME, null, times[0], times[1]);
    }

    public String getDisplayTime() {
        return timeView.getBaseType().getDisplayText();
    }

    public String[] getRequestTime() {
        return timeView.getBaseType().getRangeTexts();
    }

    /**
     * The view's picker must be a TimePicker, or the cast throws ClassCastException.
     */
    public void setTime(int year, int month, int day) {
        ((MixTypeView.TimePicker) timeView.getBaseType()).setNowDate(year, month, day);
    }
}
