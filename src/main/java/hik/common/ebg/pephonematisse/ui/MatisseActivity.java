/*
 * Hosts a media picker: albums loaded through AlbumCollection fill a cursor adapter, and the
 * chosen album is shown as a MediaSelectionFragment grid. A single SelectedItemCollection, shared
 * with that fragment, holds what the user has checked. Adapter callbacks (onUpdate, onMediaClick,
 * capture) keep the done button label and the selection in step with the grid. On success the
 * activity finishes with an intent carrying index-aligned lists of content URIs and file paths.
 * That intent comes from the done button, a request-23 result with its apply flag set, or a camera
 * capture under request code 24. Both collections save and restore their state through the
 * activity bundle, so the selection and the current album survive recreation.
 */
package hik.common.ebg.pephonematisse.ui;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.R;

import hik.common.ebg.pephonematisse.internal.entity.Album;
import hik.common.ebg.pephonematisse.internal.entity.Item;
import hik.common.ebg.pephonematisse.internal.entity.SelectionConfig;
import hik.common.ebg.pephonematisse.internal.model.AlbumCollection;
import hik.common.ebg.pephonematisse.internal.model.SelectedItemCollection;
import hik.common.ebg.pephonematisse.internal.ui.MediaSelectionFragment;
import hik.common.ebg.pephonematisse.internal.ui.adapter.AlbumMediaAdapter;
import hik.common.ebg.pephonematisse.internal.ui.adapter.AlbumsAdapter;
import hik.common.ebg.pephonematisse.internal.utils.CaptureManager;
import hik.common.ebg.pephonematisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

