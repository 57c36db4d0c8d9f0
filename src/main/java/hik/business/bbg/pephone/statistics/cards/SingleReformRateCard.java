/*
 * Shows one statistic as a large figure, a count, a percentage and a semicircle progress arc, in
 * one of five layouts chosen by the type given to the constructor. The type is used twice:
 * initView sets the captions for it, and setData reads the matching PatrolStatisticsBean fields
 * into the same three text views. Every branch except the task one parses its percentage string to
 * drive the arc, and leaves the arc as it was when that string is empty or not a number.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.widget.SemicircleProgressView;

public class SingleReformRateCard extends BaseHolder<PatrolStatisticsBean> {

    /**
     * Card kinds passed to the constructor. CHECK_PIC_TYPE and IMAGE_TASK_CHECK_TYPE share the
     * same captions in initView but read different bean getters in setData.
     */
    public static final int UN_PASS_PIC_TYPE = 1;
    public static final int CHECK_PIC_TYPE = 2;
    public static final int TASK_TYPE = 3;
    public static final int IMAGE_TASK_CHECK_TYPE = 4;
    public static final int BROWSE_TYPE = 5;

    private TextView tvReformRatio, tvReformNum, tvReformFinishRatio;
    private SemicircleProgressView progressView;
    private View diagramPart;
    /**
     * Stays -1 when no type is given. initView then looks up the views and returns, keeping the
     * layout's own captions, and setData takes its default branch, so only the diagram is
     * revealed.
     */
    private int type = -1;

    public SingleReformRateCard(Context context, int type) {
        super(context);
        this.type = type;
        // Runs after type is assigned because the caption switch reads it; called any earlier it
        // would always see -1.
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_reform_rate_card_single_layout;
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }

    private void initView() {
        diagramPart = findViewById(R.id.diagram_part);
        tvReformRatio = findViewById(R.id.video_statistics_diagram_second_data);
        tvReformNum = findViewById(R.id.reform_num);
        tvReformFinishRatio = findViewById(R.id.reform_finish_ratio);
        progressView = findViewById(R.id.progress_view);

        if (type == -1) {
            return;
        }

        switch (type) {
            case UN_PASS_PIC_TYPE:
                setTipText(R.id.video_statistics_diagram_third_tip,
                        context.getString(R.string.ave_deduct_mark));
                setTipText(R.id.video_statistics_diagram_forth_tip,
                        context.getString(R.string.mark));
                setTipText(R.id.video_statistics_diagram_seventh_tip,
                        context.getString(R.string.un_pass_pic));
                setTipText(R.id.video_statistics_diagram_eight_tip,
                        context.getString(R.string.un_pass_rate));
                setTipText(R.id.video_statistics_diagram_nine_tip,
                        context.getString(R.string.pic_unit));

                break;
            case CHECK_PIC_TYPE:
            case IMAGE_TASK_CHECK_TYPE:
                setTipText(R.id.video_statistics_diagram_third_tip,
                        context.getString(R.string.total_pic));
                setTipText(R.id.video_statistics_diagram_forth_tip,
                        context.getString(R.string.pic_unit));
                setTipText(R.id.video_statistics_diagram_seventh_tip,
                        context.getString(R.string.finish_check_pic_num));
                setTipText(R.id.video_statistics_diagram_eight_tip,
                        context.getString(R.string.check_rate));
                setTipText(R.id.video_statistics_diagram_nine_tip,
                        context.getString(R.string.pic_unit));
                break;
            case TASK_TYPE:
                // The task card changes only the rate caption, using a literal string rather than
                // a resource, and setTaskTypeData writes no values.
                setTipText(R.id.video_statistics_diagram_eight_tip, "任务完成率");
                break;
            case BROWSE_TYPE:
                // 图片浏览率
                setTipText(R.id.video_statistics_diagram_third_tip, context.getString(R.string.total_pic));
                setTipText(R.id.video_statistics_diagram_forth_tip,context.getString(R.string.pic_unit));
                setTipText(R.id.video_statistics_diagram_eight_tip, context.getString(R.string.browse_rate));
                setTipText(R.id.video_statistics_diagram_seventh_tip,context.getString(R.string.finish_browse_pic_num));
                setTipText(R.id.video_statistics_diagram_nine_tip,context.getString(R.string.pic_unit));
                break;
            default:
                break;
        }
    }

    public void setColors(int leftColor,int rightColor){
        progressView.setColors(leftColor,rightColor);
    }

    private void setTipText(int tipid, String tip) {
        TextView tipText = findViewById(tipid);
        tipText.setText(tip);
    }

    @Override
    public void setData(PatrolStatisticsBean data) {
        super.setData(data);
        // The diagram is made visible before the null check, so a null bean still shows it with
        // whatever text it held before.
        diagramPart.setVisibility(View.VISIBLE);

        if (data == null) {
            return;
        }
        switch (type) {
            case UN_PASS_PIC_TYPE:
                setUnpassTypeData(data);
                break;
            case CHECK_PIC_TYPE:
                setCheckPicTypeData(data);
                break;
            case TASK_TYPE:
                setTaskTypeData(data);
                break;
            case IMAGE_TASK_CHECK_TYPE:
                setImageTaskCheckTypeData(data);
                break;
            case BROWSE_TYPE:
                setBrowseType(data);
                break;
            default:
                break;
        }
    }

    private void setUnpassTypeData(PatrolStatisticsBean bean) {
        tvReformRatio.setText(bean.getAveLoseScore());

        int pass_num = bean.getNoPassPicture();
        int total = bean.getReadPictureNum();
        // Shows failed pictures over read pictures. For example, 3 failed out of 40 read gives
        // "3/40".
        tvReformNum.setText(String.format("%s/%s", pass_num, total));
        tvReformFinishRatio.setText(bean.getNoPassRate() + "%");

        String noPassRate = bean.getNoPassRate();
        // With an empty rate only the text changes, and the arc keeps its previous progress.
        if (StringUtils.isEmpty(noPassRate)){
            return;
        }
        try{
            // The string is parsed as a float and cast to int, which truncates toward zero. "87.6"
            // therefore shows as 87.6% in the text but sets the arc to 87. A string that is not a
            // number is caught and leaves the arc unchanged.
            int rate = (int) Float.parseFloat(noPassRate);
            progressView.setProgress(rate);
        }catch (Exception e){

        }
    }

    private void setCheckPicTypeData(PatrolStatisticsBean bean) {
        // Total pictures go in the large figure and evaluated pictures in the count, matching the
        // CHECK_PIC_TYPE captions set in initView.
        tvReformRatio.setText(String.valueOf(bean.getPictureTotal()));
        tvReformFinishRatio.setText(bean.getEvaPictureRate()+"%");
        tvReformNum.setText(String.valueOf(bean.getEvaPicture()));

        String evaPictureRate = bean.getEvaPictureRate();
        if (StringUtils.isEmpty(evaPictureRate)){
            return;
        }
        try{
            int rate = (int) Float.parseFloat(evaPictureRate);
            progressView.setProgress(rate);
        }catch (Exception e){

        }
    }

    private void setImageTaskCheckTypeData(PatrolStatisticsBean bean) {
        // Same layout as setCheckPicTypeData, but it reads the bean's pic* getters instead.
        tvReformRatio.setText(String.valueOf(bean.getPicTotalNum()));
        tvReformFinishRatio.setText(bean.getPicEvaRate()+"%");
        tvReformNum.setText(String.valueOf(bean.getPicEvaNum()));

        String picEvaRate = bean.getPicEvaRate();
        if (StringUtils.isEmpty(picEvaRate)){
            return;
        }
        try{
            int rate = (int) Float.parseFloat(picEvaRate);
            progressView.setProgress(rate);
        }catch (Exception e){

        }
    }

    private void setBrowseType(PatrolStatisticsBean bean){
        // Browse cards show total pictures, read pictures and the read rate, and the rate drives
        // the arc the same way as in setUnpassTypeData.
        tvReformRatio.setText(String.valueOf(bean.getPictureTotal()));
        tvReformFinishRatio.setText(bean.getReadPicRate()+"%");
        tvReformNum.setText(String.valueOf(bean.getReadPictureNum()));

        String readRate = bean.getReadPicRate();
        if (StringUtils.isEmpty(readRate)){
            return;
        }
        try{
            int rate = (int) Float.parseFloat(readRate);
            progressView.setProgress(rate);
        }catch (Exception e){

        }
    }

    private void setTaskTypeData(PatrolStatisticsBean data) {

    }
}
