/*
 * Shows a list of PhotoView objects as ViewPager pages. setPhotos replaces the held list,
 * instantiateItem attaches the stored view and returns it as the page key, and destroyItem removes
 * it from the container.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<PhotoView> photos;

    public PhotoPagerAdapter() {
        photos = new ArrayList<>();
    }

    /**
     * Copies the given views into the adapter's own list and calls no notify method, so the pager
     * only sees the change when the caller refreshes or sets the adapter.
     */
    public void setPhotos(List<PhotoView> _photos) {
        photos.clear();
        photos.addAll(_photos);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = photos.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so identity comparison is enough.
        return view == object;
    }
}
