/*
 * Per-bubble styling holding the arrow size, read from the mutable static BubbleDimens.arrowWidth
 * when each instance is created, so later changes affect only new instances.
 */
package hik.hui.bubble.style;

import hik.hui.bubble.util.BubbleDimens;

public class BubbleStyle {

    int arrowSize = BubbleDimens.arrowWidth;

    /**
     * 设置箭头宽度
     *
     * @param arrowSize 默认 {@link BubbleDimens#arrowWidth}
     */
    public void setArrowSize(int arrowSize) {
        this.arrowSize = arrowSize;
    }

}
