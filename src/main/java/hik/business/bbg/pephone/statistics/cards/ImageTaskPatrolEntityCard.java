/*
 * Card for image-task entity patrol statistics: it binds the covered and total entity counts and
 * the cover rate of a PatrolStatisticsBean into text views, and makes the root view visible once
 * data arrives.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

/**
 * 图片任务实体巡查统计
 */

public class ImageTaskPatrolEntityCard extends BaseHolder<PatrolStatisticsBean> {
    private View rootView;
    private TextView tvEntityNum;
    private TextView tvTotalEntityNum;
    private TextView tvRate;
    public ImageTaskPatrolEntityCard(Context context) {
        super(context);
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_image_task_patrol_entity_card_layout;
    }

    /**
     * Views are looked up once here and reused on every setData call.
     */
    private void initView() {
        rootView=findViewById(R.id.root_view);
        tvEntityNum=(TextView)findViewById(R.id.entity_num);
        tvTotalEntityNum=(TextView)findViewById(R.id.total_entity_num);
        tvRate=(TextView)findViewById(R.id.cover_rate);
    }

    @Override
    public void setData(PatrolStatisticsBean model) {
        super.setData(model);
        // A null model leaves the card as it was, root visibility included.
        if(model==null){
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        tvEntityNum.setText(model.getEnCoverNum()+"");
        tvTotalEntityNum.setText(model.getEnTotalNum()+"");
        String rateStr=model.getEnCoverRate();
        // The percent sign is stripped, so "85%" shows as 85; an empty rate keeps the previous
        // text.
        if(!StringUtils.isEmpty(rateStr)){
            tvRate.setText(rateStr.replace("%",""));
        }

    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
