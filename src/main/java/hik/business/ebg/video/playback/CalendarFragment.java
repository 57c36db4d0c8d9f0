/*
 * Shows a horizontal calendar strip and an optional close bar. The strip starts on the Calendar
 * given to newInstance, or on the current moment if none was given. Each picked day and each tap
 * on the close button is reported to the CalendarListener set through setCalendarListener.
 */
package hik.business.ebg.video.playback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gxlog.GLog;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.ebg.video.R;
import hik.hui.calendar.HuiHorizontalCalendarView;
import hik.hui.calendar.OnDateSelectedListener;

import java.util.Calendar;

public class CalendarFragment extends BaseFragment {

    private hik.hui.calendar.HuiHorizontalCalendarView calendarView;
    /**
     * This single Calendar instance is shared with the listener, because each selection changes it
     * in place and passes on that same object.
     */
    private Calendar date;

    private CalendarListener listener;
    /**
     * The flag can be set before the view exists; initView applies the stored value when the
     * layout is built.
     */
    private boolean closeVisible = false;
    private View closeView;
    private ImageView closeButton;

    public static CalendarFragment newInstance(Calendar cal) {
        Bundle args = new Bundle();
        args.putSerializable("cal", cal);
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_playback_calendar_fragment;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            date = (Calendar) getArguments().getSerializable("cal");
        }
        // If the arguments are missing or have no "cal" entry, the strip falls back to the current
        // date and time.
        if (date == null) {
            date = Calendar.getInstance();
        }
        calendarView = view.findViewById(R.id.huiCalendar);
        calendarView.setOnDateSelectedListener(dateSelectListener);
        calendarView.setCurrentDate(date);
        closeView = view.findViewById(R.id.closeView);
        closeView.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        closeButton = view.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

    private void onCloseClicked(View v) {
        if (listener != null) {
            listener.onCloseClick(v);
        }
    }

    /**
     * Only year, month and day are overwritten, so the time of day from the starting Calendar is
     * kept. The listener gets the same instance on every pick, so a reference it keeps also sees
     * later picks.
     */
    private OnDateSelectedListener dateSelectListener = (calendarDay, selected) -> {
        GLog.i(TAG, "calendarDay: " + calendarDay + "," + selected);
        date.set(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay());
        if (listener != null) {
            listener.onCalendarSelect(date);
        }
    };

    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        // Before initView has run, closeView is still null, so the value is only stored here.
        if (closeView != null) {
            closeView.setVisibility(this.closeVisible ? View.VISIBLE : View.GONE);
        }
    }

    public interface CalendarListener {
        void onCalendarSelect(Calendar calendar);

        void onCloseClick(View v);
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }
}
