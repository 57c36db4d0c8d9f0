/*
 * Runs the three network requests of the check-detail screen. Each method fetches the shared "pes"
 * Retrofit instance asynchronously, creates PesApi and enqueues a call whose handler reports back
 * to the current view. When the Retrofit instance is null, it reports an init-failure string to
 * the view instead.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DetailPresenter extends BasePresenterImpl<DetailContract.View> implements DetailContract.Presenter{
    @Override
    public DetailContract.View setView() {
        return new DefaultDetailContractView();
    }

    @Override
    public void getDetail(String problemUuid, String sourceType) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if(retrofit != null) {
                PesApi api = retrofit.create(PesApi.class);
                api.getProblemDetail(problemUuid, sourceType).enqueue(new DetailCall(this));
            }else{
                getView().hideWait();
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void checkSubmit(ReqCheckSubmit req) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if(retrofit != null) {
                PesApi api = retrofit.create(PesApi.class);
                // The problem UUID is sent twice: inside the request body and as a separate
                // argument.
                api.check(req, req.getProblemUuid()).enqueue(new CheckSubmitCall(this));
            }else{
                // Unlike the other two failure branches, this one does not call hideWait itself;
                // the activity's onSubmitFail hides the dialog.
                getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void uploadImage(String filepath, final int what) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if(retrofit != null) {
                File file  = new File(filepath);
                // The file goes out as a multipart part named picture, with the file name picture.
                MultipartBody.Part part = MultipartBody.Part.createFormData("picture","picture",
                        RequestBody.create(MediaType.parse("image/jpeg"), file));
                PesApi api = retrofit.create(PesApi.class);
                api.uploadPic(part).enqueue(new UploadImageCall(this, what));
            }else{
                getView().hideWait();
                getView().onUploadFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
