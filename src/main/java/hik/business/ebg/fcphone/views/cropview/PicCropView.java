/*
 * Shows one bitmap fit-centered, turns it in 90° steps and lets the user drag a crop frame;
 * getOutput cuts the framed part from the rotated bitmap. LoadRequest decodes the Uri and hands
 * the result to setSource. frame is kept in view coordinates and built lazily from the displayed
 * image rect by onDraw or onTouchEvent. show and onSizeChanged clear it, so a load, rotation,
 * reset or resize starts again from the whole image.
 */
package hik.business.ebg.fcphone.views.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * 图片裁剪控件：显示载入的图片，可按 90° 旋转、还原；裁剪框起初为整张图，拖动框的角改变大小、拖动框内移动它；
 * 输出为旋转后图片在框内的部分
 */
public class PicCropView extends AppCompatImageView {

    /**
     * The decoded bitmap, never rotated itself; rotation (0, 90, 180 or 270) is applied anew by
     * rotated().
     */
    private Bitmap source;
    private int rotation;
    /** 裁剪框（控件坐标），null 时为整张图 */
    private RectF frame;
    /** 拖动中：0..3 为左上、右上、左下、右下角，4 为整框，-1 没有 */
    private int dragging = -1;
    private float lastX;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    /** 当前的输出图片（框内的部分），未载入时为 null */
    public Bitmap getOutput() {
        Bitmap rotated = rotated();
        RectF image = imageRect();
        if (rotated == null || frame == null || image == null) {
            return rotated;
        }
        // Bitmap pixels per view pixel; FIT_CENTER scales both axes alike, so one factor serves
        // both. Example: a 2000 px wide bitmap shown 500 px wide gives 4, and a frame 50 px right
        // of image.left starts at x = 200.
        float scale = rotated.getWidth() / image.width();
        // Clamped to the bitmap, since rounding can put an edge one pixel past it.
        int x = Math.max(0, Math.round((frame.left - image.left) * scale));
        int y = Math.max(0, Math.round((frame.top - image.top) * scale));
        int w = Math.min(rotated.getWidth() - x, Math.round(frame.width() * scale));
        int h = Math.min(rotated.getHeight() - y, Math.round(frame.height() * scale));
        // When clamping leaves no area, the whole rotated image is returned instead.
        if (w <= 0 || h <= 0) {
            return rotated;
        }
        int[] pixels = new int[w * h];
        rotated.getPixels(pixels, 0, w, x, y, w, h);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private Bitmap rotated() {
        if (source == null) {
            return null;
        }
        // Unrotated, the source instance itself is returned; otherwise each call builds a new
        // bitmap, with width and height swapped at 90 and 270.
        if (rotation == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void show() {
        // The old frame belongs to the previous image rect; clearing it lets the next draw or
        // touch rebuild it.
        frame = null;
        setImageBitmap(rotated());
    }

    /** 图片在控件里显示的区域，未载入或未布局时为 null */
    private RectF imageRect() {
        if (getDrawable() == null || getWidth() == 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // Intrinsic bounds mapped through the image matrix give the displayed rect; the padding
        // offset is added because ImageView applies its matrix inside the padding.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null && (frame = imageRect()) == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);   // 框外变暗
        // Four bands above, below, left and right of the frame cover the outside without
        // overlapping.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(frame, paint);
        paint.setStrokeWidth(9);   // 四个角
        // Corner i uses the left edge for even i and the top edge for i < 2, with two arms running
        // half a handle inward; i = 3 is bottom-right with dx = dy = -c.
        float c = handle() / 2;
        for (int i = 0; i < 4; i++) {
            float x = i % 2 == 0 ? frame.left : frame.right;
            float y = i < 2 ? frame.top : frame.bottom;
            float dx = i % 2 == 0 ? c : -c;
            float dy = i < 2 ? c : -c;
            canvas.drawLine(x, y, x + dx, y, paint);
            canvas.drawLine(x, y, x, y + dy, paint);
        }
    }

    private float handle() {
        // 24 dp in pixels: the corner hit distance, and half the smallest frame side.
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF image = imageRect();
        if (image == null) {
            return super.onTouchEvent(event);
        }
        if (frame == null) {
            frame = new RectF(image);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                // A corner counts when the finger is within handle() on both axes; on a small
                // frame several match, and the last index checked wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - (i % 2 == 0 ? frame.left : frame.right)) < handle()
                            && Math.abs(y - (i < 2 ? frame.top : frame.bottom)) < handle()) {
                        dragging = i;
                    }
                }
                // Moving the whole frame is chosen only when no corner was hit.
                if (dragging < 0 && frame.contains(x, y)) {
                    dragging = 4;
                }
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame declines the gesture, so its later
                // events do not arrive.
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Deltas serve only whole-frame moves; dragged corners follow the absolute finger
                // position.
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                float min = 2 * handle();
                if (dragging == 4) {   // 整框移动，不出图片
                    // dx is clamped between image.left - frame.left (at most 0) and image.right -
                    // frame.right (at least 0), so the frame stops at the image edge. Example: 20
                    // px of room on the left with dx = -50 gives -20.
                    dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, dx));
                    dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                } else if (dragging >= 0) {
                    // Even corners move the left edge and odd ones the right; each edge stays
                    // inside the image and at least min from the opposite edge. Example: min 96
                    // px, frame.right 500 and x 450 give left = 404.
                    if (dragging % 2 == 0) {   // 拖动的角跟着手指，不出图片
                        frame.left = Math.max(image.left, Math.min(frame.right - min, x));
                    } else {
                        frame.right = Math.min(image.right, Math.max(frame.left + min, x));
                    }
                    if (dragging < 2) {
                        frame.top = Math.max(image.top, Math.min(frame.bottom - min, y));
                    } else {
                        frame.bottom = Math.min(image.bottom, Math.max(frame.top + min, y));
                    }
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = -1;
                }
                invalidate();
                return true;
            default:
                // Cancel and any other action end the drag without moving the frame.
                dragging = -1;
                return true;
        }
    }

    /**
     * Called by LoadRequest; a null bitmap leaves the view without an image.
     */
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
                // With no scheme or the file scheme, the path is decoded directly. Any other
                // scheme goes through the ContentResolver, and try-with-resources closes the
                // stream.
                if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                } else {
                    try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (Exception e) {
                // A failure is only logged; setSource still runs with null, clearing the view.
                Log.e("PicCropView", "load " + uri + " failed: " + e.getMessage());
            }
            view.setSource(bitmap);
        }
    }
}
