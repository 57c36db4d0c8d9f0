package hik.common.bbg.picktime.wheel.adapter;

/**
 * Items shown by a wheel: a count and the text of each index.
 */
public interface WheelAdapter {

    int getItemCount();

    CharSequence getItemText(int index);
}
