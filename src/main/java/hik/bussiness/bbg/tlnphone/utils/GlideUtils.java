/*
 * Loads images into ImageViews with Glide, using the same loading image as placeholder and on
 * error. Protected images are fetched through the tlnc server, with the stored token sent as a
 * header.
 */
package hik.bussiness.bbg.tlnphone.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * Glide加载工具类
 *
 */
public class GlideUtils {
	
	/**
	 * 加载普通图片
	 */
	public static void loadImage(Context context, String url, ImageView view) {
		Glide.with(context).load(url).placeholder(R.mipmap.bbg_tlnphone_event_center_image_loading)
				.error(R.mipmap.bbg_tlnphone_event_center_image_loading).into(view);
	}

	/**
	 * 加载需Token校验的图片
	 */
	public static void loadImageWithToken(Context context, String url, ImageView view) {
		// The original url is percent-encoded with Uri.encode and appended as picUrl to the tlnc
		// base URL plus api/v2/picUrl/get, so the base URL must end with a slash. Failures are
		// logged and the view is left as it was.
		try {
			//添加Token校验
			GlideUrl glideUrl = new GlideUrl(UserInfo.getInstance().getTlncUrl() + "api/v2/picUrl/get?picUrl=" + Uri.encode(url), new LazyHeaders.Builder().addHeader("token",
					UserInfo.getInstance().getToken())
					.build());
			//加载图片
			Glide.with(context).load(glideUrl).placeholder(R.mipmap.bbg_tlnphone_event_center_image_loading)
					.error(R.mipmap.bbg_tlnphone_event_center_image_loading).into(view);
		} catch (Exception e) {
			Logger.e("GlideUtils", e.getMessage());
		}
	}
}
