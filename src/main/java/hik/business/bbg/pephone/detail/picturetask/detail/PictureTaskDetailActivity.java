/*
 * Shows one picture-task patrol record and lets the user step to the previous or next record.
 * onCreate reads the extras written by startActivity, adapts the shared detail layout to a single
 * image, and asks the presenter for the first record. onGetDetailSuccess fills every view from the
 * returned bean. The two arrow buttons request neighbouring rows using the uuids from the last
 * loaded bean. mRowNum holds the row last requested and mLoadedRowNum the row last shown, so a
 * failed step can be rolled back.
 */
package hik.business.bbg.pephone.detail.picturetask.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PictureTaskPatrolDetailBean;
import hik.business.bbg.pephone.commonlib.base.SubTitleBar;
import hik.business.bbg.pephone.commonui.ImgsActivity;
import hik.business.bbg.pephone.commonui.NotEditablePatrolItemAdapter;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.Collections;

public class PictureTaskDetailActivity extends MVPBaseActivity<PictureTaskDetailContract.View, PictureTaskDetailPresenter>
        implements PictureTaskDetailContract.View {

    public static final String KEY_STATUS = "KEY_STATUS";
    public static final String KEY_ROW_NUM = "KEY_ROW_NUM";
    public static final String KEY_SUB_TASK_UUID = "KEY_SUB_TASK_UUID";
    public static final String KEY_SUB_TASK_DETAIL_UUID = "KEY_SUB_TASK_DETAIL_UUID";
    public static final String KEY_ORG_NAME = "KEY_ORG_NAME";
    public static final String KEY_TASK_NAME = "KEY_TASK_NAME";
    private TextView tvLast;
    private TextView tvNext;
    private NotEditablePatrolItemAdapter mAdapter;

    /**
     * Evaluate status sent unchanged with every detail request, including the previous and next
     * steps.
     */
    private int mStatus;
    /**
     * Row number of the most recent request; the arrow clicks change it before the reply arrives.
     */
    private int mRowNum;
    private String mSubTaskUuid;
    private String mSubTaskDetailUuid;
    /**
     * Last successfully loaded record; it stays null until the first success, and clicks are
     * ignored until then.
     */
    private PictureTaskPatrolDetailBean mBean;
    /**
     * Row of the record currently on screen, used to undo mRowNum when a step fails.
     */
    private int mLoadedRowNum;

    /**
     * Writes all six values under the KEY_ constants; onCreate reads them back with the same keys.
     */
    public static void startActivity(Context context, int status, int rowNum, String subTaskUuid,
                                     String subTaskDetailUuid, String orgName, String taskName) {
        Intent intent = new Intent(context, PictureTaskDetailActivity.class);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_ROW_NUM, rowNum);
        intent.putExtra(KEY_SUB_TASK_UUID, subTaskUuid);
        intent.putExtra(KEY_SUB_TASK_DETAIL_UUID, subTaskDetailUuid);
        intent.putExtra(KEY_ORG_NAME, orgName);
        intent.putExtra(KEY_TASK_NAME, taskName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_picturedetail_act);

        // Missing int extras default to -1 and are still sent to the presenter as-is.
        mStatus = this.getIntent().getIntExtra(KEY_STATUS, -1);
        mRowNum = this.getIntent().getIntExtra(KEY_ROW_NUM, -1);
        mLoadedRowNum = mRowNum;
        mSubTaskUuid = this.getIntent().getStringExtra(KEY_SUB_TASK_UUID);
        mSubTaskDetailUuid = this.getIntent().getStringExtra(KEY_SUB_TASK_DETAIL_UUID);
        String orgName = this.getIntent().getStringExtra(KEY_ORG_NAME);
        String taskName = this.getIntent().getStringExtra(KEY_TASK_NAME);
        SubTitleBar titleBar = new SubTitleBar();
        titleBar.init(this, orgName, taskName);

        // The layout also carries a pager, page counter and result view; this screen hides them
        // and shows a single image instead.
        $(R.id.viewPager).setVisibility(View.GONE);
        $(R.id.tvPageNo).setVisibility(View.GONE);
        $(R.id.patrolResultView).setVisibility(View.GONE);

        $(R.id.imageView).setVisibility(View.VISIBLE);

        RecyclerView recyclerView = $(R.id.problemRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new NotEditablePatrolItemAdapter(this);
        recyclerView.setAdapter(mAdapter);

        tvLast = $(R.id.tvLast);
        tvLast.setOnClickListener(onClickListener);

        tvNext = $(R.id.tvNext);
        tvNext.setOnClickListener(onClickListener);

        // The wait dialog opened here is closed by whichever detail callback the presenter
        // invokes.
        showWait();
        mPresenter.getDetail(mSubTaskUuid, mStatus, mRowNum, mSubTaskDetailUuid);
    }

    @Override
    public void onGetDetailSuccess(PictureTaskPatrolDetailBean data) {
        hideWait();
        mBean = data;
        // This commits the requested row as the displayed one, so a later failure rolls back to
        // it.
        mLoadedRowNum = mRowNum;
        // Each arrow is enabled only when the bean names a neighbour uuid, so a step is never
        // requested with an empty uuid.
        tvLast.setEnabled(!TextUtils.isEmpty(data.getPreviousUuid()));
        tvNext.setEnabled(!TextUtils.isEmpty(data.getNextUuid()));
        ((TextView) $(R.id.tvState)).setText(data.getEvaluateStatus());
        // Status code 3 shows the patrolled background, and the empty view appears only when
        // getIsReform is null.
        if (data.getEvaluateStatusInt() == 3) {
            $(R.id.tvState).setBackgroundResource(R.drawable.pephone_bg_grid_img_patrolled);
            if (data.getIsReform() == null) {
                View emptyView = $(R.id.emptyView);
                emptyView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                // The empty view is sized to fill the space below the image, for example a 1600 px
                // scroll view minus a 600 px image layout gives 1000 px.
                params.height = $(R.id.scollView).getHeight() - $(R.id.imageLayout).getHeight();
                emptyView.setLayoutParams(params);
            } else {
                $(R.id.emptyView).setVisibility(View.GONE);
            }
        } else if (data.getEvaluateStatusInt() == 4) {
            // Status code 4 always shows the empty view, with its own text, icon and not-patrolled
            // background.
            View emptyView = $(R.id.emptyView);
            emptyView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            params.height = $(R.id.scollView).getHeight() - $(R.id.imageLayout).getHeight();
            emptyView.setLayoutParams(params);

            $(R.id.tvState).setBackgroundResource(R.drawable.pephone_bg_grid_img_not_patrolled);
            ((TextView) $(R.id.tvEmpty)).setText("尚未被巡查员浏览");
            ((ImageView) $(R.id.ivEmpty)).setImageResource(R.mipmap.pephone_no_data2);
        }

        ImageView imageView = $(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);
        // Only the first picture is shown; a null or empty list yields "", and the error drawable
        // covers a failed load.
        String url = data.getPictureList() == null || data.getPictureList().isEmpty() ? "" : data.getPictureList().get(0);
        Glide.with(this)
                .load(HiServiceManager.getInstance().getGlideUrl(url))
                .error(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                .into(imageView);
        // Tapping the image opens the viewer with that same single url.
        imageView.setOnClickListener(v ->
                ImgsActivity.show(mActivity,
                        new ArrayList<>(Collections.singletonList(url)),
                        null,
                        false));

        ((TextView) $(R.id.tvName)).setText(data.getCameraName());
        ((TextView) $(R.id.tvTime)).setText("");
        ((TextView) $(R.id.tvPatrolResult)).setText(getString(R.string.bbg_pephone_patrol_item_selected_count,
                data.getEvaluateItems() == null ? 0 : data.getEvaluateItems().size()));
        ((TextView) $(R.id.tvComment)).setText(data.getComment());
        ((TextView) $(R.id.tvReformComment)).setText(data.getReformComment());
        ((TextView) $(R.id.tvPatroller)).setText(data.getPatrolUserName());
        ((TextView) $(R.id.tvReformer)).setText(data.getReformUserName());
        ((TextView) $(R.id.tvCopyTo)).setText(data.getCcUserNames());

        // Clearing before adding keeps items from the previous record from staying in the
        // horizontal list.
        mAdapter.clear();
        if (data.getEvaluateItems() != null) {
            mAdapter.addAll(data.getEvaluateItems());
        }
        mAdapter.notifyDataSetChanged();
        ((TextView) $(R.id.tvScore)).setText(getString(R.string.bbg_pephone_patrol_item_selected_count,
                data.getEvaluateItems() == null ? 0 : data.getEvaluateItems().size()));
    }

    @Override
    public void onGetDetailFail(String error) {
        hideWait();
        toastError(error);
        // Restoring the row undoes the increment or decrement made by the arrow click that failed.
        mRowNum = mLoadedRowNum;
    }

    /**
     * Shared by both arrows; the view identity decides the direction.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBean == null) {
                return;
            }
            if (tvLast == v) {
                showWait();
                // mRowNum is decremented before the request, is sent with the previous uuid, and
                // is restored to the last loaded row if the call fails.
                mPresenter.getDetail(mSubTaskUuid, mStatus, --mRowNum, mBean.getPreviousUuid());
            } else if (v == tvNext) {
                showWait();
                // Mirrors the previous branch: from row 5 this sends 6 with the next uuid, and
                // mRowNum returns to 5 if the call fails.
                mPresenter.getDetail(mSubTaskUuid, mStatus, ++mRowNum, mBean.getNextUuid());
            }
        }
    };
}
