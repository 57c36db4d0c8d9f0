/*
 * Shows a list of MenuItem as single-column rows with an icon, a name and a description, for the
 * one-column menu style. For module items, the icon name and the description are found by matching
 * the menu key against GuideRes.list_style_menu. The name comes from MenuUtilsConfigDecorator. A
 * click on any row reports that row's bound position to the listener set through
 * setOnItemClickListener. That listener must be set before any row can be clicked.
 */
package hik.business.bbg.appportal.home.adapter.assembly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

import java.util.ArrayList;
import java.util.List;

public class HomeSingleMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds the adapter's own copy of the menus. updateView clears it and refills it from the
     * given list, then redraws every row.
     */
    private List<MenuItem> mMenus;

    AdapterView.OnItemClickListener listener;

    public HomeSingleMenuAdapter(Context context) {
        this.context = context;
        mMenus = new ArrayList<>();
    }


    public void updateView(List<MenuItem> list) {
        mMenus.clear();
        mMenus.addAll(list);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type. onCreateViewHolder still inflates the same layout
        // for every type, but holders are not shared between types.
        return mMenus.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout menuView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bbg_appportal_item_single_menu, parent, false);
        return new MenuViewHolder(menuView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            onBindMenuViewHolder((MenuViewHolder) holder, position);
        }
    }

    private void onBindMenuViewHolder(MenuViewHolder holder, final int position) {
        // Only module items get an icon, a name and a description. Other items, such as the more
        // entry, keep whatever the inflated layout shows.
        if (mMenus.get(position).type == MenuItem.TYPE_MODULE_ITEM) {
            // The icon's resource name comes from getIconText. If the key has no entry, that name
            // is the single-menu background, the same resource given here as the third argument.
            int iconId = MenuUtils.getMenuImageResId(context,getIconText(mMenus.get(position).hiMenu.getKey()),R.mipmap.bbg_appportal_menu_single_bg);
            String name = MenuUtilsConfigDecorator.getMenuString(context,mMenus.get(position).hiMenu.getKey(),mMenus.get(position).hiMenu.getKey());
            String desc=getIconDesc(mMenus.get(position).hiMenu.getKey());
            holder.menu_icon.setImageResource(iconId);
            holder.menu_text.setText(name);
            holder.menu_desc.setText(desc);
            setItemViewClick(holder, position);
        } else {
            setItemViewClick(holder, position);

        }
        // setOnClickListener replaces any earlier listener, so calling it again after the branch
        // still leaves one click handler per row.
        setItemViewClick(holder, position);
    }

    private void setItemViewClick(RecyclerView.ViewHolder holder, final int position) {
        int pos = holder.getLayoutPosition();
        View itemView = holder.itemView;
        // The listener is called without a null check, so setOnItemClickListener must run before a
        // row is clicked.
        holder.itemView.setOnClickListener((v) -> listener.onItemClick(null, itemView, pos, 0));
    }


    @Override
    public int getItemCount() {
        return mMenus.size();
    }


    private class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView menu_icon;
        TextView menu_text;
        TextView menu_desc;

        public MenuViewHolder(View itemView) {
            super(itemView);
            menu_icon = itemView.findViewById(R.id.menu_icon);
            menu_text = itemView.findViewById(R.id.menu_text);
            menu_desc=itemView.findViewById(R.id.menu_desc);
        }
    }

    /**
     * Returns the single_icon of the first list_style_menu entry whose menu_key equals menuKey, or
     * the background resource name if none match. menuKey must not be null, since equals is called
     * on it.
     */
    public static String getIconText(String menuKey){
        for (int i=0;i<GuideRes.list_style_menu.menuList.size();i++){
            if (menuKey.equals(GuideRes.list_style_menu.menuList.get(i).menu_key)){
                return GuideRes.list_style_menu.menuList.get(i).single_icon;
            }
        }
        return "bbg_appportal_menu_single_bg";
    }

    /**
     * Uses the same first-match search as getIconText. If the key has no entry, it returns a fixed
     * placeholder description.
     */
    public static String getIconDesc(String menuKey){
        for (int i=0;i<GuideRes.list_style_menu.menuList.size();i++){
            if (menuKey.equals(GuideRes.list_style_menu.menuList.get(i).menu_key)){
                return GuideRes.list_style_menu.menuList.get(i).desc;
            }
        }
        return "暂无描述信息";
    }
}
