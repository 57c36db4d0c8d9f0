/*
 * Shows every local capture and recording in a three-column grid, read from LocalFileStore into
 * the files list that the adapter and openFile share. The list loads in onCreate and reloads
 * whenever a local broadcast "isms_file_refresh_data_broadcast" arrives; the receiver stays
 * registered until onDestroy. A tap starts FileImageActivity with the whole list and the tapped
 * index.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.LocalFileStore;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * 文件管理：本机的抓图和录像，新的在前；点开一项进入图片预览（录像可在其中播放）
 */
public class FilesManagerActivity extends BaseActivity {

    /**
     * The grid's only data source; loadFiles replaces it as a whole and never changes single
     * items.
     */
    private final ArrayList<LocalPicture> files = new ArrayList<>();
    private FilesAdapter adapter;
    private View emptyView;

    /**
     * Any broadcast with the registered action triggers a full rescan; the intent's extras are not
     * read.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFiles();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_files_manager);
        IsmsCommonTitleBar titleBar = findViewById(R.id.file_title_bar);
        titleBar.setLeftViewOnClickListener(v -> finish());
        emptyView = findViewById(R.id.file_empty_view);
        RecyclerView recyclerView = findViewById(R.id.file_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FilesAdapter();
        recyclerView.setAdapter(adapter);
        // Registered before the first load and unregistered in onDestroy to match.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                new IntentFilter("isms_file_refresh_data_broadcast"));
        loadFiles();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void loadFiles() {
        // Rescans the folders synchronously, then swaps the list contents and redraws everything.
        // The empty view shows only when no file was found.
        List<LocalPicture> all = LocalFileStore.loadAll(this);
        files.clear();
        files.addAll(all);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openFile(int position) {
        Intent intent = new Intent(this, FileImageActivity.class);
        // The preview gets a copy of the full list plus the index, so later reloads here do not
        // change what it shows.
        intent.putParcelableArrayListExtra("isms_file_image_list", new ArrayList<>(files));
        intent.putExtra("isms_file_image_current_index", position);
        startActivity(intent);
        // A zoom animation replaces the default transition into the preview.
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    private class FilesAdapter extends RecyclerView.Adapter<FileHolder> {

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filemanager_item_file, parent, false);
            return new FileHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            LocalPicture picture = files.get(position);
            // Loads the thumbnail path, which LocalFileStore sets to the full image when no
            // thumbnail exists, and shows a loading image until it arrives.
            Glide.with(holder.imageView).load(picture.getThumbnailsPath())
                    .placeholder(R.drawable.isms_file_icon_files_image_loading)
                    .into(holder.imageView);
            // The video mark is reset on every bind, because a recycled holder may have shown a
            // video before.
            holder.videoIcon.setVisibility(picture.getType() == LocalPicture.ImageType.VIDEO ? View.VISIBLE : View.GONE);
            // The position is read at click time rather than captured at bind time, so a tap after
            // a reload opens the item now in that slot.
            holder.itemView.setOnClickListener(v -> openFile(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    private static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View videoIcon;

        FileHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.file_image);
            videoIcon = itemView.findViewById(R.id.file_video_icon);
        }
    }
}
