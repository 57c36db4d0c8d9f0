package hik.business.bbg.vmphone.recorddetail;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.vmphone.bean.AppointItem;

/**
 * Pairs the record-detail screen with its presenter. The view receives a found record, a message
 * or a picture URL; the presenter interface adds nothing beyond MvpPresenter.
 */
public interface RecordDetailContract {

  interface RecordDetailView extends MvpView {

    void showVisitorDetail(AppointItem info);

    /**
     * 显示消息
     */
    void showMessage(String msg);

    /**
     * 访客图片
     *
     * @param pictureUrl 图片Url
     */
    void showVisitorPicture(String pictureUrl);
  }

  interface IRecordDetailPresenter extends MvpPresenter<RecordDetailView> {

  }
}
