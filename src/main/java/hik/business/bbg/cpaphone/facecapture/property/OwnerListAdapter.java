/*
 * Shows owner search results as a list with a count summary first, then one row per owner, then a
 * footer row inherited from LoadMoreAdapter. The backing list keeps an empty placeholder at index
 * 0, so each adapter position indexes owners directly, and getItemCount adds one more position for
 * the footer. Owner names are tinted wherever the search keyword occurs. Tapping a row passes that
 * owner's person id to the registered listener. setTotal should come before setData, because only
 * setData triggers a redraw.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.utils.PhoneFormatter;
import hik.business.bbg.cpaphone.facecapture.property.recycler.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 业主列表的Adapter
 */
public class OwnerListAdapter extends LoadMoreAdapter {

    private Context context;
    /**
     * After setData, index 0 is always an empty placeholder, so the owner row at position p reads
     * owners.get(p).
     */
    private ArrayList<OwnerItem> owners;
    private OnPersonClickListener clickListener;
    /**
     * Shown by the summary row, but it reaches the screen only on the next redraw, such as the one
     * setData triggers.
     */
    private int total = 0;  //搜索结果总数
    private String keyword;    //搜索关键字

    public OwnerListAdapter(Context context) {
        super(context);
        this.context = context;
        owners = new ArrayList<>();
    }

    /**
     * 设置业主列表数据,同时重新显示
     *
     * @param owners 业主列表
     */
    public void setData(List<OwnerItem> owners,String keyword) {
        this.owners.clear();
        //添加一个摘要
        this.owners.add(new OwnerItem());
        this.owners.addAll(owners);
        this.keyword=keyword;

        this.notifyDataSetChanged();
    }

    public void setTotal(int total){
        this.total=total;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class returns type 1 for the last position and inflates its footer holder.
        if (viewType == 1) {//尾部"加载更多"
            return super.onCreateViewHolder(parent, viewType);
        }

        if (viewType == 2) {//第一项为显示搜索到的业主数量
            View headerView = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_layout_car_result_top, parent, false);
            return new SummaryViewHolder(headerView);
        } else {//其余项为业主列表
            View itemView = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_layout_car_result_item, parent, false);
            return new PersonViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreAdapter.FootViewHolder) {
            super.onBindViewHolder(holder, position);
        }

        if (holder instanceof SummaryViewHolder) {
            bindSummary(holder, position);
        }

        if (holder instanceof PersonViewHolder) {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with no owners (one position in all) it shows as the
        // summary rather than the footer.
        if (position == 0) {//第一项
            return 2;
        }

        // Of the remaining positions, the last is the footer (1) and all others are owner rows
        // (0).
        return super.getItemViewType(position);
    }

    /**
     * 绑定第一项摘要信息
     */
    private void bindSummary(RecyclerView.ViewHolder holder, int position) {
        SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
        summaryViewHolder.summaryText.setText("共搜索到" + total + "人");
    }

    /**
     * 绑定业主列表项
     */
    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder itemViewHolder = (PersonViewHolder) holder;

        String name = owners.get(position).getPersonName() == null ? "" : owners.get(position).getPersonName();
        SpannableString spannableString = new SpannableString(name);
        //关键字按字面匹配
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(name);
        //找出所有符合的内容
        while (matcher.find()) {
            // Each match gets its own span object; for the name "banana" and the keyword "an",
            // characters 1–3 and 3–5 are tinted.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbg_cpaphone_color_blue_enable));
            spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        itemViewHolder.nameText.setText(spannableString);
        itemViewHolder.nameText.setMovementMethod(LinkMovementMethod.getInstance());    //设置可以产生点击


        // Only one trailing comma is dropped, so "A,B," becomes "A,B"; null or empty values are
        // bound unchanged.
        String RoomPathNames = owners.get(position).getRoomPathNames();
        if (RoomPathNames != null && RoomPathNames.length() > 0) {
            if (RoomPathNames.endsWith(","))
                RoomPathNames = RoomPathNames.substring(0, RoomPathNames.length() - 1);
        }
        itemViewHolder.roomText.setText(RoomPathNames);

        // The listener is read when the click happens, so one set after binding still gets clicks;
        // the position used is the one captured at bind time.
        itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPersonClick(owners.get(position).getPersonId());
                }
            }
        });

        // Concatenating with an empty string turns whatever getPhone returns into text before
        // PhoneFormatter formats it.
        String phone=""+owners.get(position).getPhone();
        itemViewHolder.phoneText.setText(PhoneFormatter.format(phone));
    }

    @Override
    public int getItemCount() {
        // owners already holds the summary placeholder, so the extra position is the footer that
        // the base class expects last.
        return owners.size() + 1;  //加第一项摘要
    }

    /**
     * 点击业主项监听器
     */
    public void setPeopleCarClickListener(OnPersonClickListener listener) {
        clickListener = listener;
    }


    /************** 内部类 *****************/

    /**
     * 业主摘要的ViewHolder
     * 显示“搜到了m个业主”
     */
    class SummaryViewHolder extends RecyclerView.ViewHolder {
        TextView summaryText;

        public SummaryViewHolder(View rootView) {
            super(rootView);
            summaryText = rootView.findViewById(R.id.tv_sum);
        }
    }

    /**
     * 业主列表项的ViewHolder
     * 包含一个业主全部信息
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameText, roomText, phoneText;

        public PersonViewHolder(View rootView) {
            super(rootView);
            itemLayout = rootView.findViewById(R.id.rl_item);
            nameText = rootView.findViewById(R.id.tv_name);
            roomText = rootView.findViewById(R.id.tv_room);
            phoneText = rootView.findViewById(R.id.tv_mobile);
        }
    }

    /**
     * 点击业主监听接口
     */
    public interface OnPersonClickListener {
        /**
         * Receives the person id of the tapped row.
         */
        void onPersonClick(String key);
    }
}
