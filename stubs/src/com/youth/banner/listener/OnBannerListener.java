package com.youth.banner.listener;

/** Stand-in for com.youth.banner 1.4 click listener; position is 0-based. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
