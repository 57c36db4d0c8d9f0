/*
 * Builds the home page's assembly list: each HomeAssemblyItem becomes one row, chosen by its type.
 * Menu rows get a MenuViewHolder that holds its own nested menu grid. Foot and head rows inflate
 * fixed layouts. Any other row hosts the ready-made view stored in the item's moduleItem.
 * updateView replaces the data. The host must pass its activity results to onActivityResult, which
 * hands the result code to every MenuViewHolder this adapter has created.
 */
package hik.business.bbg.appportal.home.adapter.assembly;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the home page assembly rows. Each position gets its own view type, so
 * onCreateViewHolder can read the item for that position straight from assemblyList.
 */
public class AssemblyItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter. updateView copies into it rather than keeping the caller's list, so
     * later changes to the caller's list do not reach the rows.
     */
    private List<HomeAssemblyItem> assemblyList;
    protected LayoutInflater mInflater;

    AdapterView.OnItemClickListener listener;
    private Fragment fragment;

    List<MenuViewHolder> menuViewHolderList=new ArrayList<>();// 存储动态生成的菜单 item，收到子界面返回结果时逐个通知刷新


    public AssemblyItemAdapter(Context context,Fragment fragment) {
        this.context = context;
        this.fragment=fragment;
        mInflater = LayoutInflater.from(context);
        assemblyList = new ArrayList<>();
    }


    public void updateView(List<HomeAssemblyItem> list) {
        assemblyList.clear();
        assemblyList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Only resultCode is forwarded. Every stored menu holder rebuilds its menus, whatever the
     * request code was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i=0;i<menuViewHolderList.size();i++) {
            menuViewHolderList.get(i).onMoreMenuActivityResult(resultCode);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType 除以 KIND_COUNT 即为 position（见 getItemViewType）
        viewType = viewType / KIND_COUNT;
        if (assemblyList.get(viewType).type== HomeAssemblyItem.TYPE_PORTAL_MENU) {
            LogUtil.d("HomeAssemblyItem.TYPE_PORTAL_MENU===>"+1);
            View view = mInflater.inflate(R.layout.bbg_appportal_item_home_menu_assembly, parent, false);
            // The nested grid's style comes from the item's portalMenuItem.menuType, which
            // MenuViewHolder uses to pick its capacity and column count.
            MenuViewHolder holder = new MenuViewHolder(view, context, fragment, assemblyList.get(viewType).portalMenuItem.menuType);
            // updateView does not clear this list, so each menu holder created so far keeps
            // receiving results.
            menuViewHolderList.add(holder);
            return holder;
        }else if (assemblyList.get(viewType).type==HomeAssemblyItem.TYPE_FOOT) {
            View view = mInflater.inflate(R.layout.bbg_appportal_item_home_foot_assembly, parent, false);
            return new FootViewHolder(view);
        }else if (assemblyList.get(viewType).type==HomeAssemblyItem.TYPE_HEAD) {
            View view = mInflater.inflate(R.layout.bbg_appportal_item_home_head_assembly, parent, false);
            // Head rows also use FootViewHolder, so onBindViewHolder has nothing to bind for them.
            return new FootViewHolder(view);
        }else {
            RelativeLayout moduleView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bbg_appportal_item_mine_menu, parent, false);
            return new ItemModuleViewHolder(moduleView);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            onBindPortalItemViewHolder((MenuViewHolder) holder, position);
        } else if (holder instanceof FootViewHolder) {
        } else {
            // Because every position has its own view type, a holder is only reused for its own
            // position. The layout position therefore indexes the same item as the position
            // argument.
            int pos = holder.getLayoutPosition();

            // A View may have only one parent, and addView throws if the module view is still
            // attached elsewhere. The old parent is emptied first.
            if (assemblyList.get(pos).moduleItem.view.getParent() != null) {
                ViewGroup parentView = (ViewGroup) assemblyList.get(pos).moduleItem.view.getParent();
                if (parentView != null) {
                    parentView.removeAllViews();
                }
            }

            RelativeLayout relativeLayout= (RelativeLayout) holder.itemView;
            // The holder's RelativeLayout is cleared so it only ever holds the current module
            // view.
            relativeLayout.removeAllViews();
            relativeLayout.setGravity(Gravity.CENTER);
            relativeLayout.addView(assemblyList.get(pos).moduleItem.view);

        }
    }


    protected void onBindPortalItemViewHolder(MenuViewHolder holder, final int position) {
        // The position is captured at bind time and handed to the listener as its position
        // argument. The parent argument is null and the id is 0.
        int pos = holder.getLayoutPosition();
        View itemView = holder.itemView;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(null, itemView, pos, 0);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return assemblyList.size();
    }

    /**
     * Encoding the position together with the item kind makes every row its own view type, so
     * holders are never shared between positions or kinds. onCreateViewHolder depends on this
     * when it recovers the position from viewType to index assemblyList.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: position 5 with a TYPE_FOOT item gives 5 * 4 + 1 = 21, and onCreateViewHolder
        // gets 21 / 4 = 5 back.
        return position * KIND_COUNT + kindOf(position);
    }

    /**
     * Must be greater than the largest value kindOf returns (3). Otherwise dividing the view type
     * would no longer give back the position.
     */
    private static final int KIND_COUNT = 4;

    /**
     * Maps the item type to 0–3. Any type other than portal menu, foot or head counts as a module
     * row (3), matching the else branch of onCreateViewHolder.
     */
    private int kindOf(int position) {
        HomeAssemblyItem item = assemblyList.get(position);
        if (item.type == HomeAssemblyItem.TYPE_PORTAL_MENU) {
            return 0;
        } else if (item.type == HomeAssemblyItem.TYPE_FOOT) {
            return 1;
        } else if (item.type == HomeAssemblyItem.TYPE_HEAD) {
            return 2;
        }
        return 3;
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


    private class ItemModuleViewHolder extends RecyclerView.ViewHolder {

        public ItemModuleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
