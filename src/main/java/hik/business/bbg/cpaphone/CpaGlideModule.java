package hik.business.bbg.cpaphone;

import android.content.Context;

import com.bumptech.glide.d.d;
import com.bumptech.glide.e_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.c.g;

import hik.common.isms.corewrapper.glide.HttpUrlLoader;

import java.io.InputStream;

/**
 * 为 g 到 InputStream 的加载注册 corewrapper 提供的加载器
 */
public class CpaGlideModule extends d {
    @Override
    public void a(Context context, e_2 glide, j registry) {
        // Maps g models to InputStream through the corewrapper HttpUrlLoader factory.
        registry.b(g.class, InputStream.class, new HttpUrlLoader.Factory());
    }
}
