/*
 * Shows a rate card with a semicircle progress view; a type fixed at construction decides its
 * labels and data. initView binds the three diagram values, the reform count, the finish ratio and
 * the progress view. For a known type, it then relabels tip views through setTipText and hides the
 * values that type does not use. setData shows the diagram but fills it only for REFORM_TYPE and
 * TASK_TYPE. The two picture types get their labels but no values from this class. In both fillers
 * the ratio text is set first, and the progress view moves only when the rate text is non-empty
 * and parses as a number.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.widget.SemicircleProgressView;

/**
 * <p>
 * Description: 整改情况卡片     视频     <br>
 */
public class ReformRateCard extends BaseHolder<PatrolStatisticsBean> {
    /**
     * Type codes. The field default of -1 means no type: initView sets no labels for it and
     * setData fills nothing.
     */
    public static final int REFORM_TYPE = 0;
    public static final int UN_PASS_PIC_TYPE = 1;
    public static final int CHECK_PIC_TYPE = 2;
    public static final int TASK_TYPE = 3;
    private TextView tvReformNum;
    private TextView tvNeedReformNum;
    private TextView tvUnReformNum;
    private TextView tvReformRatio;
    private TextView tvReformFinishRatio;
    private SemicircleProgressView progressView;
    private View diagramPart;

    /**
     * 卡片类型
     */
    private int type = -1;

    public ReformRateCard(Context context, int type) {
        super(context);
        // The type is stored before initView, because initView reads it.
        this.type = type;
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_reform_rate_card_layout;
    }

