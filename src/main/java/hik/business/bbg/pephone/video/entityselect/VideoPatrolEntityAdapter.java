/*
 * Binds EntityWithPath items into rows that show the name and path, highlights a search key in the
 * name when one is set, and opens PlayActivity with the tapped entity's org UUID. Items come from
 * the base adapter through getItem. The highlight key is read at bind time, so changing it affects
 * only rows bound afterwards; the adapter itself triggers no refresh.
 */
package hik.business.bbg.pephone.video.entityselect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.video.play.PlayActivity;

class VideoPatrolEntityAdapter extends BaseRecyclerViewAdapter<EntityWithPath, VideoPatrolEntityAdapter.EntityViewHolder> {

    /**
     * Null or empty turns highlighting off.
     */
    private String mHighLightKey;

    VideoPatrolEntityAdapter(Context context) {
        super(context);
    }

    public void setHighLightKey(String highLightKey) {
        this.mHighLightKey = highLightKey;
    }


    @Override
    public EntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videopatrol_item_entity, parent, false);
        return new EntityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EntityViewHolder holder, int position) {
        EntityWithPath entity = getItem(position);
        // The last row hides its divider but keeps its space.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        holder.tvName.setText(entity.getOrgName());
        holder.tvPath.setText(entity.getPathDes());

        BBGStringUtil.autoSplitTextAndPost(holder.tvName);
        BBGStringUtil.autoSplitTextAndPost(holder.tvPath);

        // Highlighting is applied after the text is set and split, and only to the name, not the
        // path.
        if (!TextUtils.isEmpty(mHighLightKey)) {
            BBGStringUtil.highLight(holder.tvName, mHighLightKey);
        }

        holder.itemView.setOnClickListener(onClickListener);
        // The position tag is what the shared click listener reads to find the entity.
        holder.itemView.setTag(position);
    }

    /**
     * The tagged position selects the item, and the activity is started from the context passed to
     * the constructor, with the org UUID under KEY_ORG_UUID.
     */
    private View.OnClickListener onClickListener = view -> {
        Integer pos = (Integer) view.getTag();
        if (pos != null) {
            EntityWithPath item = getItem(pos);
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.putExtra("KEY_ORG_UUID", item.getOrgUuid());
            mContext.startActivity(intent);
        }
    };

    /**
     * Looks up the name, path and divider views of one row once, when the holder is created.
     */
    static class EntityViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPath;
        View divider;

        EntityViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvPath = view.findViewById(R.id.tvPath);
            divider = view.findViewById(R.id.divider);
        }
    }

}
