/*
 * Shows whether a patrol is scored, along with its total and average scores, from a
 * PatrolStatisticsBean. setData reads the score model once to toggle the score group and the mode
 * label, and again to pick the total-score caption.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

public class TaskModeCard extends BaseHolder<PatrolStatisticsBean> {

    private static final int UN_SCORE_MODE = 0;
    private static final int SCORE_MODE = 1;
    private View rootView;
    private TextView tvTaskMode,tvTotalMarkTitle,tvTotalMark,tvAveMark;
    private Group group;

    public TaskModeCard(Context context) {
        super(context);
        rootView = findViewById(R.id.root_view);
        tvTaskMode = findViewById(R.id.task_mode);
        tvTotalMarkTitle = findViewById(R.id.total_mark_title);
        tvTotalMark = findViewById(R.id.total_mark);
        tvAveMark = findViewById(R.id.ave_mark);
        group = findViewById(R.id.group);
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_task_mode_card_layout;
    }

    @Override
    public void setData(PatrolStatisticsBean data) {
        super.setData(data);

        // A null bean leaves the card untouched, including rootView's visibility.
        if (data == null){
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        int taskMode = data.getScoreModel();
        boolean scoreMode = taskMode == SCORE_MODE;
        group.setVisibility(scoreMode
                ? View.VISIBLE : View.GONE);

        tvTaskMode.setText(scoreMode ? "计分模式" : "不计分模式");
        // Model 1 shows the group, the total caption and the total score. Model 0 hides the group
        // and sets the average-deduction caption. Any other value hides the group and keeps the
        // previous caption.
        switch (data.getScoreModel()){
            case UN_SCORE_MODE:
                tvTotalMarkTitle.setText("平均扣分");
                break;
            case SCORE_MODE:
                tvTotalMarkTitle.setText("总分");
                tvTotalMark.setText(data.getTotalScore() + "");
                break;
            default:
                break;
        }
        // The average score is written for every model.
        tvAveMark.setText(data.getAveScore() + "");
    }
}
