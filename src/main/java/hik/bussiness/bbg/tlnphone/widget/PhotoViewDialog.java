/*
 * Image browser in a dialog. setDatas builds one zoomable PhotoView per image source, loads each
 * through GlideUtils and hands them to a PhotoPagerAdapter on the pager. A text view shows
 * "current/total"; it is updated on page selection and by setCurrentIndex. Tapping any photo
 * dismisses the dialog. Call setDatas before setCurrentIndex so the target page and the total
 * exist.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.PhotoPagerAdapter;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewDialog extends Dialog {
    private ViewPagerFixed mViewPager;
    private TextView mTvIndex;
    private PhotoPagerAdapter mAdapter;
    private Activity context;

    public PhotoViewDialog(Activity context) {
        super(context, R.style.bbg_tlnphone_event_center_dialog_style);
        this.context = context;
        Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = d.getWidth();
        d.getHeight();
        // The content is first sized to the display width with wrapped height. show later replaces
        // this with a full-screen window.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = context.getLayoutInflater().inflate(R.layout.bbg_tlnphone_event_center_dialog_viewpager_photoview, null);
        setContentView(view, lp);

        mViewPager = view.findViewById(R.id.bbg_tlnphone_event_center_dialog_photoview_content);
        mTvIndex = view.findViewById(R.id.bbg_tlnphone_event_center_dialog_photoview_index);
        mAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        setCanceledOnTouchOutside(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so selecting the second of five pages shows "2/5".
                mTvIndex.setText((position + 1) + "/" + mAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show() so they apply to the created
        // window. They anchor it to the bottom and make it fill the screen.
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Clearing the decor padding lets the photos reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
    }

    public void setDatas(List<String> datas) {
        List<PhotoView> lists = new ArrayList<PhotoView>();
        // Each call replaces every page. An empty list leaves the pager with no pages.
        for (int i = 0; i < datas.size(); i++) {
            PhotoView iv = new PhotoView(context);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GlideUtils.loadImage(context, datas.get(i), iv);
            iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();
                }
            });
            lists.add(iv);
        }
        mAdapter.setPhotos(lists);
        mAdapter.notifyDataSetChanged();
    }

    public void setCurrentIndex(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
            // The label is set here directly because setCurrentItem to the page already shown
            // fires no onPageSelected. For example, index 0 on a freshly filled pager of 3 shows
            // "1/3".
            mTvIndex.setText((index + 1) + "/" + mAdapter.getCount());
        }
    }
}
