/*
 * Shows a list of captured images as full-size pages with a horizontal thumbnail strip, lets the
 * user doodle on the image on screen, and returns the list, with any edits, to the caller. A
 * caller starts it through show() with the list in an intent extra, and onCreate builds one
 * ImageView per image plus the pager and thumbnail adapters, all backed by mSourceImgList. Tapping
 * scrawl loads the current image as a bitmap, puts it in DoodleBitmapHolder and opens
 * DoodleActivity. An OK result starts BitmapSaveTask, which writes the holder's bitmap to a file
 * and points that image's bean at it. Tapping finish hands the list back under KEY_IMG_LIST.
 */
package hik.business.bbg.pephone.commonui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultPagerChangeListener;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;
import hik.common.ebg.scrawl.DoodleActivity;
import hik.common.ebg.scrawl.DoodleBitmapHolder;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看、选择、涂鸦图片
 */
public class ScrawlableImgsActivity extends BaseActivity {
    /**
     * Used as the key for both the incoming list extra and the result extra set when finish is
     * tapped.
     */
    public static final String KEY_IMG_LIST = "KEY_IMG_LIST";
    /**
     * Request code for DoodleActivity; onActivityResult only acts on results with this code.
     */
    private static final int REQ_SCRAWL = 100;
    /**
     * Shared by the pager, the thumbnail adapter and the save task; a successful save changes one
     * entry in place, and the changed list is what gets returned.
     */
    private ArrayList<CaptureBean> mSourceImgList;
    private ImgsAdapter mImgAdapter;
    private ImgPagerAdapter mImgPagerAdapter;
    private ViewPager viewPager;
    private TextView tvScrawl;
    private TextView tvFinish;
    /**
     * 和viewpager数量一致，图片View对象
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    /**
     * viewpager页面切换监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new DefaultPagerChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            //viewpager选中图片变化，更新缩略图选中状态
            mImgAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Starts the screen for a result; the caller reads the edited list from KEY_IMG_LIST in the
     * returned intent.
     */
    public static void show(Activity activity, ArrayList<CaptureBean> imgs, int requestCode) {
        Intent intent = new Intent(activity, ScrawlableImgsActivity.class);
        intent.putExtra(KEY_IMG_LIST, imgs);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so the result comes back to the fragment's own onActivityResult.
     */
    public static void show(Fragment fragment, ArrayList<CaptureBean> imgs, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ScrawlableImgsActivity.class);
        intent.putExtra(KEY_IMG_LIST, imgs);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_imgs_activity);
        setTransparentStatusbar($(R.id.head), Color.parseColor("#D9000000"));
        // A missing or empty list closes the screen at once, so all later code can rely on at
        // least one image.
        mSourceImgList = getIntent().getParcelableArrayListExtra(KEY_IMG_LIST);
        if (mSourceImgList == null || mSourceImgList.isEmpty()) {
            finish();
            return;
        }

        $(R.id.rlBottom).setVisibility(View.VISIBLE);
        $(R.id.ivLeft).setOnClickListener(v -> finish());
        tvScrawl = $(R.id.tvScrawl);
        tvScrawl.setOnClickListener(onClickListener);

        tvFinish = $(R.id.tvFinish);
        tvFinish.setOnClickListener(onClickListener);
        $(R.id.btnState).setVisibility(View.GONE);

