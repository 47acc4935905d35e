package com.youth.banner.listener;

/** Stand-in for banner 1.4: told which image was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
