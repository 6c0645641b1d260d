// Stand-in for the HappyHour channel SDK's start-up permission check (com.happyhour.mobilesdk.permission.PermissionApply).
package com.happyhour.mobilesdk.permission;

import android.app.Activity;

/** The stand-in SDK needs no runtime permission, so the check is granted at once. */
public class PermissionApply {

    private static final PermissionApply INSTANCE = new PermissionApply();

    private boolean mReady;

    public static PermissionApply getInstance() {
        return INSTANCE;
    }

    public void initPermission() {
        mReady = true;
    }

    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
        listener.onPCBResult(mReady);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
