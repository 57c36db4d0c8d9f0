/*
 * Shows the inspection detail of one captured picture and lets the user step to the previous or
 * next picture in the same filtered list. startActivity packs the record, the list item and the
 * status filter into the Intent. onCreate unpacks them, hides the pager views and requests the
 * detail for the list item's picture uuid and row. The presenter answers through
 * onGetDetailSuccess, which stores the bean whose previous and next uuids drive the two buttons
 * and fills the screen, or through onGetDetailFail. The click listener and both callbacks share
 * mRowNum and mShownRowNum, so a failed step falls back to the row on screen.
 */
package hik.business.bbg.pephone.detail.picture.detail;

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
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.PicturePatrolDetailBean;
import hik.business.bbg.pephone.bean.PicturePatrolListBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPicture;
import hik.business.bbg.pephone.commonui.ImgsActivity;
import hik.business.bbg.pephone.commonui.NotEditablePatrolItemAdapter;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 抓拍图片明细
 */
public class PictureDetailActivity extends MVPBaseActivity<PictureDetailContract.View, PictureDetailPresenter>
        implements PictureDetailContract.View {
    /**
     * Intent extra keys: startActivity writes them and onCreate reads them back, so both must use
     * the same key for each value.
     */
    public static final String KEY_RECORD_BEAN = "KEY_RECORD_BEAN";
    public static final String KEY_LIST_BEAN = "KEY_LIST_BEAN";
    public static final String KEY_STATUS = "KEY_STATUS";

    /**
     * bean and listBean travel as Parcelable extras, and status becomes the evaluate status of
     * every detail request this screen sends.
     */
    public static void startActivity(Context context, DetailRecordListBean bean, PicturePatrolListBean listBean,
            int status) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra(KEY_RECORD_BEAN, bean);
        intent.putExtra(KEY_LIST_BEAN, listBean);
        intent.putExtra(KEY_STATUS, status);
        context.startActivity(intent);
    }

    /**
     * Last detail that loaded successfully; null until the first success, and while null the
     * previous/next listener does nothing.
     */
    private PicturePatrolDetailBean mBean;
    private PicturePatrolListBean mListBean;
    private DetailRecordListBean mRecordListBean;
    private int mStatus;
    private TextView tvLast, tvNext;
    /**
     * Row position of the shown picture in the filtered list, sent with every detail request. It
     * starts from the list item and moves one step per previous/next click, going back to the shown
     * row when a request fails.
     */
    private int mRowNum;
    /**
     * Row of the detail now on screen; it changes only on success, and onGetDetailFail restores
     * mRowNum from it.
     */
    private int mShownRowNum;

    private NotEditablePatrolItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_picturedetail_act);

        initHeadView();

        mRecordListBean = getIntent().getParcelableExtra(KEY_RECORD_BEAN);
        mListBean = getIntent().getParcelableExtra(KEY_LIST_BEAN);
        // Falls back to -1 when the extra is absent, and that value is then sent as the evaluate
        // status.
        mStatus = getIntent().getIntExtra(KEY_STATUS, -1);
        // The list item extra must be present, because calling getRowNum on a null reference
        // throws a NullPointerException.
        mRowNum = mListBean.getRowNum();
        mShownRowNum = mRowNum;

        // Hides the paging views, since this screen shows one image in the single imageView
        // instead.
        $(R.id.tvSubTitle).setVisibility(View.GONE);
        $(R.id.viewPager).setVisibility(View.GONE);
        $(R.id.tvPageNo).setVisibility(View.GONE);
        $(R.id.patrolResultView).setVisibility(View.GONE);
        $(R.id.imageView).setVisibility(View.VISIBLE);

        RecyclerView problemRecyclerView = $(R.id.problemRecyclerView);
        // The evaluate items scroll horizontally in a read-only adapter, which onGetDetailSuccess
        // refills on each load.
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new NotEditablePatrolItemAdapter(this);
        problemRecyclerView.setAdapter(mAdapter);

        tvLast = $(R.id.tvLast);
        tvLast.setOnClickListener(onClickListener);
        tvNext = $(R.id.tvNext);
        tvNext.setOnClickListener(onClickListener);

        // 获取上一个，下一个id需要使用
        showWait();
        // The first request uses the list item's own uuid and row, and its response supplies the
        // previous and next uuids that the buttons need.
        mPresenter.getDetail(getReq(mListBean.getPictureUuid(), mRowNum));
    }

    /**
     * Every request takes its date, org, patrol user and last query time from the record bean, so
     * each step stays in the same query, and only picUuid and rowNum change; for example, pressing
     * next while row 5 is shown sends the next uuid with row 6.
     */
    private ReqPatrolDetailPicture getReq(String picUuid, int rowNum) {
        ReqPatrolDetailPicture request = new ReqPatrolDetailPicture();
        request.setDate(mRecordListBean.getPatrolTime());
        request.setOrgUuid(mRecordListBean.getOrgUuid());
        request.setEvaluateStatus(mStatus);
        request.setLastQueryTime(mRecordListBean.getLastQueryTime());
        request.setPicUuid(picUuid);
        request.setRowNum(rowNum);
        request.setPatrolUserUuid(mRecordListBean.getPatrolUserUuid());
        return request;
    }

    @Override
    public void onGetDetailFail(String message) {
        hideWait();
        // The click handler moved mRowNum before sending the request, so it must be rolled back
        // here; for example, with row 5 shown, next sets 6, and a failure restores 5, so the
        // following click counts from 5 again.
        mRowNum = mShownRowNum;
        toastError(message);
    }

    /**
     * 上一个与下一个点击监听
     */
    private View.OnClickListener onClickListener = view -> {
        // Before the first success there are no neighbour uuids to request, so a click is ignored.
        if (mBean == null) {
            return;
        }
        if (tvLast == view) {
            // 上一项
            showWait();
            // The pre-decrement stores the new row first, so the request carries the row of the
            // picture being asked for.
            mPresenter.getDetail(getReq(mBean.getPreviousUuid(), --mRowNum));
        } else if (view == tvNext) {
            // 下一项
            showWait();
            mPresenter.getDetail(getReq(mBean.getNextUuid(), ++mRowNum));
        }
    };

    @Override
    public void onGetDetailSuccess(PicturePatrolDetailBean bean) {
        hideWait();
        mBean = bean;
        // Confirms the row that produced this response as the shown row.
        mShownRowNum = mRowNum;

        // A button is enabled only when the response names a neighbour; a null or empty uuid
        // disables it.
        tvLast.setEnabled(!TextUtils.isEmpty(mBean.getPreviousUuid()));
        tvNext.setEnabled(!TextUtils.isEmpty(mBean.getNextUuid()));

        // Only statuses 2 and 3 update tvState and emptyView; any other value leaves what the
        // previous picture set.
        if (bean.getEvaluateStatusInt() == 2) {
            // 已浏览，显示空状态
            View emptyView = $(R.id.emptyView);
            emptyView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            // Stretches the empty view over the space below the image layout inside the scroll
            // view; both heights are measured values, so they are 0 until layout has run.
            lp.height = $(R.id.scollView).getHeight() - $(R.id.imageLayout).getHeight();
            emptyView.setLayoutParams(lp);

            ((TextView) $(R.id.tvState)).setText("已浏览");
            $(R.id.tvState).setBackgroundResource(R.drawable.pephone_bg_grid_img_browsed);
        } else if (bean.getEvaluateStatusInt() == 3) {
            // 不通过
            $(R.id.emptyView).setVisibility(View.GONE);

            ((TextView) $(R.id.tvState)).setText("不通过");
            $(R.id.tvState).setBackgroundResource(R.drawable.pephone_bg_grid_img_not_pass);
        }

        // 图片
        ImageView imageView = $(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);

        // Only the first picture of the list is shown; a null or empty list gives an empty url,
        // and the placeholder stays.
        String url;
        if (mBean.getPictureList() == null || mBean.getPictureList().isEmpty()) {
            url = "";
        } else {
            url = mBean.getPictureList().get(0);
        }
        Glide.with(this)
                .load(HiServiceManager.getInstance().getGlideUrl(url))
                .placeholder(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                .into(imageView);

        // The listener captures this load's url and opens the viewer with just that picture; each
        // success installs a new listener in place of the old one.
        imageView.setOnClickListener(view -> ImgsActivity.show(mActivity,
                new ArrayList<>(Collections.singletonList(url)),
                null, false));

        // 任务信息
        tvTitle.setText(mBean.getOrgName());
        ((TextView) $(R.id.tvName)).setText(mBean.getCameraName());
        ((TextView) $(R.id.tvTime)).setText("");

        // 检查结果
        ((TextView) $(R.id.tvPatrolResult)).setText(getString(R.string.bbg_pephone_patrol_item_selected_count,
                mBean.getEvaluateItems() == null ? 0 : mBean.getEvaluateItems().size()));
        ((TextView) $(R.id.tvComment)).setText(mBean.getComment());
        ((TextView) $(R.id.tvReformComment)).setText(mBean.getReformComment());
        ((TextView) $(R.id.tvPatroller)).setText(mBean.getPatrolUserName());
        ((TextView) $(R.id.tvReformer)).setText(mBean.getReformUserName());
        ((TextView) $(R.id.tvCopyTo)).setText(mBean.getCcUserNames());

        // Clears the adapter before refilling it, so items from the previously shown picture never
        // remain.
        mAdapter.clear();
        if (mBean.getEvaluateItems() != null) {
            mAdapter.addAll(mBean.getEvaluateItems());
        }
        mAdapter.notifyDataSetChanged();

        ((TextView) $(R.id.tvScore)).setText(getString(R.string.bbg_pephone_patrol_item_selected_count,
                mBean.getEvaluateItems() == null ? 0 : mBean.getEvaluateItems().size()));
    }
}
