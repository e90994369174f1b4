// Stand-in for the banner library's listener.OnBannerListener: told which banner page was tapped.
package com.youth.banner.listener;

/** A tap on the banner page at this position (index into the images given). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
