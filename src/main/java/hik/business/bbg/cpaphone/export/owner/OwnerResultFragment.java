/*
 * Shows paged owner search results inside the shared search UI, letting the user pick an owner or
 * dial their phone. search resets paging and asks the listener for page 1 with 20 items, and
 * reaching the list end calls loadNextPage for the following page. pageNumber is advanced right
 * after each request, so in showResults it is one past the page just delivered. Values up to 2
 * mean the first page and replace the list; larger values append. clearResults resets rows, count,
 * page and highlight keyword. OwnerAdapter binds each row, highlighting the keyword in the name.
 */
package hik.business.bbg.cpaphone.export.owner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.base.recycler.DividerDecoration;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.searchui.BaseResultFragment;
import hik.business.bbg.searchui.HighlightUtils;
import hik.business.bbg.searchui.SearchItem;

import java.util.Arrays;
import java.util.List;

public class OwnerResultFragment extends BaseResultFragment {

    private SwipeRecyclerView recyclerView;
    private OwnerAdapter adapter;
    private TextView countView;
    private TextView emptyView;

    @Override
    protected int getLayoutResId() {
        return R.layout.bbg_cpaphone_fragment_owner_result;
    }

    @Override
    protected void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycler_owner);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(context,
                R.color.bbg_cpaphone_color_gray_line)));
        // With auto load-more and the default footer, reaching the end of the list fires
        // loadNextPage through the load-more listener.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(this::loadNextPage);
        recyclerView.setOnItemClickListener(this::onItemClick);

        adapter = new OwnerAdapter(context);
        adapter.setNotifyEnabled(true);

        emptyView = root.findViewById(R.id.tv_empty_view);
        emptyView.setText("未找到对应人员");

        countView = root.findViewById(R.id.tv_list_head);
        countView.setText(getString(R.string.bbg_cpaphone_search_count, 0));

        recyclerView.setAdapter(adapter);
    }

    private void loadNextPage() {
        // Post-increment sends the current page and then advances it. After search sent page 1,
        // pageNumber is 2, so this call requests page 2 and leaves 3.
        listener.onSearch(keyword, pageNumber++, 20);
    }

    private void onItemClick(View view, int pos) {
        OwnerItem item = adapter.getItem(pos);
        dispatchItemClick(item, pos);
    }

    @Override
    public void search(String key) {
        this.keyword = key;
        LoadingManager.getInstance().show(context, "搜索中...");
        // Page 1 is requested and pageNumber becomes 2, the value showResults treats as a first
        // page that replaces the list.
        pageNumber = 1;
        listener.onSearch(keyword, pageNumber++, 20);

        emptyView.setVisibility(View.GONE);
        // The keyword is set before the results arrive, so rows bound from the new results are
        // highlighted with it.
        adapter.setKeyword(this.keyword);
    }

    @Override
    public void showResults(List<SearchItem> list, boolean loadMore,
                            int total, boolean autoIncre) {
        LoadingManager.getInstance().dismiss();

        boolean empty = CollectionUtils.isEmpty(list);
        countView.setText(getString(R.string.bbg_cpaphone_search_count, total));
        // Example: the first response arrives with pageNumber 2 and calls setData; the next
        // arrives with 3 and calls addData. An empty list is passed as null in both cases.
        if (pageNumber <= 2) {
            // The array copy requires every SearchItem in the list to be an OwnerItem; any other
            // element type would make toArray throw ArrayStoreException.
            adapter.setData(empty ? null :
                    Arrays.asList(list.toArray(new OwnerItem[list.size()])));
        } else {
            adapter.addData(empty ? null :
                    Arrays.asList(list.toArray(new OwnerItem[list.size()])));
        }

        boolean showEmpty = adapter.getItemCount() == 0;
        // showEmpty marks an empty list, and loadMore tells the footer whether another page may
        // follow.
        recyclerView.loadMoreFinish(showEmpty, loadMore); // 提示没有更多数据

        recyclerView.setVisibility(showEmpty ? View.INVISIBLE : View.VISIBLE);
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        // OwnerSearchActivity passes false only from showError. In that case decrementPage is
        // called on the counter that was advanced when the failed request was sent.
        if (!autoIncre) {
            decrementPage();
        }
    }


    @Override
    public void clearResults() {
        adapter.clear();
        // Back to page 1, so a later search or load starts again from the first page.
        pageNumber = 1;

        countView.setText(getString(R.string.bbg_cpaphone_search_count, 0));
        emptyView.setVisibility(View.GONE);
        adapter.setKeyword(null);
    }

    static final class OwnerAdapter extends BaseRecyclerAdapter<OwnerItem> {

        /**
         * Term highlighted in owner names; null or empty turns highlighting off, as clearResults
         * does.
         */
        private String keyword;

        public OwnerAdapter(Context context) {
            super(context);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.bbg_cpaphone_recycler_item_owner;
        }

        @Override
        protected void convert(CommonViewHolder holder, int position, int type, OwnerItem data) {
            CharSequence name = data.getPersonName();
            // Highlighting runs only when both the keyword and the name are non-empty; otherwise
            // the name is shown unchanged.
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(name)) {
                name = HighlightUtils.highlight(name,
                        ContextCompat.getColor(context, R.color.hui_brand), keyword);
            }
            holder.setText(R.id.tv_owner_name, name)
                    .setText(R.id.tv_owner_room, data.getRoomPathNames())
                    .setOnClickListener(R.id.iv_call, v -> onCallClick(data, v));
        }

        private void onCallClick(OwnerItem item, View v) {
            // A phone value of 0 means no number is registered, so only a toast is shown and no
            // dial is attempted.
            if (item.getPhone() == 0) {
                ToastBuilder.create(context).setMessage("该住户没有登记手机号").show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + item.getPhone()));
            // The dialer starts only if some activity resolves ACTION_DIAL; otherwise the tap does
            // nothing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
