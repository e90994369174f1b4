/*
 * Loads images into ImageViews through Glide. Every method builds a Glide request from the given
 * context or the view's context. It applies RequestOptions for placeholder, error and fallback
 * pictures and for cropping, then starts the request into the view. avatarOptions supplies the
 * shared avatar settings, and the banner methods add cropping and rounded corners.
 */
package cn.velmeria.hospital.school.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Image loading through Glide: pictures by address or resource, avatars with their default
 * pictures, banners with rounded corners.
 */
public class GlideUtils {

    /**
     * Corner radius of banner pictures, in dp.
     */
    private static final int BANNER_CORNER_DP = 6;

    private GlideUtils() {
    }

    public static void showImage(ImageView imageView, String url) {
        // The view's own context is used, so Glide.with ties the request to the lifecycle of
        // whatever activity it can find from that context.
        showImage(imageView, imageView.getContext(), url);
    }

    public static void showImage(ImageView imageView, Context context, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void showImage(ImageView imageView, Context context, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * The placeholder shows while loading, the error picture when the load fails or url is empty.
     */
    public static void showImage(ImageView imageView, int placeholderId, int errorId, String url) {
        // Glide shows the fallback picture when url is null and the error picture when loading
        // fails, so both use errorId.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(errorId).fallback(errorId))
                .into(imageView);
    }

    public static void showImage(ImageView imageView, int placeholderId, int errorId, int resId) {
        // A resource id cannot be null, so no fallback picture is set.
        Glide.with(imageView.getContext()).load(resId)
                .apply(new RequestOptions().placeholder(placeholderId).error(errorId))
                .into(imageView);
    }

    /**
     * With centerCrop the picture fills the view and is cut to it.
     */
    public static void showImage(ImageView imageView, int placeholderId, int errorId, String url, boolean centerCrop) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId).fallback(errorId);
        if (centerCrop) {
            // The result is assigned back so that the cropped options are the ones applied.
            options = options.centerCrop();
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    /**
     * The picture goes through transformation (e.g. rounded corners) before it is shown.
     */
    public static void showImage(ImageView imageView, int placeholderId, int errorId, String url,
                                 Transformation<Bitmap> transformation) {
        // The given transformation is applied instead of the crop Glide would otherwise derive
        // from the view's scale type.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(errorId).fallback(errorId)
                        .transform(transformation))
                .into(imageView);
    }

    /**
     * A doctor's avatar; the default avatar while loading and when there is none.
     */
    public static void showDoctorAvatar(ImageView imageView, Context context, String url) {
        Glide.with(context).load(url)
                .apply(avatarOptions(R.mipmap.ic_login_avatar))
                .into(imageView);
    }

    /**
     * A doctor's avatar as it is on the server now: it is neither taken from nor kept in the
     * image caches.
     */
    public static void showDoctorOnLineAvatar(ImageView imageView, Context context, String url) {
        // With both caches off, every call downloads the picture again, so an avatar replaced on
        // the server at the same address shows at once.
        Glide.with(context).load(url)
                .apply(avatarOptions(R.mipmap.ic_login_avatar)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    public static void showPatientChatAvatar(ImageView imageView, Context context, String url) {
        // A patient's chat avatar, with the default man picture shown while loading and in place
        // of a missing or failing one.
        Glide.with(context).load(url)
                .apply(avatarOptions(R.mipmap.ic_user_default_man))
                .into(imageView);
    }

    /**
     * A medicine's picture, cut to the view.
     */
    public static void showPreMedicineImage(ImageView imageView, Context context, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_pic).error(R.drawable.ic_default_pic)
                        .fallback(R.drawable.ic_default_pic).centerCrop())
                .into(imageView);
    }

    public static void showBannerView(ImageView imageView, Context context, String url) {
        // Banners get rounded corners unless the caller asks otherwise.
        showBannerView(imageView, context, url, true);
    }

    /**
     * A banner picture cut to the view, with rounded corners when roundCorner is true.
     */
    public static void showBannerView(ImageView imageView, Context context, String url, boolean roundCorner) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic).fallback(R.drawable.ic_default_pic);
        if (roundCorner) {
            // MultiTransformation runs in order: the picture is first cut to the view's size and
            // then rounded, so the corners fall on the visible edge. The last argument is a margin
            // of 0.
            options = options.transform(new MultiTransformation<>(new CenterCrop(),
                    new RoundedCornersTransformation(DisplayUtil.dp2px(BANNER_CORNER_DP), 0)));
        } else {
            // Without rounding, only the crop is applied.
            options = options.centerCrop();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Avatars are mostly circle views, which cannot show Glide's cross-fade: no animation.
     */
    private static RequestOptions avatarOptions(int defaultId) {
        // One picture serves as placeholder, error and fallback.
        return new RequestOptions().placeholder(defaultId).error(defaultId).fallback(defaultId).dontAnimate();
    }
}
