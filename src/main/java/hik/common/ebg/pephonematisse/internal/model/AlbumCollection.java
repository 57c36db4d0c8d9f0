/*
 * Loads the album list through a LoaderManager and remembers the index of the current album across
 * recreation. onCreate must run first to keep the activity, its loader manager and the callbacks;
 * loadAlbums then starts or reuses AlbumLoader, whose cursor is passed to the callbacks in
 * onLoadFinished. The loader builds a one-row cursor for the "All" album, counting the media that
 * MediaQuery returns for the types in the shared config, and caches it so a restart delivers it
 * again without querying. onDestroy removes the loader and drops the callbacks.
 */
package hik.common.ebg.pephonematisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

import hik.common.ebg.pephonematisse.internal.entity.Album;
import hik.common.ebg.pephonematisse.internal.entity.SelectionConfig;

/**
 * Loads the album list (here the "All" album with the count of media of the chosen types) and
 * remembers which album is current.
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private WeakReference<Context> context;
    private LoaderManager loaderManager;
    private AlbumCallbacks callbacks;
    private int currentSelection;

    /**
     * Must run before loadAlbums, which uses the loader manager kept here. The activity is held
     * weakly so the collection does not keep it alive.
     */
    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.context = new WeakReference<>(activity);
        this.loaderManager = LoaderManager.getInstance(activity);
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    public void loadAlbums() {
        // initLoader reuses a loader already under this id, so a call after recreation gets the
        // existing result instead of querying again.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public void onDestroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        // Callbacks are cleared so a result arriving after destroy is dropped.
        callbacks = null;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    /**
     * The index is kept here so onSaveInstanceState can carry it across recreation.
     */
    public void setStateCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumLoader(context.get());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (callbacks != null) {
            callbacks.onAlbumLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (callbacks != null) {
            callbacks.onAlbumReset();
        }
    }

    static class AlbumLoader extends AsyncTaskLoader<Cursor> {

        private Cursor result;

        AlbumLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // A cached cursor is handed back at once; only the first start queries the store.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public Cursor loadInBackground() {
            // "_id" is the row id that the album list's CursorAdapter needs
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", Album.COLUMN_ID, Album.COLUMN_NAME, Album.COLUMN_COUNT});
            // One row with _id 0 for the "All" album; its count is the number of items queryAll
            // returns, e.g. 42 media gives 42, before any capture cell is added.
            cursor.addRow(new Object[]{0, Album.ALBUM_ID_ALL, "全部", MediaQuery.queryAll(getContext()).size()});
            return cursor;
        }

        @Override
        public void deliverResult(Cursor data) {
            // Caching here is what lets onStartLoading skip a second query.
            result = data;
            super.deliverResult(data);
        }
    }

    /**
     * Reads the shared config, so it reflects the options set after the last choose call.
     */
    static boolean captureEnabled() {
        return SelectionConfig.getInstance().capture;
    }
}
