/*
 * Shows cameras in a two-column grid and marks the selected one as playing. Selecting a camera
 * asks the hosting AbstractEBGVideoActivity to play it, either live or as playback depending on
 * realPlay. The camera list may arrive before or after the view is built: initView and
 * setCameraList both select item 0 and start playing it at once. For playback, an item that is not
 * already a PlaybackCameraInfo is wrapped in one that seeks to midnight today.
 */
package hik.business.ebg.video.playback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gxlog.GLog;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.hipublic.base.recycler.GridSpaceItemDecoration;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.ImageLoader;
import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoBaseFragment;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.widget.BaseListAdapter2;

import java.util.Calendar;
import java.util.List;

public class PlaybackListFragment<T extends CameraInfo> extends VideoBaseFragment {

    private CameraListAdapter2<T> adapter;
    private List<T> cameraList;
    /**
     * Read each time playAt runs, so it must be set before the list is supplied or the view is
     * built, because both of those start playback straight away.
     */
    private boolean realPlay = false;

    public void setRealPlay(boolean realPlay) {
        this.realPlay = realPlay;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_playback_list_fragment;
    }

    @Override
    protected void initView(View view) {
        // A new adapter is made for each view. A list stored by setCameraList before this point is
        // loaded here and its first item is played.
        adapter = new CameraListAdapter2<>(mActivity);
        if (cameraList != null && !cameraList.isEmpty()) {
            adapter.addAll(cameraList);
            adapter.setSelectedPosition(0);
            playAt(0);
        }
        SwipeRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.ebg_video_grid_space), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private OnItemClickListener itemClickListener = (view, position) -> {
        onItemClick(view, position);
    };

    private void onItemClick(View view, int position) {
        // Tapping the item that is already selected does not restart playback.
        if (adapter.getSelectedPosition() == position) {
            return;
        }
        adapter.setSelectedPosition(position);
        playAt(position);
    }

    /**
     * When the adapter does not exist yet, the list is only stored and initView applies it. A null
     * or empty list leaves the items on screen and the selection unchanged.
     */
    public void setCameraList(List<T> cameraList) {
        this.cameraList = cameraList;
        if (cameraList != null && adapter != null && !cameraList.isEmpty()) {
            adapter.reset(cameraList);
            adapter.setSelectedPosition(0);
            playAt(0);
        }
    }

    private void playAt(int position) {

        if (adapter == null) {
            GLog.e(TAG, "performPlay(): mAdapter = null");
            return;
        }
        // Any positive index can be passed on, for example 0 after a reset or a tapped row.
        int totalCount = adapter.getItemCount();
        if (position > totalCount - 1) {
            GLog.e(TAG, "performPlay(): 找不到监控点 position=" + position + ",itemcount=" + adapter.getItemCount());
        }
        if (realPlay) {
            // getActivity() is null once the fragment is detached, so this instanceof check also
            // skips playback in that case.
            if (getActivity() instanceof AbstractEBGVideoActivity) {
                ((AbstractEBGVideoActivity) getActivity()).realplay(adapter.getItem(position));
            }
        } else {
            if (getActivity() instanceof AbstractEBGVideoActivity) {
                CameraInfo item = adapter.getItem(position);
                if (item instanceof PlaybackCameraInfo) {
                    ((AbstractEBGVideoActivity) getActivity()).playback((PlaybackCameraInfo) item);
                } else {
                    // Builds midnight of today (00:00:00.000 local time) as the seek time for
                    // cameras that have no playback details of their own.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    PlaybackCameraInfo playbackCameraInfo = new PlaybackCameraInfo();
                    playbackCameraInfo.setCameraInfo(adapter.getItem(position));
                    playbackCameraInfo.setRecordStyle("1");
                    playbackCameraInfo.setSeekTime(cal.getTimeInMillis());
                    ((AbstractEBGVideoActivity) getActivity()).playback(playbackCameraInfo);
                }
            }
        }
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        View playingView;
        View offlineView;
        TextView nameView;

        CameraViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_camera_thumb);
            nameView = itemView.findViewById(R.id.tv_camera_name);
            playingView = itemView.findViewById(R.id.rlPlaying);
            offlineView = itemView.findViewById(R.id.rlOffline);
        }
    }

    static class CameraListAdapter2<T extends CameraInfo> extends BaseListAdapter2<T, RecyclerView.ViewHolder> {

        /**
         * -1 means no row is selected.
         */
        private int selectedPosition = -1;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((CameraViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder is a CameraViewHolder, which is what makes the cast in onBindViewHolder
            // hold.
            return createItemHolder(parent, viewType);
        }

        CameraListAdapter2(Context context) {
            super(context);
        }

        /**
         * Refreshes both the old row and the new row, so the playing marker moves from one to the
         * other. The bounds checks skip positions past the current item count. For example, if the
         * old position was 3 and a reset left 2 items, only the new row is refreshed.
         */
        void setSelectedPosition(int position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            if (oldPosition != -1 && oldPosition < getItemCount()) {
                notifyItemChanged(oldPosition);
            }
            if (selectedPosition != -1 && selectedPosition < getItemCount()) {
                notifyItemChanged(selectedPosition);
            }
        }

        int getSelectedPosition() {
            return selectedPosition;
        }

        public CameraViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.ebg_video_video_play_back_list_item, parent, false);
            return new CameraViewHolder(itemView);
        }

        public void bindItemView(CameraViewHolder holder, int position) {
            CameraInfo item = (CameraInfo) getItem(position);
            holder.nameView.setText(item.getCameraName());
            // Only the row at selectedPosition shows the playing marker; every other row hides it,
            // which clears markers left on recycled views.
            holder.playingView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            ImageLoader.load(mContext, item.getCoverPicture(),
                    R.mipmap.ebg_video_ic_120_jiankongdian, holder.thumbView);
        }
    }

}
