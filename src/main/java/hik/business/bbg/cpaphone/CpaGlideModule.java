package hik.business.bbg.cpaphone;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import hik.common.isms.corewrapper.glide.HttpUrlLoader;

import java.io.InputStream;

/**
 * 为 GlideUrl 到 InputStream 的加载注册 corewrapper 提供的加载器
 */
public class CpaGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Maps GlideUrl models to InputStream through the corewrapper HttpUrlLoader factory.
        registry.replace(GlideUrl.class, InputStream.class, new HttpUrlLoader.Factory());
    }
}
