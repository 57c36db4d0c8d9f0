/*
 * Demo screen that loads a resource image, scaled to screen width by 190dp, into the
 * PinchImageView, and lets the button toggle that view's drawing flag. On an OK result for request
 * code 1, it shows the bitmap taken from BitmapCache in the ZoomImageView.
 */
package hik.business.ebg.scrawl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class ZoomActivity extends AppCompatActivity {
    private ZoomImageView zoomView;
    private PinchImageView pinchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zoom_activity);

        zoomView = findViewById(R.id.zoomView);
        pinchView = findViewById(R.id.pinchImageView);

        findViewById(R.id.btn).setOnClickListener(v -> togglePinch(v));

        // 加载图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_success);
        bitmap = scaleBitmap(bitmap,ScreenUtils.getScreenWidth(),SizeUtils.dp2px(190.0F));
        pinchView.setImageBitmap(bitmap);
    }

    private void togglePinch(View v) {
        pinchView.setDrawEnabled(!pinchView.isDrawEnabled());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_OK) return;

        switch(requestCode) {
            case 1:
                // 获取返回图片
                Bitmap bitmap = BitmapCache.take();
                // take returns null when nothing was saved, which leaves the view without an
                // image.
                zoomView.setImageBitmap(bitmap);
                break;
        }
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if(bitmap == null) return null;

        Matrix m = new Matrix();
        // Scales each axis separately to hit the exact target size, so a 540x360 image aimed at
        // 1080x570 gets factors 2 and about 1.58; a null input returns null.
        m.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
