/*
 * Holds the four text views of one entity row, looked up once from the row layout so that
 * EntityAdapter can fill in the name, state badge, percent and action label on each bind without
 * searching again.
 */
package hik.business.bbg.pephone.videotask.entitylist;

import android.view.View;
import android.widget.TextView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder.BaseRecyclerViewHolder;

class EntityViewHolder extends BaseRecyclerViewHolder {

    TextView tvName;
    TextView tvState;
    TextView tvPercent;
    TextView tvGo;

    public EntityViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvState = itemView.findViewById(R.id.tvState);
        tvPercent = itemView.findViewById(R.id.tvPercent);
        tvGo = itemView.findViewById(R.id.tvGo);
    }
}
