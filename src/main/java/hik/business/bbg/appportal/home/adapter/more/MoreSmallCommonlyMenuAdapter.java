/*
 * Shows the commonly-used menus as a compact row of icons only, with no names or click handling.
 * updateView keeps at most five real entries; when more are given it keeps the first five and
 * appends a TYPE_MORE_ITEM placeholder, which binding draws with a fixed "more" icon.
 */
package hik.business.bbg.appportal.home.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

import java.util.ArrayList;
import java.util.List;

public class MoreSmallCommonlyMenuAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MenuItem> data;

    public MoreSmallCommonlyMenuAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        data = new ArrayList<>();
    }

    public void updateView(List<MenuItem> d) {
        data.clear();
        data.addAll(d);
        // The cap applies only above five. For example, 7 items give 5 icons plus the placeholder,
        // 6 rows in all, while exactly 5 items give 5 rows and no placeholder.
        if (data.size() > 5) {
            // The copy is taken from the caller's list, so the first five follow the caller's
            // order.
            List<MenuItem> tempData = new ArrayList<>(d);
            data.clear();
            data.addAll(tempData.subList(0, 5));
            MenuItem moreItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
            data.add(moreItem);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bbg_appportal_item_more_small_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuHolder) {
            MenuHolder dataHolder = (MenuHolder) holder;
            // The placeholder has no hiMenu set here, so it must be checked before any hiMenu
            // access.
            if (data.get(position).type == MenuItem.TYPE_MORE_ITEM) {
                dataHolder.menu_icon.setImageResource(R.mipmap.bbg_appportal_ic_small_menu_more);
            } else {
                // Real entries resolve their icon from the menu key and image, with the launcher
                // icon passed as the last argument.
                int menuImgResId = MenuUtilsConfigDecorator.getMenuImageResId(mContext, data.get(position).hiMenu.getKey(), data.get(position).hiMenu.getImage(),
                        R.mipmap.bbg_appportal_ic_launcher_round);
                dataHolder.menu_icon.setImageResource(menuImgResId);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        private ImageView menu_icon;

        public MenuHolder(View itemView) {
            super(itemView);
            menu_icon = itemView.findViewById(R.id.menu_icon);
        }
    }
}
