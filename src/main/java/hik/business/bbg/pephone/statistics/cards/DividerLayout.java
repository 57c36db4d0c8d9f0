/*
 * Holder that only inflates a divider layout and binds no data, so its view config and refresh
 * hooks are left empty.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;

public class DividerLayout extends BaseHolder {
    public DividerLayout(Context context) {
        super(context);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_divider_layout;
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
