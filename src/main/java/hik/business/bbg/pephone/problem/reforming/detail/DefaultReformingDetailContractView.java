/*
 * Gives the reforming detail screen a view whose callbacks and wait methods all do nothing and
 * whose context is null; ReformingDetailPresenter returns it from setView.
 */
package hik.business.bbg.pephone.problem.reforming.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.ProblemDetail;

class DefaultReformingDetailContractView implements ReformingDetailContract.View {

  @Override
  public void hideWait() {

  }

  @Override
  public Context getContext() {
    // Always null, so no code may use the context taken from this view.
    return null;
  }

  @Override
  public void showWait(String s) {

  }

  @Override
  public void onGetDetailFail(String errorMsg) {

  }

  @Override
  public void onGetDetailSuccess(ProblemDetail detail) {

  }

  @Override
  public void onCaptureSuccess(String pictureUrl) {

  }

  @Override
  public void onCaptureFail(String errorMsg) {

  }

  @Override
  public void onSubmitSuccess() {

  }

  @Override
  public void onSubmitFail(String errorMsg) {

  }
}
