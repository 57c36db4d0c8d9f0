/*
 * Positions each ViewPager page from its position relative to the current page. Pages behind
 * (position < 0) are pulled back over the current page's place, set apart by itemOffset per step,
 * and optionally shrunk and faded. The current page and pages ahead are shifted by itemSpacing per
 * step at full size and opacity. Settings come only through Builder, and the orientation decides
 * whether the shift is applied on X or Y.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Lays the region cards out as a stack: a card behind the current one (position < 0) moves back by
 * itemOffset per step and shrinks (TRANSFORM_SCALE) and fades (TRANSFORM_ALPHA); cards ahead slide
 * in with itemSpacing between them.
 */
public final class PageTransformer implements ViewPager.PageTransformer {
    public static final int TRANSFORM_ALPHA = 97;
    public static final int TRANSFORM_SCALE = 98;
    private boolean alpha;
    private boolean scale;
    private int orientation;
    private int itemSpacing;
    private int itemOffset;

    private PageTransformer() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        applyTransform(page, position);
    }

    public void applyTransform(View page, float position) {
        boolean horizontal = orientation == 0;
        if (position < 0) {
            // -position * width undoes the pager's own offset so the page sits over the current
            // one, and -position * itemOffset adds the gap. Example: width 1000, itemOffset 20 and
            // position -1 give 1000 + 20 = 1020.
            float shift = -position * page.getWidth() - position * itemOffset;
            if (horizontal) {
                page.setTranslationX(shift);
            } else {
                page.setTranslationY(shift);
            }
            // Shrinks 5% per step but never below 80%: position -1 gives 0.95, and -4 or further
            // gives 0.8.
            float factor = Math.max(0.8f, 1 + position * 0.05f);
            if (scale) {
                page.setScaleX(factor);
                page.setScaleY(factor);
            }
            if (alpha) {
                // Fades 30% per step: -1 gives 0.7, and from about -3.34 on the value is clamped
                // to 0.
                page.setAlpha(Math.max(0f, 1 + position * 0.3f));
            }
        } else {
            if (horizontal) {
                page.setTranslationX(position * itemSpacing);
            } else {
                page.setTranslationY(position * itemSpacing);
            }
            // Scale and alpha are reset because a page that moves from behind back to position >=
            // 0 would otherwise keep its shrunk, faded look.
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
        }
    }

    public static final class Builder {
        /**
         * build returns this same instance, so setters called on the builder after build still
         * change the transformer already handed out.
         */
        private final PageTransformer transformer = new PageTransformer();

        /**
         * Unknown codes are ignored, and flags are only ever turned on, never off.
         */
        public Builder addTransforms(int[] transforms) {
            for (int t : transforms) {
                if (t == TRANSFORM_ALPHA) {
                    transformer.alpha = true;
                } else if (t == TRANSFORM_SCALE) {
                    transformer.scale = true;
                }
            }
            return this;
        }

        /** 0 horizontal, 1 vertical. */
        public Builder setOrientation(int orientation) {
            transformer.orientation = orientation;
            return this;
        }

        public Builder setItemSpacing(int spacing) {
            transformer.itemSpacing = spacing;
            return this;
        }

        public Builder setItemOffset(int offset) {
            transformer.itemOffset = offset;
            return this;
        }

        public PageTransformer build() {
            return transformer;
        }
    }
}
