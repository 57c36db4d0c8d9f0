/*
 * Ties a per-row view cache to the row's root view through its tag. get returns the holder already
 * stored on a recycled convertView, or inflates the layout and creates one, whose constructor
 * stores itself in the tag. getView then caches findViewById results by id, and setText and
 * setTextColorRes build on it, returning the holder so calls can be chained.
 */
package hik.business.bbg.hipublic.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * ListView/GridView 条目的 ViewHolder，随 convertView 复用，缓存已查找的子 view。
 */
public class CommonViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing the holder in the tag is what lets get find it again when this view is recycled.
        convertView.setTag(this);
    }

    /**
     * Reuses the holder stored in convertView's tag, or inflates layoutId when there is none.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The instanceof check makes a convertView whose tag holds anything else be ignored and a
        // new row inflated.
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            return (CommonViewHolder) convertView.getTag();
        }
        // attachToRoot is false because the adapter returns the row and the list adds it to the
        // parent itself.
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // SparseArray.get gives null for an unknown id, and a stored null reads the same way, so
        // an id missing from the layout is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (V) view;
    }

    /**
     * 设置文本，非字符串的值按 String.valueOf 显示
     */
    public CommonViewHolder setText(int viewId, Object text) {
        TextView textView = getView(viewId);
        // Non-text values go through String.valueOf, so a number 5 shows as "5" and a null shows
        // as "null".
        textView.setText(text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
        return this;
    }

    public CommonViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView textView = getView(viewId);
        // colorRes is a colour resource id, resolved against the row's own context to a colour
        // value.
        textView.setTextColor(ContextCompat.getColor(convertView.getContext(), colorRes));
        return this;
    }
}
