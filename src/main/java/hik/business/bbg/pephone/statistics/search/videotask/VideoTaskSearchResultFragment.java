/*
 * Shows the results of a task search and hands the chosen task back to whoever registered a
 * listener. startSearch asynchronously obtains a Retrofit instance for the "pes" service and
 * requests the video task patrol list filtered by searchKey. The results fill a TaskListAdapter,
 * which highlights the search key in each name. There are three outcomes: success, request error,
 * or no Retrofit instance. Each one calls mResultList.setStartCheck(true) and closes the keyboard,
 * and only success changes the list contents.
 */
package hik.business.bbg.pephone.statistics.search.videotask;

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

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * message:巡检计划搜索结果列表界面
 */
public class VideoTaskSearchResultFragment extends BaseSearchResultFragment implements RecyclerAdapter.OnItemClickListener<StatisticsTaskBean> {

    public static VideoTaskSearchResultFragment newInstance() {
        return new VideoTaskSearchResultFragment();
    }

    TaskListAdapter mAdapter;

    private OnSearchResultSelectListener selectListener;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter is created here, and the search callbacks write to it, so initView must have
        // run before startSearch is called.
        mAdapter = new TaskListAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        initList(mAdapter);

    }


    public void setSelectListener(OnSearchResultSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onItemClick(View view, int position, StatisticsTaskBean bean, int uuid) {
        // A tap with no registered listener is ignored.
        if (selectListener == null) {
            return;
        }
        // The bean's own uuid and name are forwarded, not the position or the int passed in.
        selectListener.onResultSelectListener(bean.getUuid(), bean.getName());
    }

    @Override
    public void startSearch() {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if (retrofit != null) {
                // The first two query arguments are empty strings, and only searchKey varies
                // between searches.
                retrofit.create(PesApi.class).requestVideoTaskPatrolList("", "", searchKey).enqueue(new BaseCall<ResList<StatisticsTaskBean>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call, BaseHttpObj<ResList<StatisticsTaskBean>> response, ResList<StatisticsTaskBean> data) {
                        // The key is set before the data so that the rows are drawn with the
                        // highlight for this query. setSearchKey also calls notifyDataSetChanged.
                        mAdapter.setSearchKey(searchKey);
                        mAdapter.setData(data.getList());
                        mResultList.setStartCheck(true);
                        closeKeyboard();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call, String errorMsg) {
                        showToast(errorMsg);
                        mResultList.setStartCheck(true);
                        closeKeyboard();
                    }
                });
            } else {
                // The Retrofit instance could not be obtained, so no request is sent and only the
                // failure message is shown.
                showToast(getContext().getString(R.string.bbg_pephone_http_init_fail));
                mResultList.setStartCheck(true);
                closeKeyboard();
            }
        });
    }

    /**
     * The selected task is delivered as its uuid and its name.
     */
    public interface OnSearchResultSelectListener {
        void onResultSelectListener(String taskId, String taskName);
    }

}
