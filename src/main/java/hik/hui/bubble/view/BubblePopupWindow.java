/*
 * Shows a caller's view inside a bubble popup whose arrow points at an anchor view. The
 * constructor fixes the popup size and wraps the content in a HuiBubbleRelativeLayout, which draws
 * the bubble body and its arrow. showWithOffset maps a Gravity to the opposite arrow side and aims
 * the arrow. For TOP and BOTTOM it uses updateArrow and computeArrowOffset; for LEFT and RIGHT it
 * uses the given offset. It then places the window beside the anchor, and clampHorizontal keeps
 * TOP and BOTTOM bubbles within the screen margins.
 */
package hik.hui.bubble.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import hik.hui.bubble.util.BubbleDimens;
import hik.hui.bubble.util.DensityUtils;
import hik.hui.bubble.util.DisplayUtils;

public class BubblePopupWindow extends PopupWindow {

    private Context context;
    private HuiBubbleRelativeLayout bubbleLayout;

    public BubblePopupWindow(Context context, View contentView, int width, int height, int backgroundColor) {
        this.context = context;
        // Must run before initContent, which reads getWidth and getHeight to tell fixed pixel
        // sizes from WRAP_CONTENT or MATCH_PARENT.
        applySize(width, height);
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping off, the window may extend past the screen edges, so clampHorizontal
        // bounds the horizontal placement.
        setClippingEnabled(false);  
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initContent(contentView, backgroundColor);
    }

    private void initContent(View contentView, int backgroundColor) {
        bubbleLayout = new HuiBubbleRelativeLayout(context);
        // Any background, even a transparent one, lets this ViewGroup run its onDraw, which is
        // where the bubble shape is painted.
        bubbleLayout.setBackgroundColor(Color.TRANSPARENT);//设置气泡布局背景为透明色，自定义背景
        LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Only a fixed pixel size is copied into the params.
        if (LinearLayout.LayoutParams.WRAP_CONTENT != getWidth() && LinearLayout.LayoutParams.MATCH_PARENT != getWidth()) {//固定大小,否则为包裹内容
            frameParam.width = getWidth();
            contentParam.width = getWidth();
        }

        if (LinearLayout.LayoutParams.WRAP_CONTENT != getHeight() && LinearLayout.LayoutParams.MATCH_PARENT != getHeight()) {
           frameParam.height = getHeight();
           int gap = 1 * (DensityUtils.dpToPx(context, BubbleDimens.cornerRadius));//气泡的间隙宽度
           // The content is shorter than the frame by gap, which matches the padding / 2 that the
           // bubble layout leaves above and below its rounded rectangle. For example, a 300 px
           // frame with a 12 px gap leaves 288 px of content.
           contentParam.height = getHeight() - gap;
        }

        contentView.setLayoutParams(contentParam);
        bubbleLayout.setLayoutParams(frameParam);
        bubbleLayout.setFillBackgroundColor(backgroundColor);
        bubbleLayout.addView(contentView);
        setContentView(bubbleLayout);
    }

