/*
 * Shows full-screen guide pages from GuideRes.guide_image_res in a ViewPager, with a dot indicator
 * and a skip label. onCreate builds GuidePresenter first, and when there are no images it records
 * the guide as done and opens LoginSettingActivity at once. Each page change moves the selected
 * dot. On the last page the dots and skip label are hidden and the adapter's last-page view is
 * animated, and an enter label appears when the animation ends. Skip or enter records completion
 * and opens login when the presenter reports a first start for the installed version; otherwise
 * the activity just finishes.
 */
package hik.business.bbg.appportal.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;

public class GuideActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private GuideAdapter mGuideAdapter;
    private GuidePresenter mGuidePresenter;
    private LinearLayout mPointLayout;
    private ImageView[] mDotImgArray;
    private TextView mSkipTxt;
    /**
     * Starts at 0, which matches the dot that initPoint marks as selected.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bbg_appportal_content_guide);
        StatusBarUtils.setStatusBarDarkIcons(this);
        // This must run before the check below, because both branches and onClick use
        // mGuidePresenter.
        initData();
        if (GuideRes.guide_image_res == null || GuideRes.guide_image_res.length == 0) {
            mGuidePresenter.setGuideDone();
            // initView is skipped on this path, so the pager, adapter and dot array stay null
            // while the activity finishes.
            gotoNextActivity();
        } else {
            initView();
        }
    }

    private void initData() {
        mGuidePresenter = new GuidePresenter(this);
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpager);
        // Keeps up to two pages alive on each side of the current one, so with three images all
        // pages stay attached.
        mViewPager.setOffscreenPageLimit(2);
        mGuideAdapter = new GuideAdapter(GuideRes.guide_image_res, this);
        mSkipTxt = findViewById(R.id.guide_skip_txt);
        mSkipTxt.setOnClickListener(this);
        mSkipTxt.setTextColor(GuideRes.enter_text.skip_text_color);
        mSkipTxt.setTextColor(GuideRes.enter_text.skip_text_color);
        mViewPager.setAdapter(mGuideAdapter);
        mViewPager.setOnPageChangeListener(this);
        initPoint();
    }

    /**
     * 初始化底部小圆点
     */
    private void initPoint() {
        // One dot per image. The array is non-empty because onCreate calls initView only when
        // images exist, so index 0 is always valid below.
        mDotImgArray = new ImageView[GuideRes.guide_image_res.length];
        mPointLayout = findViewById(R.id.pointLayout);
        for (int i = 0; i < GuideRes.guide_image_res.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(GuideRes.dot.normal);
            mDotImgArray[i] = imageView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the dot spacing does not scale with screen
            // density.
            params.leftMargin = 15;
            params.rightMargin = 15;
            imageView.setLayoutParams(params);
            mPointLayout.addView(imageView);
        }
        mDotImgArray[0].setImageResource(GuideRes.dot.select);
    }

    @Override
    public void onClick(View v) {
        // The skip label and the enter label on the last page both route here. The enter label is
        // wired up in onPageSelected.
        if (v.getId() == R.id.guide_skip_txt || v.getId() == R.id.guide_enter_txt) {
            if (mGuidePresenter == null) {
                return;
            }
            // The presenter returns true when the installed version is newer than the stored one.
            // Otherwise the guide has already been recorded for this version, and the activity
            // simply closes.
            if (mGuidePresenter.getIsFirstStart()) {
                mGuidePresenter.setGuideDone();
                gotoNextActivity();
            } else {
                finish();
            }
        }
    }

    private void gotoNextActivity() {
        Intent mainIntent = new Intent(GuideActivity.this, LoginSettingActivity.class);
        mainIntent.putExtra(LoginSettingActivity.KEY_FROM, LoginSettingActivity.FROM_GUIDE);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurView(position);
        //当最后一页，隐藏小圆点和跳过，显示动画。
        if (position == GuideRes.guide_image_res.length - 1) {
            // Reached for the last index, for example index 2 with three images.
            mPointLayout.setVisibility(View.INVISIBLE);
            mSkipTxt.setVisibility(View.INVISIBLE);
            // This is null until the adapter has instantiated the last page. In that case the
            // method returns, and no enter listener or animation is set up.
            View tagView = mGuideAdapter.getTagView();
            if (tagView == null) {
                return;
            }
            final TextView mEnterTxt = tagView.findViewById(R.id.guide_enter_txt);
            // The listener and styling are reapplied each time the last page is selected. The
            // label is made visible only in onAnimationEnd.
            mEnterTxt.setOnClickListener(this);
            mEnterTxt.setText(GuideRes.enter_text.enter_app_text);
            mEnterTxt.setBackgroundResource(GuideRes.enter_text.enter_app_bg);
            RelativeLayout animationLayout = tagView
                    .findViewById(R.id.animationLayout);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.bbg_appportal_guide_show);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mEnterTxt.setVisibility(View.VISIBLE);
                }
            });
            animationLayout.startAnimation(animation);
        } else {
            // Leaving the last page restores the dots and the skip label that were hidden above.
            mPointLayout.setVisibility(View.VISIBLE);
            mSkipTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setCurView(int position) {
        // Out-of-range positions and the page that is already current are ignored. For example,
        // moving from page 0 to page 2 selects dot 2, resets dot 0 and sets currentIndex to 2.
        if (position < 0 || position >= GuideRes.guide_image_res.length || currentIndex == position) {
            return;
        }
        mViewPager.setCurrentItem(position);
        // The new dot is selected before the old one is reset. The early return guarantees the two
        // indices differ, so the new dot is never overwritten.
        mDotImgArray[position].setImageResource(GuideRes.dot.select);
        mDotImgArray[currentIndex].setImageResource(GuideRes.dot.normal);
        currentIndex = position;
    }
}
