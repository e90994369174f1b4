/*
 * Banner image loader: adds 16dp of left and right padding, then passes the path, cast to String,
 * to GlideUtils.showBannerView.
 */
package cn.velmeria.hospital.school.util;

import android.content.Context;
import android.widget.ImageView;

import cn.velmeria.utils.DisplayUtil;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setPadding(DisplayUtil.dp2px(16),0,DisplayUtil.dp2px(16),0);
        GlideUtils.showBannerView(imageView, context, (String) path);
    }
}
