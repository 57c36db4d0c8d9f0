/*
 * Loads data for the record-detail screen through a VisitorRepository and reports back to the
 * view. searchByQRCode queries visiting records by QR code, falls back to appointment records when
 * none match, and shows the first hit or a message. loadVisitorPicture fetches a picture URL and
 * passes it to showVisitorPicture.
 */
package hik.business.bbg.vmphone.recorddetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.publicbiz.network.ResponseHandler;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.RecordPictureRequest;
import hik.business.bbg.vmphone.bean.RecordRequest;
import hik.business.bbg.vmphone.api.VisitorRepository;
import hik.business.bbg.vmphone.util.VisitorViewUtils;

import io.reactivex.disposables.Disposable;

public class RecordDetailPresenter extends
    MvpBasePresenter<RecordDetailContract.RecordDetailView> implements
    RecordDetailContract.IRecordDetailPresenter {

  private VisitorRepository recordRepository = new VisitorRepository();

  public RecordDetailPresenter(Context context) {
    super(context);
  }
  /**
   * 拉取访客照片
   *
   * @param picUri 图片路径
   * @param svrIndexCode the service index code of the record
   */
  @SuppressLint("CheckResult")
  public void loadVisitorPicture(String picUri, String svrIndexCode) {
    // Any error is turned into an empty string, so the view falls back to its no-face image and
    // the subscribe call needs no error handler.
    recordRepository.uploadRecordPicture(new RecordPictureRequest(svrIndexCode, picUri))
        .onErrorReturnItem("")
        .compose(SchedulerTransformers.ioMainTransformer())
        .subscribe(this::showPicture);
  }

  private void showPicture(String url) throws Exception {
    getView().showVisitorPicture(url);
  }

  /**
   * 扫码查询访客记录
   *
   * @param qrCode 二维码字符串
   */
  public void searchByQRCode(String qrCode) {
    if (TextUtils.isEmpty(qrCode)) {
      getView().showMessage(context.getString(R.string.bbg_vmphone_qrcode_decode_fail));
      return;
    }

    final RecordRequest request = new RecordRequest();
    // Only the first item of page 1 is ever shown, although a page of two is requested.
    request.setPageNo(1);
    request.setPageSize(2);
    request.setQRCode(qrCode);
    // Loading is shown before the query and hidden in both onValue and onError.
    getView().showLoading(null);
    // The map step runs before the result reaches the observer, so any fallback query has finished
    // before onValue sees a page.
    recordRepository.queryVisitingRecords("admin", request)
        .map(response -> fetchRecordsFallback(request, response))
        .compose(SchedulerTransformers.ioMainTransformer())
        .subscribe(new ResultObserver<PageResult<AppointItem>>() {
          @Override
          public void onValue(Disposable d, PageResult<AppointItem> value) {
            getView().hideLoading();
            if (value != null && value.getList() != null && !value.getList().isEmpty()) {
              getView().showVisitorDetail(value.getList().get(0));
            } else {
              getView().showMessage(context.getString(R.string.bbg_vmphone_no_such_visitor));
            }
          }

          @Override
          public void onError(Disposable d, ApiException error) {
            getView().hideLoading();
            getView().showMessage(VisitorViewUtils.errorCodeToMessage(error));
          }
        });
  }

  /**
   * 访问记录为空时改查预约记录
   */
  private ApiResponse<PageResult<AppointItem>> fetchRecordsFallback(
      RecordRequest request,
      ApiResponse<PageResult<AppointItem>> response)
      throws Exception {
    // If getOrThrow throws, map passes the exception on, and the chain ends in onError with no
    // fallback query.
    PageResult<AppointItem> data = ResponseHandler.getOrThrow(response);
    if (data == null || data.getList() == null || data.getList().isEmpty()) {
      // The same request, with its QR code and page settings, is reused for the appointment query,
      // and blockingGet waits on the current thread for its result. That response is returned
      // unchecked, so an empty one reaches onValue and shows the no-such-visitor message.
      return recordRepository.queryAppointRecords("admin", request)
          .blockingGet();
    }
    return response;
  }
}
