/*
 * Base RecyclerView adapter for bubble popup lists. It holds the items, the click listener and the
 * text styling, and leaves view creation and binding to subclasses. The colours are read once from
 * HuiCommonSDK at construction, as colour strings, and setItems stamps one state value onto every
 * item.
 */
package hik.business.bbg.cpaphone.views.popup;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.bubble.data.BubbleItem;

import java.util.List;

public abstract class BaseBubbleAdapter<T extends BubbleItem> extends RecyclerView.Adapter {
    public  Context context;
    public  List<T> items;
    public  int itemPadding;
    public  OnItemClickListener listener;
    public  String textColor;
    public  String secondaryColor;
    public  String highlightColor;
    public  int textSize;

public BaseBubbleAdapter(Context context) {
        this.context = context;
        initColors();
        }

private void initColors() {
            textColor = HuiCommonSDK.getInstance().getColorObject(context).getNeutral2();
            secondaryColor = HuiCommonSDK.getInstance().getColorObject(context).getNeutral5();
            highlightColor = HuiCommonSDK.getInstance().getColorObject(context).getNeutralf();
            textSize = 16;
            itemPadding = 10;
        }

/**
 * The list is kept by reference and must not be null, because each item's state is then set in
 * place.
 */
public void setItems(List<T> items, int state) {
            this.items = items;
            setItemsState(state);
        }

private void setItemsState(int state) {
            for (T item : items) {
                item.setState(state);
            }
        }

@Override
public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public interface OnItemClickListener {

            void onItemClick(List<BubbleItem> items, int pos);
        }

@Override
public int getItemViewType(int position) {
            // Items whose index is -1 get view type 1; all other items get type 2.
            return items.get(position).getIndex() == -1 ? 1 : 2;
        }

public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
}
