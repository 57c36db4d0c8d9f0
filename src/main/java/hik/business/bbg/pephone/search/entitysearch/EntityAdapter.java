/*
 * Binds search-result regions into rows showing the name, the path and, when enabled, the
 * distance, with the search key highlighted in the name. A tap reads the row position from the
 * item view's tag and opens OfflineSubmitActivity with the region's name and index code.
 * setSearchKey and setShowDistance only affect rows bound after they are called.
 */
package hik.business.bbg.pephone.search.entitysearch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.offline.submit.OfflineSubmitActivity;

public class EntityAdapter extends BaseRecyclerViewAdapter<PephoneRegionBean, EntityAdapter.EntityViewHolder> {

    /**
     * A null or empty key turns highlighting off.
     */
    private String mSearchKey;
    private boolean mShowDistance = false;

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    public void setShowDistance(boolean showDistance) {
        mShowDistance = showDistance;
    }

    public EntityAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EntityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_item_entity_distance, parent, false);
        return new EntityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntityViewHolder holder, int position) {
        PephoneRegionBean item = getItem(position);

        // Hides the divider on the last row only, so the list does not end with a separator line.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        holder.tvName.setText(item.getRegionName());
        holder.tvPath.setText(item.getRegionPathDes());

        BBGStringUtil.autoSplitTextAndPost(holder.tvName);
        BBGStringUtil.autoSplitTextAndPost(holder.tvPath);

        if (!TextUtils.isEmpty(mSearchKey)) {
            BBGStringUtil.highLight(holder.tvName, mSearchKey);
        }

        // The distance shows only when it is enabled and the bean has a value. A null distance
        // takes the hidden branch.
        if (mShowDistance && item.getDistance() != null) {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(formatDistance(item.getDistance()));
            // When the distance shows, the start-patrol view is anchored below tvDistance and its
            // top and bottom constraints are cleared.
            if (holder.tvStartPatrol.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.tvStartPatrol.getLayoutParams();
                params.topToBottom = R.id.tvDistance;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                holder.tvStartPatrol.setLayoutParams(params);
            }
        } else {
            // Without a distance, the start-patrol view is centred vertically on ivArrow. Both
            // branches rewrite the constraints because a recycled holder keeps the parameters from
            // its previous binding.
            holder.tvDistance.setVisibility(View.GONE);
            if (holder.tvStartPatrol.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.tvStartPatrol.getLayoutParams();
                params.topToTop = R.id.ivArrow;
                params.bottomToBottom = R.id.ivArrow;
                holder.tvStartPatrol.setLayoutParams(params);
            }
        }
        holder.itemView.setOnClickListener(onClickListener);
        // The tag is the position at bind time, and onClickListener reads it back.
        holder.itemView.setTag(position);
    }

    /**
     * Values below 10000 show whole metres; from 10000 up, integer division shows whole
     * kilometres. For example, 9999 gives "9999m" and 12500 gives "12km".
     */
    private String formatDistance(Integer distance) {
        if (distance < 10000) {
            return distance + "m";
        } else {
            return distance / 1000 + "km";
        }
    }

    private View.OnClickListener onClickListener = v -> {
        // The null check covers item views whose tag was never set.
        Integer tag = (Integer) v.getTag();
        if (tag != null) {
            PephoneRegionBean signArea = getItem(tag);
            // The region's name and index code are sent as the KEY_ENTITY_NAME and KEY_ENTITY_ID
            // extras.
            Intent intent = new Intent(mContext, OfflineSubmitActivity.class);
            intent.putExtra("KEY_ENTITY_NAME", signArea.getRegionName());
            intent.putExtra("KEY_ENTITY_ID", signArea.getRegionIndexCode());
            mContext.startActivity(intent);
        }
    };

    static class EntityViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvPath;
        private TextView tvDistance;
        private TextView tvStartPatrol;
        private View divider;

        EntityViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPath = itemView.findViewById(R.id.tvPath);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvStartPatrol = itemView.findViewById(R.id.tvStartPatrol);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
