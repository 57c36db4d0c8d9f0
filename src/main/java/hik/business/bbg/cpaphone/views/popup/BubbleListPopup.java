/*
 * Builds and shows a bubble popup that holds a vertical list of text items anchored to a view.
 * showPopup inflates the list layout, and bindList fills its RecyclerView with a BubbleListAdapter
 * and a divider. The list is then wrapped in a white BubblePopup, which is shown at the anchor
 * with the given gravity and returned to the caller.
 */
package hik.business.bbg.cpaphone.views.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.business.bbg.cpaphone.R;
import hik.hui.bubble.data.BubbleItem;
import hik.hui.bubble.util.BubbleDimens;
import hik.hui.bubble.util.DensityUtil;
import hik.hui.bubble.view.BubblePopup;
import hik.hui.bubble.view.DividerItemDecoration;

import java.util.List;

public class BubbleListPopup {
    //step 1: showPopup(*)
    public static BubblePopup showPopup(Context context, View anchor, int gravity, int offsetX, int offsetY,
                                                           List<BubbleItem> itemList, int arrowPosition, BaseBubbleAdapter.OnItemClickListener itemClickListener,
                                                           PopupWindow.OnDismissListener dismissListener) {
        View listView = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_popover_pop_list, null);
        // step 2: bindList
        bindList(context, listView, itemList, itemClickListener);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The caller's offsetY is increased by the bubble corner radius, converted from dp to
        // pixels.
        return new BubblePopup.Builder(context)
                .setContentView(listView)
                .setOffset(offsetX, offsetY
                        + DensityUtil.dp2px(context, BubbleDimens.cornerRadius))
                .setArrowPosition(arrowPosition)
                .setBubbleColor(Color.WHITE)
                .setOnDismissListener(dismissListener)
                .build()
                .show(anchor, gravity);
    }

    // step 2: bindList
    private static void bindList(Context context, View contentView, List<BubbleItem> itemList,
                                 BaseBubbleAdapter.OnItemClickListener itemClickListener) {
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        // The dividers use the SDK's neutral6 colour string.
        DividerItemDecoration decoration = new DividerItemDecoration(context,
                0, 1, Color.parseColor(HuiCommonSDK.getInstance().getColorObject(context).getNeutral6()));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);

        BubbleListAdapter adapter = new BubbleListAdapter(context);
        // Every item's state is set to BubbleDimens.arrowWidth before the adapter is attached.
        adapter.setItems(itemList, BubbleDimens.arrowWidth);
        recyclerView.setAdapter(adapter);
        // The adapter reads the listener at click time, so setting it after setAdapter still
        // applies to every row.
        adapter.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();
    }
}
