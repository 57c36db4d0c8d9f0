/*
 * No-op implementation of SubTaskListContract.View: every callback does nothing and getContext
 * returns null, so the presenter can call its view without a null check.
 */
package hik.business.bbg.pephone.task.subtask;

import android.content.Context;

/**
 * 默认的空的实现类，用于减少实现类中的复写直接传空，解决presenter.getView 可能为空指针问题
 *
 * @hide
 */
class DefaultSubTaskListContractView implements SubTaskListContract.View {

  @Override
  public void showWait(String msg) {

  }

  @Override
  public void hideWait() {

  }

  @Override
  public Context getContext() {
    return null;
  }

  @Override
  public void onGetPercentSuccess(String uuid, int percent, int status) {

  }

  @Override
  public void onGetPercentFail(String msg) {

  }
}
