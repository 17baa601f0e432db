/*
 * Stand-in for MNImageBrowser's ImageEngine (not served on Maven Central): the image loader
 * interface the app implements.
 */
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
