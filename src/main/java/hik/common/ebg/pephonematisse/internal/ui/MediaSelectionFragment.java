/*
 * Loads every media item through MediaQuery.queryAll into a four-column RecyclerView that is built
 * in code and backed by an AlbumMediaAdapter. onAttach must run before onCreateView: it stores the
 * host context as the SelectionProvider, and onCreateView then hands that provider's
 * SelectedItemCollection to the adapter, so the host and the grid share one selection. The host
 * activity is registered for whichever of the adapter's three listener interfaces it implements.
 * refreshMediaGrid and toggleSelection forward to the adapter and do nothing until the view has
 * been created.
 */
package hik.common.ebg.pephonematisse.internal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.ebg.pephonematisse.internal.entity.Album;
import hik.common.ebg.pephonematisse.internal.model.MediaQuery;
import hik.common.ebg.pephonematisse.internal.model.SelectedItemCollection;
import hik.common.ebg.pephonematisse.internal.ui.adapter.AlbumMediaAdapter;

/**
 * The media grid of one album, four columns. The host activity provides the selection and hears
 * the selection changes, media taps and capture requests.
 */
public class MediaSelectionFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the Album that onCreateView reads back.
     */
    public static final String EXTRA_ALBUM = "extra_album";

    /**
     * Must be implemented by the host context; onAttach rejects any other context.
     */
    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    private SelectionProvider selectionProvider;
    /**
     * Stays null until onCreateView runs, which is why refreshMediaGrid and toggleSelection check
     * it first.
     */
    private AlbumMediaAdapter adapter;

    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        Bundle args = new Bundle();
        // Passing the album through the arguments rather than a field lets the framework restore
        // it when it recreates the fragment.
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof SelectionProvider)) {
            throw new IllegalStateException("Context must implement SelectionProvider.");
        }
        selectionProvider = (SelectionProvider) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The span count of 4 matches AlbumMediaAdapter, which makes each cell a quarter of the
        // screen width tall.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        Album album = getArguments().getParcelable(EXTRA_ALBUM);
        adapter = new AlbumMediaAdapter(selectionProvider.provideSelectedItemCollection(), album);
        Context host = getActivity();
        // Each listener is optional; the adapter null-checks its listener fields, so a host that
        // implements none still shows the grid.
        if (host instanceof AlbumMediaAdapter.CheckStateListener) {
            adapter.registerCheckStateListener((AlbumMediaAdapter.CheckStateListener) host);
        }
        if (host instanceof AlbumMediaAdapter.OnMediaClickListener) {
            adapter.registerOnMediaClickListener((AlbumMediaAdapter.OnMediaClickListener) host);
        }
        if (host instanceof AlbumMediaAdapter.OnPhotoCapture) {
            adapter.registerOnPhotoCapture((AlbumMediaAdapter.OnPhotoCapture) host);
        }
        // Runs on every view creation, so recreating the view reloads the list; setItems may put a
        // capture cell before the media.
        adapter.setItems(MediaQuery.queryAll(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void refreshMediaGrid() {
        if (adapter != null) {
            // Rebinds every cell so the check marks show selection changes made outside the grid.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects or unselects the item at a position of the grid, as its check mark does.
     */
    public void toggleSelection(int position) {
        if (adapter != null) {
            // The position indexes the adapter's list, which includes the capture cell when
            // present: with capture on, position 0 is that cell and media start at 1.
            adapter.toggle(adapter.getItem(position), position);
        }
    }
}