    /**
     * 设置气泡尺寸
     * @param width
     * @param height
     */
    private void applySize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * 自动按照方位展示气泡
     * @param anchor
     * @param gravity
     */
    public void showAtGravity(View anchor, int gravity) {
        // LEFT and RIGHT pass half the measured height so the arrow sits midway down the side. TOP
        // and BOTTOM pass half the width, which showWithOffset does not use because
        // computeArrowOffset sets their arrow. Any other gravity shows nothing.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                showWithOffset(anchor, gravity, getContentHeight() / 2);
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                showWithOffset(anchor, gravity, getContentWidth() / 2);
                break;
        }
    }

    /**
     *
     * @param anchor     展示气泡相对的view
     * @param gravity    相对anchor展示的位置
     * @param offset     偏移量
     */
    public void showWithOffset(View anchor, int gravity, float offset) {

        HuiBubbleRelativeLayout.ArrowSide side = HuiBubbleRelativeLayout.ArrowSide.LEFT;
        // This works as a toggle: a call while the popup is showing only dismisses it, so moving a
        // visible bubble takes two calls.
        if (isShowing()) {
            dismiss();
        } else {
            // The arrow goes on the side that faces the anchor, opposite the requested gravity. An
            // unlisted gravity keeps LEFT here, and the second switch then shows nothing.
            switch (gravity) {
                case Gravity.LEFT:
                    side = HuiBubbleRelativeLayout.ArrowSide.RIGHT;
                    break;
                case Gravity.RIGHT:
                    side = HuiBubbleRelativeLayout.ArrowSide.LEFT;
                    break;
                case Gravity.TOP:
                    side = HuiBubbleRelativeLayout.ArrowSide.BOTTOM;
                    break;
                case Gravity.BOTTOM:
                    side = HuiBubbleRelativeLayout.ArrowSide.TOP;
                    break;
            }

            int anchorLoc[] = new int[2];
            anchor.getLocationOnScreen(anchorLoc);
            // Non-fixed widths have no pixel value in getWidth, so the measured content width is
            // used to place the arrow.
            if (getWidth() == LinearLayout.LayoutParams.MATCH_PARENT || getWidth() == LinearLayout.LayoutParams.WRAP_CONTENT) { // MATCH_PARENT 或 WRAP_CONTENT
                updateArrow(side, gravity, anchorLoc, anchor.getWidth(), getContentWidth());
            } else {
                updateArrow(side, gravity, anchorLoc, anchor.getWidth(), getWidth());
            }

            switch (gravity) {
                case Gravity.LEFT:
                    // LEFT and RIGHT sit beside the anchor and set the arrow from offset, since
                    // updateArrow only positions the arrow for TOP and BOTTOM.
                    bubbleLayout.setArrow(side, (int) offset);
                    // x puts the bubble's right edge on the anchor's left edge; y lifts the bubble
                    // by half the anchor's height from the anchor's top.
                    showAtLocation(anchor, Gravity.LEFT, anchorLoc[0] - getContentWidth(), anchorLoc[1] - anchor.getHeight() / 2);
                    break;
                case Gravity.RIGHT:
                    bubbleLayout.setArrow(side, (int) offset);
                    showAtLocation(anchor, Gravity.LEFT, anchorLoc[0] + anchor.getWidth(), anchorLoc[1] - anchor.getHeight() / 2);
                    break;
                case Gravity.TOP:
                    // x centres the bubble on the anchor's middle, then clamps it; y puts the
                    // bubble's bottom edge on the anchor's top. The arrow offset from updateArrow
                    // assumes this same clamp, so the two must change together.
                    showAtLocation(anchor, Gravity.NO_GRAVITY, clampHorizontal(anchorLoc[0] + anchor.getWidth() / 2 - getContentWidth() / 2, getContentWidth()), anchorLoc[1] - getContentHeight());
                    break;
                case Gravity.BOTTOM:
                    showAtLocation(anchor, Gravity.NO_GRAVITY, clampHorizontal(anchorLoc[0] + anchor.getWidth() / 2 - getContentWidth() / 2, getContentWidth()), anchorLoc[1] + anchor.getHeight());
                    break;
            }
        }
    }

    /**
     * 根据横向空间计算弹出框的x
     * @param location
     * @param popupWidth
     * @return
     */
    public int clampHorizontal(int location, int popupWidth) {
        // Keeps the left edge at least m = dpToPx(cornerRadius) from the screen's left side and
        // the right edge at least m from its right side. With screen 1080, m 12 and width 400,
        // location 5 becomes 12 and location 700 becomes 668.
        int left = location;
        if (left < DensityUtils.dpToPx(context, BubbleDimens.cornerRadius)) {
            left = DensityUtils.dpToPx(context, BubbleDimens.cornerRadius);
        } else if (left + popupWidth > DisplayUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, BubbleDimens.cornerRadius)) {
            left = DisplayUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, BubbleDimens.cornerRadius) - popupWidth;
        }
        return left;
    }

    /**
     * 获取内容高度
     * @return
     */
    public int getContentHeight() {
        // Measures with unconstrained specs on every call, as getContentWidth also does. The
        // result is the content's natural size, whatever size the popup was given.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }

    /**
     * 获取内容宽度
     * @return
     */
    public int getContentWidth() {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredWidth();
    }

    private void updateArrow(HuiBubbleRelativeLayout.ArrowSide side, int gravity, int[] loc, int anchorWidth, int popupWidth) {
        if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            int offset = computeArrowOffset(context, gravity, loc, anchorWidth, popupWidth);
            bubbleLayout.setArrow(side, offset);
        }
    }

    private static int computeArrowOffset(Context context, int gravity, int[] loc, int anchorWidth, int popupWidth) {
        // Arrow x is measured from the popup's left edge and mirrors clampHorizontal. It stays
        // centred when the popup fits; otherwise it is the anchor's centre minus the clamped left
        // edge. With screen 1080, m 12, popup 400 and an anchor at x 20 of width 40, the centre is
        // 40. Since 40 - 200 < 12, the offset is 28, and with the popup clamped to 12 the tip
        // lands at 40.
        int offset = popupWidth / 2;
        if (loc[0] +  anchorWidth/2 - offset < DensityUtils.dpToPx(context, BubbleDimens.cornerRadius)) {
            offset =  loc[0] + anchorWidth/2 - DensityUtils.dpToPx(context, BubbleDimens.cornerRadius);
        }else if (loc[0] + anchorWidth/2 + offset > DisplayUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, BubbleDimens.cornerRadius)) {
            offset = loc[0] + anchorWidth/2 - (DisplayUtils.getScreenWidth(context) - popupWidth) + DensityUtils.dpToPx(context, BubbleDimens.cornerRadius);
        }

        // Keeps the arrow inside the popup when the anchor's centre lies beyond it. Each limit
        // sits gap plus two thirds of cornerRadius, converted from dp, in from that edge.
        if (offset < 0) {
            offset = DensityUtils.dpToPx(context, BubbleDimens.gap) + DensityUtils.dpToPx(context, (int)(BubbleDimens.cornerRadius / 1.5));
        }

        if (offset > popupWidth) {
            offset = popupWidth - DensityUtils.dpToPx(context, BubbleDimens.gap) - DensityUtils.dpToPx(context, (int)(BubbleDimens.cornerRadius / 1.5));
        }
        return offset;
    }
}
