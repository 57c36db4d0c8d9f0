/*
 * Supplies one page per image id to the guide ViewPager, inflating the layout and setting its
 * image. Created views are cached in viewList so they can be reused by index. The last page's view
 * is remembered for GuideActivity through getTagView.
 */
package hik.business.bbg.appportal.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private static final String TAG = "GuideAdapter";
    private final int[] mImage_src;
    private List<View> viewList;
    private final LayoutInflater mLayoutInflater;
    private View mTagView;

    public GuideAdapter(int[] mImage_src, Context context) {
        this.mImage_src = mImage_src;
        mLayoutInflater = LayoutInflater.from(context);
        viewList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null image array gives zero pages instead of failing.
        return mImage_src != null ? mImage_src.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the last page is removed from the container and the cache. Earlier pages stay
        // attached and cached, and removing the last view shortens viewList, so that page is
        // inflated again next time.
        if(position == mImage_src.length - 1){
            container.removeView(mTagView);
            viewList.remove(mTagView);
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view ;
        // A cached view is reused only when the list already holds an entry at this index. New
        // views are appended in the order they are created.
        if(viewList.size()>position){
            view = viewList.get(position);
        }else {
            view = mLayoutInflater.inflate(R.layout.bbg_appportal_guide_item_6, null, false);
            LogUtil.d(TAG, "instantiateItem() is call :"+position);
            ImageView guideView = view.findViewById(R.id.guide_img);
            guideView.setImageResource(mImage_src[position]);
            viewList.add(view);
            container.addView(view);
        }
        // The last-page view is recorded whether it came from the cache or was just inflated.
        if(position == mImage_src.length - 1){
            mTagView = view;
        }
        return view;
    }

    public View getTagView(){
        return mTagView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager treat every page as changed whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
