/*
 * Wraps an inflated item view and caches its child views by id in a SparseArray, so repeated
 * lookups during binding skip the view-tree search. create inflates the layout without attaching
 * it to the parent. Each setter finds its view through findViewById, applies one property and
 * returns the holder, so calls can be chained.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用的ViewHolder类，这是一个多功能的ViewHolder，结合一些常用的API使用会很方便
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    //用来保存Item项中View的集合,便于直接查找View
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    private CommonViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * 构造ViewHolder
     *
     * @param context  上下文环境
     * @param parent   父布局
     * @param layoutId item的布局
     * @return 创建的CommonViewHolder
     */
    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return create(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * 通过Item视图来创建ViewHolder
     */
    public static CommonViewHolder create(View view) {
        return new CommonViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        // A cache miss searches the item view once and stores the result. Later calls with the
        // same id return the stored view.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                // An unknown id throws instead of returning null, so none of the setters ever gets
                // a null view.
                throw new IllegalArgumentException("no such view in view holder, check your code");
            }
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public CommonViewHolder setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        view.setText(text);
        return this;
    }


    /**
     * The arguments are drawable resource ids, and 0 leaves that side without a drawable.
     */
    public CommonViewHolder setDrawables(int viewId, int left, int top, int right, int bottom) {
        TextView view = findViewById(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findViewById(viewId);
        view.setImageResource(resId);
        return this;
    }

    @SuppressWarnings("deprecation")
    public CommonViewHolder setBackground(int viewId, Drawable drawable) {
        // setBackground does not exist below API 16, so the older setBackgroundDrawable is used
        // there.
        if (Build.VERSION_CODES.JELLY_BEAN > Build.VERSION.SDK_INT) {
            findViewById(viewId).setBackgroundDrawable(drawable);
        } else {
            findViewById(viewId).setBackground(drawable);
        }
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findViewById(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * The view must be a CompoundButton, such as a CheckBox or Switch.
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = findViewById(viewId);
        view.setChecked(checked);
        return this;
    }

    public CommonViewHolder setEnabled(int viewId, boolean enable) {
        View view = findViewById(viewId);
        view.setEnabled(enable);
        return this;
    }


}
