/*
 * Presenter for a tabbed problem list. It opens the detail screen that matches a problem's tab and
 * source type, and it fetches pages of problems and the ProblemNumbers summary from the pes
 * service. Both fetches ask HiServiceManager for a Retrofit instance, build PesApiV_1_1 from it
 * and enqueue a BaseCall. The result or error is then reported to whatever getView() returns. No
 * state is kept between calls, so paging and the time window come entirely from the caller.
 */
package hik.business.bbg.pephone.problem.problemlist;

import android.content.Intent;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.problem.checking.detail.CheckingDetailActivity;
import hik.business.bbg.pephone.problem.checking.imgsdetail.ImgsCheckingDetailActivity;
import hik.business.bbg.pephone.problem.finish.detail.FinishDetailActivity;
import hik.business.bbg.pephone.problem.finish.imgsdetail.ImgsFinishDetailActivity;
import hik.business.bbg.pephone.problem.reforming.detail.ReformingDetailActivity;
import hik.business.bbg.pephone.problem.reforming.imgsdetail.ImgsReformingDetailActivity;

import retrofit2.Call;

public class ProblemListPresenter extends BasePresenterImpl<ProblemListContract.View> implements ProblemListContract.Presenter {

    /**
     * Gives this presenter a DefaultProblemListContractView as the view object that setView
     * returns.
     */
    @Override
    public ProblemListContract.View setView() {
        return new DefaultProblemListContractView();
    }

    /**
     * Chooses the detail activity from two keys: the tab (1, 2 or 3, labelled by the case
     * comments) and the problem's source type. In every tab, videoPatrol, picturePatrol and
     * pictureTaskPatrol open the plain detail activity, while spotPatrol and videoTaskPatrol open
     * its Imgs variant. Any other tab index or source type starts nothing. A null source type
     * throws NullPointerException, because a switch on a String dereferences it.
     */
    @Override
    public void gotoDetail(int tabIndex, Problem item) {
        Intent intent = null;
        switch (tabIndex) {
            case 1:// Reforming
                switch (item.getSourceType()) {
                    case "videoPatrol":
                    case "picturePatrol":
                    case "pictureTaskPatrol":
                        intent = new Intent(getContext(), ReformingDetailActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when getContext() is
                        // not an Activity context, which Android otherwise rejects.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The problem UUID and source type go out as extras, so these key strings
                        // must match the ones the detail activities read.
                        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
                        intent.putExtra("KEY_SOURCE_TYPE", item.getSourceType());
                        getContext().startActivity(intent);
                        break;
                    case "spotPatrol":
                    case "videoTaskPatrol":
                        intent = new Intent(getContext(), ImgsReformingDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
                        intent.putExtra("KEY_SOURCE_TYPE", item.getSourceType());
                        getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case 2: // Checking
                switch (item.getSourceType()) {
                    case "picturePatrol":
                    case "videoPatrol":
                    case "pictureTaskPatrol":
                        intent = new Intent(getContext(), CheckingDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
                        intent.putExtra("KEY_SOUCE_TYPE", item.getSourceType());
                        getContext().startActivity(intent);
                        break;
                    case "spotPatrol":
                    case "videoTaskPatrol":
                        intent = new Intent(getContext(), ImgsCheckingDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
                        intent.putExtra("KEY_SOURCE_TYPE", item.getSourceType());
                        getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case 3: // Finish
                switch (item.getSourceType()) {
                    case "pictureTaskPatrol":
                    case "picturePatrol":
                    case "videoPatrol":
                        intent = new Intent(getContext(), FinishDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
                        intent.putExtra("KEY_SOURCE_TYPE", item.getSourceType());
                        getContext().startActivity(intent);
                        break;
                    case "spotPatrol":
                    case "videoTaskPatrol":
                        intent = new Intent(getContext(), ImgsFinishDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
                        intent.putExtra("KEY_SOURCE_TYPE", item.getSourceType());
                        getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Fetches one page of problems for the given tab and time window and passes the list, plus
     * whether another page exists, to onGetProblemList.
     */
    @Override
    public void getProblemList(final int page, int count, final int tabIndex, String startTime, String endTime) {

        // The Retrofit instance arrives through a callback rather than a return value, so the
        // whole request is built inside it; a null instance is reported as a failure with the
        // http-init-fail string and no request is sent.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);
                pesApi.getProblemCenterList(page,count,tabIndex,startTime,endTime).enqueue(new BaseCall<ResList<Problem>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResList<Problem>>> call, BaseHttpObj<ResList<Problem>> response, ResList<Problem> data) {
                        // More pages remain while pageNo * pageSize is below total: with pageSize
                        // 20 and total 45, page 2 gives 40 < 45 (true) and page 3 gives 60 < 45
                        // (false).
                        boolean hasMore = data.getPageNo() * data.getPageSize() < data.getTotal();
                        getView().onGetProblemList(data.getList(), hasMore);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<Problem>>> call, String error) {
                        // BaseCall delivers failures as a message string, which goes to the view
                        // unchanged.
                        getView().onGetProblemListFail(error);
                    }

                });
            } else {
                getView().onGetProblemListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    /**
     * Fetches the ProblemNumbers summary for the time window and hands it to the view unchanged;
     * request errors and a null Retrofit both end in onGetProblemNumbersFail.
     */
    @Override
    public void getProblemNumbers(String startTime,String endTime) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);
                pesApi.getProblemNumbers(startTime,endTime).enqueue(new BaseCall<ProblemNumbers>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ProblemNumbers>> call, BaseHttpObj<ProblemNumbers> response, ProblemNumbers data) {
                        getView().onGetProblemNumbers(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ProblemNumbers>> call, String error) {
                        getView().onGetProblemNumbersFail(error);
                    }

                });
            } else {
                getView().onGetProblemNumbersFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
