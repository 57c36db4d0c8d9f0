/*
 * Shows a list of scenes inside a fragment and lets the user pick one. updateList stores the
 * scenes, and once initView has created the adapter it also resets the rows. setMode switches what
 * the right-hand text of every row shows and rebinds them. Tapping a row or the empty area hides
 * the fragment, through the parent fragment's child manager when nested or else through the
 * activity's manager. A row tap then passes the chosen scene to the registered listener.
 */
package hik.business.bbg.pephone.videotask.scenelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItem;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.videotask.enums.ItemEvaluateStatus;

import java.util.List;

/**
 * @Desc : 场景列表选择框
 */
public class SceneListFragment extends hik.business.bbg.hipublic.base.BaseFragment {
    /**
     * Latest list from updateList; initView copies it into the adapter, so a list set before the
     * view exists is still shown.
     */
    private List<VideoTaskScene> mSceneList;
    private OnSceneSelectListener mListener;
    /**
     * Null until initView runs, which is why setMode and updateList check it before touching rows.
     */
    private SceneAdapter mAdapter;

    /**
     * Read while binding rows: 1 shows whether every item has been evaluated, and any other value
     * shows the summed item score.
     */
    private int mSceneMode = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_scene_list_fragment;
    }

    @Override
    protected void initView(View contentView) {
        // Tapping the area outside the list closes the picker without a selection, so the listener
        // is not called.
        contentView.findViewById(R.id.emptyView).setOnClickListener(v -> {
            if (getParentFragment() != null) {
                hide(getParentFragment().getChildFragmentManager());
            } else if (getActivity() != null) {
                hide(getActivity().getSupportFragmentManager());
            }
        });

        SwipeRecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnItemClickListener(onItemClickListener);
        mAdapter = new SceneAdapter(getContext());
        mAdapter.addAll(mSceneList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Before the view is built this only stores the mode, and the first bind uses it.
     */
    public void setMode(int mode) {
        mSceneMode = mode;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before initView the list is only stored; afterwards the adapter's rows are replaced through
     * reset.
     */
    public void updateList(List<VideoTaskScene> sceneList) {
        mSceneList = sceneList;
        if (mAdapter != null) {
            mAdapter.reset(mSceneList);
        }
    }

    public void setOnItemClickListener(OnSceneSelectListener listener) {
        this.mListener = listener;
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Hides the picker first, then reports the scene at the tapped position; with no
            // listener the tap only closes it.
            if (getParentFragment() != null) {
                hide(getParentFragment().getChildFragmentManager());
            } else if (getActivity() != null) {
                hide(getActivity().getSupportFragmentManager());
            }

            if (mListener != null) {
                mListener.onSelect(mAdapter.getItem(position));
            }
        }
    };

    class SceneAdapter extends BaseRecyclerViewAdapter<VideoTaskScene, VH> {

        public SceneAdapter(Context context) {
            super(context);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_item_scene, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            VideoTaskScene scene = getItem(position);
            holder.tvName.setText(scene.getScenseName());

            // mode 1: evaluation progress; otherwise: total deducted score
            if (mSceneMode == 1) {
                // Starts true, so a scene whose groups are all null or empty counts as fully
                // evaluated; only items whose status is exactly ItemEvaluateStatus.no clear it.
                boolean isAllCheck = true;
                if (scene.getItemList() != null) {
                    List<VideoTaskPatrolGroup> patrolList = scene.getItemList();
                    for (VideoTaskPatrolGroup group : patrolList) {
                        if (group.getList() != null) {
                            List<VideoTaskPatrolItem> itemList = group.getList();
                            for (VideoTaskPatrolItem item : itemList) {
                                if (item.getIsEvaluate() == ItemEvaluateStatus.no) {
                                    isAllCheck = false;
                                    // The break leaves only the inner loop, and the outer loop
                                    // keeps scanning, but the flag can never turn true again; for
                                    // example, groups [yes, no] and [yes] end with false after the
                                    // second item.
                                    break;
                                }
                            }
                        }
                    }
                    if (isAllCheck) {
                        holder.tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.hui_success));
                        holder.tvRight.setText("已考评完");
                    } else {
                        holder.tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_40));
                        holder.tvRight.setText("未考评完");
                    }
                } else {
                    // No item list: the text is blanked and the colour is left as it was.
                    holder.tvRight.setText("");
                }
            } else {
                // The colour is set before the null check, so it applies even when the text ends
                // up blank.
                holder.tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.pephone_skin_danger));
                if (scene.getItemList() != null) {
                    int diviceScore = 0;
                    List<VideoTaskPatrolGroup> patrolList = scene.getItemList();
                    for (VideoTaskPatrolGroup group : patrolList) {
                        if (group.getList() != null) {
                            List<VideoTaskPatrolItem> itemList = group.getList();
                            for (VideoTaskPatrolItem item : itemList) {
                                diviceScore = diviceScore + item.getScore();
                            }
                        }
                    }

                    // A zero total shows nothing; for example, item scores 2, 3 and 0 give "5",
                    // while all zeros give an empty label.
                    holder.tvRight.setText(diviceScore == 0 ? "" : String.valueOf(diviceScore));
                } else {
                    holder.tvRight.setText("");
                }
            }
        }
    }

    /**
     * Holds the scene name and the right-hand status or score label of one row.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvRight;

        public VH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvRight = itemView.findViewById(R.id.tvRight);
        }
    }

    /**
     * Receives the scene tapped in the list.
     */
    public interface OnSceneSelectListener {
        void onSelect(VideoTaskScene scene);
    }
}
