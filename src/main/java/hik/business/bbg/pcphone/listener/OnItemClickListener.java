/*
 * Callback that hands a clicked item of type T to its listener.
 */
package hik.business.bbg.pcphone.listener;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
