/*
 * Shows group-title rows and platform rows in one RecyclerView and marks the platform whose index
 * code equals selectIndexCode. updateView replaces all rows. A tap stores the tapped row's index
 * code, redraws every row and reports the position to the listener. getSelectPosition turns the
 * stored code back into a row index. The selection is kept as a code rather than a position, so it
 * still points at the same platform after the list is re-filtered and replaced.
 */
package hik.business.bbg.appportal.login.cas1907;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;

import java.util.ArrayList;
import java.util.List;

public class CasPlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A code that matches no row means nothing is shown as selected, and getSelectPosition then
     * returns -1.
     */
    public String selectIndexCode = "00000";
    /**
     * updateView copies rows into this list, so the caller may clear or reuse the list it passed
     * in.
     */
    public List<AdapterBean> dataList;
    public Context context;

    public CasPlatformAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public static class PlatformViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_platform_name;
        private ImageView selected_icon;
        private TextView platform_name_text;

        public PlatformViewHolder(View view) {
            super(view);
            this.layout_platform_name = view.findViewById(R.id.layout_platform_name);
            this.platform_name_text = view.findViewById(R.id.platform_name_text);
            this.selected_icon = view.findViewById(R.id.selected_icon);
            // Both holders inflate the same item layout; each one makes only its own section
            // visible.
            layout_platform_name.setVisibility(View.VISIBLE);
        }

        public void setPlatformName(String platform_name) {
            this.platform_name_text.setText(platform_name);
        }

        public void selected() {
            this.selected_icon.setVisibility(View.VISIBLE);
        }

        public void unselected() {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            this.selected_icon.setVisibility(View.INVISIBLE);

        }

    }

    public static class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_group_title;
        private TextView group_text;

        public GroupTitleViewHolder(View view) {
            super(view);
            this.layout_group_title = view.findViewById(R.id.layout_group_title);
            this.group_text = view.findViewById(R.id.group_text);
            layout_group_title.setVisibility(View.VISIBLE);

        }

        public void setGroupText(String text) {
            group_text.setText(text);

        }

    }


    @Override
    public int getItemViewType(int position) {
        // Row types 1 and 2 decide which holder onCreateViewHolder builds.
        return dataList.get(position).type;
    }

    /**
     * 返回List的大小
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 更新数据并且刷新
     */
    public void updateView(List<AdapterBean> newlist) {
        dataList.clear();
        dataList.addAll(newlist);
        // The whole list may change on each search keystroke, so every row is redrawn.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 各个类型分别创建对应的viewHolder并返回
        if (viewType == AdapterBean.TYPE_GROUP_TITLE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_item_login_cas_platform, parent, false);
            itemView.setTag(true);
            return new GroupTitleViewHolder(itemView);

        } else {
            // Any view type other than TYPE_GROUP_TITLE gets a platform holder.
            View itemView = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_item_login_cas_platform, parent, false);
            itemView.setTag(false);
            return new PlatformViewHolder(itemView);
        }


    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupTitleViewHolder) {
            ((GroupTitleViewHolder) holder).setGroupText(dataList.get(position).title);
        }
        //其他
        else if (holder instanceof PlatformViewHolder) {
            //获取/刷新单个List子item
            PlatformViewHolder platformViewHolder = (PlatformViewHolder) holder;
            platformViewHolder.setPlatformName(dataList.get(position).bean.getName());

            // Rows are matched by index code, so every row sharing the selected code shows the
            // icon.
            if (dataList.get(position).bean.getIndexCode().equals(selectIndexCode)) {
                platformViewHolder.selected();
            } else {
                platformViewHolder.unselected();

            }
            //点击事件
            int currentPosition = platformViewHolder.getLayoutPosition();
            // Saving the code and notifying all rows hides the icon on the previously selected
            // row; the listener gets the position read when this row was bound.
            platformViewHolder.itemView.setOnClickListener(v -> {
                selectIndexCode = dataList.get(currentPosition).bean.getIndexCode();
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemClick(currentPosition);
                }
            });
        }
    }

    public int getSelectPosition() {
        int selectPosition = -1;
        for (int i = 0; i < dataList.size(); i++) {
            // Title rows are skipped and the first match from the top wins. For example, with rows
            // [title A, platform x, platform y] and y's code selected, the result is 2.
            if ((dataList.get(i).type == AdapterBean.TYPE_PLATFORM) && (dataList.get(i).bean.getIndexCode().equals(selectIndexCode))) {
                selectPosition = i;
                break;
            }
        }
        return selectPosition;
    }


}
