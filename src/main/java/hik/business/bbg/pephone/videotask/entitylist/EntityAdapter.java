/*
 * Binds the sub-task entries of one video task into a letter-indexed list, showing each entry's
 * name with the search key highlighted, a status badge, a completion percent and an action label.
 * Every row stores its position as the view tag, and one shared click listener reads it back to
 * find the entry. Finished entries open a detail screen and all others a play screen, with the
 * scene or non-scene variant chosen by the parent task's execution type. The task passed to the
 * constructor supplies the task name, score model and total score for those screens.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import android.content.Context;
import android.view.View;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskEntityListBean;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortRecyclerViewAdapter;
import hik.business.bbg.pephone.videotask.detail.VideoTaskDetailActivity;
import hik.business.bbg.pephone.videotask.detail.VideoTaskSceneDetailActivity;
import hik.business.bbg.pephone.videotask.enums.ExecType;
import hik.business.bbg.pephone.videotask.enums.VideoTaskStatus;
import hik.business.bbg.pephone.videotask.play.VideoTaskPlayActivity;
import hik.business.bbg.pephone.videotask.play.VideoTaskScenePlayActivity;

import java.util.List;

class EntityAdapter extends BaseSortRecyclerViewAdapter<VideoTaskEntityListBean, EntityViewHolder> {

    /**
     * Empty until setHighLightKey is called; a new key shows only on rows bound after the change.
     */
    private String mHighLightKey = "";
    private Context mContext;
    private VideoTaskListBean mTask;

    EntityAdapter(Context context, List<VideoTaskEntityListBean> list, VideoTaskListBean task) {
        super(context, list);
        this.mTask = task;
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.pephone_videotask_item_entity;
    }

    @Override
    public EntityViewHolder getViewHolder(View view, int viewType) {
        return new EntityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {
        VideoTaskEntityListBean entityBean = mDatas.get(position);
        holder.tvName.setText(entityBean.getSubTaskName());
        BBGStringUtil.autoSplitTextAndPost(holder.tvName);
        BBGStringUtil.highLight(holder.tvName, mHighLightKey);
        // This server-provided name is replaced in every switch branch below, so only the fixed
        // labels end up shown.
        holder.tvState.setText(entityBean.getStatusName());
        // The percent is shown as the raw number with a percent sign, e.g. 40 becomes "40%".
        holder.tvPercent.setText(entityBean.getPercent() + "%");
        // Any status other than ING or FINISH is drawn as not started, with the start label.
        switch (entityBean.getStatus()) {
            case VideoTaskStatus.ING:
                holder.tvState.setBackgroundResource(R.drawable.pephone_videotask_bg_state_ing);
                holder.tvState.setText("进行中");
                holder.tvGo.setText(R.string.pephone_videotask_continue);
                break;
            case VideoTaskStatus.FINISH:
                holder.tvState.setBackgroundResource(R.drawable.pephone_videotask_bg_state_finish);
                holder.tvState.setText("已完成");
                holder.tvGo.setText(R.string.pephone_videotask_detail);
                break;
            default:
                holder.tvState.setBackgroundResource(R.drawable.pephone_videotask_bg_state_notstarted);
                holder.tvState.setText("未开始");
                holder.tvGo.setText(R.string.pephone_videotask_start);
                break;
        }
        // The click listener reads this tag to find the bean, so it must match the row's current
        // position in mDatas.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        initLetter(holder, position);
    }

    @Override
    public int getFooterLayoutId() {
        return 0;
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }


    /**
     * Does not refresh the rows by itself; the caller must notify the adapter for the new key to
     * appear.
     */
    public void setHighLightKey(String mHighLightKey) {
        this.mHighLightKey = mHighLightKey;
    }

    // 已完成的进入详情，其余进入播放；按任务执行类型区分场景与对象
    private View.OnClickListener onClickListener = view -> {
        int position = (int) view.getTag();
        VideoTaskEntityListBean entityBean = mDatas.get(position);
        // Only FINISH leads to a detail screen; every other status, including in-progress, reopens
        // the play screen.
        if (entityBean.getStatus() == VideoTaskStatus.FINISH) {

            // An exec type outside the three listed cases matches neither switch, so the tap does
            // nothing.
            switch (mTask.getExecType()) {
                case ExecType.EXECTYPE_SCENE:
                    VideoTaskSceneDetailActivity.startActivity(mContext, entityBean.getUuid(), mTask.getTaskName(), entityBean.getSubTaskName(), mTask.getScoreModel());
                    break;
                case ExecType.EXECTYPE_ITEM:
                case ExecType.EXECTYPE_TEMPLATE:
                    VideoTaskDetailActivity.startActivity(mContext, entityBean.getUuid(), mTask.getTaskName(), entityBean.getSubTaskName(), mTask.getScoreModel());
                    break;
            }

        } else {
            switch (mTask.getExecType()) {
                case ExecType.EXECTYPE_SCENE:
                    // Play screens receive the sub-task name, uuid, organization uuid, score model
                    // and total score, while detail screens receive the task and sub-task names
                    // instead.
                    VideoTaskScenePlayActivity.go(mContext, entityBean.getSubTaskName(), entityBean.getUuid(), entityBean.getOrgUuid(), mTask.getScoreModel(), mTask.getTotalScore());
                    break;
                case ExecType.EXECTYPE_ITEM:
                case ExecType.EXECTYPE_TEMPLATE:
                    VideoTaskPlayActivity.go(mContext, entityBean.getSubTaskName(), entityBean.getUuid(), entityBean.getOrgUuid(), mTask.getScoreModel(), mTask.getTotalScore());
                    break;
            }

        }
    };
}
