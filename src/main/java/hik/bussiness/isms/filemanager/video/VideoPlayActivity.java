/*
 * Plays one locally stored recording in a VideoView with the standard media controller, and titles
 * the page with the recording's position among the local files. The bean, the position and the
 * count come from intent extras. Playback starts at once in onCreate, pauses in onPause and is
 * released in onDestroy.
 */
package hik.bussiness.isms.filemanager.video;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.text.MessageFormat;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * 本地录像播放
 */
public class VideoPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_video_play);
        LocalPicture picture = getIntent().getParcelableExtra("isms_file_argument_local_image");
        // Both numbers default to 1 when the extras are absent, so a bare launch shows position 1
        // of 1.
        int index = getIntent().getIntExtra("isms_file_local_video_index_title", 1);
        int total = getIntent().getIntExtra("isms_file_local_file_total_size", 1);

        IsmsCommonTitleBar titleBar = findViewById(R.id.file_title_bar);
        // MessageFormat fills argument {0} of the resource pattern with index and {1} with total.
        titleBar.setTitle(MessageFormat.format(getString(R.string.filemanager_title_show), index, total));
        titleBar.setLeftViewOnClickListener(v -> finish());

        videoView = findViewById(R.id.file_video_view);
        videoView.setMediaController(new MediaController(this));
        // With no bean or no path nothing loads, and the page stays empty.
        if (picture != null && picture.getVideoPath() != null) {
            videoView.setVideoPath(picture.getVideoPath());
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