        //大图 viewpager 初始化
        int size = mSourceImgList.size();
        // Builds one view per image ahead of time; index i here matches index i in mSourceImgList,
        // and the pager adapter and save task look views up by that index.
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageViewList.add(imageView);
        }

        //主图pager初始化
        mImgPagerAdapter = new ImgPagerAdapter();
        viewPager = $(R.id.viewPager);
        viewPager.setAdapter(mImgPagerAdapter);
        // Page changes redraw the thumbnails so that the highlight follows swipes.
        viewPager.addOnPageChangeListener(onPageChangeListener);

        //缩略列表
        mImgAdapter = new ImgsAdapter(this);
        mImgAdapter.addAll(mSourceImgList);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new PatrolItemDecoration(SizeUtils.dp2px(4.0F), 0, SizeUtils.dp2px(4.0F), 0));
        recyclerView.setAdapter(mImgAdapter);
        // With a single image there is nothing to switch between, so the strip is hidden.
        if (mSourceImgList.size() == 1) {
            //一张图，无需显示缩略列表
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the scrawl and finish buttons, told apart by view identity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvScrawl) {
                // The doodle always applies to the page currently shown in the pager.
                CaptureBean imageBean = mSourceImgList.get(viewPager.getCurrentItem());
                RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves Glide's default failure handling in place; the
                        // doodle screen is only opened when a bitmap arrives.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is handed over through a static holder, not the intent, and
                        // BitmapSaveTask later reads its input back from the same holder.
                        DoodleBitmapHolder.setBitmap(bitmap);
                        goForResult(new Intent(mActivity, DoodleActivity.class), REQ_SCRAWL);
                        return false;
                    }
                };

                // A local path takes priority over the remote URL; after a save the path is set
                // and the URL cleared, so edited images load from disk. submit() has no view
                // target, so only the listener receives the bitmap.
                if (!TextUtils.isEmpty(imageBean.getPicturePath())) {
                    Glide.with((Activity) mActivity)
                            .asBitmap()
                            .load(imageBean.getPicturePath())
                            .listener(requestListener)
                            .submit();
                } else {
                    Glide.with((Activity) mActivity)
                            .asBitmap()
                            .load(HiServiceManager.getInstance().getGlideUrl(imageBean.getPictureUrl()))
                            .listener(requestListener)
                            .submit();
                }
            } else if (v == tvFinish) {
                // Returns the whole list, including any paths changed by saves.
                Intent intent = new Intent();
                intent.putExtra(KEY_IMG_LIST, mSourceImgList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled doodles and other non-OK results are ignored.
        if (resultCode != RESULT_OK) return;

        // The file name is the module directory, then "/scrawl/", then the current time in
        // milliseconds, then ".jpg", so each save gets a new file.
        if (requestCode == REQ_SCRAWL) {
            //拼接路径;
            String pathToSave = HiModuleManager.getInstance().getCurrentModuleDirectory(mActivity)
                    + "/scrawl/" + System.currentTimeMillis() + ".jpg";
            // The index is taken now, so the save updates the image that was doodled on.
            int imageIndexToUpdate = viewPager.getCurrentItem();
            // The wait indicator is hidden in onPostExecute on both the success and failure
            // branches.
            showWait();

            new BitmapSaveTask(this, pathToSave, imageIndexToUpdate).execute();
        }
    }

    /**
     * Inner, non-static class, so it can update the activity's list, adapters and views when the
     * save finishes.
     */
    @SuppressLint("StaticFieldLeak")
    class BitmapSaveTask extends AsyncTask<Void, Void, Boolean> {
        private String pathToSave;
        private Context context;
        private int indexToUpdate;

        BitmapSaveTask(Context context, String path, int index) {
            this.context = context;
            pathToSave = path;
            indexToUpdate = index;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Bitmap bitmap = DoodleBitmapHolder.getBitmap();
            long maxSize = 1024 * 1024;
            // Compresses to JPEG bytes aiming at maxSize (1024 × 1024 = 1,048,576 bytes), then
            // decodes them back into a bitmap before saving.
            bitmap = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bitmap, maxSize));
            // The save's success flag becomes the result that onPostExecute branches on.
            return ImageUtils.save(bitmap, pathToSave, Bitmap.CompressFormat.JPEG);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result) {
                    hideWait();
                    DoodleActivity.createSavedTip(context).show();

                    //更新图片路径
                    CaptureBean imageBean = mSourceImgList.get(indexToUpdate);
                    imageBean.setPicturePath(pathToSave);
                    imageBean.setPictureUrl("");

                    // Redraws just the edited thumbnail.
                    mImgAdapter.notifyItemChanged(indexToUpdate);

                    // The pager's prebuilt view is reloaded directly, because a page that is
                    // already instantiated is not rebuilt by the adapter.
                    Glide.with((Activity) mActivity)
                            .asBitmap()
                            .load(pathToSave)
                            .into(imageViewList.get(indexToUpdate));
                } else {
                    hideWait();
                    toastError("涂鸦保存失败");
                }
            }
        }
    }

    /**
     * 主大图viewpager adapter
     */
    private class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSourceImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is reused for a position, so it is first detached from any
            // previous parent; adding a view that still has a parent throws IllegalStateException.
            ImageView imageView = imageViewList.get(position);
            if ((imageView.getParent() != null)) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            if (!TextUtils.isEmpty(mSourceImgList.get(position).getPicturePath())) {
                Glide.with((Activity) mActivity)
                        .load(mSourceImgList.get(position).getPicturePath())
                        .into(imageView);
            } else {
                // Remote images fall back to a placeholder drawable if loading fails.
                Glide.with((Activity) mActivity)
                        .load(HiServiceManager.getInstance().getGlideUrl(mSourceImgList.get(position).getPictureUrl()))
                        .error(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng)
                        .into(imageView);
            }
            return imageView;
        }

        /**
         * Views are not removed here; they stay in imageViewList and are detached in
         * instantiateItem when they are needed again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 缩略图列表
     */
    private class ImgsAdapter extends BaseRecyclerViewAdapter<CaptureBean, VH> {

        ImgsAdapter(Context context) {
            super(context);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_item_img_selectable, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The highlighted thumbnail is whichever position the pager shows, so it is recomputed
            // on each bind.
            if (position == viewPager.getCurrentItem()) {
                holder.itemView.setBackgroundResource(R.drawable.pephone_img_selected);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.pephone_img_unselected);
            }

            holder.itemView.setOnClickListener(onClickListener);
            // Stores the position so the click listener knows which page to show; it is reset on
            // each bind because holders are recycled.
            holder.itemView.setTag(position);
            if (!TextUtils.isEmpty(getItem(position).getPicturePath())) {
                Glide.with(mContext).load(getItem(position).getPicturePath()).into(holder.iv);
            } else {
                Glide.with(mContext).load(HiServiceManager.getInstance().getGlideUrl(getItem(position).getPictureUrl())).into(
                        holder.iv);
            }
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // Changing the page fires onPageSelected, which redraws the thumbnails with the
                // new highlight.
                viewPager.setCurrentItem(index);
            }
        };
    }

    /**
     * Holds the thumbnail ImageView found in each inflated item layout.
     */
    private static class VH extends RecyclerView.ViewHolder {
        ImageView iv;

        VH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
