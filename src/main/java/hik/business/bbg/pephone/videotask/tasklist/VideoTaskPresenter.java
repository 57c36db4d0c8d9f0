/*
 * Loads one page of video tasks for the list view. It obtains the PES Retrofit instance
 * asynchronously, turns the view's yyyy/MM/dd range into full-day timestamps and calls the
 * task-list API. It then reports the page and a has-more flag, or an error message, back to the
 * view.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class VideoTaskPresenter extends BasePresenterImpl<VideoTaskContract.View> implements VideoTaskContract.Presenter {

    /**
     * Supplies a view whose callbacks do nothing and whose getContext returns null.
     */
    @Override
    public VideoTaskContract.View setView() {
        return new DefaultVideoTaskContractView();
    }

    //date format
    private SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    /**
     * Output pattern sent to the server; the yyyyMMdd field above parses the dates the fragment
     * passes in.
     */
    private SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    public void getTaskList(int pageNo, int pageSize, String startTime, String endTime, String searchString, Integer state) {
        // All work below runs in the callback, so the view hears back only after the Retrofit
        // instance is ready or has failed to initialise.
        HiServiceManager.getInstance().getPesRetrofit("pes", pesRetrofit -> {
            if (pesRetrofit != null) {
                String filterStart = null;
                try {
                    // The parsed day carries no time, so day D becomes D 00:00:00; an unparsable
                    // value is sent unchanged.
                    filterStart = yyyy_MM_dd.format(yyyyMMdd.parse(startTime));//开始日期0点
                } catch (ParseException e) {
                    e.printStackTrace();
                    filterStart = startTime;
                }
                String filterEnd = null;
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(yyyyMMdd.parse(endTime));//结束日期结束日
                    // The end day is moved to 23:59:59 so the range covers the whole last day.
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    filterEnd = yyyy_MM_dd.format(calendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    filterEnd = endTime;
                }
                pesRetrofit.create(PesApiV_1_1.class).getVideoTaskList(pageNo, pageSize,
                        "", state, filterStart, filterEnd, 0)
                        .enqueue(new BaseCall<ResList<VideoTaskListBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<VideoTaskListBean>>> call, BaseHttpObj<ResList<VideoTaskListBean>> obj, ResList<VideoTaskListBean> resList) {
                                // A missing list becomes an empty one, so the view can call
                                // isEmpty without a null check.
                                List<VideoTaskListBean> taskListBeans = resList.getList() != null ? resList.getList() : new ArrayList<>();
                                // Rows up to this page are compared with the total: page 2 of size
                                // 20 against 45 gives 40 < 45, so true, while page 3 gives 60 <
                                // 45, so false.
                                getView().onGetTaskListSuccess(taskListBeans, resList.getPageNo() * resList.getPageSize() < resList.getTotal());
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<VideoTaskListBean>>> call, String errorMsg) {
                                getView().onGetTaskListFail(errorMsg);
                            }
                        });
            } else {
                // A failure to get Retrofit goes through the same failure callback, with the
                // message read from a string resource via getContext.
                getView().onGetTaskListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
