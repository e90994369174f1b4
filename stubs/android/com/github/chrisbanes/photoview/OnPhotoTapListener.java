// Stand-in for the photo-view library's OnPhotoTapListener: told where a PhotoView's picture was tapped.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the picture; x and y are fractions (0..1) of the picture's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