public class MatisseActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AlbumCollection.AlbumCallbacks, MediaSelectionFragment.SelectionProvider,
        AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture {

    /**
     * Owns album loading; its onCreate must run before loadAlbums, and it keeps the index of the
     * album currently shown.
     */
    private final AlbumCollection albumCollection = new AlbumCollection();
    private SelectionConfig config;
    private View emptyView;
    private TextView doneButton;
    private AlbumsAdapter cursorAdapter;
    private View container;
    /**
     * Stays null when config.capture is false, which capture() relies on to ignore the camera
     * tile.
     */
    private CaptureManager captureManager;
    /**
     * Created at field initialization with this activity as context; the same instance is handed
     * to the grid fragment through provideSelectedItemCollection.
     */
    private SelectedItemCollection selectionManager = SelectedItemCollection.newInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this,ContextCompat.getColor(this, R.color.hui_neutral_f));
        // Settings are read from the SelectionConfig singleton rather than from the launching
        // intent.
        config = SelectionConfig.getInstance();
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks up its attributes.
        setTheme(config.themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_activity_matisse);
        if (config.needOrientationRestriction()) {
            setRequestedOrientation(config.orientation);
        }

        // Enabling capture without a CaptureStrategy fails at startup with a RuntimeException, not
        // later when the camera tile is tapped.
        if (config.capture) {
            captureManager = new CaptureManager(this);
            if (config.captureStrategy != null) {
                captureManager.setCaptureStrategy(config.captureStrategy);
            } else {
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            }
        }

        doneButton = findViewById(R.id.tvRight);
        doneButton.setOnClickListener(this);
        container = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);

        // Restoring the selection first lets updateDoneButton show the saved count right after
        // recreation.
        selectionManager.onCreate(savedInstanceState);

        updateDoneButton();
        // The adapter starts with no cursor; onAlbumLoad swaps the loaded one in.
        cursorAdapter = new AlbumsAdapter(this, null, false);

        albumCollection.onCreate(this, this);
        // Restoring the saved album index before loadAlbums makes the load reopen the album that
        // was showing before recreation.
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumCollection.loadAlbums();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        selectionManager.onSaveInstanceState(outState);
        albumCollection.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        albumCollection.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A back press, including one from the toolbar home item, returns RESULT_CANCELED with no
        // data.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK from either request leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 23 returns a bundle holding the selection and its collection type; the apply
        // flag decides between finishing with that selection and only replacing the local one.
        if (requestCode == 23) {
            Bundle bundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<Item> selected = bundle.getParcelableArrayList("state_selection");
            int collectionType = bundle.getInt("state_collection_type",
                    0);
            if (data.getBooleanExtra("extra_result_apply", false)) {
                Intent result = new Intent();
                ArrayList<Uri> uriList = new ArrayList<>();
                ArrayList<String> pathList = new ArrayList<>();

                // A null selection yields empty lists; each item adds one URI and the path
                // PathUtils resolves for it, so the two lists stay index-aligned.
                if (selected != null) {
                    for (Item item : selected) {
                        uriList.add(item.getContentUri());
                        pathList.add(PathUtils.getPath(this, item.getContentUri()));
                    }
                }
                result.putParcelableArrayListExtra("extra_result_selection_item", selected);
                result.putParcelableArrayListExtra("extra_result_selection", uriList);
                result.putStringArrayListExtra("extra_result_selection_path", pathList);
                setResult(RESULT_OK, result);
                finish();
            } else {
                // Otherwise the returned selection replaces the current one, and the visible grid
                // and the button are redrawn to match it.
                selectionManager.overwrite(selected, collectionType);

                Fragment mediaSelectionFragment = getSupportFragmentManager()
                        .findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
                if (mediaSelectionFragment instanceof MediaSelectionFragment) {
                    ((MediaSelectionFragment) mediaSelectionFragment).refreshMediaGrid();
                }
                updateDoneButton();
            }
        } else if (requestCode == 24) {
            // Request 24 is the capture started by capture(); the manager still holds the URI and
            // path of the photo it targeted.
            Uri uri = captureManager.getCurrentPhotoUri();
            String path = captureManager.getCurrentPhotoPath();

            File file = new File(path);
            // The photo file is scanned so the new file reaches the media store. The
            // scan completion is ignored.
            if (file.exists()) {
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }

            // The capture result holds exactly one URI and one path and carries no item list,
            // unlike the other result paths.
            ArrayList<Uri> result = new ArrayList<>();
            result.add(uri);
            ArrayList<String> pathList = new ArrayList<>();
            pathList.add(path);
            Intent res = new Intent();
            res.putParcelableArrayListExtra("extra_result_selection", result);
            res.putStringArrayListExtra("extra_result_selection_path", pathList);
            setResult(RESULT_OK, res);
            // Below Lollipop only, the read and write grants on the photo URI are revoked before
            // finishing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            finish();
        }
    }

    /**
     * A count of 0 disables the button, and any positive count enables it. The count is formatted
     * into finish_select, so 3 selected items give an enabled button showing 3.
     */
    private void updateDoneButton() {
        int selectedCount = selectionManager.count();
        if (selectedCount == 0) {
            doneButton.setEnabled(false);
            doneButton.setText(getString(R.string.finish_select, 0));
        } else if (selectedCount == 1 && config.singleSelectionModeEnabled()) {
            doneButton.setText(getString(R.string.finish_select, 1));
            doneButton.setEnabled(true);
        } else {
            doneButton.setEnabled(true);
            doneButton.setText(getString(R.string.finish_select, selectedCount));
        }
    }

    @Override
    public void onClick(View v) {
        // All three extras come from the same collection; the casts assume its list methods return
        // ArrayList instances.
        if (v.getId() == R.id.tvRight) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("extra_result_selection", (ArrayList<? extends Parcelable>) selectionManager.asListOfUri());
            intent.putStringArrayListExtra("extra_result_selection_path", (ArrayList<String>) selectionManager.asListOfString());
            intent.putParcelableArrayListExtra("extra_result_selection_item", (ArrayList<? extends Parcelable>) selectionManager.asList());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Records the position first so a later state save keeps this album as the current one.
        albumCollection.setStateCurrentSelection(position);
        cursorAdapter.getCursor().moveToPosition(position);
        // Album.valueOf reads whichever row the cursor points at, which is why the cursor is moved
        // just before.
        Album album = Album.valueOf(cursorAdapter.getCursor());
        // With capture on, the all-media album is passed through addCaptureCount before it is
        // displayed.
        if (album.isAll() && SelectionConfig.getInstance().capture) {
            album.addCaptureCount();
        }
        updateContentView(album);
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // The adapter gets the new cursor at once, while opening the stored album is posted to the
        // main looper so the fragment replace runs after this callback returns.
        cursorAdapter.swapCursor(cursor);
        // select default album.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The stored index chooses the row, so after recreation the same album reopens.
                cursor.moveToPosition(albumCollection.getCurrentSelection());
                Album album = Album.valueOf(cursor);
                if (album.isAll() && SelectionConfig.getInstance().capture) {
                    album.addCaptureCount();
                }
                updateContentView(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        cursorAdapter.swapCursor(null);
    }

    private void updateContentView(Album album) {
        // Only an empty all-media album shows the empty view; an empty single album still gets a
        // grid fragment.
        if (album.isAll() && album.isEmpty()) {
            container.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            MediaSelectionFragment mediaSelectionFragment = MediaSelectionFragment.newInstance(album);
            // The tag lets onActivityResult and onMediaClick find the current grid.
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once
            // state has been saved, for example when the posted album load runs late.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, mediaSelectionFragment, MediaSelectionFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onUpdate() {
        // Called by the adapter when a check state changes, so the button count follows the grid.
        updateDoneButton();
    }

    /**
     * A tap on a picture selects or unselects it, as its check mark does (no preview screen).
     */
    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        // The tap is routed to the fragment's toggleSelection with the adapter position; with no
        // grid fragment attached it does nothing.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
        if (fragment instanceof MediaSelectionFragment) {
            ((MediaSelectionFragment) fragment).toggleSelection(adapterPosition);
        }
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        // Returning this one instance lets the grid and the done button read and change the same
        // selection.
        return selectionManager;
    }

    @Override
    public void capture() {
        if (captureManager != null) {
            // Request code 24 matches the capture branch in onActivityResult, which builds the
            // result from this manager's photo URI and path.
            captureManager.dispatchCaptureIntent(this, 24);
        }
    }
}
