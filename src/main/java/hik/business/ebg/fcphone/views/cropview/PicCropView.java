package hik.business.ebg.fcphone.views.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * 图片裁剪控件：显示载入的图片，可按 90° 旋转、还原；输出为旋转后的图片（裁剪框为整张图）
 */
public class PicCropView extends AppCompatImageView {

    private Bitmap source;
    private int rotation;

    public PicCropView(Context context) {
        this(context, null);
    }

    public PicCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(this, uri);
    }

    /** 还原旋转 */
    public void reset() {
        rotation = 0;
        show();
    }

    /** 顺时针旋转 90° */
    public void rotate() {
        rotation = (rotation + 90) % 360;
        show();
    }

    /** 当前的输出图片，未载入时为 null */
    public Bitmap getOutput() {
        if (source == null) {
            return null;
        }
        if (rotation == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void show() {
        setImageBitmap(getOutput());
    }

    void setSource(Bitmap bitmap) {
        source = bitmap;
        rotation = 0;
        show();
    }

    public static class LoadRequest {
        private final PicCropView view;
        private final Uri uri;

        LoadRequest(PicCropView view, Uri uri) {
            this.view = view;
            this.uri = uri;
        }

        public LoadRequest build() {
            return this;
        }

        /** 用 activity 读取图片（content:// 或文件路径）并显示 */
        public void setCallback(Activity activity) {
            Bitmap bitmap = null;
            try {
                if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                } else {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (Exception e) {
                Log.e("PicCropView", "load " + uri + " failed: " + e.getMessage());
            }
            view.setSource(bitmap);
        }
    }
}
