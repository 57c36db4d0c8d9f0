/*
 * Drop-down popup that shows a flow layout of text tags and reports the chosen tag position to a
 * callback when it closes. setData refills the list the adapter wraps, puts "全部" at index 0, marks
 * the preset position as selected and stores it as the current position. A tag tap only records
 * its position and leaves the popup open. The extView tap, an outside touch and any other
 * dismissal all lead to the callback. show anchors the popup below a view.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.bussiness.bbg.tlnphone.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupview extends PopupWindow {

    private Activity mContext;
    /**
     * Index into strList, so 0 is the prepended "全部" entry and position n is listtabdata item n-1.
     */
    private int mPosition;//筛选哪一条数据

    private List<String> strList = new ArrayList<>();
    private TagAdapter<String> tagAdapter;
    private TagFlowLayout mFlFilter;
    private View extView;
    private ITagClickCallBack iTagClickCallBack;

    public interface ITagClickCallBack {
        void tabClick(int position);
    }

    public FilterPopupview(Activity context) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_filterview_popupview, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup on platform
        // versions where PopupWindow ignores them without one.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mFlFilter = contentView.findViewById(R.id.bbg_tlnphone_event_center_todo_filterview_flowlayout);
        extView = contentView.findViewById(R.id.bbg_tlnphone_event_center_todo_extview_flowlayout);
        // The adapter wraps strList itself, so the list changes made in setData reach the view
        // only after notifyDataChanged.
        tagAdapter = new TagAdapter<String>(strList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(R.layout.bbg_tlnphone_event_center_todo_filter_item,
                        mFlFilter, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlFilter.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mPosition = position;
                // The position is only recorded here and the popup stays open, so the choice
                // reaches the callback on dismissal.
                return false;
            }
        });
        mFlFilter.setAdapter(tagAdapter);
        extView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fires on every dismissal, including outside taps and the extView tap, with the last
        // tapped or preset position. The callback must be set before the popup is dismissed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                iTagClickCallBack.tabClick(mPosition);
            }
        });
    }

    public void setData(ArrayList<String> listtabdata, int selectposition) {
        strList.clear();
        strList.addAll(listtabdata);
        // Prepending shifts every caller item up by one. With listtabdata ["A","B"], strList
        // becomes ["全部","A","B"], so selectposition 0 selects "全部" and 2 selects "B".
        strList.add(0, "全部");
        tagAdapter.notifyDataChanged();
        // The selection is applied after the refresh so it marks the new tags. selectposition
        // counts the prepended entry.
        tagAdapter.setSelectedList(new int[]{selectposition});
        // Presetting mPosition means that closing without a tap reports the preset position back
        // unchanged.
        mPosition = selectposition;
    }

    public void show(View anchorview) {
        showAsDropDown(anchorview);
    }

    public void setOnTagClickCallBack(ITagClickCallBack iTagClickCallBack) {
        this.iTagClickCallBack = iTagClickCallBack;
    }
}
