/*
 * Reuses the entity-card layout to show an issue overview. initView rebinds each slot of that
 * layout to a different statistic and relabels it once, and setData fills the slots from a
 * PatrolStatisticsBean. For example, total_entity_num holds the patrol count and cover_rate holds
 * the average deducted score.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

/**
 * Description: 问题总览头部
 * <p>
 */
public class PatrolIssueCard extends BaseHolder<PatrolStatisticsBean> {
    private View patrolParty;
    private TextView tvPatrolNum;
    private TextView tvCheckIssueNum;
    private TextView tvAveCheckIssueNum;
    private TextView tvDeductMark;
    private TextView tvEnityUnit;
    private TextView tvMarkUnit;
    private TextView tvSecondTip;
    private TextView tvSeventhTip;
    private TextView tvIssueTip;
    private TextView tvPatrollerTip;


    public PatrolIssueCard(Context context) {
        super(context);
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_statistics_patrol_entity_card_layout;
    }

    private void initView() {
        // Field names follow what is displayed, not the layout ids. patroller_num shows the
        // evaluation problem total and entity_num shows the average problem count.
        patrolParty = findViewById(R.id.entity_part);
        tvPatrolNum = findViewById(R.id.total_entity_num);
        tvCheckIssueNum = findViewById(R.id.patroller_num);
        tvAveCheckIssueNum = findViewById(R.id.entity_num);
        tvDeductMark = findViewById(R.id.cover_rate);

        tvSecondTip = findViewById(R.id.second_tip);
        tvSeventhTip = findViewById(R.id.seventh_tip);

        tvEnityUnit = findViewById(R.id.entity_unit);
        tvMarkUnit = findViewById(R.id.rate_unit);
        // These units replace the entity-card wording, so the numbers read as counts (个) and
        // points (分).
        tvEnityUnit.setText("个");
        tvMarkUnit.setText("分");

        tvIssueTip = findViewById(R.id.patroller_num_tip);
        tvPatrollerTip = findViewById(R.id.total_entity_num_tip_two);
        // The tips are relabelled to match the rebound numbers: issue count next to patroller_num,
        // patrol count next to total_entity_num.
        tvIssueTip.setText("个考评问题");
        tvPatrollerTip.setText("次巡查");

        tvSecondTip.setText("平均问题数");
        tvSeventhTip.setText("平均扣分");
    }

    @Override
    public void setData(PatrolStatisticsBean patrolStatisticsBean) {
        // Null data returns before the section is made visible, so the card stays as it was.
        if (patrolStatisticsBean == null) return;
        patrolParty.setVisibility(View.VISIBLE);
        tvPatrolNum.setText(String.valueOf(patrolStatisticsBean.getPatrolNum()));
        tvCheckIssueNum.setText(String.valueOf(patrolStatisticsBean.getProEvaluationTotal()));
        // The two averages are set as the bean returns them, with no formatting here.
        tvAveCheckIssueNum.setText(patrolStatisticsBean.getAveProblemNum());
        tvDeductMark.setText(patrolStatisticsBean.getAveLoseScore());
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
