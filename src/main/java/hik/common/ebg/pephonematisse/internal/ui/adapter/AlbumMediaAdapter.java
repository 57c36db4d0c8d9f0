/*
 * Keeps the list of cells for a grid: setItems fills it, and onBindViewHolder binds each cell
 * either as a capture trigger or as a thumbnail with a selection badge. The selection itself lives
 * in the shared SelectedItemCollection, so a badge is read from checkedNumOf each time a cell is
 * bound. toggle changes the collection, rebinds every cell and then tells the CheckStateListener.
 * The three listener fields are optional and each is null-checked before it is called. Cells are
 * built in code as a FrameLayout holding a full-size ImageView with a small TextView badge on top.
 */
package hik.common.ebg.pephonematisse.internal.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import hik.common.ebg.pephonematisse.internal.entity.Album;
import hik.common.ebg.pephonematisse.internal.entity.Item;
import hik.common.ebg.pephonematisse.internal.entity.SelectionConfig;
import hik.common.ebg.pephonematisse.internal.model.SelectedItemCollection;

/**
 * The media grid of one album: a capture cell first when capture is on, then the media. The
 * check mark of a cell toggles its selection (numbered when countable); tapping the picture
 * reports the item to the OnMediaClickListener.
 */
public class AlbumMediaAdapter extends RecyclerView.Adapter<AlbumMediaAdapter.CellHolder> {

    /**
     * Called after each toggle that changes the selection, once the grid has been told to rebind.
     */
    public interface CheckStateListener {
        void onUpdate();
    }

    /**
     * Receives the album given to the constructor, the tapped item and the cell's adapter position
     * at the time of the tap.
     */
    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void capture();
    }

    /**
     * Shared with the host; toggle changes it and onBindViewHolder reads it.
     */
    private final SelectedItemCollection selection;
    private final Album album;
    /**
     * The index in this list is the adapter position.
     */
    private final List<Item> items = new ArrayList<>();
    private CheckStateListener checkStateListener;
    private OnMediaClickListener onMediaClickListener;
    private OnPhotoCapture onPhotoCapture;

    public AlbumMediaAdapter(SelectedItemCollection selection, Album album) {
        this.selection = selection;
        this.album = album;
    }

    public void setItems(List<Item> media) {
        items.clear();
        // The placeholder is added only when capture is on in the global config and the album is
        // the all-media album. Example: with media [m1, m2] the list becomes [capture, m1, m2].
        if (SelectionConfig.getInstance().capture && album.isAll()) {
            // Marked by ITEM_ID_CAPTURE, so isCapture sends it down the capture branch of
            // onBindViewHolder.
            items.add(new Item(Item.ITEM_ID_CAPTURE, null, 0));
        }
        items.addAll(media);
        // The whole list is replaced, so a full refresh is needed rather than a range update.
        notifyDataSetChanged();
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        this.checkStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        this.onMediaClickListener = listener;
    }

    public void registerOnPhotoCapture(OnPhotoCapture listener) {
        this.onPhotoCapture = listener;
    }

    public Item getItem(int position) {
        // List.get throws IndexOutOfBoundsException for positions outside 0 to getItemCount() - 1.
        return items.get(position);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        // The height is a quarter of the screen width, so cells come out square in a full-width
        // grid of four columns. Example: a width of 1080 px gives 270 px; the width is
        // MATCH_PARENT and so fills the column.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(parent.getContext());
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        // Integer division: a 270 px cell gives a 67 px badge.
        int checkSize = size / 4;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END);
        // The badge is added after the image, so it draws on top of it in the top-end corner.
        cell.addView(check, lp);
        return new CellHolder(cell, image, check);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, int position) {
        Item item = items.get(position);
        if (item.isCapture()) {
            holder.check.setVisibility(View.GONE);
            holder.image.setContentDescription("拍照");
            // Cancels any pending thumbnail load into this recycled view, so an earlier image
            // cannot appear later on the capture cell.
            com.bumptech.glide.Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
            // Setting any click listener, even null, makes a view clickable. setClickable(false)
            // therefore has to come after this call, so that taps on the image reach the cell's
            // own listener.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            holder.itemView.setOnClickListener(v -> {
                if (onPhotoCapture != null) {
                    onPhotoCapture.capture();
                }
            });
            return;
        }
        // Media cells are described by item id; the capture cell gets a fixed label above.
        holder.image.setContentDescription(String.valueOf(item.id));
        com.bumptech.glide.Glide.with(holder.image).load(item.getContentUri()).into(holder.image);
        holder.check.setVisibility(View.VISIBLE);
        // A value above 0 means the item is selected; in countable mode it is the number shown in
        // the badge.
        int number = selection.checkedNumOf(item);
        holder.check.setSelected(number > 0);
        android.graphics.drawable.GradientDrawable box = new android.graphics.drawable.GradientDrawable();   // a white-framed box, filled when chosen
        box.setColor(number > 0 ? Color.parseColor("#2080F7") : Color.parseColor("#66000000"));
        // The stroke scales with the badge, with a floor of 2 px: a 67 px badge gives 67 / 12 = 5
        // px.
        box.setStroke(Math.max(2, holder.check.getLayoutParams().width / 12), Color.WHITE);
        holder.check.setBackground(box);
        // In countable mode the third chosen item shows "3"; otherwise a selected item shows a
        // check mark, and an unselected one shows nothing.
        holder.check.setText(number > 0 ? (SelectionConfig.getInstance().countable ? String.valueOf(number) : "✓") : "");
        // The position is read when the click happens, not taken from the bind parameter, because
        // cells can move after they were bound.
        holder.check.setOnClickListener(v -> toggle(item, holder.getAdapterPosition()));
        holder.image.setOnClickListener(v -> {
            if (onMediaClickListener != null) {
                onMediaClickListener.onMediaClick(album, item, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Selects or unselects the item; a full selection refuses new items.
     */
    public void toggle(Item item, int position) {
        // Removes the item if it is selected. Otherwise it tries to add it; when add returns
        // false, nothing is rebound or reported.
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else if (!selection.add(item)) {
            return;
        }
        // Rebinds every cell, not just the toggled one, because every badge is read from the same
        // collection and may change with it.
        notifyDataSetChanged();
        if (checkStateListener != null) {
            checkStateListener.onUpdate();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views created in onCreateViewHolder so that binding needs no view lookups.
     */
    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        CellHolder(View itemView, ImageView image, TextView check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
