/*
 * Defines the people-list contract. The presenter's getHandlePeopleList takes a search keyword,
 * and the view receives either the matching list or an error message. Both interfaces are
 * package-private, so only classes in this package implement them.
 */
package hik.business.bbg.pephone.capture.handlepeople;

import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * Description:处理人相关(获取人员列表)
 */
public class HandlePeopleContract {

    interface View extends BaseView {

        /**
         * 获取所有人成功
         *
         * @param items
         */
        void onGetHandlePeopleSuccess(List<People> items);
        /**
         * 获取所有人失败
         *
         * @param msg
         */
        void onGetHandlePeopleFail(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取所有人
         *
         * @param keyword
         */
        void getHandlePeopleList(String keyword);
    }
}
