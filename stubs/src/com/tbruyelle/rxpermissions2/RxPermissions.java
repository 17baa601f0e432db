/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served on Maven Central): a
 * permission counts as granted when it is granted already or the app's manifest declares it (the
 * device's own prompt is not stood in for); emits whether all asked for are granted. Only the
 * members the app calls.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> declared = info.requestedPermissions == null ? Arrays.asList() : Arrays.asList(info.requestedPermissions);
            for (String p : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                if (!granted && !declared.contains(p)) return false;
            }
            return true;
        });
    }
}
