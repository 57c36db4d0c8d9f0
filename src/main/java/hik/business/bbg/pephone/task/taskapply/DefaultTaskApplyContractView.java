/*
 * No-op implementation of TaskApplyContract.View: every upload, apply, detail, reformer, switch
 * and previous/next callback is empty, as are showWait and hideWait, and getContext returns null.
 * Results delivered to this view are dropped silently.
 */
package hik.business.bbg.pephone.task.taskapply;

import android.content.Context;

import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqTaskSubmit;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;

/**
 * 默认的空的实现类，用于减少实现类中的复写直接传空，解决presenter.getView 可能为空指针问题
 *
 * @hide
 */
class DefaultTaskApplyContractView implements TaskApplyContract.View {

  @Override
  public void onUploadSuccess(String picUrl, int index) {

  }

  @Override
  public void onUploadFail(String msg) {

  }

  @Override
  public void onApplySuccess(ReqTaskSubmit result) {

  }

  @Override
  public void onApplyFail(String msg) {

  }

  @Override
  public void onGetDetailSuccess(TaskDetail result) {

  }

  @Override
  public void onGetDetailFail(String msg) {

  }

  @Override
  public void onGetDefaultReformerSuccess(People result) {

  }

  @Override
  public void onGetDefaultReformerFail(String msg) {

  }

  @Override
  public void onSwitchSuccess(TaskSwitchBean bean) {

  }

  @Override
  public void onSwitchFail(String msg) {

  }

  @Override
  public void onGetPreOrNextDetailSuccess(TaskDetail result, String type) {

  }

  @Override
  public void onGetPreOrNextDetailFail(String msg) {

  }

  @Override
  public void showWait(String msg) {

  }

  @Override
  public void hideWait() {

  }

  @Override
  public Context getContext() {
    // Code that asks this default view for a Context gets null and has nothing to build UI or
    // resources from.
    return null;
  }
}
