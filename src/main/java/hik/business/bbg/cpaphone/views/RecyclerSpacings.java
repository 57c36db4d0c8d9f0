/*
 * Builds a SpaceItemDecoration from dp values, converting each to pixels with the framework
 * application's context, so no caller Context is needed.
 */
package hik.business.bbg.cpaphone.views;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.SpaceItemDecoration;
import hik.business.bbg.hipublic.utils.DimenUtils;
import hik.common.hi.framework.manager.HiFrameworkApplication;

public class RecyclerSpacings
{
    public static RecyclerView.ItemDecoration createSpacingDecoration(int top, int bottom, int leftRightMargin, int divideHeight)
    {
        HiFrameworkApplication application = HiFrameworkApplication.getInstance();
        // Zero short-circuits to 0 px without calling dp2px. For example,
        // createSpacingDecoration(0, 0, 16, 1) converts only the margin and the divider height.
        int topPx = top == 0 ? 0 : DimenUtils.dp2px(application, top);
        int bottomPx = bottom == 0 ? 0 : DimenUtils.dp2px(application, bottom);
        int marginLeftPx = leftRightMargin == 0 ? 0 : DimenUtils.dp2px(application, leftRightMargin);
        int divideHeightPx = divideHeight == 0 ? 0 : DimenUtils.dp2px(application, divideHeight);
        return new SpaceItemDecoration(topPx, bottomPx, marginLeftPx, divideHeightPx);
    }
}
