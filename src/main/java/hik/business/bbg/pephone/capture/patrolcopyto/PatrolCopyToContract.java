/*
 * Declares the MVP pair for the copy-to list: the presenter fetches people by search word, and the
 * view receives either the list or an error message.
 */
package hik.business.bbg.pephone.capture.patrolcopyto;

import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * 巡查人员列表MVP
 */
public class PatrolCopyToContract {
  interface View extends BaseView{
    void onGetCopyToSuccess(List<People> peoples);

    void onGetCopyToFail(String msg);
  }

  interface Presenter extends BasePresenter<View>{
    void getCopyToList(String searchWord);
  }
}
