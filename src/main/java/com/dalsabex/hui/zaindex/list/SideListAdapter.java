/*
 * Binds the converted index models to square rows. onCreateViewHolder sizes each row from the
 * shared HuiAzIndexView.mItemHeight, and onBindViewHolder shows either the item text or a tinted
 * icon. A single selected position is kept in mSelectIndex, and the selected row's content view is
 * disabled. Each ViewHolder builds a state-list background for that view. HuiAzIndexView replaces
 * the data through notifyData and moves the selection through setSelect.
 */
package com.dalsabex.hui.zaindex.list;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.azindex.R;
import com.dalsabex.hui.zaindex.HuiAzIndexView;
import com.dalsabex.hui.zaindex.model.BaseIndexModel;
import com.dalsabex.hui.zaindex.model.CollectionIndexModel;
import com.dalsabex.hui.zaindex.model.HotIndexModel;
import com.dalsabex.hui.zaindex.model.IntegerIndexModel;
import com.dalsabex.hui.zaindex.model.LocationIndexModel;
import com.dalsabex.hui.zaindex.model.SearchIndexModel;
import com.dalsabex.hui.zaindex.model.StringIndexModel;
import com.dalsabex.hui.stepper.util.HuiCommonResUtil;
import com.dalsabex.hui.zaindex.utils.Util;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;
import java.util.List;

public class SideListAdapter extends RecyclerView.Adapter<SideListAdapter.ViewHolder> {

  /**
   * The adapter's own copy of the models; notifyData replaces its contents.
   */
  private List<BaseIndexModel> mList = new ArrayList<>();

  /**
   * -1 means no row is selected. setSelect stores positions without checking them.
   */
  private int mSelectIndex = -1;

  public SideListAdapter() {

  }

