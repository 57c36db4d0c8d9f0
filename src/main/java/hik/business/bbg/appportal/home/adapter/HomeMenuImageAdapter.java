/*
 * Renders a list of MenuItem cells in a RecyclerView. updateView copies the given list and redraws
 * everything. Each item's type is used as its view type, but every type inflates the same layout
 * passed to the constructor. Only module items get an icon and a name. Taps are reported through
 * an AdapterView.OnItemClickListener, with a null parent and an id of zero.
 */
package hik.business.bbg.appportal.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页菜单图片Adapter
 */
public class HomeMenuImageAdapter extends RecyclerView.Adapter {

    /**
     * Layout resource inflated for every cell; its root is cast to RelativeLayout and must contain
     * menu_icon and menu_text.
     */
    int inflateResId = 0;
    private Context context;
    /**
     * A private copy, so later changes to the caller's list are only seen after the next
     * updateView.
     */
    private List<MenuItem> mMenus;

    AdapterView.OnItemClickListener listener;

    /**
     * The listener must be set through setOnItemClickListener before any cell is tapped.
     */
    public HomeMenuImageAdapter(Context activity, int res) {
        context = activity;
        inflateResId = res;
        mMenus = new ArrayList<>();
    }

    public void updateView(List<MenuItem> list) {
        mMenus.clear();
        mMenus.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listener = l;
    }

    @Override
    public int getItemViewType(int position) {

        return mMenus.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here, so "more" cells use the same layout as module cells.
        RelativeLayout holder = (RelativeLayout) LayoutInflater.from(context).inflate(inflateResId, parent, false);  //加载inflateResId布局
        return new MenuViewHolder(holder);    //MenuViewHolder持有holder视图
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            onBindMenuViewHolder((MenuViewHolder) holder, position);
        }
    }

    private void onBindMenuViewHolder(MenuViewHolder holder, int position) {
        if (mMenus.get(position).type == MenuItem.TYPE_MODULE_ITEM) {
            //Menu Image
            int icon = MenuUtilsConfigDecorator.getMenuImageResId(context, mMenus.get(position).hiMenu.getKey(),
                    mMenus.get(position).hiMenu.getImage(), R.mipmap.bbg_appportal_ic_launcher_round);

            //Menu Name
            String menuName = MenuUtilsConfigDecorator.getMenuString(context, mMenus.get(position).hiMenu.getKey(), mMenus.get(position).hiMenu.getKey());
            holder.menu_icon.setImageResource(icon);
            holder.menu_text.setText(menuName);
            setItemViewClick(holder, position);

        } else {
            setItemViewClick(holder, position);
        }

        //设置Item click
        setItemViewClick(holder, position);
    }

    //设置Item click
    private void setItemViewClick(RecyclerView.ViewHolder holder, int position) {
        // The position is captured at bind time and is the one reported to the listener on a tap.
        int layoutPosition = holder.getLayoutPosition();
        View view = holder.itemView;

        holder.itemView.setOnClickListener(v -> listener.onItemClick(null, view, layoutPosition, 0));
    }

    @Override
    public int getItemCount() {
        return mMenus.size();
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {
        //组件
        ImageView menu_icon;
        TextView menu_text;

        public MenuViewHolder(View view) {
            super(view);
            menu_icon = view.findViewById(R.id.menu_icon);
            menu_text = view.findViewById(R.id.menu_text);
        }
    }

}
