/*
 * Shows the stored keywords for one search type in a list. Each row has its own delete button, and
 * a clear-all button sits behind a confirm dialog. A top bar is hidden while the list is empty.
 * Picking a row passes its text to applyQuery, while search records a keyword and reloads the list
 * from storage. Storage and adapter are changed together so the list matches what is saved.
 */
package hik.business.bbg.searchui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;

import java.util.List;

public class SearchHistoryFragment extends BaseSearchFragment {

  private RecyclerView recyclerView;
  private BaseRecyclerAdapter<String> adapter;
  private Dialog clearDialog;
  private View topView;
  private TextView emptyView;

  /**
   * The type goes into the arguments so that BaseSearchFragment.onCreate can read it and open the
   * matching history.
   */
  public static SearchHistoryFragment newInstance(String searchType) {
    Bundle args = new Bundle();
    args.putString("args_search_type", searchType);
    SearchHistoryFragment fragment = new SearchHistoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.bbg_searchui_fragment_search_history;
  }

  @Override
  protected void initViews(View view) {
    topView = view.findViewById(R.id.ll_search_top);
    recyclerView = view.findViewById(R.id.list_history);
    view.findViewById(R.id.iv_delete_mode).setOnClickListener(this::onClearClicked);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    emptyView = view.findViewById(R.id.tv_empty_view);

    List<String> lastHistory = history.getHistory();
    // Looks up a mipmap named after the type, such as searchui_history_ic_default; getIdentifier
    // returns 0 when none exists, which selects the default icon.
    int iconId = getResources().getIdentifier("searchui_history_ic_" + searchType,
            "mipmap", context.getPackageName());
    int icon = (iconId == 0) ? R.mipmap.bbg_searchui_ic_lead_history : iconId;

    adapter = new BaseRecyclerAdapter<String>(context, lastHistory) {
      @Override
      protected int getLayoutId(int viewType) {
        return R.layout.bbg_searchui_history_item;
      }

      @Override
      protected void convert(CommonViewHolder holder, int position, int viewType, String item) {
        holder.setImageResource(R.id.iv_search_icon, icon)
                .setText(R.id.tv_text1, item)
                .setOnClickListener(R.id.ic_delete_item, view -> onDeleteClicked(item, position, view));
      }

      // Removes the entry from storage first, then from the adapter at the bound position, then
      // hides the top bar if no row is left.
      private void onDeleteClicked(String item, int position, View v) {
        history.removeHistory(item);
        removeItem(position);
        updateEmptyState();
      }
    };

    adapter.setOnItemClickListener(this::onItemSelected);
    adapter.setNotifyEnabled(true);
    adapter.setEmptyView(emptyView, adapter.getItemCount() > 0);
    recyclerView.setAdapter(adapter);
    updateEmptyState();
  }

  private void onClearClicked(View v) {
    // Created on the first click and reused until the view is destroyed.
    if (clearDialog == null) {
      clearDialog = DialogHelper.createConfirmDialog(context, "是否清空历史搜索记录？", this::onClearConfirmed);
    }
    clearDialog.show();
  }

  /**
   * Clears storage and empties the adapter, then hides the top bar because no rows remain.
   */
  private void onClearConfirmed(DialogInterface dialog, int which) {
    clearDialog.dismiss();
    history.clearHistory();
    adapter.setData(null);  // 删除所有历史数据
    adapter.notifyDataSetChanged();
    updateEmptyState();
  }

  private void onItemSelected(View v, int position, String item, int viewType) {
    applyQuery(v, item);
  }

  @Override
  public void onDestroyView() {
    // The dialog belongs to the current Activity, so it is not kept across view recreation.
    DialogHelper.dismissDialog(clearDialog);
    clearDialog = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    DialogHelper.dismissDialog(clearDialog);
    super.onDestroy();
  }

  /**
   * Called after each change to the adapter's data so the top bar tracks whether any row is shown.
   */
  private void updateEmptyState() {
    topView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  public void search(String keyword) {
    // The list is reloaded rather than patched because addHistory may move an existing keyword to
    // the front and drop the oldest entry.
    history.addHistory(keyword);
    adapter.setData(history.getHistory());
    updateEmptyState();
  }
}