  class ViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout contentView;
    TextView itemText;
    ImageView itemImage;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      // The text colour and background are built once per holder from the SDK colours at creation
      // time, not on each bind.
      contentView = itemView.findViewById(R.id.content_view);
      itemText = itemView.findViewById(R.id.item_text);
      setTextSelectorColor(itemText);
      setTextSelectorBg(contentView);
      itemImage = itemView.findViewById(R.id.item_image);
    }
  }

  @NonNull
  @Override
  public SideListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View sideLayout = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.hui_az_index_item_layout, parent, false);
    // Rows are square, each side mItemHeight dp, in an 18 dp wide column. With the 16 dp default
    // the left margin is (18 - 16) / 2 = 1 dp, and it turns negative once rows are wider than 18
    // dp.
    float rightMargin = 18;
    int height = (int) Util.dp2px(parent.getContext(), HuiAzIndexView.mItemHeight);
    int width = (int) Util.dp2px(parent.getContext(), HuiAzIndexView.mItemHeight);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
    int marginLeft = (int) ((Util.dp2px(parent.getContext(), rightMargin) - width) / 2);
    layoutParams.leftMargin = marginLeft;
    sideLayout.setLayoutParams(layoutParams);
    return new ViewHolder(sideLayout);
  }

  @Override
  public void onBindViewHolder(@NonNull SideListAdapter.ViewHolder holder, int position) {
    // The text size is overridden only after processViewHeight has shrunk the rows; at the default
    // height the layout's own size stays. setTextSize without a unit uses sp.
    if (HuiAzIndexView.DEFAULT_ITEM_HEIGHT != HuiAzIndexView.mItemHeight) {
      holder.itemText.setTextSize(HuiAzIndexView.mItemTextSize);
    }

    BaseIndexModel item = mList.get(position);
    // Search entries are checked on their own ahead of the chain. Image-backed kinds hide the text
    // and tint the icon according to selection, while a StringIndexModel shows its text and hides
    // the icon.
    if (item instanceof SearchIndexModel) {
      holder.itemText.setVisibility(View.GONE);
      holder.itemImage.setVisibility(View.VISIBLE);
      setImageViewSelectorBg(holder.itemImage, item.getResId(), mSelectIndex == position);
    }

    if (item instanceof LocationIndexModel) {
      holder.itemText.setVisibility(View.GONE);
      holder.itemImage.setVisibility(View.VISIBLE);
      setImageViewSelectorBg(holder.itemImage, item.getResId(), mSelectIndex == position);
    } else if (item instanceof CollectionIndexModel) {
      holder.itemText.setVisibility(View.GONE);
      holder.itemImage.setVisibility(View.VISIBLE);
      setImageViewSelectorBg(holder.itemImage, item.getResId(), mSelectIndex == position);
    } else if (item instanceof HotIndexModel) {
      holder.itemText.setVisibility(View.GONE);
      holder.itemImage.setVisibility(View.VISIBLE);
      setImageViewSelectorBg(holder.itemImage, item.getResId(), mSelectIndex == position);
    } else if (item instanceof IntegerIndexModel) {
      holder.itemText.setVisibility(View.GONE);
      holder.itemImage.setVisibility(View.VISIBLE);
      setImageViewSelectorBg(holder.itemImage, item.getResId(), mSelectIndex == position);
    } else if (item instanceof StringIndexModel) {
      holder.itemText.setVisibility(View.VISIBLE);
      holder.itemText.setText(item.getContent());
      holder.itemImage.setVisibility(View.GONE);
    }

    // Selection is expressed through the enabled state of the content view. Every other row is set
    // enabled again, which matters because holders are recycled between positions.
    if (mSelectIndex >= 0 && mSelectIndex == position) {
      holder.contentView.setEnabled(false);
    } else {
      holder.contentView.setEnabled(true);
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public void notifyData(List<BaseIndexModel> data) {
    mList.clear();
    mList.addAll(data);
    // The list is copied, so the caller may clear or reuse its own list afterwards.
    notifyDataSetChanged();
  }

  public void setSelect(int position) {
    int oldSelectIndex = mSelectIndex;
    mSelectIndex = position;
    // Only the old and the new row are rebound. The payload has no effect because only the
    // two-argument onBindViewHolder is overridden, so each is a full bind. On the first call the
    // old index is -1.
    notifyItemChanged(oldSelectIndex, 0);
    notifyItemChanged(mSelectIndex, 0);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 设置文本颜色
   */
  private void setTextSelectorColor(TextView textView) {
    // All four colours are SDK strings parsed with Color.parseColor. Only the first, named as the
    // disabled colour, differs: it uses neutral2, against neutralf for the other three.
    int enableFalseColor = Color.parseColor(
        HuiCommonSDK.getInstance().getColorObject(textView.getContext()).getNeutral2());
    int enableTrueUnselectorColor = Color.parseColor(
        HuiCommonSDK.getInstance().getColorObject(textView.getContext()).getNeutralf());
    int enableTrueSelectorFalseColor = Color.parseColor(
        HuiCommonSDK.getInstance().getColorObject(textView.getContext()).getNeutralf());
    textView.setTextColor(HuiCommonResUtil.createColorStateList(enableFalseColor,
        enableTrueUnselectorColor,
        Color.parseColor(HuiCommonSDK.getInstance().getColorObject(textView.getContext())
            .getNeutralf()), enableTrueSelectorFalseColor));
  }

  /**
   * 设置文本背景
   */
  private void setTextSelectorBg(View relativeLayout) {
    // The transparent drawable is passed first to createStateListDrawable, and the
    // neutral-coloured one fills the other three slots.
    GradientDrawable unselectGradientDrawable = HuiCommonResUtil.createGradientDrawable(
        Color.parseColor(
            HuiCommonSDK.getInstance().getColorObject(relativeLayout.getContext()).getNeutral2()),
        Color.parseColor(HuiCommonSDK.getInstance().getColorObject(relativeLayout.getContext())
            .getNeutralf()), 0, 0, 1);
    GradientDrawable selectGradientDrawable = HuiCommonResUtil.createGradientDrawable(Color.TRANSPARENT,
        Color.TRANSPARENT, 0, 0, 0);
    relativeLayout
        .setBackground(HuiCommonResUtil.createStateListDrawable(selectGradientDrawable,
            unselectGradientDrawable,
            unselectGradientDrawable, unselectGradientDrawable));
  }

  private void setImageViewSelectorBg(View imageView, int resId, boolean select) {
    // A selected icon is tinted with neutralf and any other with neutral2. The tinted drawable is
    // set as the background.
    if (select) {
      imageView.setBackground(HuiCommonResUtil.changeDrawableColor(imageView.getContext(),
          resId, Color.parseColor(
              HuiCommonSDK.getInstance().getColorObject(imageView.getContext())
                  .getNeutralf())));
    } else {
      imageView.setBackground(HuiCommonResUtil.changeDrawableColor(imageView.getContext(),
          resId, Color.parseColor(
              HuiCommonSDK.getInstance().getColorObject(imageView.getContext())
                  .getNeutral2())));
    }

  }

}
