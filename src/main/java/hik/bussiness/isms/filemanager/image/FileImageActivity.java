/*
 * Swipeable preview of local pictures and videos passed in through the intent, with share and
 * delete for the page on screen. The list and start index from the intent feed an
 * ImagePagerAdapter that shares the same list. currentIndex follows page selection and is the
 * index that share and delete act on. Deleting removes the files and the list entry, then sends a
 * local refresh broadcast, and closes once nothing is left. Between onCreate and onDestroy,
 * EventBus refresh events can insert a new picture at the front. Every close through finish plays
 * the zoom transition.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.filemanager.FileRefreshEvent;
import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.hui.dialog.HuiDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片预览
 */
public class FileImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    //标题
    private IsmsCommonTitleBar titleBar;

    /**
     * Position in pictures of the page on screen. The page label, share and delete all read it.
     */
    private int currentIndex = 0;

    //多页显示控件
    private ViewPager viewPager;
    //当前页
    private TextView pageText;
    //图片的集合
    private List<LocalPicture> pictures;
    /**
     * Holds the same list object as pictures, so removals and insertions are shown after
     * setPictures.
     */
    private ImagePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_file_image);
        initTitleBar();//标题
        initViewPager();//图片预览
        //注册消息通知
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.file_title_bar);
        //返回
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //当前页
        pageText = findViewById(R.id.image_page_text);
        //分享
        findViewById(R.id.share_text_view).setOnClickListener(this);
        //删除
        findViewById(R.id.delete_text_view).setOnClickListener(this);
    }

    /**
     * 图片预览
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.images_viewpager);
        viewPager.addOnPageChangeListener(this);

        // When the extra is absent, pictures stays null and the pager gets no adapter.
        pictures = getIntent().getParcelableArrayListExtra("isms_file_image_list");

        currentIndex = getIntent().getIntExtra("isms_file_image_current_index", 0);
        if (pictures != null) {
            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), pictures);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            //设置图片间的距离
            viewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // Only index 0 needs the label here. Moving a fresh pager to a nonzero page fires
            // onPageSelected, which writes the label, but page 0 is already current and fires
            // nothing. For 3 pictures starting at 0, the label is formatted with 1 and 3.
            if (currentIndex == 0) {
                pageText.setText(MessageFormat.format(
                        getString(R.string.filemanager_title_show),
                        1,
                        pictures.size()));
            }
        }
    }

    /**
     * 删除图片
     */
    private void deleteCurrentPicture() {
        LocalPicture picture = pictures.get(currentIndex);
        // Thumbnail and image files are removed for every entry, and the separate video file only
        // for videos.
        FileUtils.delete(new File(picture.getThumbnailsPath()));
        FileUtils.delete(new File(picture.getImagePath()));
        if (picture.getType() == LocalPicture.ImageType.VIDEO) {
            FileUtils.delete(new File(picture.getVideoPath()));
        }
        pictures.remove(picture);
        // The refresh broadcast is sent in both branches so the listing can reload. An empty list
        // also closes the preview.
        if (pictures.isEmpty()) {
            Intent intent = new Intent("isms_file_refresh_data_broadcast");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else {
            // currentIndex is kept, so the following picture takes the deleted one's place.
            // Deleting page 2 of 4 shows the label with 2 and 3.
            pagerAdapter.setPictures(pictures);
            pageText.setText(MessageFormat.format(
                    getString(R.string.filemanager_title_show),
                    currentIndex + 1,
                    pictures.size()));
            Intent intent = new Intent("isms_file_refresh_data_broadcast");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * 分享图片
     */
    private void shareCurrentPicture() {
        LocalPicture picture = pictures.get(currentIndex);
        Uri fileUri = null;
        // A missing picture or an empty path leaves fileUri null, and then nothing is shared and
        // no message is shown.
        if (picture != null && !TextUtils.isEmpty(picture.getImagePath())) {
            fileUri = getFileUri(new File(picture.getImagePath()));
        }
        if (fileUri != null) {
            // 设置分享行为
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Only still pictures are shared; a video entry shows a toast instead.
            if (picture.getType() == LocalPicture.ImageType.PICTURE) {
                // 设置分享内容的类型
                intent.setType("image/*");
                // 添加分享内容
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the receiving app open the content URI built by getFileUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Matching apps are checked before building the chooser so that a toast can be
                // shown when none can receive the image.
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfos.isEmpty()) {
                    ToastUtils.showShort(R.string.filemanager_share_no_app);
                } else {
                    intent = Intent.createChooser(intent, getString(R.string.filemanager_choose_to_share));
                    startActivity(intent);
                }
            } else {
                ToastUtils.showShort(R.string.filemanager_share_no_video);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        pageText.setText(MessageFormat.format(
                getString(R.string.filemanager_title_show),
                position + 1,
                pictures.size()));
        // The label uses the 1-based position, and currentIndex keeps the 0-based one for delete
        // and share.
        currentIndex = position;
    }

    /**
     * The first button only closes the dialog. The second deletes the current picture, then
     * closes.
     */
    private void showDeleteDialog() {
        HuiDialog dialog = new HuiDialog.Builder(this)
                .setMessage(getResources().getString(R.string.filemanager_delete_current_tip))
                .setButtons(getResources().getString(R.string.filemanager_cancel), getResources().getString(R.string.filemanager_confirm))
                .build();
        dialog.showDialog();
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentPicture();
                dialog.dismissDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时取消注册消息通知
        EventBus.getDefault().unregister(this);

        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after finishing, so back presses, the title back button and
        // deleting the last picture all zoom out.
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    /**
     * 获取Uri
     */
    private Uri getFileUri(File file) {

        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, AppUtils.getAppPackageName(this) + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }

    }


    /**
     * 处理消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshImageEvent(FileRefreshEvent messageEvent) {
        // Only type 4102 events that carry a picture are handled. Inserting at the front shifts
        // the shown picture up by one, so moving to currentIndex + 1 keeps it on screen. The
        // resulting onPageSelected then updates currentIndex and the label.
        if (messageEvent.getEventType() == 4102) {
            if (messageEvent.getPicture() != null) {
                pictures.add(0, messageEvent.getPicture());
                pagerAdapter.setPictures(pictures);
                viewPager.setCurrentItem(currentIndex + 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_text_view) {//删除
            showDeleteDialog();
        } else if (id == R.id.share_text_view) {//分享
            shareCurrentPicture();
        }
    }
}
