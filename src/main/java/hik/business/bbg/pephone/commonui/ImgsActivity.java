/*
 * Shows before-reform and after-reform image sets full screen: a pager for large images and a
 * horizontal strip of thumbnails beneath it. mUrlsShowing points at whichever list is active, and
 * both adapters read from it; the two tabs swap it, reset the pager adapter and refill the
 * thumbnails. Changing pages refreshes the strip so the highlighted thumbnail follows the pager's
 * current item, and tapping a thumbnail moves the pager. Pager ImageViews are created in onCreate,
 * one for each index up to the larger list size, and reused by position.
 */
package hik.business.bbg.pephone.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultPagerChangeListener;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImgsActivity extends BaseActivity {
    /**
     * Intent extra keys for the two URL lists.
     */
    public static final String KEY_URL_BEFORE_REFORM = "KEY_URL_BEFORE_REFORM";
    public static final String KEY_URL_AFTER_REFORM = "KEY_URL_AFTER_REFORM";

    private ArrayList<String> mUrlsBeforeReform;
    private ArrayList<String> mUrlsAfterReform;
    /**
     * Refers to one of the two lists, not a copy.
     */
    private ArrayList<String> mUrlsShowing;

    private ImgPagerAdapter mImgPagerAdapter;
    private ImgsAdapter mImgAdapter;
    /**
     * Filled in onCreate with as many views as the longer list, so ImgPagerAdapter can index it by
     * any position of either list.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private ViewPager viewPager;
    private TextView tvPositive;
    private TextView tvNegative;

    private ViewPager.OnPageChangeListener onPageChangeListener = new DefaultPagerChangeListener() {
        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
            // Rebinding all thumbnails moves the selected background to the newly selected page.
            mImgAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvPositive) {
                tvPositive.setSelected(true);
                tvNegative.setSelected(false);
                // Setting the adapter again makes the pager drop its pages and build them from the
                // new list; the pager adapter keeps the default getItemPosition, so
                // notifyDataSetChanged alone would not rebuild pages.
                mUrlsShowing = mUrlsBeforeReform;
                viewPager.setAdapter(mImgPagerAdapter);
                mImgAdapter.clear();
                mImgAdapter.addAll(mUrlsShowing);
                mImgAdapter.notifyDataSetChanged();
            } else if (v == tvNegative) {
                tvNegative.setSelected(true);
                tvPositive.setSelected(false);
                mUrlsShowing = mUrlsAfterReform;
                viewPager.setAdapter(mImgPagerAdapter);
                mImgAdapter.clear();
                mImgAdapter.addAll(mUrlsShowing);
                mImgAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 显示图片Activity.
     * 只传一类图片、另一类为null时，不显示切换条件；两类都不为null时显示切换条件，默认显示整改后。
     * 两类都为null时不打开页面。
     */
    public static void show(Context context, ArrayList<String> mUrlsBeforeReform, ArrayList<String> mUrlsAfterReform, boolean needSwitch) {
        // A null list goes into the intent as a null extra, and onCreate reads it back as null.
        if (mUrlsBeforeReform == null && mUrlsAfterReform == null) {
            return;
        }
        Intent intent = new Intent(context, ImgsActivity.class);
        intent.putExtra(KEY_URL_BEFORE_REFORM, mUrlsBeforeReform);
        intent.putExtra(KEY_URL_AFTER_REFORM, mUrlsAfterReform);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pephone_imgs_activity);
        setTransparentStatusbar($(R.id.head), Color.parseColor("#D9000000"));
        mUrlsBeforeReform = getIntent().getStringArrayListExtra(KEY_URL_BEFORE_REFORM);
        mUrlsAfterReform = getIntent().getStringArrayListExtra(KEY_URL_AFTER_REFORM);

        $(R.id.rlBottom).setVisibility(View.GONE);
        $(R.id.ivLeft).setOnClickListener(v -> finish());
        tvPositive = $(R.id.tvPositive);
        tvPositive.setText(R.string.bbg_pephone_problem_before_reform);
        tvPositive.setOnClickListener(onClickListener);
        tvNegative = $(R.id.tvNegative);
        tvNegative.setText(R.string.bbg_pephone_problem_after_reform);
        tvNegative.setOnClickListener(onClickListener);
        // The after-reform tab starts selected, matching mUrlsShowing, which defaults to the
        // after-reform list or to the before-reform list when that one is null.
        tvNegative.setSelected(true);
        //当不同时显示两类图片时，需要隐藏 切换条件 。切换条件默认显示整改后
        if (mUrlsBeforeReform == null || mUrlsAfterReform == null) {
            // With only one image set there is nothing to switch between, so the tab bar is
            // hidden.
            $(R.id.btnState).setVisibility(View.GONE);
        }
        //默认显示为整改后
        mUrlsShowing = ObjectUtils.getOrDefault(mUrlsAfterReform, mUrlsBeforeReform);

        //处理 背后的图标
        int maxSize = (mUrlsBeforeReform == null ? 0 : mUrlsBeforeReform.size())
                > (mUrlsAfterReform == null ? 0 : mUrlsAfterReform.size()) ? (mUrlsBeforeReform == null ? 0 : mUrlsBeforeReform.size())
                : (mUrlsAfterReform == null ? 0 : mUrlsAfterReform.size());
        // maxSize is the larger list size, counting null as 0: with 3 before and 5 after, 5 views
        // are created.
        for (int i = 0; i < maxSize; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageViewList.add(imageView);
        }

        // The pager adapter reads mUrlsShowing, so mUrlsShowing must be set before the adapter is
        // attached.
        mImgPagerAdapter = new ImgPagerAdapter();

        viewPager = $(R.id.viewPager);
        viewPager.setAdapter(mImgPagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        //处理小图标
        mImgAdapter = new ImgsAdapter(this);
        // The thumbnail adapter gets the same list the pager starts with, so thumbnail positions
        // match page positions.
        mImgAdapter.addAll(mUrlsShowing);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Adds 4dp on the left and right of each thumbnail and nothing above or below.
        recyclerView.addItemDecoration(new PatrolItemDecoration(
                SizeUtils.dp2px(4f),
                0,
                SizeUtils.dp2px(4f),
                0));
        recyclerView.setAdapter(mImgAdapter);
    }

    private class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mUrlsShowing == null ? 0 : mUrlsShowing.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views come from the list built in onCreate, so position stays below maxSize.
            ImageView imageView = imageViewList.get(position);
            //如果父布局不为空，需要将父布局移除 (view被add到容器中时，该view的parent就表示当前容器)
            if (imageView.getParent() != null) {
                ViewGroup parent = (ViewGroup) imageView.getParent();
                parent.removeView(imageView);
            }
            // The view is added before Glide loads into it, and the same view is returned as the
            // page key checked by isViewFromObject.
            container.addView(imageView);
            ((RequestBuilder) Glide.with((Activity) mActivity)
                    .load(HiServiceManager.getInstance().getGlideUrl(mUrlsShowing.get(position)))
                    .error(R.mipmap.bbg_pephone_pic_wentixiangqing_quesheng))
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //Not unbundle
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private class ImgsAdapter extends BaseRecyclerViewAdapter<String, VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_item_img_selectable, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // The thumbnail at the pager's current position gets the selected background; all
            // others get the unselected one.
            if (position == viewPager.getCurrentItem()) {
                holder.itemView.setBackgroundResource(R.drawable.pephone_img_selected);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.pephone_img_unselected);
            }
            holder.itemView.setOnClickListener(onClickListener);
            // The tag holds the position that the click listener passes to the pager.
            holder.itemView.setTag(position);
            Glide.with(mContext)
                    .load(HiServiceManager.getInstance().getGlideUrl(getItem(position)))
                    .into(holder.iv);
        }

        ImgsAdapter(Context context) {
            super(context);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the pager fires onPageSelected, which refreshes the thumbnail highlight.
                viewPager.setCurrentItem((int) v.getTag());
            }
        };
    }

    /**
     * Holds the thumbnail's ImageView.
     */
    private static class VH extends RecyclerView.ViewHolder {
        ImageView iv;

        VH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
