/*
 * Generic ListView adapter that holds items in showList and reuses row views through a view holder
 * kept in each row's tag. Subclasses give the row layout, build a holder from a new row, and bind
 * one item into a holder. Only reset notifies the list view, so after the other mutators the
 * caller must call notifyDataSetChanged.
 */
package hik.business.bbg.pephone.commonlib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Description: 利用BaseAdapter 继承
 */
public abstract class BaseListAdapter<T, VH> extends BaseAdapter {

  protected Context context;
  protected List<T> showList;
  protected LayoutInflater layoutInflater;

  public BaseListAdapter(Context context) {
    this.context = context;
    showList = new ArrayList<>();
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes to it show through the
   * adapter.
   */
  public void setItemList(List<T>_itemList) {
    this.showList = _itemList;
  }

  public void addAll(Collection<T> datas) {
    showList.addAll(datas);
  }

  public void clear() {
    showList.clear();
  }

  public void reset(Collection<T> datas) {
    clear();
    addAll(datas);
    notifyDataSetChanged();
  }

  public void remove(T data) {
    showList.remove(data);
  }

  public void addOne(T data) {
    showList.add(data);
  }

  @Override
  public int getCount() {
    return showList.size();
  }

  @Override
  public T getItem(int i) {
    return showList.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the id, so ids are not stable when items move.
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {

    T itemData = showList.get(i);
    VH vh;
    View view;
    // A new row is inflated and given a holder only when there is no recycled view. A recycled row
    // reuses the holder kept in its tag, and the item data is bound on both paths.
    if (convertView == null) {
      if (layoutInflater == null) {
        layoutInflater = LayoutInflater.from(context);
      }
      view = layoutInflater.inflate(getItemLayout(), viewGroup, false);
      vh = createViewHolder(view);
      view.setTag(vh);
    } else {
      view = convertView;
      vh = (VH) view.getTag();
    }
    loadItemData(vh, itemData, i);
    return view;
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T $(View root, @IdRes int resId) {
    return (T) root.findViewById(resId);
  }

  public abstract int getItemLayout();

  public abstract VH createViewHolder(View contentView);

  public abstract void loadItemData(VH vh, T itemData, int position);
}
