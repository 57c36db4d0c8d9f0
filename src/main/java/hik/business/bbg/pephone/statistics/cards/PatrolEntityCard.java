/*
 * Shows coverage statistics for one patrol mode in a card whose labels and visible fields are
 * fixed at construction by an integer type. The constructor stores the type, and initView then
 * binds the views, hides the patroller count and its tip for IMAGE_TASK_TYPE, and builds two
 * titles from the mode name and PephoneGlobalConfig.REPLACEABLE_ENTITY. setData later uses the
 * same type to send a PatrolStatisticsBean to one of two fillers. VIDEO_TYPE, SCENE_TYPE and
 * TIMING_TYPE share one filler. IMAGE_TASK_TYPE has its own filler, which leaves the patroller
 * count alone.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

/**
 * Description: 巡查实体卡片
 * <p>
 */
public class PatrolEntityCard extends BaseHolder<PatrolStatisticsBean> {
    /**
     * Card type codes passed to the constructor. Any value other than these four gets no titles
     * from initView and no data from setData.
     */
    public static final int VIDEO_TYPE = 0;
    public static final int IMAGE_TASK_TYPE = 1;
    public static final int SCENE_TYPE = 3;
    public static final int TIMING_TYPE = 4;
    private View entityPart;
    private TextView tvCoverRate;
    private TextView tvEntityNum;
    private TextView tvEntityNumTitle;
    private TextView tvPatrollerNum;
    private TextView tvPatrollerTip;
    private TextView tvTotalEntityNum;
    private TextView tvTipTwo;
    private TextView tvRateTitle;

    /**
     * 巡查卡片类型
     */
    private int type = VIDEO_TYPE;

    public PatrolEntityCard(Context context, int type) {
        super(context);
        // The type must be stored before initView, because initView reads it to choose visibility
        // and titles. The field initializer has already run at this point, so the argument
        // replaces the VIDEO_TYPE default.
        this.type = type;
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_statistics_patrol_entity_card_layout;
    }

    private void initView() {
        entityPart = findViewById(R.id.entity_part);
        tvEntityNum = findViewById(R.id.entity_num);
        tvTotalEntityNum = findViewById(R.id.total_entity_num);
        tvPatrollerNum = findViewById(R.id.patroller_num);
        tvCoverRate = findViewById(R.id.cover_rate);

        tvEntityNumTitle = findViewById(R.id.second_tip);
        tvRateTitle = findViewById(R.id.seventh_tip);
        tvPatrollerTip = findViewById(R.id.patroller_num_tip);
        tvTipTwo = findViewById(R.id.total_entity_num_tip_two);

        // Image tasks show no patroller count. Both the number and its tip become GONE, which also
        // removes their space. Every other type keeps them VISIBLE.
        boolean isImageTask = (type == IMAGE_TASK_TYPE);
        tvPatrollerNum.setVisibility(isImageTask ? View.GONE : View.VISIBLE);
        tvPatrollerTip.setVisibility(isImageTask ? View.GONE : View.VISIBLE);
        // This unit suffix is the same for every type and is set before the type-specific titles.
        tvTipTwo.setText("家" + PephoneGlobalConfig.REPLACEABLE_ENTITY);

        switch (type) {
            case VIDEO_TYPE:
                // Only the video mode reads its name from a string resource. That name is reused
                // in both titles so the two stay consistent.
                String string = tvEntityNumTitle.getContext().getString(R.string.pephone_video);
                tvEntityNumTitle.setText(string + "覆盖" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
                tvRateTitle.setText(string + PephoneGlobalConfig.REPLACEABLE_ENTITY + "覆盖率");
                break;
            case IMAGE_TASK_TYPE:
                tvEntityNumTitle.setText("图片巡查任务覆盖" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
                tvRateTitle.setText("图片巡查任务" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "实体覆盖率");
                break;
            case SCENE_TYPE:
                tvEntityNumTitle.setText("现场巡查覆盖" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
                tvRateTitle.setText("现场巡查" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "覆盖率");
                break;
            case TIMING_TYPE:
                tvEntityNumTitle.setText("定时巡查覆盖" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
                tvRateTitle.setText("定时巡查" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "覆盖率");
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(PatrolStatisticsBean patrolStatisticsBean) {
        // A null bean returns at once and leaves whatever was shown before.
        if (patrolStatisticsBean == null) {
            return;
        }
        switch (type) {
            case VIDEO_TYPE:
            case SCENE_TYPE:
            case TIMING_TYPE:
                setVideoTypeData(patrolStatisticsBean);
                break;
            case IMAGE_TASK_TYPE:
                setImageTaskTypeData(patrolStatisticsBean);
                break;
            default:
                break;
        }
    }

    private void setVideoTypeData(PatrolStatisticsBean patrolStatisticsBean) {
        // Fills all four numbers. The cover rate goes to setText exactly as the bean returns it,
        // with no unit added here.
        tvTotalEntityNum.setText(String.valueOf(patrolStatisticsBean.getEnTotalNum()));
        tvPatrollerNum.setText(String.valueOf(patrolStatisticsBean.getPatrollerNum()));
        tvEntityNum.setText(patrolStatisticsBean.getEnCoverNum() + "");
        tvCoverRate.setText(patrolStatisticsBean.getEnCoverRate());
    }

    /**
     * Works like the shared filler but skips the patroller count, whose view initView already
     * hides for this type.
     */
    private void setImageTaskTypeData(PatrolStatisticsBean patrolStatisticsBean) {
        tvTotalEntityNum.setText(String.valueOf(patrolStatisticsBean.getEnTotalNum()));
        tvEntityNum.setText(String.valueOf(patrolStatisticsBean.getEnCoverNum()));
        tvCoverRate.setText(patrolStatisticsBean.getEnCoverRate());
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
