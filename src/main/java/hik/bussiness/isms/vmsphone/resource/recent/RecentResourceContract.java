/*
 * Defines the two sides of the recent-resources screen: a view that shows a resource list and
 * reports whether it is active, and a presenter that takes a keyword and loads.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import hik.common.isms.basic.base.BaseView2;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

public interface RecentResourceContract {
    interface RecentResourceView extends BaseView2<RecentResourcePresenter> {
        void showResources(List<ResourceBean> dataList);

        boolean isViewActive();
    }


    interface RecentResourcePresenter {
        void setKeyword(String keyword);

        void loadResources(boolean reload);
    }
}
