// Stand-in for the closed corewrapper library: Glide's loader of GlideUrl to InputStream over HttpURLConnection.
package hik.common.isms.corewrapper.glide;

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

public class HttpUrlLoader {
    public static class Factory extends HttpGlideUrlLoader.Factory {
    }
}
