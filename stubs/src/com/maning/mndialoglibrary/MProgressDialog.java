/*
 * Stand-in for MNProgressHUD's MProgressDialog (not served on Maven Central): the app's loading
 * dialog. Only the members the app calls.
 */
package com.maning.mndialoglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressDialog {
    private static Dialog dialog;

    public static void showProgress(Context context) {
        showProgress(context, "加载中");
    }

    public static synchronized void showProgress(Context context, String message) {
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static synchronized void dismissProgress() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone with its activity
            }
            dialog = null;
        }
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
