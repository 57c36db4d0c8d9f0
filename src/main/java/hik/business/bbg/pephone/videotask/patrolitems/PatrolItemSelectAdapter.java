/*
 * Lists patrol items as selectable rows, highlighting one row and colouring each row's label from
 * its evaluation and pass status. Every bound row stores its position as a view tag, and one
 * shared click listener reads that tag back. On a click the listener can move the highlight and
 * redraw every row, then report the item and its position to an OnItemSelect callback.
 */
package hik.business.bbg.pephone.videotask.patrolitems;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.gxlog.GLog;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;
import hik.business.bbg.pephone.videotask.enums.ItemPassStatus;
import hik.business.ebg.video.widget.BaseListAdapter2;

public class PatrolItemSelectAdapter extends BaseListAdapter2<VideoTaskPatrolItem, PatrolItemSelectViewHolder> {

    /**
     * Index of the highlighted row; starting at 0 means the first row is highlighted before any
     * click.
     */
    private int mSelected = 0;
    /**
     * When false, clicks only notify the listener and leave the highlight where it is, so the
     * caller can move it with setSelected.
     */
    private boolean mUpdateOnItemSelect = true;

    public void updateOnItemSelect(boolean enable) {
        this.mUpdateOnItemSelect = enable;
    }
    private OnItemSelect mListener;

    public PatrolItemSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public PatrolItemSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_item_patrolitems, parent, false);
        return new PatrolItemSelectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PatrolItemSelectViewHolder holder, int position) {
        VideoTaskPatrolItem patrolItem = getItem(position);

        holder.tvName.setText(patrolItem.getItemName());

        // Colours are set in both branches because holders are recycled, and a reused view must
        // lose any highlight it showed for another position.
        if (position == mSelected) {
            holder.tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.hui_brand));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.pephone_skin_white));
        } else {
            holder.tvName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pephone_skin_white));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_text_dark));
        }
        // An unevaluated item gets a grey label. An evaluated item gets the danger colour if it
        // failed and the success colour if it passed, so isEvaluate 1 with isPass 0 shows danger.
        // Any other pass value leaves the label colour unset.
        switch (patrolItem.getIsEvaluate()) {
            case ItemEvaluateStatus.no:
                holder.labelView.setBackGroundColor(Color.parseColor("#E0E0E0"));
                break;
            case ItemEvaluateStatus.yes:
                switch (patrolItem.getIsPass()) {
                    case ItemPassStatus.no: {
                        holder.labelView.setBackGroundColor(ContextCompat.getColor(mContext, R.color.pephone_skin_danger));
                        // Each branch that returns early must set the tag and listener itself,
                        // because the shared setup at the end is skipped.
                        holder.itemView.setTag(Integer.valueOf(position));
                        holder.itemView.setOnClickListener(onClickListener);
                        return;
                    }
                    case ItemPassStatus.yes: {
                        holder.labelView.setBackGroundColor(ContextCompat.getColor(mContext, R.color.hui_success));
                        holder.itemView.setTag(Integer.valueOf(position));
                        holder.itemView.setOnClickListener(onClickListener);
                        return;
                    }
                    default: {
                        holder.itemView.setTag(Integer.valueOf(position));
                        holder.itemView.setOnClickListener(onClickListener);
                        return;
                    }
                }
            default: {
                break;
            }
        }
        // Reached for unevaluated items and for unknown evaluate values, so every row ends up
        // clickable.
        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnClickListener(onClickListener);

    }


    private View.OnClickListener onClickListener = view -> {

        // The tag is the Integer position stored in onBindViewHolder, so the cast relies on every
        // bound row having set it.
        int position = (int) view.getTag();
        if(mUpdateOnItemSelect){
            mSelected = position;

            // A full refresh rebinds every row, which clears the old highlight and draws the new
            // one.
            notifyDataSetChanged();
        }
        if (mListener != null) {
            GLog.i("onClickListener", "position: " + position);
            mListener.onItemSelect(getItem(position), position);
        }
    };

    /**
     * Does not redraw; rows show the new highlight only when they are next bound.
     */
    public void setSelected(int selected) {
        mSelected = selected;
    }

    public void setOnItemSelect(OnItemSelect listener) {
        mListener = listener;
    }

    public interface OnItemSelect {
        void onItemSelect(VideoTaskPatrolItem item, int position);
    }

}
