/*
 * Sends the inherited searchKey to the picture-task patrol list request and shows the returned
 * tasks in a TaskListAdapter, reusing the entity search result layout. The request goes out only
 * once HiServiceManager supplies a Retrofit instance for "pes", and the first two query arguments
 * are empty strings. Each outcome (success, error or no Retrofit) marks the result list with
 * setStartCheck(true) and hides the keyboard. Picking a row reports the task's UUID and name to
 * the listener; unlike the entity search, this fragment does not hide itself.
 */
package hik.business.bbg.pephone.statistics.search.imagetask;

import android.view.View;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.statistics.search.BaseSearchResultFragment;
import hik.business.bbg.pephone.statistics.task.TaskListAdapter;

import java.util.List;

import retrofit2.Call;

/**
 * Module: 巡查统计-巡查任务图片抽取页面
 * Description:获取任务搜索结果
 */
public class ImagesTaskSearchResultFragment extends BaseSearchResultFragment implements RecyclerAdapter.OnItemClickListener<StatisticsTaskBean> {

    /**
     * Created in initView and used by the startSearch callbacks, so a search must not complete
     * before initView has run.
     */
    TaskListAdapter mAdapter;
    private OnSearchResultSelectListener selectListener;

    public static ImagesTaskSearchResultFragment newInstance() {
        return new ImagesTaskSearchResultFragment();
    }


    @Override
    public void startSearch() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                // The call is built and then enqueued, so the reply reaches the BaseCall callbacks
                // below instead of being returned here.
                final Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call = retrofit.create(PesApi.class).requestPicTaskPatrolList("", "", searchKey);
                call.enqueue(new BaseCall<ResList<StatisticsTaskBean>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call, BaseHttpObj<ResList<StatisticsTaskBean>> http, ResList<StatisticsTaskBean> result) {
                        // Only the list part of the ResList is shown, and a null list is passed to
                        // setData as it is.
                        List<StatisticsTaskBean> lists = result.getList();
                        mAdapter.setSearchKey(searchKey);
                        mAdapter.setData(lists);
                        mResultList.setStartCheck(true);
                        closeKeyboard();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call, String msg) {
                        showToast(msg);
                        mResultList.setStartCheck(true);
                        closeKeyboard();
                    }
                });
            } else {
                showToast(getContext().getString(R.string.bbg_pephone_http_init_fail));
                mResultList.setStartCheck(true);
                closeKeyboard();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_statistics_entity_search_result_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter class comes from the task statistics package; this fragment supplies only
        // the data, the search key and the click listener.
        mAdapter = new TaskListAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        initList(mAdapter);
    }

    /**
     * 设置选择结果回调
     */
    public void setSelectListener(OnSearchResultSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onItemClick(View view, int position, StatisticsTaskBean bean, int viewType) {
        if (selectListener == null) {
            return;
        }
        // code is the task UUID and sourceName its name; with no listener the click is ignored.
        selectListener.onResultSelectListener(bean.getUuid(), bean.getName());
    }

    /**
     * 选择结果的回调
     */
    public interface OnSearchResultSelectListener {
        void onResultSelectListener(String code, String sourceName);
    }
}
