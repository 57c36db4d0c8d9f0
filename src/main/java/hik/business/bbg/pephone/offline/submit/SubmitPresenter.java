/*
 * Drives offline submission: it fetches the default reformer and copy-to people, compresses and
 * uploads one picture per call, and posts the final submit request, reporting each outcome to the
 * attached view. Every network action first obtains the "pes" Retrofit instance through a
 * callback. Uploads run in an AsyncTask that builds a JPEG request body off the main thread and
 * then enqueues the multipart upload from onPostExecute. The index passed to upload is handed back
 * with the resulting URL, so the view can match the URL to its slot.
 */
package hik.business.bbg.pephone.offline.submit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.gxlog.GLog;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.DefaultPeople;
import hik.business.bbg.pephone.bean.Req.ReqOfflineSubmit;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class SubmitPresenter extends BasePresenterImpl<SubmitContract.View> implements
        SubmitContract.Presenter {

    /**
     * Holds only the most recently started upload task, which is the one detachView cancels.
     */
    private CompressAndUploadTask task;

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling stops this task's onPostExecute from running after detach. An upload request
        // it has already enqueued is not cancelled here.
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public SubmitContract.View setView() {
        // Supplies the empty DefaultApplyContractView as this presenter's default view.
        return new DefaultApplyContractView();
    }

    public void getDefaultReformerAndCopyTo(String industryCodes) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            // If no Retrofit instance is available, or the call fails, nothing is reported to the
            // view.
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);
                Call<BaseHttpObj<DefaultPeople>> call = pesApi
                        .getDefaultReformerAndCopyTo(industryCodes);
                call.enqueue(new EmptyCall<DefaultPeople>() {
                    @Override
                    protected void onError(Call<BaseHttpObj<DefaultPeople>> call,
                                           String errMsg) {

                    }

                    @Override
                    protected void onSuccess(Call<BaseHttpObj<DefaultPeople>> call,
                                             BaseHttpObj<DefaultPeople> response,
                                             DefaultPeople bean) {
                        getView().onGetDefault(bean);
                    }
                });
            }
        });
    }

    public void upload(int index, String uri) {
        // Replaces the stored task reference, so only this latest task can be cancelled on detach.
        task = new CompressAndUploadTask(index, uri);
        task.execute();
    }

    public void submit(ReqOfflineSubmit req) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);
                pesApi.spotSubmit(req).enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> rsp, Object bean) {
                        // Unlike the failure paths, this path does not call hideWait.
                        getView().onSubmitSuccess();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String errMsg) {
                        getView().hideWait();
                        getView().onSubmitFail(errMsg);
                    }
                });
            } else {
                // No Retrofit instance means no request is made; the view is told that HTTP
                // initialisation failed.
                getView().hideWait();
                getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });

    }

    @SuppressLint("StaticFieldLeak")
    class CompressAndUploadTask extends AsyncTask<Void, Void, RequestBody> {

        int index;
        private String path;

        CompressAndUploadTask(int index, String path) {
            this.index = index;
            this.path = path;
        }

        @Override
        protected RequestBody doInBackground(Void... voids) {
            // Files up to 1 MiB (1,048,576 bytes) are sent unchanged, and larger ones are decoded
            // and re-encoded. A missing file reports a length of 0 and takes the unchanged path.
            File file = new File(path);
            GLog.i("CompressAndUploadTask", "file.length(): " + file.length());
            if (file.length() > 1024 * 1024) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    // An image that cannot be decoded gives a null body, which onPostExecute
                    // reports as an upload failure.
                    return null;
                }
                byte[] data = compress(bitmap);
                GLog.i("CompressAndUploadTask", "dataLength: " + data.length);
                return RequestBody.create(MediaType.parse("image/jpeg"), data);
            } else {
                GLog.i("CompressAndUploadTask", "dataLength: " + file.length());
                return RequestBody.create(MediaType.parse("image/jpeg"), file);
            }
        }

        /**
         * Halves the JPEG quality, starting at 100, until the output fits in 1 MiB. The qualities
         * tried are 100, 50, 25 and 12. The loop stops after the encode at 12 even if the result
         * is still too large, so the output can exceed 1 MiB.
         */
        private byte[] compress(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int currentQuality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            while (baos.size() > 1024 * 1024) {
                // Discards the previous attempt, so the stream holds only the latest encoding.
                baos.reset();
                currentQuality /= 2;
                GLog.i("CompressAndUploadTask", "compress quality: " + currentQuality);
                bitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos);
                if (currentQuality < 25){
                    break;
                }
            }
            return baos.toByteArray();
        }


        @Override
        protected void onPostExecute(RequestBody requestBody) {
            super.onPostExecute(requestBody);
            // A null body means decoding failed, so the failure is reported and no upload is
            // attempted.
            if (requestBody == null) {
                getView().hideWait();
                getView().onUploadFail(getContext().getString(R.string.bbg_pephone_problem_image_upload_fail));
                return;
            }
            HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
                if (retrofit != null) {
                    // Sent as form field "picture" with the file name "picture".
                    MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("picture", "picture", requestBody);
                    retrofit.create(PesApi.class).uploadPic(multipartBody).enqueue(new BaseCall<String>() {
                        @Override
                        protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> rsp, String url) {
                            // The index given to upload is passed back here, so the view can tell
                            // which picture this URL belongs to.
                            getView().onUploadSuccess(index, url);
                        }

                        @Override
                        protected void onError(Call<BaseHttpObj<String>> call, String errMsg) {
                            getView().hideWait();
                            getView().onUploadFail(errMsg);
                        }
                    });
                } else {
                    getView().hideWait();
                    getView().onUploadFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
            });
        }
    }
}
