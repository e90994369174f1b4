/*
 * Supplies a ViewPager with one zoomable PhotoView page per ImageBrowserInfo. Each page is
 * inflated on demand, loaded through GlideUtils and removed again when the pager discards it.
 * setPrimaryItem records the visible PhotoView so callers can act on it through getCurrentView.
 * The tap listener is passed in by setter before the pager asks for pages.
 */
package cn.velmeria.hospital.school.ui.tw.common.photobroswer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {

    private Context context;
    private List<ImageBrowserInfo> infos;
    private OnPhotoTapListener onPhotoTapListener;
    private OnLoadFailedClickListener onLoadFailedClickListener;

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes to that list
     * show through in getCount.
     */
    public ImageBrowserAdapter(Context context, ArrayList<ImageBrowserInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    /**
     * Must be set before pages are instantiated, because pages built earlier get no tap listener.
     */
    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    public void setOnLoadFailedClickListener(OnLoadFailedClickListener onLoadFailedClickListener) {
        this.onLoadFailedClickListener = onLoadFailedClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages.
        return infos != null ? infos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false; the view is attached below with explicit full-size
        // layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_image_browser, container, false);
        PhotoView photoView = itemView.findViewById(R.id.adapter_imageView);
        // Items built from a file path carry an empty url, so their file path is loaded instead.
        ImageBrowserInfo info = infos.get(position);
        // The same load-failed drawable is passed for both drawable arguments of
        // GlideUtils.showImage.
        GlideUtils.showImage(photoView, R.mipmap.ic_img_load_failed, R.mipmap.ic_img_load_failed, TextUtils.isEmpty(info.url) ? info.filePath : info.url);
        // Starts every new page unrotated, so a rotation applied through getCurrentView does not
        // carry over once the page is rebuilt.
        photoView.setRotationTo(0f);
        if (onPhotoTapListener != null) {
            photoView.setOnPhotoTapListener(onPhotoTapListener);
        }
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;

    }

    private PhotoView currentView;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this as the shown page changes; the PhotoView is looked up inside the
        // page view, and a null object clears the reference.
        currentView = object != null ? ((View) object).findViewById(R.id.adapter_imageView) : null;
    }

    /**
     * Returns null until the pager has set a primary item.
     */
    public PhotoView getCurrentView() {
        return currentView;
    }

    public interface OnLoadFailedClickListener {
        void onClick(View view);
    }

}