    private void initView() {
        diagramPart = findViewById(R.id.diagram_part);
        tvNeedReformNum = findViewById(R.id.video_statistics_diagram_first_data);
        tvReformRatio = findViewById(R.id.video_statistics_diagram_second_data);
        tvUnReformNum = findViewById(R.id.video_statistics_diagram_third_data);

        tvReformNum = findViewById(R.id.reform_num);
        tvReformFinishRatio = findViewById(R.id.reform_finish_ratio);
        progressView = findViewById(R.id.progress_view);

        // Views are bound before this early return, so setData and setColors still find them when
        // the type is -1.
        if (type == -1) {
            return;
        }

        switch (type) {
            case REFORM_TYPE:
                // The reform type relabels all nine tips. The first uses the replaceable entity
                // word; the rest come from string resources.
                setTipText(R.id.video_statistics_diagram_first_tip, "需整改" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
                setTipText(R.id.video_statistics_diagram_second_tip, context.getString(R.string.reform_unit));
                setTipText(R.id.video_statistics_diagram_third_tip, context.getString(R.string.ave_reform_rate));
                setTipText(R.id.video_statistics_diagram_forth_tip, context.getString(R.string.date_unit));
                setTipText(R.id.video_statistics_diagram_fifth_tip, context.getString(R.string.un_reform_issue));
                setTipText(R.id.video_statistics_diagram_sixth_tip, context.getString(R.string.issue_unit));
                setTipText(R.id.video_statistics_diagram_seventh_tip, context.getString(R.string.finish_reform_issue));
                setTipText(R.id.video_statistics_diagram_eight_tip, context.getString(R.string.reform_finish_rate));
                setTipText(R.id.video_statistics_diagram_nine_tip, context.getString(R.string.issue_unit));
                break;
            case UN_PASS_PIC_TYPE:
                setTipText(R.id.video_statistics_diagram_third_tip, context.getString(R.string.ave_deduct_mark));
                setTipText(R.id.video_statistics_diagram_forth_tip, context.getString(R.string.mark));
                setTipText(R.id.video_statistics_diagram_seventh_tip, context.getString(R.string.un_pass_pic));
                setTipText(R.id.video_statistics_diagram_eight_tip, context.getString(R.string.un_pass_rate));
                setTipText(R.id.video_statistics_diagram_nine_tip, context.getString(R.string.pic_unit));

                // INVISIBLE, unlike GONE, keeps the space of the first and third values, so the
                // remaining views keep their positions.
                tvNeedReformNum.setVisibility(View.INVISIBLE);
                tvUnReformNum.setVisibility(View.INVISIBLE);
                break;
            case CHECK_PIC_TYPE:
                setTipText(R.id.video_statistics_diagram_third_tip, context.getString(R.string.total_pic));
                setTipText(R.id.video_statistics_diagram_forth_tip, context.getString(R.string.pic_unit));
                setTipText(R.id.video_statistics_diagram_seventh_tip, context.getString(R.string.finish_check_pic_num));
                setTipText(R.id.video_statistics_diagram_eight_tip, context.getString(R.string.check_rate));
                setTipText(R.id.video_statistics_diagram_nine_tip, context.getString(R.string.pic_unit));

                tvNeedReformNum.setVisibility(View.INVISIBLE);
                tvUnReformNum.setVisibility(View.INVISIBLE);
                break;
            case TASK_TYPE:
                // Only the eighth tip is relabelled for the ratio. The seventh and ninth tips are
                // not set for this type.
                setTipText(R.id.video_statistics_diagram_first_tip, "任务总数");
                setTipText(R.id.video_statistics_diagram_second_tip, context.getString(R.string.issue_unit));
                setTipText(R.id.video_statistics_diagram_third_tip, "已完成");
                setTipText(R.id.video_statistics_diagram_forth_tip, context.getString(R.string.issue_unit));
                setTipText(R.id.video_statistics_diagram_fifth_tip, "已超时");
                setTipText(R.id.video_statistics_diagram_sixth_tip, context.getString(R.string.issue_unit));
                setTipText(R.id.video_statistics_diagram_eight_tip, "任务完成率");

                // Task cards have no reformed-out-of-total figure, so that view is removed with
                // GONE, which frees its space.
                tvReformNum.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Passes both colors straight to the progress view. It works any time after construction,
     * because initView binds progressView.
     */
    public void setColors(@ColorInt int startColor, @ColorInt int endColor) {
        progressView.setColors(startColor, endColor);
    }

    /**
     * Looks the view up on every call, so it also works for tip views that have no field.
     */
    private void setTipText(@IdRes int id, String text) {
        TextView viewById = findViewById(id);
        viewById.setText(text);
    }

    @Override
    public void setData(PatrolStatisticsBean bean) {
        if (bean == null) return;
        // The diagram part becomes visible for any non-null bean, including the picture types that
        // receive no values.
        diagramPart.setVisibility(View.VISIBLE);
        switch (type) {
            case REFORM_TYPE:
                setReformTypeData(bean);
                break;
            case TASK_TYPE:
                setTaskTypeData(bean);
                break;
            default:
                break;
        }
    }

    private void setTaskTypeData(PatrolStatisticsBean bean) {
        // The views named for reform data are reused here: task total in the need-reform slot,
        // solved count in the ratio slot, and expired count in the unreformed slot.
        tvNeedReformNum.setText(String.valueOf(bean.getTaskTotalNum()));
        tvReformRatio.setText(String.valueOf(bean.getTaskSolved()));
        tvUnReformNum.setText(String.valueOf(bean.getTaskExpired()));
        // The label is set before the isEmpty check, so it updates even when the progress view does
        // not.
        tvReformFinishRatio.setText(bean.getTaskFinishedRate() + "%");

        // An empty or null rate returns here and leaves the progress view at its previous value.
        String reformRate = bean.getTaskFinishedRate();
        if (StringUtils.isEmpty(reformRate)) {
            return;
        }

        try {
            float progress = Float.parseFloat(reformRate);
            progressView.setProgress((int) progress);
        } catch (Exception ignored) {

        }
    }


    private void setReformTypeData(PatrolStatisticsBean bean) {
        tvNeedReformNum.setText(String.valueOf(bean.getNeedReformEntity()));
        // The view named for the ratio shows the average reform time, set exactly as the bean
        // returns it.
        tvReformRatio.setText(bean.getAveReformTime());
        tvUnReformNum.setText(String.valueOf(bean.getUnreformed()));

        int alreadyReformed = bean.getAlreadyReformed();
        int totalReform = bean.getTotalReform();
        // Shown as reformed over total. For example, 3 and 8 give "3/8".
        tvReformNum.setText(alreadyReformed + "/" + totalReform);
        tvReformFinishRatio.setText(bean.getReformRate() + "%");

        // An empty rate leaves the progress view unchanged. A rate such as "62.5" moves it to 62,
        // because the float is truncated to an int. Text that does not parse is caught and also
        // leaves the view unchanged.
        String reformRate = bean.getReformRate();
        if (StringUtils.isEmpty(reformRate)) {
            return;
        }

        try {
            float progress = Float.parseFloat(reformRate);
            progressView.setProgress((int) progress);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
