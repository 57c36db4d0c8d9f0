// Stand-in for the closed share SDK (hik.business.bbg.sharesdk): builds the share and hands it to the
// device's share sheet (ACTION_SEND chooser); an image is written to the cache folder and sent as a stream.
package hik.business.bbg.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static HiShare share(Activity activity) {
        return new HiShare(activity);
    }

    public static final class HiShare {
        private final Activity activity;
        private Bitmap bitmap;
        private String url;
        private String content;
        private String title;
        private boolean shareImage;

        HiShare(Activity activity) {
            this.activity = activity;
        }

        public HiShare setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public HiShare setUrl(String url) {
            this.url = url;
            return this;
        }

        public HiShare setContent(String content) {
            this.content = content;
            return this;
        }

        public HiShare setTitle(String title) {
            this.title = title;
            return this;
        }

        /** True shares the bitmap as an image, false shares the text and link. */
        public HiShare setShareImage(boolean shareImage) {
            this.shareImage = shareImage;
            return this;
        }

        public void launch() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, url == null ? content : content + " " + url);
            send.setType("text/plain");
            if (shareImage && bitmap != null) {
                try {
                    File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    send.setType("image/png");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.startActivity(Intent.createChooser(send, title));
        }
    }
}
