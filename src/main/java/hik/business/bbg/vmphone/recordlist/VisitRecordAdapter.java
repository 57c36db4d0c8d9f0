/*
 * Binds each AppointItem to one row of the visit-record list; both VisitListActivity and
 * VisitResultFragment create it. convert builds the visit time range, highlights the current
 * search keyword inside the visitor name, and sets the gender avatar, phone, plate and status
 * style. The keyword is stored by setKeyword and read only at bind time, so only rows bound after
 * a change show the new highlight.
 */
package hik.business.bbg.vmphone.recordlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.searchui.HighlightUtils;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.util.CommonUtil;
import hik.business.bbg.vmphone.util.VisitorViewUtils;

import java.util.Locale;

public final class VisitRecordAdapter extends BaseRecyclerAdapter<AppointItem> {

    /**
     * Null means no highlighting. VisitResultFragment sets it in search and resets it to null in
     * clearResults.
     */
    private String keyword;
    private final boolean appointment;

    public VisitRecordAdapter(Context context, boolean appointment) {
        super(context);
        this.appointment = appointment;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.bbg_vmphone_recycler_item_visit_record;
    }

    @Override
    protected void convert(CommonViewHolder commonViewHolder, int position, int viewType,
            AppointItem item) {
        // 访客记录时间格式化
        String startTime = item.getVisitStartTime();
        String endTime = item.getVisitEndTime();
        // When no actual end time is recorded, the planned end time is shown in its place.
        if (endTime == null) {
            endTime = item.getPlannedEndTime();
        }
        String startTimeStr = VisitorViewUtils.formatDisplayTime(startTime);
        String endTimeStr = VisitorViewUtils.formatDisplayTime(endTime);
        // If the end time formats to empty, only the start is shown and the separator is dropped.
        // For start text S and end text E the result is "S～E"; with no end it is just "S".
        String linkTimeStr = TextUtils.isEmpty(endTimeStr) ? "" : ("～" + endTimeStr);
        String visitTime = String.format(Locale.CHINA, "%s%s", startTimeStr, linkTimeStr);

        //高亮显示关键字
        CharSequence visitorName = item.getVisitorName();
        // 搜索关键字高亮显示
        if (keyword != null && visitorName != null && visitorName.length() != 0) {
            int keywordColor = ContextCompat.getColor(context, R.color.hui_brand);
            visitorName = HighlightUtils.highlight(visitorName, keywordColor, keyword);
        }

        commonViewHolder
                .setText(R.id.tv_visitor_name, visitorName)
                .setDrawables(R.id.tv_visitor_name, 0, 0,
                        VisitorViewUtils.getAvatarResId(item.getGender()), 0)
                .setText(R.id.tv_visit_time, visitTime)
                .setText(R.id.tv_visit_phone, CommonUtil.trimOrDash(item.getPhoneNo()))
                .setText(R.id.tv_visit_car, CommonUtil.trimOrDash(item.getPlateNo()));

        // 设置状态
        commonViewHolder.setVisibility(R.id.tv_visit_status, View.INVISIBLE);
        // The status view is looked up and cast to TextView so VisitorViewUtils can style it from
        // the item's visitor status.
        VisitorViewUtils.applyStatusStyle((TextView) commonViewHolder.findViewById(R.id.tv_visit_status),
                item.getVisitorStatus());

        // 设置再次登记按钮
        commonViewHolder.setVisibility(R.id.btn_register_again, View.INVISIBLE);
    }
}
