/*
 * Shows search results in an auto-loading list, with the keyword highlighted in each row and a
 * count line above. search resets paging and asks the listener for page one; reaching the end of
 * the list asks for the next page. showResults replaces the list after a fresh search or appends
 * after a load-more, then updates the count, the empty view and the list's visibility.
 * clearResults empties everything and resets paging.
 */
package hik.business.bbg.searchui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;

import java.util.List;

public class SearchResultFragment extends BaseResultFragment {
  private TextView countView;
  private BaseRecyclerAdapter<SearchItem> adapter;
  private SwipeRecyclerView recyclerView;
  private TextView emptyView;
  private boolean loadingMore;

  public static SearchResultFragment newInstance(String searchType) {
    Bundle args = new Bundle();
    args.putString("args_search_type", searchType);
    SearchResultFragment fragment = new SearchResultFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the type that picks the row icon.
    Bundle argument = (savedInstanceState == null) ? getArguments() : savedInstanceState;
    if (argument != null) {
      searchType = argument.getString("args_search_type", "default");
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.bbg_searchui_fragment_search_result;
  }

  @Override
  protected void initViews(View view) {
    countView = view.findViewById(R.id.tv_result_count);

    recyclerView = view.findViewById(R.id.list_result);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setHasFixedSize(true);
    recyclerView.useDefaultLoadMore();
    recyclerView.setAutoLoadMore(true);
    recyclerView.setOnItemClickListener(this::onItemClick);
    recyclerView.setLoadMoreListener(this::loadNextPage);

    emptyView = view.findViewById(R.id.tv_empty_view);
    // An icon named after the type is used when it exists; getIdentifier returns 0 otherwise,
    // selecting the default.
    int iconId = getResources().getIdentifier("searchui_result_ic_" + searchType, "mipmap", context.getPackageName());
    int icon = (iconId == 0) ? R.mipmap.bbg_searchui_ic_lead_history : iconId;
    adapter = new BaseRecyclerAdapter<SearchItem>(context) {
      @Override
      protected int getLayoutId(int viewType) {
        return R.layout.bbg_searchui_list_item;
      }

      @Override
      protected void convert(CommonViewHolder holder, int position, int viewType, SearchItem item) {
        holder.setImageResource(R.id.iv_search_icon, icon);
        final String[] title = item.getDisplayText();
        TextView titleView = holder.findViewById(R.id.tv_text1);
        TextView subtitleView = holder.findViewById(R.id.tv_text2);
        @ColorInt int color = ContextCompat.getColor(context, R.color.hui_brand);
        // One display string fills only the title and hides the subtitle; with two or more, the
        // first two fill title and subtitle, each highlighted with the latest search keyword.
        if (title.length == 1) {
          titleView.setText(HighlightUtils.highlight(title[0], color, keyword));
          subtitleView.setVisibility(View.GONE);
        } else {
          titleView.setText(HighlightUtils.highlight(title[0], color, keyword));
          subtitleView.setVisibility(View.VISIBLE);
          subtitleView.setText(HighlightUtils.highlight(title[1], color, keyword));
        }
      }
    };

    adapter.setNotifyEnabled(true);
    recyclerView.setAdapter(adapter);
    // Shows the first four characters of the unformatted count string until a search reports a
    // count.
    countView.setText(getString(R.string.bbg_searchui_result_count).substring(0, 4));
  }

  private void onItemClick(View view, int position) {
    dispatchItemClick(adapter.getItem(position), position);
  }

  /**
   * The flag tells showResults to append. After search sent page 1, pageNumber is 2, so this asks
   * for page 2 and leaves 3.
   */
  private void loadNextPage() {
    loadingMore = true;
    listener.onSearch(keyword, pageNumber++, pageSize);
  }

  @Override
  public void search(String query) {
    keyword = query;
    emptyView.setVisibility(View.GONE);
    countView.setVisibility(View.INVISIBLE);
    // Reset before the request, so the listener gets page 1 with size 20 and pageNumber is left at
    // 2.
    pageNumber = 1;
    loadingMore = false;
    listener.onSearch(keyword, pageNumber++, pageSize);
  }

  @SuppressLint("StringFormatInvalid")
  @Override
  public void showResults(List<SearchItem> data, boolean hasMore, int totalCount, boolean successful) {
    // The larger of the page's size and totalCount, so 20 rows with totalCount 0 still show 20.
    int count = Math.max((data == null) ? 0 : data.size(), totalCount);
    if (loadingMore) {
      loadingMore = false;
      adapter.addData(data);
    } else {
      adapter.setData(data);
      countView.setText(getString(R.string.bbg_searchui_result_count, count));
    }
    boolean isEmpty = (adapter.getItemCount() == 0);
    countView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    // Tells the load-more footer whether the list is empty and whether more pages exist.
    recyclerView.loadMoreFinish(isEmpty, hasMore);
    // A failed request steps pageNumber back by one so the next load-more asks for that page
    // again; after page 2 fails, 3 becomes 2.
    if (!successful) {
      decrementPage();
    }
    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public void clearResults() {
    adapter.clear();
    // Paging restarts at 1 and the count shows 0 until new results arrive.
    pageNumber = 1;
    countView.setText(getString(R.string.bbg_searchui_result_count, 0));
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.INVISIBLE);
  }
}
