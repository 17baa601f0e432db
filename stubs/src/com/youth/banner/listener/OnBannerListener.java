/*
 * Stand-in for Banner 1.x's OnBannerListener (com.youth.banner, not served on Maven Central):
 * told which image was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
