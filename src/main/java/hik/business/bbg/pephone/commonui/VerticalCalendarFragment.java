/*
 * Hosts a vertical calendar in selection mode 2 and forwards date confirmations to a listener
 * supplied by the caller.
 */
package hik.business.bbg.pephone.commonui;

import android.view.View;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.hui.calendar.HuiVerticalCalendarView;

public class VerticalCalendarFragment extends BaseFragment {
    private HuiVerticalCalendarView calendarView;

    private HuiVerticalCalendarView.OnDateSelectedConfirmListener mListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_calendar_fragment;
    }

    @Override
    protected void initView(View inflate) {
        calendarView = inflate.findViewById(R.id.calendarView);
        calendarView.setSelectionMode(2);
        // Applies any listener that was set before the view existed.
        calendarView.setOnDateSelectedConfirmListener(mListener);
    }

    /**
     * Can be called before or after initView: the listener is stored for initView and also applied
     * at once if the calendar already exists.
     */
    public void setOnDateSelectedConfirmListener(HuiVerticalCalendarView.OnDateSelectedConfirmListener listener) {
        this.mListener = listener;
        if (null != calendarView) {
            calendarView.setOnDateSelectedConfirmListener(mListener);
        }
    }
}
