/*
 * Stand-in for Banner 1.x's ImageLoaderInterface (com.youth.banner, not served on Maven Central):
 * makes a banner page's view and shows an image in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
