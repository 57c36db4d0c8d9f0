/*
 * A view holder that finds each child view by id once, caches it in a SparseArray, and offers
 * chainable setters that return the holder. Most setters go through $ and skip the call when the
 * id is not found in the row. Drawables for compound icons load from the context given to create,
 * or else from the row's own context.
 */
package hik.business.bbg.pephone.commonlib.recylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc：recyclerView的通用viewHolder.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    /**
     * Child views keyed by view id and filled lazily by $.
     */
    private SparseArray<View> mViews;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.mViews = new SparseArray<>();
    }

    /**
     * Only holders made here get mContext. A holder built with the public constructor has none, so
     * setCompoundDrawables on it uses the item view's context.
     */
    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        holder.mContext = context;
        return holder;
    }

    //返回指定子id的view
    public <T extends View> T $(int viewId) {
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }

        return (T) view;
    }

    //设置view的状态
    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        View v = this.$(viewId);
        v.setVisibility(visibility);
        return this;
    }

    /**
     * False gives GONE rather than INVISIBLE, so the view also gives up its space in the layout.
     */
    public RecyclerViewHolder setVisibility(int viewId, boolean is) {
        View v = this.$(viewId);
        v.setVisibility(is ? View.VISIBLE : View.GONE);
        return this;
    }

    //设置view文本
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        // The view is looked up twice, and the second lookup is served from the cache.
        if ($(viewId) != null) {
            ((TextView) this.$(viewId)).setText(text);
        }
        return this;
    }

    public RecyclerViewHolder setText(int viewId, int strId) {
        if ($(viewId) != null) {
            ((TextView) this.$(viewId)).setText(strId);
        }

        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        if ($(viewId) != null) {
            ((TextView) this.$(viewId)).setTextColor(color);
        }

        return this;
    }

    /**
     * Each argument is a drawable resource id, and zero or less leaves that side empty. For
     * example, (id, icon, 0, 0, 0) sets only a left icon, drawn at its intrinsic size.
     */
    public RecyclerViewHolder setCompoundDrawables(int viewId, int left, int top, int right, int bottom) {
        TextView textView = this.$(viewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(left > 0 ? getDrawable(left) : null,
                top > 0 ? getDrawable(top) : null,
                right > 0 ? getDrawable(right) : null,
                bottom > 0 ? getDrawable(bottom) : null);
        return this;
    }

    private Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(mContext != null ? mContext : itemView.getContext(), resId);
    }

    //设置view图片
    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        if ($(viewId) != null) {
            ((ImageView) this.$(viewId)).setImageResource(resId);
        }

        return this;
    }


    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        if ($(viewId) != null) {
            ((ImageView) this.$(viewId)).setImageBitmap(bitmap);
        }

        return this;
    }

    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        if ($(viewId) != null) {
            ((ImageView) this.$(viewId)).setImageDrawable(drawable);
        }

        return this;
    }

    public RecyclerViewHolder setBackground(int viewId, Drawable drawable) {
        if ($(viewId) != null) {
            // setBackground exists only from API 16, so older releases fall back to the deprecated
            // setBackgroundDrawable.
            if (16 > Build.VERSION.SDK_INT) {
                this.$(viewId).setBackgroundDrawable(drawable);
            } else {
                this.$(viewId).setBackground(drawable);
            }
        }
        return this;
    }

    public RecyclerViewHolder setBackgroundColor(int viewId, int color) {
        this.$(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * Takes a resource id, unlike the Drawable overload above. The two share a name and differ
     * only in parameter type.
     */
    public RecyclerViewHolder setBackground(int viewId, int resId) {
        if ($(viewId) != null) {
            this.$(viewId).setBackgroundResource(resId);
        }

        return this;
    }

    public RecyclerViewHolder setSelected(int viewId, boolean isSelected) {
        this.$(viewId).setSelected(isSelected);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        if ($(viewId) != null) {
            this.$(viewId).setOnClickListener(listener);
        }

        return this;
    }

    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        if ($(viewId) != null) {
            this.$(viewId).setOnLongClickListener(listener);
        }

        return this;
    }

    /**
     * The view is taken as a CheckBox, so any other view type at that id fails at the assignment.
     */
    public RecyclerViewHolder setOnCheckChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox check = this.$(viewId);
        if (check != null)
            check.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * Changing the checked state fires any listener set by setOnCheckChangeListener. Set the state
     * before the listener to avoid a callback for it during binding.
     */
    public RecyclerViewHolder setChecked(int viewId, boolean checked) {
        CheckBox check = this.$(viewId);
        if (check != null)
            check.setChecked(checked);
        return this;
    }
}
