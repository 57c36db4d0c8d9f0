/*
 * Holds a patrol item row's name text and coloured status label, looked up once by id so the
 * adapter can restyle recycled rows.
 */
package hik.business.bbg.pephone.videotask.patrolitems;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;

public class PatrolItemSelectViewHolder extends RecyclerView.ViewHolder {

    public TextView tvName;
    public LabelView labelView;

    public PatrolItemSelectViewHolder(View itemView) {
        super(itemView);

        tvName =  itemView.findViewById(R.id.tvName);
        labelView =  itemView.findViewById(R.id.labelView);
    }

}
