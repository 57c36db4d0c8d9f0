/*
 * Runs an organisation-tree search for the inherited searchKey and lets the user pick one entity
 * from the results. initView must run before startSearch, because the result callbacks write to
 * mAdapter, which initView creates. A successful reply updates the adapter's key and data.
 * Success, error and a missing Retrofit instance each end by calling setStartCheck(true) on the
 * result list and closing the keyboard. Choosing a row hands the node's UUID and slash-trimmed
 * path to the registered listener and hides this fragment.
 */
package hik.business.bbg.pephone.statistics.search.entity;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.statistics.search.BaseSearchResultFragment;

import java.util.List;

import retrofit2.Call;

/**
 * Module: 巡查统计-统计分析
 * Description:巡查统计中选择实体现场  实体现场搜索结果的Fragment
 */
public class StatisticsEntitySearchResultFragment extends BaseSearchResultFragment implements RecyclerAdapter.OnItemClickListener<OrgTreeNode> {

    EntityResultListAdapter mAdapter;
    private OnSearchResultSelectListener selectListener;

    public static StatisticsEntitySearchResultFragment newInstance() {
        return new StatisticsEntitySearchResultFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdapter = new EntityResultListAdapter(mActivity);
        mAdapter.setNotifyOnChange(true);
        mAdapter.setOnItemClickListener(this);
        initList(mAdapter);
    }

    /**
     * 设置点击回调
     */
    public void setSelectListener(OnSearchResultSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 点击事件回调
     */
    @Override
    public void onItemClick(View view, int position, OrgTreeNode bean, int viewType) {
        // With no registered listener a click does nothing, and the fragment also stays visible.
        if (selectListener == null) {
            return;
        }
        String outAddress;
        String contentPath = bean.getPathDes();
        // Uses the same trimming as the adapter, so the caller receives the path exactly as
        // displayed: "/A/B" becomes "A/B".
        if (!StringUtils.isEmpty(contentPath) && contentPath.startsWith("/")) {
            outAddress = contentPath.replaceFirst("/", "");
        } else {
            outAddress = contentPath;
        }
        selectListener.onResultSelectListener(bean.getOrgUuid(), outAddress);
        // The fragment is hidden rather than removed, so it stays added to the fragment manager
        // with its adapter contents.
        getFragmentManager().beginTransaction().hide(this).commit();
    }


    /**
     * 搜索请求
     */
    @Override
    public void startSearch() {
        // The Retrofit instance arrives through this callback and may be null; in that case an
        // initialisation-failure toast is shown and no request is sent.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class).searchTreeList(searchKey)
                        .enqueue(new BaseCall<List<OrgTreeNode>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<List<OrgTreeNode>>> call, BaseHttpObj<List<OrgTreeNode>> http, List<OrgTreeNode> result) {
                                // The key is set before the data, so the new rows are bound
                                // against the current search text.
                                mAdapter.setKey(searchKey);
                                mAdapter.setData(result);
                                mResultList.setStartCheck(true);
                                closeKeyboard();
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<List<OrgTreeNode>>> call, String msg) {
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


    /**
     * code receives the organisation UUID, and sourceName receives the path with its leading slash
     * removed.
     */
    public interface OnSearchResultSelectListener {
        void onResultSelectListener(String code, String sourceName);
    }
}
