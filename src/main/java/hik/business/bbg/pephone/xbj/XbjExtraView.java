/*
 * Supplies a menu extra view only for the app id "pephone_videotask_tj" and null for any other id.
 * The statistics card is built on the first request and its root view is reused afterwards. Every
 * request pushes fresh statistics from PEPhoneInject into the card before returning that same
 * view.
 */
package hik.business.bbg.pephone.xbj;

import android.content.Context;
import android.view.View;

import hik.business.bbg.pephone.PEPhoneInject;
import hik.business.bbg.pephone.statistics.cards.MainPageWidgetCard;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;

public class XbjExtraView implements IHiMenuExtraViewDelegate {
    private View widgetView;
    private MainPageWidgetCard widgetCard;

    @Override
    public View getMenuExtraView(Context context, String appId) {
        // appId must be non-null, because a switch on a null String throws NullPointerException.
        switch (appId) {
            case "pephone_videotask_tj":
               return createCardView(context);
        }
        return null;
    }
    private View createCardView(Context context) {
        if (null == widgetView || null == widgetCard) {
            widgetCard = new MainPageWidgetCard(context);
            widgetView = widgetCard.getRootView();
        }
        widgetCard.setData(PEPhoneInject.getInstance().provideStatisticsBean());
        return widgetView;
    }
}
