/*
 * Adapter for a ranked issue list: each row shows a label, its share of totalNum, a TOP1 to TOP5
 * badge and a bar scaled against the first item's value. setData records the longest label and the
 * first value. bindViewHolder defers the bar sizing with post() until views are measured, and uses
 * the measured width of row 0's progress bar as the full-length reference.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PieItemInfoBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;

import java.util.List;

public class IssueListAdapter extends RecyclerAdapter<PieItemInfoBean> {
    /**
     * The first item's value parsed as a float, against which every bar is scaled; it keeps its
     * previous value (0 at start) if parsing fails.
     */
    private float consultProgress;
    /**
     * Progress bar of the row at position 0; its measured width is the full-length reference for
     * every row.
     */
    protected View consultView;
    private int maxLength;
    private String maxLengthStr;
    /**
     * Denominator for the percentage text; setting it rebinds all rows.
     */
    private int totalNum;

    public IssueListAdapter(Context mcontext) {
        super(mcontext);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_item_issue_rate;
    }

    @Override
    public void setData(List<PieItemInfoBean> list) {
        super.setData(list);
        if (list== null || list.size()<=0) {
            return;
        }
        // Ties keep the earliest label, since only a strictly longer one replaces it; an empty
        // list leaves maxLength and maxLengthStr unchanged.
        maxLength=0;
        for(int i=0;i<list.size();i++){
            String textStr=list.get(i).getLabel();
            if(!StringUtils.isEmpty(textStr) && textStr.length()>maxLength){
                maxLength=textStr.length();
                maxLengthStr=textStr;
            }
        }
        String levelStr = list.get(0).getValue();
        try {
            consultProgress = Float.parseFloat(levelStr);
        } catch (Exception e) {

        }
    }
    @Override
    protected void bindViewHolder(RecyclerViewHolder holder, final int position, int itemType, final PieItemInfoBean data) {
        final Drawable drawable;
        // Every row gets the same longest label plus a fixed suffix in tv_test, so that view takes
        // the same size in each row.
        holder.setText(R.id.tv_test, maxLengthStr+"站位");
        holder.setText(R.id.issue_title, data.getLabel());
        StringBuilder buidlePercent = new StringBuilder();
        buidlePercent.append("(");
        try{
            float numValue = Float.parseFloat(data.getValue());
            // The share of totalNum is truncated: value "30" with totalNum 120 gives (int) 25.0,
            // shown as (25%); an unparsable value shows (0%).
            buidlePercent.append((int) (numValue / totalNum * 100.0F));
        }catch (Exception e) {
            buidlePercent.append("0");
        }
        buidlePercent.append("%)");
        holder.setText(R.id.issue_rate, buidlePercent.toString());
        final ProgressBar progressBar = ((ProgressBar) holder.$(R.id.issue_progress));
        TextView tipIcon=(TextView)holder.$(R.id.tip_icon);
        // Only positions 0 to 4 get a badge and a bar drawable; later rows get a null drawable.
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bbg_pephone_patrol_issue_rate_num_one);
                tipIcon.setText("TOP1");
                tipIcon.setBackgroundResource(R.drawable.bbg_pephone_top_one_bg);
                break;
            case 1:
                tipIcon.setText("TOP2");
                tipIcon.setBackgroundResource(R.drawable.bbg_pephone_top_two_bg);
                drawable = mContext.getResources().getDrawable(R.drawable.bbg_pephone_patrol_issue_rate_num_two);
                break;
            case 2:
                tipIcon.setText("TOP3");
                tipIcon.setBackgroundResource(R.drawable.bbg_pephone_top_three);
                drawable = mContext.getResources().getDrawable(R.drawable.bbg_pephone_patrol_issue_rate_num_three);
                break;
            case 3:
                tipIcon.setText("TOP4");
                tipIcon.setBackgroundResource(R.drawable.bbg_pephone_top_four_bg);
                drawable = mContext.getResources().getDrawable(R.drawable.bbg_pephone_patrol_issue_rate_num_four);
                break;
            case 4:
                tipIcon.setText("TOP5");
                tipIcon.setBackgroundResource(R.drawable.bbg_pephone_top_five_bg);
                drawable = mContext.getResources().getDrawable(R.drawable.bbg_pephone_patrol_issue_rate_num_five);
                break;
            default:
                drawable=null;
        }
        if (position == 0) {
            consultView = holder.$(R.id.issue_progress);
        }
        final View divideLayout=holder.$(R.id.divide_layout);
        // Deferred so widths are measured before use; consultView must already have been set by
        // binding row 0.
        divideLayout.post(new Runnable() {
            @Override
            public void run() {
                int progressWidth = consultView.getMeasuredWidth();
                int divideWidth=divideLayout.getMeasuredWidth();
                setIssueRate(progressBar, drawable, data.getValue(), holder.$(R.id.content_layout),progressWidth,divideWidth);

            }
        });

    }

    /**
     * The content layout's width becomes the unused part of the reference bar plus the divider
     * width. With a first value of 40, this value 10, a reference of 400 px and a divider of 20
     * px: 10/40 = 0.25, and 400 × 0.75 + 20 = 320 px. Parse failures leave the layout as it was.
     */
    private void setIssueRate(ProgressBar progressBar, Drawable drawable, String levelStr, View parentView,int consultViewWidth,int layoutWidth) {
        progressBar.setProgressDrawable(drawable);
        if (StringUtils.isEmpty(levelStr)) {
            return;
        }
        double currentProgress;
        try {
            currentProgress =
                    Float.parseFloat(levelStr) / consultProgress;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) (consultViewWidth * (1 - currentProgress))+layoutWidth;
            parentView.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }
    }
}
