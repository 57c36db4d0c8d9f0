package hik.hui.bubble.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A bubble popup built with {@link Builder}: wraps the content in a bubble of the given colour and
 * shows it beside an anchor, moved by the builder's offset. An arrow position above 0 places the
 * arrow that many pixels from the bubble's left edge; otherwise it points at the anchor.
 */
public class BubblePopup extends BubblePopupWindow {

    private final int offsetX;
    private final int offsetY;
    private final int arrowPosition;

    private BubblePopup(Builder builder) {
        super(builder.context, builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.bubbleColor);
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.arrowPosition = builder.arrowPosition;
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    /**
     * Shows the bubble on the given side (Gravity.TOP/BOTTOM/LEFT/RIGHT) of the anchor.
     */
    public BubblePopup show(View anchor, int gravity) {
        showAtGravity(anchor, gravity);
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x + offsetX, y + offsetY);
        if (arrowPosition > 0 && getContentView() instanceof HuiBubbleRelativeLayout) {
            HuiBubbleRelativeLayout layout = (HuiBubbleRelativeLayout) getContentView();
            layout.setArrow(y < parent.getRootView().getHeight() / 2 ? HuiBubbleRelativeLayout.ArrowSide.TOP
                    : HuiBubbleRelativeLayout.ArrowSide.BOTTOM, arrowPosition);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int offsetX;
        private int offsetY;
        private int arrowPosition;
        private int bubbleColor = Color.WHITE;
        private PopupWindow.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public Builder setArrowPosition(int arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        public Builder setBubbleColor(int color) {
            this.bubbleColor = color;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public BubblePopup build() {
            return new BubblePopup(this);
        }
    }
}
