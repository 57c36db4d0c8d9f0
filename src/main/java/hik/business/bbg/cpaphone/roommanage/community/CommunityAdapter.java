/*
 * Holds communities and letter section headers as one Indexable list, which feeds both the list
 * rows and the side bar. getIndexItems reshapes dataList in place: it keeps only AreaNode rows,
 * fills in any missing sort letters from the region name, then sorts the rows and adds headers
 * through IndexHelper. View types are the layout resource ids themselves, so getLayoutId hands the
 * view type back unchanged. filterByName searches the same dataList for the search panel.
 */
package hik.business.bbg.cpaphone.roommanage.community;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.views.indexbar.Indexable;
import hik.business.bbg.cpaphone.views.indexbar.IndexHelper;
import hik.business.bbg.cpaphone.views.indexbar.IndexItem;
import hik.business.bbg.cpaphone.views.indexbar.IndexableAdapter;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.searchui.SearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class CommunityAdapter extends BaseRecyclerAdapter<Indexable> implements IndexableAdapter {
    private static final int stickyLayoutRes = R.layout.bbg_cpaphone_recycler_item_sticky;
    private static final int communityLayoutRes = R.layout.bbg_cpaphone_recycler_item_community;

    /**
     * Works out first letters, sorts the rows and builds headers; getItems gives back its result.
     */
    private IndexHelper letterHelper = new IndexHelper();

    CommunityAdapter(Context context) {
        super(context);
    }

    @Override
    public List<Indexable> getIndexItems() {
        // Every entry that is not an AreaNode is removed first, so only community rows reach the
        // sort and the header step.
        Iterator<Indexable> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            Indexable item = iterator.next();
            if (item instanceof AreaNode) {
                // A letter is worked out only when none is set, so the "$" on the recent copies is
                // kept and they stay in their own group.
                if (TextUtils.isEmpty(item.getSortLetter())) {
                    item.setSortLetter(letterHelper.getFirstLetter(((AreaNode) item).getRegionName()));
                }
            } else {
                iterator.remove();
            }
        }

        letterHelper.sort(dataList);
        letterHelper.insertSectionHeaders(dataList);

        return letterHelper.getItems();
    }

    public List<SearchItem> filterByName(String query) {
        // Null or empty text gives null, not an empty list.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        // Pattern.quote makes the query match as plain text, so "a.b" matches only that literal
        // text, and the case-insensitive flag lets "park" match "Green Park".
        Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        List<SearchItem> results = new ArrayList<>();
        for (Indexable eachItem : dataList) {
            if (!(eachItem instanceof AreaNode)) continue;
            AreaNode each = (AreaNode) eachItem;
            // "$" marks the history copies, which are already in the list once
            if ("$".equals(each.getSortLetter())) continue;

            String name = ((AreaNode) eachItem).getRegionName();
            if (TextUtils.isEmpty(name)) continue;
            if (pattern.matcher(name).find()) {
                results.add((AreaNode) eachItem);
            }
        }
        return results;
    }

    /**
     * Headers and community rows use two layouts, and each layout's resource id serves as the view
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        Indexable entity = getItem(position);
        if (entity instanceof IndexItem) {
            return stickyLayoutRes;
        } else {
            return communityLayoutRes;
        }
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, int viewType, Indexable entity) {
        if (viewType == stickyLayoutRes) {
            // The "$" group gets the history label in place of a letter.
            if ("$".equals(entity.getSortLetter())) {
                holder.setText(R.id.tv_sticky_name, "历史记录");
            } else {
                holder.setText(R.id.tv_sticky_name, entity.getSortLetter());
            }
        } else {
            if (entity instanceof AreaNode) {
                AreaNode node = (AreaNode) entity;
                holder.setText(R.id.tv_community_name, node.getRegionName());
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType;
    }
}
