/*
 * Adapts the banner library's ImageLoader so that each banner page is drawn through
 * GlideUtils.showBannerView.
 */
package cn.velmeria.hospital.school.util;

import android.content.Context;
import android.widget.ImageView;

import cn.velmeria.hospital.school.core.AppApplication;

import com.youth.banner.loader.ImageLoader;

public class ProjectDetailsGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String or the cast throws. The application instance is passed instead
        // of the given context.
        GlideUtils.showBannerView(imageView, AppApplication.getInstance(), (String) path, false);
    }
}
