/*
 * Shows the progress of one patrol task: entity total, a status word, percent complete with a
 * progress bar, an expiry date, and counts of finished, in-progress and unstarted entities. The
 * constructor type only changes the patroller line. Video tasks show a head count; any other type
 * shows a patroller name. The type is stored before initView so the title matches. setData passes
 * the bean to the base class first, then fills every view, and reveals the root only for non-null
 * data.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.utils.DateFormatUtils;

/**
 * Description: 巡查进度卡片
 * <p>
 */
public class PatrolProgressCard extends BaseHolder<PatrolStatisticsBean> {
    /**
     * 完成
     */
    private static final int STATE_FINISH = 2;
    /**
     * 进行中
     */
    private static final int STATE_PROCESS = 1;
    /**
     * 未开始
     */
    private static final int STATE_UN_START = 0;
    /**
     * 视频巡查任务
     */
    public static final int TYPE_VIDEO_TASK = 0;
    /**
     * 图片巡查任务
     */
    public static final int TYPE_IMAGE_TASK = 1;

    /**
     * Any value other than TYPE_VIDEO_TASK is treated as an image task by both initView and
     * setData.
     */
    private int type = TYPE_VIDEO_TASK;

    private View rootView;
    private TextView tvPatrolNum;
    private TextView tvPatrolState;
    private TextView tvPatrolProgress;
    private TextView tvExpireDate;
    private ProgressBar progressBar;
    private TextView tvFinishNum;
    private TextView tvProcessNum;
    private TextView tvUnStartNum;
    private TextView tvPatroller;
    private TextView tvPatrollerTitle;
    private TextView tvEntityTitle;


    public PatrolProgressCard(Context context, int type) {
        super(context);
        this.type = type;
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_patrol_progress_card_layout;
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        tvPatrolNum = findViewById(R.id.patrol_entity_num);
        tvPatrolState = findViewById(R.id.portal_state);
        tvPatrolProgress = findViewById(R.id.patrol_progress);
        tvExpireDate = findViewById(R.id.expire_date);
        progressBar = findViewById(R.id.progress_bar);
        tvFinishNum = findViewById(R.id.finish_num);
        tvProcessNum = findViewById(R.id.process_num);
        tvUnStartNum = findViewById(R.id.un_start_num);
        tvPatroller = findViewById(R.id.patroller);
        tvPatrollerTitle = findViewById(R.id.patroller_title);
        tvEntityTitle = findViewById(R.id.patrol_entity_title);

        // This title is the same for both types; only the patroller title below depends on the
        // type.
        tvEntityTitle.setText("巡查" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "总数");

        //巡查人员
        tvPatrollerTitle.setText(type == TYPE_VIDEO_TASK ? "巡查人数" : "巡查员");
    }

    @Override
    public void setData(PatrolStatisticsBean bean) {
        // The base class receives the bean before the null check, so it also receives null.
        super.setData(bean);
        if (bean == null) return;
        rootView.setVisibility(View.VISIBLE);

        tvPatrolNum.setText(String.valueOf(bean.getEnTotalNum()));
        // Video tasks show a count with a 名 suffix, so 5 becomes "5名". Other types show the
        // patroller text from the bean unchanged.
        String patrollerText = type == TYPE_VIDEO_TASK ? bean.getPatrollerNum() + "名" : bean.getPatroller();
        tvPatroller.setText(patrollerText);
        // The percent text is built from the same progress string that later drives the bar, so
        // the two agree whenever the string parses.
        tvPatrolProgress.setText(bean.getPatrolProgress() + "%");

        // Status codes 0, 1 and 2 map to not started, in progress and finished. Any other code
        // keeps the previous status text.
        switch (bean.getTaskStatus()) {
            case STATE_UN_START:
                tvPatrolState.setText("未开始");
                break;
            case STATE_PROCESS:
                tvPatrolState.setText("进行中");
                break;
            case STATE_FINISH:
                tvPatrolState.setText("已完成");
                break;
            default:
                break;
        }

        String patrolProgress = bean.getPatrolProgress();
        // The bar changes only when the text is not empty and parses. The value is truncated,
        // e.g. "87.9" gives 87. Text that does not parse leaves the bar as it was.
        if (!StringUtils.isEmpty(patrolProgress)) {
            try {
                float progress = Float.parseFloat(patrolProgress);
                progressBar.setProgress((int) progress);
            } catch (Exception ignored) {
            }
        }

        // DateFormatUtils reformats the expiry string before the 到期 suffix is added.
        String expireDate = DateFormatUtils.formatStr2DayOther(bean.getExpire());
        tvExpireDate.setText(expireDate + "到期");

        // Each count gets the 家 suffix. For example, 4 finished entities show as "4家".
        tvFinishNum.setText(bean.getFinished() + "家");
        tvProcessNum.setText(bean.getProcessing() + "家");
        tvUnStartNum.setText(bean.getUnstart() + "家");
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
