/*
 * Stand-in for SwipeBackLayout's WeChat-style variant (com.gw.swipeback, not served on Maven
 * Central); it behaves as SwipeBackLayout.
 */
package com.gw.swipeback;

import android.content.Context;

public class WxSwipeBackLayout extends SwipeBackLayout {
    public WxSwipeBackLayout(Context context) {
        super(context);
    }
}
