/*
 * Pages through a list of image URLs, loading each into an ImageView with Glide through the URL
 * returned by HiServiceManager and showing an error image on failure. ImageViews are cached in a
 * list indexed by page position and reused when that position is instantiated again. Tapping any
 * page opens ImgsActivity with a copy of the URL list as the only image set, so that screen shows
 * no switch.
 */
package hik.business.bbg.pephone.commonui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gxlog.GLog;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;

import java.util.ArrayList;
import java.util.List;

public class ImgPagerAdaper extends PagerAdapter {
    private List<String> mImageUrls = new ArrayList<>();
    private Context mContext;
    /**
     * Cache index equals page position; entries are created on demand in instantiateItem.
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    private View.OnClickListener onClickListener = view ->
            ImgsActivity.show(mContext, new ArrayList<>(mImageUrls), null, false);

    public ImgPagerAdaper(Context context) {
        mContext = context;
    }

    public void setUrls(List<String> list) {
        mImageUrls = list;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // rebuild all pages, for example after setUrls.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GLog.i("ImgPagerAdaper", "position=: " + position);
        ImageView imageView;
        // A position past the end of the cache creates a new view and appends it: with two cached
        // views, position 2 gets a new view at index 2.
        if (position > imageViewList.size() - 1) {
            imageView = new ImageView(mContext);
            imageViewList.add(imageView);
        } else {
            imageView = imageViewList.get(position);
            // A cached view may still be attached to a container, and addView throws for a child
            // that already has a parent, so it is detached first.
            if (imageView.getParent() != null) {
                ViewGroup parent = (ViewGroup) imageView.getParent();
                parent.removeView(imageView);
            }
        }
        imageView.setOnClickListener(onClickListener);
        container.addView(imageView);
        ((RequestBuilder) Glide.with(mContext)
                .load(HiServiceManager.getInstance().getGlideUrl(mImageUrls.get(position)))
                .error(R.mipmap.pephone_image_download_fail2))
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
