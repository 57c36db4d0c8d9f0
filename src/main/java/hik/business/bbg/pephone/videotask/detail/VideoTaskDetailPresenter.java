/*
 * Loads the data behind a video task detail screen: its scene list, its patrol item groups, one
 * patrol item's detail and one sub-task's detail. Each method passes a callback to
 * HiServiceManager to obtain the Retrofit instance for "pes", creates a PesApiV_1_1 call, enqueues
 * it, and sends the outcome to the matching success or fail method of the view. When the Retrofit
 * instance is null, no request is made and the fail method gets a localized init-failure message.
 * The methods share no state besides the view and context from BasePresenterImpl, so they can be
 * called in any order, and their results may arrive in any order.
 */
package hik.business.bbg.pephone.videotask.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.VideoSubTaskDetail;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class VideoTaskDetailPresenter extends BasePresenterImpl<VideoTaskDetailContract.View> implements VideoTaskDetailContract.Presenter {

    @Override
    public VideoTaskDetailContract.View setView() {
        // A new DefaultVideoTaskDetailContractView is created on every call rather than a cached
        // one being returned.
        return new DefaultVideoTaskDetailContractView();
    }

    @Override
    public void getSceneList(final String taskId) {
        // The lambda must handle a null Retrofit, which is the only case this presenter reports
        // without contacting the server.
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if(retrofit != null) {
                // taskId is passed through unchecked, so a null or empty id goes to the API as it
                // is.
                Call<BaseHttpObj<List<VideoTaskScene>>> sceneList = retrofit.create(PesApiV_1_1.class).getSceneList(taskId);
                sceneList.enqueue(new BaseCall<List<VideoTaskScene>>() {

                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<VideoTaskScene>>> call, BaseHttpObj<List<VideoTaskScene>> body, List<VideoTaskScene> result) {
                        // The result is forwarded without a null check, unlike getPatrolItemList,
                        // so the view must accept whatever the callback delivers.
                        getView().onGetSceneListSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<VideoTaskScene>>> call, String message) {
                        getView().onGetSceneListFail(message);
                    }
                });
            } else {
                // All four methods report this case with the same string resource, so the view
                // cannot tell from the message which request failed.
                getView().onGetSceneListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getPatrolItemList(final String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if(retrofit != null) {
                // The second argument of the API method is always null here.
                Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> sceneList = retrofit.create(PesApiV_1_1.class).getPatrolItemList(taskId, null);
                // This method uses EmptyCall, while the other three use BaseCall.
                sceneList.enqueue(new EmptyCall<List<VideoTaskPatrolGroup>>() {

                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> call, BaseHttpObj<List<VideoTaskPatrolGroup>> body, List<VideoTaskPatrolGroup> result) {
                        // A null list becomes an empty ArrayList, so a successful response with no
                        // data reaches the view as zero groups rather than null.
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        getView().onGetPatrolItemListSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> call, String message) {
                        getView().onGetPatrolItemListFail(message);
                    }
                });
            } else {
                getView().onGetPatrolItemListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getPatrolItemDetail(final String taskId, final String subTaskId, final String id) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if(retrofit != null) {
                // The API takes taskId, id, subTaskId, while this method takes taskId, subTaskId,
                // id. The two ids are swapped on purpose, and matching the method's order would
                // put each id in the wrong slot.
                Call<BaseHttpObj<VideoTaskPatrolItemDetail>> sceneList = retrofit.create(PesApiV_1_1.class).getVideoTaskPatrolItemDetail(taskId, id, subTaskId);
                sceneList.enqueue(new BaseCall<VideoTaskPatrolItemDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<VideoTaskPatrolItemDetail>> call, BaseHttpObj<VideoTaskPatrolItemDetail> body, VideoTaskPatrolItemDetail result) {
                        getView().onGetPatrolItemDetailSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<VideoTaskPatrolItemDetail>> call, String message) {
                        getView().onGetPatrolItemDetailFail(message);
                    }
                });
            } else {
                getView().onGetPatrolItemDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getSubTaskDetail(String subTaskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if(retrofit != null) {
                Call<BaseHttpObj<VideoSubTaskDetail>> sceneList = retrofit.create(PesApiV_1_1.class).getVideoSubTaskDetail(subTaskId);
                sceneList.enqueue(new BaseCall<VideoSubTaskDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<VideoSubTaskDetail>> call, BaseHttpObj<VideoSubTaskDetail> body, VideoSubTaskDetail result) {
                        getView().onGetSubTaskDetailSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<VideoSubTaskDetail>> call, String message) {
                        getView().onGetSubTaskDetailFail(message);
                    }
                });
            } else {
                getView().onGetSubTaskDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
