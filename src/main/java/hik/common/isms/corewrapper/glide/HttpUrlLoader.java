/*
 * Exposes Glide's stock HTTP URL loader factory, unchanged, under a local name.
 */
package hik.common.isms.corewrapper.glide;

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

public class HttpUrlLoader {
    public static class Factory extends HttpGlideUrlLoader.Factory {
    }
}
