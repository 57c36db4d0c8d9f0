/*
 * Binds each row of an album cursor to a plain TextView that shows the album's display name and
 * count, for example "Camera (42)". newView creates the padded TextView once per row view.
 * bindView parses the current cursor row with Album.valueOf on every bind.
 */
package hik.common.ebg.pephonematisse.internal.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import hik.common.ebg.pephonematisse.internal.entity.Album;

/**
 * The album list: name and count of each album of the cursor.
 */
public class AlbumsAdapter extends CursorAdapter {

    public AlbumsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        TextView view = new TextView(context);
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px of horizontal padding and 16
        // px of vertical padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter moves the cursor to this row before calling bindView, so valueOf reads the
        // right album.
        Album album = Album.valueOf(cursor);
        ((TextView) view).setText(album.getDisplayName() + " (" + album.getCount() + ")");
    }
}
